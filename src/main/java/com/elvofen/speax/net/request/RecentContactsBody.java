package com.elvofen.speax.net.request;

import com.elvofen.speax.protocol.CallModels.ThemeResponse;

/**
 * Takes no parameters; the body is an empty ThemeResponse message.
 */
public class RecentContactsBody extends BaseRequest {
    @Override
    protected byte[] encodeBody() {
        return ((ThemeResponse) ThemeResponse.newBuilder().build()).toByteArray();
    }
}
