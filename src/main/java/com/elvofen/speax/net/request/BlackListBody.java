package com.elvofen.speax.net.request;

import android.text.TextUtils;

import com.elvofen.speax.protocol.CallModels.AlbumResponse;

public class BlackListBody extends BaseRequest {
    public String albumId;
    public int pageIndex;
    public int pageSize;

    @Override
    protected byte[] encodeBody() {
        // This uses AlbumResponse, the same body FansListBody builds from the same three fields.
        AlbumResponse.Builder builder = AlbumResponse.newBuilder();
        builder.setPageIndex(pageIndex);
        builder.setPageSize(pageSize);
        if (!TextUtils.isEmpty(albumId)) {
            builder.setAlbumId(albumId);
        }
        return ((AlbumResponse) builder.build()).toByteArray();
    }
}
