/*
 * Pairs a CallAnchorBody request with a CallAnchorResponse parser under command id 4. Both are
 * made once when the scene is created, and the create methods return those same objects each time
 * they are called.
 */
package com.elvofen.speax.protocol.scene;

import com.elvofen.speax.net.request.BaseRequest;
import com.elvofen.speax.net.request.CallAnchorBody;
import com.elvofen.speax.response.CallAnchorResponse;
import com.elvofen.speax.response.ResponseParser;
import com.elvofen.speax.scene.SceneRequestBase;

/**
 * Op 4: call an anchor.
 */
public class CallAnchorScene extends SceneRequestBase {

    private CallAnchorBody requestSpec = new CallAnchorBody();
    private CallAnchorResponse response = new CallAnchorResponse();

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
        return 4;
    }
}
