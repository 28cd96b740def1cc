package com.elvofen.speax.net.request;

import android.text.TextUtils;

import com.elvofen.speax.protocol.CallModels.WithdrawRecordsRequest;

public class WithdrawRecordsBody extends BaseRequest {
    public String keyword;
    public int pageIndex;
    public int pageSize;

    @Override
    protected byte[] encodeBody() {
        WithdrawRecordsRequest.Builder builder = WithdrawRecordsRequest.newBuilder();
        // Page index and size are always set, so zero is sent as given rather than skipped.
        builder.setPageIndex(pageIndex);
        builder.setPageSize(pageSize);
        // A null or empty keyword leaves the field unset.
        if (!TextUtils.isEmpty(keyword)) {
            builder.setKeyword(keyword);
        }
        return ((WithdrawRecordsRequest) builder.build()).toByteArray();
    }
}
