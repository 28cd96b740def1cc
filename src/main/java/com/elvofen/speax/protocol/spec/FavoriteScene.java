/*
 * Sends a FavoriteBody under op 16 and parses the reply with a FollowSceneResponse, which stores
 * it as a FollowSceneResult.
 */
package com.elvofen.speax.protocol.spec;

import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.net.request.FavoriteBody;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.scene.SceneRequestBase;
import com.elvofen.speax.scene.response.FollowSceneResponse;

/**
 * Op 16: adds or removes a favorite.
 */
public class FavoriteScene extends SceneRequestBase {

    private FavoriteBody requestSpec = new FavoriteBody();
    /**
     * Private, so the parsed FollowSceneResult is reachable only through the parser object this
     * scene returns.
     */
    private FollowSceneResponse response = new FollowSceneResponse();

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
        return 16;
    }
}
