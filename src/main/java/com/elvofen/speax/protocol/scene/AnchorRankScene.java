/*
 * Ties an AnchorRankBody request to a RecommendPayload parser under command id 2. Each field is
 * created once with the scene, and both create methods return that same instance, so values set on
 * the body or parsed into the payload stay on this scene object.
 */
package com.elvofen.speax.protocol.scene;

import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.net.request.AnchorRankBody;
import com.elvofen.speax.response.RecommendPayload;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.scene.SceneRequestBase;

/**
 * Op 2: one page of the recommended anchors.
 */
public class AnchorRankScene extends SceneRequestBase {

    private AnchorRankBody requestSpec = new AnchorRankBody();
    private RecommendPayload response = new RecommendPayload();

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
        return 2;
    }
}
