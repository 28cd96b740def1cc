/*
 * Requests a token for the given app id and, when the server reports success, saves it to the
 * session table. execute sets the app id on the scene's body and starts it with this object as
 * listener. onResponse reads the parsed TokenReply from the same scene and always passes the
 * outcome to the result callback.
 */
package com.elvofen.speax.protocol.request;

import com.elvofen.speax.proto.messages.TokenReply;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.net.request.GetTokenBody;
import com.elvofen.speax.protocol.scene.GetTokenScene;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.util.AppLog;

public class GetTokenRequest extends RequestDispatcher implements SceneResponseListener {

    public static final String TAG = GetTokenRequest.class.getSimpleName();
    public int appId;
    public GetTokenScene request = new GetTokenScene();

    public GetTokenRequest(int appId) {
        this.appId = appId;
    }

    @Override
    public int execute() {
        GetTokenBody body = (GetTokenBody) request.buildRequest();
        body.appId = appId;
        return start(request, this);
    }

    @Override
    public void onResponse(int handledMessageId, int type, int code, String msg, SceneRequest request) {
        AppLog.info(TAG + " onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", type, code, msg, request);

        if (type == 0) {
            if (request != null) {
                // The reply comes from the scene's data source; the request argument is only
                // checked for null.
                TokenReply tokenReply = this.request.dataSource.result;
                AppLog.info(TAG + " onResponse: pbResp.rcode = %s", tokenReply.getRcode().getCode());
                if (tokenReply.hasRcode()) {
                    switch (tokenReply.getRcode().getCode()) {
                        case 0: {
                            DatabaseManager.getInstance().getSessionTable().setRongCloudToken(tokenReply.getToken());
                            break;
                        }
                    }
                }
            }
        }

        // Reached for failed and non-zero replies as well; the token is stored only on rcode 0.
        this.resultCallback.onResponse(type, code, msg, this);
    }

    @Override
    public int getType() {
        return this.request.getOpId();
    }
}
