package com.elvofen.speax.net.request;

import android.text.TextUtils;

import com.elvofen.speax.protocol.CallModels.AnchorRankRequest;

/**
 * encodeBody reads the public fields when it runs, so values assigned after that call are not in
 * the returned bytes.
 */
public class AnchorRankBody extends BaseRequest {
    public int rank;
    public String lastUpdateTime;
    public int order;
    public int pageSize;
    public int time;

    @Override
    protected byte[] encodeBody() {
        AnchorRankRequest.Builder builder = AnchorRankRequest.newBuilder();
        // All numeric fields are always set, with no bounds check on pageSize or order.
        builder.setRank(rank);
        builder.setPageSize(pageSize);
        // Only lastUpdateTime is optional; a null or empty value leaves it unset.
        if (!TextUtils.isEmpty(lastUpdateTime)) {
            builder.setLastUpdateTime(lastUpdateTime);
        }
        builder.setOrder(order);
        builder.setTime(time);
        return builder.build().toByteArray();
    }
}
