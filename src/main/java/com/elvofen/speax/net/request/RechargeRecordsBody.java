package com.elvofen.speax.net.request;

import android.text.TextUtils;

import com.elvofen.speax.protocol.CallModels.RechargeRecordsRequest;

public class RechargeRecordsBody extends BaseRequest {
    public int pageIndex;
    public int pageSize;
    public String photoId;

    @Override
    protected byte[] encodeBody() {
        RechargeRecordsRequest.Builder builder = RechargeRecordsRequest.newBuilder();
        // Page index and size are always sent, with no bounds check.
        builder.setPageIndex(pageIndex);
        builder.setPageSize(pageSize);
        // A null or empty photoId leaves the field unset.
        if (!TextUtils.isEmpty(photoId)) {
            builder.setPhotoId(photoId);
        }
        return ((RechargeRecordsRequest) builder.build()).toByteArray();
    }
}
