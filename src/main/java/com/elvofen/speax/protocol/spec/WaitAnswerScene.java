/*
 * Sends a WaitAnswerBody under op 8 and parses the reply with a ChannelResult parser.
 */
package com.elvofen.speax.protocol.spec;

import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.net.request.WaitAnswerBody;
import com.elvofen.speax.response.ChannelResult;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.scene.SceneRequestBase;

/**
 * Op 8: asks whether the anchor has answered the call yet.
 */
public class WaitAnswerScene extends SceneRequestBase {

    private WaitAnswerBody requestSpec = new WaitAnswerBody();
    /**
     * Private, and returned unchanged by createResponseParser, so whether the call was answered is
     * read through that object.
     */
    private ChannelResult response = new ChannelResult();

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
        return 8;
    }
}
