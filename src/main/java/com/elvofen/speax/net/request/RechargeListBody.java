package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.RoomListResponse;

/**
 * Takes no parameters; the body is an empty RoomListResponse message.
 */
public class RechargeListBody extends BaseRequest {
    @Override
    protected byte[] encodeBody() {
        return ((RoomListResponse) RoomListResponse.newBuilder().build()).toByteArray();
    }
}
