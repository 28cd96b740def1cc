package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.SettingsResponse;

/**
 * Takes no parameters; the body is an empty SettingsResponse message.
 */
public class CashListBody extends BaseRequest {
    @Override
    protected byte[] encodeBody() {
        return ((SettingsResponse) SettingsResponse.newBuilder().build()).toByteArray();
    }
}
