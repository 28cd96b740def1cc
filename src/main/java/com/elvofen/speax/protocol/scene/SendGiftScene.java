/*
 * Sends a SendGiftBody under command id 46.
 */
package com.elvofen.speax.protocol.scene;

import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.net.request.SendGiftBody;
import com.elvofen.speax.protocol.CallModels;
import com.elvofen.speax.response.GenericResponse;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.scene.SceneRequestBase;

/**
 * Op 46: send a gift.
 */
public class SendGiftScene extends SceneRequestBase {

    private SendGiftBody requestSpec = new SendGiftBody();
    /**
     * Built from the protobuf parser of CallModels.ResponseSendGift and public, so a requester can
     * read the gift result from the scene. It is also the object that createResponseParser
     * returns.
     */
    public GenericResponse<CallModels.ResponseSendGift> response = new GenericResponse<>(CallModels.ResponseSendGift.parser());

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
        return 46;
    }
}
