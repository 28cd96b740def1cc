/*
 * Fetches one user's profile through the user-profile scene and stores a successful reply locally.
 * execute copies the user id and text into the scene's body and starts the scene with this object
 * as listener. onResponse reads the parsed reply back from that same scene field and writes it to
 * the database in a transaction. It tells the caller's callback last, on every path.
 */
package com.elvofen.speax.protocol.request;

import com.elvofen.speax.proto.messages.UserProfileReply;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.net.request.UserProfileBody;
import com.elvofen.speax.protocol.reply.UserProfilePayload;
import com.elvofen.speax.protocol.scene.UserProfileScene;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.model.wrapper.AnchorHolder;
import com.elvofen.speax.util.AppLog;
import org.greenrobot.eventbus.EventBus;

/**
 * Sends a user id and text, then saves the user profile from the reply together with its note.
 */
public class UserProfileRequest extends RequestDispatcher implements SceneResponseListener {

    public static final String TAG = UserProfileRequest.class.getSimpleName();
    private String body;
    private long userId;
    /**
     * Holds both the body that execute fills and the parser that onResponse reads, which is why
     * onResponse goes through this field and not through its parameter of the same name.
     */
    public UserProfileScene request = new UserProfileScene();

    public UserProfileRequest(long userId, String body) {
        this.userId = userId;
        this.body = body;
    }

    @Override
    public int execute() {
        // The cast throws ClassCastException if the scene's buildRequest returns any other body
        // type.
        UserProfileBody requestBody = (UserProfileBody) request.buildRequest();
        requestBody.userId = userId;
        requestBody.body = body;
        return start(request, this);
    }

    @Override
    public void onResponse(int handledMessageId, int type, int code, String msg, SceneRequest request) {
        AppLog.info(TAG + " onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", type, code, msg, request);

        // Only errType 0 with a non-null request, a non-null reply, a return code of 0 and a user
        // present reaches the database; every other case goes straight to the callback.
        if (type == 0) {
            if (request != null) {
                UserProfileReply pbResp = ((UserProfilePayload) this.request.getResponseParser()).result;
                if (pbResp != null) {
                    if (pbResp.hasRcode()) {
                        switch (pbResp.getRcode().getCode()) {
                            case 0: {
                                if (pbResp.hasUser()) {
                                    // The same token must reach both commitTransaction and
                                    // endTransaction; endTransaction sits in finally so the
                                    // transaction is closed even if the update or commit throws.
                                    int token = DatabaseManager.getInstance().getDatabase().beginTransaction();
                                    try {
                                        DatabaseManager.getInstance().getUserTable().updateFromMessage(pbResp.getUser(), pbResp.getNote());
                                        DatabaseManager.getInstance().getDatabase().commitTransaction(token);
                                        // Only the logged-in user's own profile is broadcast
                                        if (DatabaseManager.getInstance().getSessionTable().isLoggedIn()) {
                                            if (DatabaseManager.getInstance().getSessionTable().getUid() == userId) {
                                                // The holder gets the user read back from the table
                                                // after the commit, not the reply's object, and the
                                                // flag true.
                                                EventBus.getDefault().post(new AnchorHolder(DatabaseManager.getInstance().getUserTable().getUser(userId), true));
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Errors are logged and not rethrown, so the callback
                                        // below still runs.
                                        AppLog.errorException(e);
                                    } finally {
                                        DatabaseManager.getInstance().getDatabase().endTransaction(token);
                                    }
                                    break;
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
        this.resultCallback.onResponse(type, code, msg, this);
    }

    @Override
    public int getType() {
        return this.request.getOpId();
    }
}
