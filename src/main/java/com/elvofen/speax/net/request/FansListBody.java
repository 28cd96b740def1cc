package com.elvofen.speax.net.request;

import android.text.TextUtils;

import com.elvofen.speax.protocol.CallModels.UserPageRequest;

public class FansListBody extends BaseRequest {
    public String albumId;
    public int pageIndex;
    public int pageSize;

    @Override
    protected byte[] encodeBody() {
        UserPageRequest.Builder builder = UserPageRequest.newBuilder();
        // Paging values are always sent; a null or empty albumId is left out.
        builder.setPageIndex(pageIndex);
        builder.setPageSize(pageSize);
        if (!TextUtils.isEmpty(albumId)) {
            builder.setAlbumId(albumId);
        }
        return ((UserPageRequest) builder.build()).toByteArray();
    }
}
