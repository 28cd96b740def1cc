/*
 * Serializes a user id and a favorite flag into a FavoriteRequest protobuf; both are always set,
 * so unfavoriting sends false rather than leaving it out.
 */
package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.FavoriteRequest;

public class FavoriteBody extends BaseRequest {
    public boolean favorite;
    public long userId;

    @Override
    protected byte[] encodeBody() {
        FavoriteRequest.Builder builder = FavoriteRequest.newBuilder();
        builder.setUserId(userId);
        builder.setFavorite(favorite);
        return builder.build().toByteArray();
    }
}
