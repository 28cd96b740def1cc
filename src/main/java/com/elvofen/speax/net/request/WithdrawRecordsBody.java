package com.elvofen.speax.net.request;

import android.text.TextUtils;

import com.elvofen.speax.protocol.CallModels.WithdrawRecordsRequest;

public class WithdrawRecordsBody extends BaseRequest {
    public String cursor;
    public int pageSize;
    public int mode;

    @Override
    protected byte[] encodeBody() {
        // Protobuf setters throw on a null string, so the cursor check below is needed for a null
        // cursor, not only for an empty one.
        WithdrawRecordsRequest.Builder builder = WithdrawRecordsRequest.newBuilder();
        // Page size and mode are always set, so zero is sent as given rather than skipped.
        builder.setPageSize(pageSize);
        builder.setMode(mode);
        // A null or empty cursor leaves the field unset.
        if (!TextUtils.isEmpty(cursor)) {
            builder.setCursor(cursor);
        }
        return builder.build().toByteArray();
    }
}
