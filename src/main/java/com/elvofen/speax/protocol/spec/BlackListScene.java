/*
 * Pairs a BlackListBody request with a BlackListResponse parser under command id 19. Each is
 * created once per scene, and the create methods return that same object on every call, so values
 * set on the body persist on the scene.
 */
package com.elvofen.speax.protocol.spec;

import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.net.request.BlackListBody;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.scene.SceneRequestBase;
import com.elvofen.speax.scene.response.BlackListResponse;

/**
 * Op 19: one page of the black list.
 */
public class BlackListScene extends SceneRequestBase {

    private BlackListBody requestSpec = new BlackListBody();
    private BlackListResponse response = new BlackListResponse();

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
        return 19;
    }
}
