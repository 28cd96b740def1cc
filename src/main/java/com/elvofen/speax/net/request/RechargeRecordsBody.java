package com.elvofen.speax.net.request;

import android.text.TextUtils;

import com.elvofen.speax.protocol.CallModels.RechargeRecordsRequest;

public class RechargeRecordsBody extends BaseRequest {
    /**
     * An unassigned pageSize stays at Java's default of zero and is still set.
     */
    public int pageSize;
    public int action;
    public String cursor;

    @Override
    protected byte[] encodeBody() {
        RechargeRecordsRequest.Builder builder = RechargeRecordsRequest.newBuilder();
        // Page size and action are always sent, with no bounds check.
        builder.setPageSize(pageSize);
        builder.setAction(action);
        // A null or empty cursor leaves the field unset.
        if (!TextUtils.isEmpty(cursor)) {
            builder.setCursor(cursor);
        }
        return builder.build().toByteArray();
    }
}
