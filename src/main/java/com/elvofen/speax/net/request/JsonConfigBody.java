package com.elvofen.speax.net.request;

import android.text.TextUtils;

import com.elvofen.speax.protocol.CallModels.JsonConfigRequest;

public class JsonConfigBody extends BaseRequest {
    public int seq;
    public String timestamp;

    @Override
    protected byte[] encodeBody() {
        JsonConfigRequest.Builder builder = JsonConfigRequest.newBuilder();
        // Null and empty both map to "", so the timestamp field is always set.
        builder.setTimestamp(!TextUtils.isEmpty(timestamp) ? timestamp : "");
        // seq is always set, even when zero, with no range check.
        builder.setSeq(seq);
        return builder.build().toByteArray();
    }
}
