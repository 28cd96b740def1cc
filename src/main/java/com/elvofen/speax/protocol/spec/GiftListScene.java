/*
 * Sends a GiftListBody under op 45 and parses the reply as a GiftListResult from the model
 * package's CallModels. A second parser, for a GiftListReply from the protocol package's
 * CallModels, is chained onto the first through alsoInto. The scene gives no description and
 * reports version 1.
 */
package com.elvofen.speax.protocol.spec;

import com.elvofen.speax.model.CallModels;
import com.elvofen.speax.scene.SceneRequestBase;
import com.elvofen.speax.response.GenericResponse;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.net.request.GiftListBody;
import com.elvofen.speax.net.request.BaseRequest;

public class GiftListScene extends SceneRequestBase {

    private GiftListBody requestSpec = new GiftListBody();
    public GenericResponse<CallModels.GiftListResult> responseCodec = new GenericResponse<>(CallModels.GiftListResult.parser());
    /**
     * Holds what alsoInto returns when handed a new GiftListReply parser; only responseCodec is
     * handed out by createResponseParser.
     */
    public GenericResponse<com.elvofen.speax.protocol.CallModels.GiftListReply> response = responseCodec.alsoInto(
            new GenericResponse<>(com.elvofen.speax.protocol.CallModels.GiftListReply.parser()));

    public GiftListScene() {
    }

    @Override
    protected BaseRequest createRequestBody() {
        return requestSpec;
    }

    @Override
    protected ResponseParser createResponseParser() {
        return responseCodec;
    }

    @Override
    public int getCommandId() {
        return 45;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public int getVersion() {
        return 1;
    }

}
