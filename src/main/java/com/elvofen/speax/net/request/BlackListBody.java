/*
 * Encodes a paged blacklist query into a UserPageRequest protobuf and returns the encoded bytes as
 * the request body.
 */
package com.elvofen.speax.net.request;

import android.text.TextUtils;

import com.elvofen.speax.protocol.CallModels.UserPageRequest;

public class BlackListBody extends BaseRequest {
    public String lastUserId;
    public int pageIndex;
    public int pageSize;

    @Override
    protected byte[] encodeBody() {
        // This uses UserPageRequest, the same body FansListBody builds from the same three fields.
        UserPageRequest.Builder builder = UserPageRequest.newBuilder();
        builder.setPageIndex(pageIndex);
        builder.setPageSize(pageSize);
        // A null or empty lastUserId leaves the field unset, so the request carries only the
        // paging values.
        if (!TextUtils.isEmpty(lastUserId)) {
            builder.setLastUserId(lastUserId);
        }
        return builder.build().toByteArray();
    }
}
