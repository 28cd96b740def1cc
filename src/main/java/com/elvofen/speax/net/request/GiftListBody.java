/*
 * Encodes one avatar URL into a GiftListRequest protobuf.
 */
package com.elvofen.speax.net.request;

import android.text.TextUtils;

import com.elvofen.speax.protocol.CallModels.GiftListRequest;

public class GiftListBody extends BaseRequest {
    public String avatarUrl;

    @Override
    protected byte[] encodeBody() {
        GiftListRequest.Builder builder = GiftListRequest.newBuilder();
        // Null is mapped to an empty string because protobuf string setters don't accept null.
        builder.setAvatarUrl(!TextUtils.isEmpty(avatarUrl) ? avatarUrl : "");
        return builder.build().toByteArray();
    }
}
