package com.elvofen.speax.net.request;

import android.text.TextUtils;

import com.elvofen.speax.protocol.CallModels.UserPageRequest;

public class FansListBody extends BaseRequest {
    public String lastUserId;
    public int pageIndex;
    public int pageSize;

    @Override
    protected byte[] encodeBody() {
        // This encodes exactly as BlackListBody does: same UserPageRequest, same three fields,
        // same empty check.
        UserPageRequest.Builder builder = UserPageRequest.newBuilder();
        // Paging values are always sent; a null or empty lastUserId is left out.
        builder.setPageIndex(pageIndex);
        builder.setPageSize(pageSize);
        if (!TextUtils.isEmpty(lastUserId)) {
            builder.setLastUserId(lastUserId);
        }
        return builder.build().toByteArray();
    }
}
