package com.elvofen.speax.net.request;

import android.text.TextUtils;

import com.elvofen.speax.protocol.CallModels.AnchorRankRequest;

public class AnchorRankBody extends BaseRequest {
    public int category;
    public String filter;
    public int limit;
    public int offset;
    public int sortType;

    @Override
    protected byte[] encodeBody() {
        AnchorRankRequest.Builder builder = AnchorRankRequest.newBuilder();
        // All numeric fields are always set, with no bounds check on offset or limit.
        builder.setCategory(category);
        builder.setOffset(offset);
        // Only the filter is optional; a null or empty value leaves it unset.
        if (!TextUtils.isEmpty(filter)) {
            builder.setFilter(filter);
        }
        builder.setLimit(limit);
        builder.setSortType(sortType);
        return ((AnchorRankRequest) builder.build()).toByteArray();
    }
}
