package com.elvofen.speax.net.request;

import android.text.TextUtils;

import com.elvofen.speax.protocol.CallModels.AlbumResponse;

public class FansListBody extends BaseRequest {
    public String albumId;
    public int pageIndex;
    public int pageSize;

    @Override
    protected byte[] encodeBody() {
        AlbumResponse.Builder builder = AlbumResponse.newBuilder();
        // Paging values are always sent; a null or empty albumId is left out.
        builder.setPageIndex(pageIndex);
        builder.setPageSize(pageSize);
        if (!TextUtils.isEmpty(albumId)) {
            builder.setAlbumId(albumId);
        }
        return ((AlbumResponse) builder.build()).toByteArray();
    }
}
