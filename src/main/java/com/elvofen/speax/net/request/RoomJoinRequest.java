package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.RoomJoinResponse;

public class RoomJoinRequest extends BaseRequest {
    public String password;
    public int role;
    public long roomId;

    @Override
    protected byte[] encodeBody() {
        RoomJoinResponse.Builder builder = RoomJoinResponse.newBuilder();
        builder.setRoomId(roomId);
        builder.setRole(role);
        // The password is passed as given, with no null or empty check unlike other request
        // strings.
        builder.setPassword(password);
        return ((RoomJoinResponse) builder.build()).toByteArray();
    }
}
