/*
 * Fetches the logged-in user's own profile. execute builds the scene's request and starts the
 * scene with itself as listener. When the error type is 0 and the reply has rcode 0 and a user,
 * onResponse updates that user in the user table. It then calls resultCallback.onResponse in every
 * case.
 */
package com.elvofen.speax.protocol.request;

import com.elvofen.speax.proto.messages.OwnUserReply;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.protocol.scene.OwnUserScene;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.util.AppLog;

public class GetOwnUserRequest extends RequestDispatcher implements SceneResponseListener {

    public static final String TAG = GetOwnUserRequest.class.getSimpleName();
    public OwnUserScene request = new OwnUserScene();

    @Override
    public int execute() {
        this.request.buildRequest();
        return start(request, this);
    }

    @Override
    public void onResponse(int handledMessageId, int type, int code, String msg, SceneRequest request) {
        AppLog.info(TAG + " onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", type, code, msg, request);

        // A non-zero error type skips the database and goes straight to the callback.
        if (type == 0) {
            if (request != null) {
                OwnUserReply reply = this.request.dataSource.result;
                // The result is read without a null check, unlike the requests that read from the
                // response parser.
                if (reply.hasRcode()) {
                    // Only code 0 is handled; any other code stores nothing but still reaches the
                    // callback.
                    switch (reply.getRcode().getCode()) {
                        case 0: {
                            // A success reply without a user leaves the user table untouched.
                            if (reply.hasUser()) {
                                DatabaseManager.getInstance().getUserTable().updateFromMessage(reply.getUser(), "");
                                break;
                            }
                            break;
                        }
                    }
                }
            }
        }
        // Runs on every outcome, including errors, so the caller hears back once per response.
        this.resultCallback.onResponse(type, code, msg, this);
    }

    @Override
    public int getType() {
        return this.request.getOpId();
    }
}
