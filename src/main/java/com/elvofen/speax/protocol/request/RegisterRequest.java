/*
 * Sends a registration with the phone, SMS code, sex flag and anchor id, all copied into the
 * scene's RegisterBody by execute. When the reply has code 0 and a user, onResponse does its work
 * in one transaction. It switches the session to the returned user id, stores the session key and
 * the phone, clears session value 49, and caches the user and any extra user. After commit it
 * posts an AnchorHolder for the stored user on the EventBus. The callback is told the outcome in
 * every case.
 */
package com.elvofen.speax.protocol.request;

import com.elvofen.speax.proto.messages.RegisterReply;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.net.request.RegisterBody;
import com.elvofen.speax.protocol.reply.RegisterPayload;
import com.elvofen.speax.protocol.scene.RegisterScene;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.model.wrapper.AnchorHolder;
import com.elvofen.speax.util.AppLog;
import org.greenrobot.eventbus.EventBus;

/**
 * Registers the phone with its SMS code, the user's sex and the anchor the user came from, then
 * saves the returned profile and settings locally.
 */
public class RegisterRequest extends RequestDispatcher implements SceneResponseListener {

    public static final String TAG = RegisterRequest.class.getSimpleName();
    public String smsCode;
    public long anchorId;
    public String phone;
    public RegisterScene request = new RegisterScene();
    public boolean female;

    /**
     * Nothing is validated here; an empty phone or code is sent as is.
     */
    public RegisterRequest(String phone, String smsCode, boolean female, long anchorId) {
        this.phone = phone;
        this.smsCode = smsCode;
        this.female = female;
        this.anchorId = anchorId;
    }

    @Override
    public int execute() {
        RegisterBody body = (RegisterBody) request.buildRequest();
        body.phone = phone;
        body.smsCode = smsCode;
        body.female = female;
        body.anchorId = anchorId;
        return start(request, this);
    }

    @Override
    public void onResponse(int handledMessageId, int type, int code, String msg, SceneRequest request) {
        AppLog.info(TAG + " onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", type, code, msg, request);

        if (type == 0) {
            if (request != null) {
                RegisterReply pbResp = ((RegisterPayload) this.request.getResponseParser()).result;
                if (pbResp != null) {
                    if (pbResp.hasRcode()) {
                        // Only code 0 is acted on; other codes fall out of the switch and go
                        // straight to the callback.
                        switch (pbResp.getRcode().getCode()) {
                            case 0: {
                                // Without a user in the reply there is no id to switch to, so
                                // nothing is stored.
                                if (pbResp.hasUser()) {
                                    int token = DatabaseManager.getInstance().getDatabase().beginTransaction();
                                    try {
                                        // The session is switched to the returned id before any
                                        // value is written, within the same transaction as the
                                        // writes that follow.
                                        DatabaseManager.getInstance().getSessionTable().switchUid(pbResp.getUser().getId());
                                        DatabaseManager.getInstance().getSessionTable().setValue(14, pbResp.getSessionKey());
                                        // As at login, 48 keeps the account sent (the phone); the SMS
                                        // code is not kept.
                                        DatabaseManager.getInstance().getSessionTable().setValue(48, phone);
                                        // Value 49 is cleared with null rather than left over from
                                        // an earlier session.
                                        DatabaseManager.getInstance().getSessionTable().setValue(49, null);
                                        DatabaseManager.getInstance().getUserTable().updateFromMessage(pbResp.getUser(), "");
                                        if (pbResp.hasExtraUser()) {
                                            DatabaseManager.getInstance().getUserTable().updateFromMessage(pbResp.getExtraUser(), "");
                                        }
                                        DatabaseManager.getInstance().getDatabase().commitTransaction(token);
                                        // Posted only after commit and re-read from the user
                                        // table, so subscribers get the stored record; an
                                        // exception in the writes skips this post.
                                        EventBus.getDefault().post(new AnchorHolder(DatabaseManager.getInstance().getUserTable().getUser(pbResp.getUser().getId())));
                                    } catch (Exception e) {
                                        AppLog.errorException(e);
                                    } finally {
                                        DatabaseManager.getInstance().getDatabase().endTransaction(token);
                                    }
                                    // This break leaves the switch after the user branch; the
                                    // outer one covers a reply without a user, and both end at the
                                    // callback.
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
