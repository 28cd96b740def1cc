/*
 * Pairs a SendSmsCodeBody with a parser of type ResendSmsCodeResponse under command id 10. Both
 * objects are created once per scene, and the create methods return those same instances every
 * time they are called.
 */
package com.elvofen.speax.protocol.scene;

import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.net.request.SendSmsCodeBody;
import com.elvofen.speax.response.ResendSmsCodeResponse;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.scene.SceneRequestBase;

/**
 * Op 10: send an SMS code to a phone number.
 */
public class SendSmsCodeScene extends SceneRequestBase {

    private SendSmsCodeBody requestSpec = new SendSmsCodeBody();
    private ResendSmsCodeResponse response = new ResendSmsCodeResponse();

    @Override
    protected BaseRequest createRequestBody() {
        return requestSpec;
    }

    @Override
    protected ResponseParser createResponseParser() {
        return response;
    }

    @Override
    public int getCommandId() {
        return 10;
    }
}
