/*
 * Pairs a BlockBody request with a BlockPayload parser under command id 18. Both are created with
 * the scene and returned as the same instances by its create methods, so one scene object carries
 * one body and one parse result.
 */
package com.elvofen.speax.protocol.spec;

import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.net.request.BlockBody;
import com.elvofen.speax.protocol.parser.BlockPayload;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.scene.SceneRequestBase;

/**
 * Op 18: block or unblock a user.
 */
public class BlockScene extends SceneRequestBase {

    private BlockBody requestSpec = new BlockBody();
    private BlockPayload response = new BlockPayload();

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
        return 18;
    }
}
