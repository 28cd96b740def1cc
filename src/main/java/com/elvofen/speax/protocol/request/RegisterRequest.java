package com.elvofen.speax.protocol.request;

import com.elvofen.speax.proto.messages.ModifyUserReply;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.net.request.RegisterBody;
import com.elvofen.speax.protocol.reply.RegisterPayload;
import com.elvofen.speax.protocol.scene.RegisterScene;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.model.wrapper.AnchorHolder;
import com.elvofen.speax.util.Log2;
import org.greenrobot.eventbus.EventBus;

/**
 * Sends the new nickname, avatar, sex and birthday, then saves the returned profile and settings
 * locally.
 */
public class RegisterRequest extends RequestDispatcher implements SceneResponseListener {

    public static final String TAG = RegisterRequest.class.getSimpleName();
    public String avatar;
    public long birthday;
    public String nickname;
    public RegisterScene request = new RegisterScene();
    public boolean sex;

    public RegisterRequest(String nickname, String avatar, boolean sex, long birthday) {
        this.nickname = nickname;
        this.avatar = avatar;
        this.sex = sex;
        this.birthday = birthday;
    }

    @Override
    public int execute() {
        RegisterBody dataSource = (RegisterBody) request.buildRequest();
        // Body fields are reused: the avatar goes in content, sex in isPublic, birthday in
        // expireTime.
        dataSource.title = nickname;
        dataSource.content = avatar;
        dataSource.isPublic = sex;
        dataSource.expireTime = birthday;
        return start(request, this);
    }

    @Override
    public void onResponse(int handledMessageId, int type, int code, String msg, SceneRequest request) {
        Log2.info(TAG + " onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", type, code, msg, request);

        if (type == 0) {
            if (request != null) {
                ModifyUserReply pbResp = ((RegisterPayload) this.request.getResponseParser()).result;
                if (pbResp != null) {
                    if (pbResp.hasRcode()) {
                        switch (pbResp.getRcode().getCode()) {
                            case 0: {
                                // A success reply without a user stores nothing.
                                if (pbResp.hasUser()) {
                                    int token = DatabaseManager.getInstance().getDatabase().beginTransaction();
                                    try {
                                        // The user id is set before the profile rows are saved,
                                        // all inside the same transaction.
                                        DatabaseManager.getInstance().getUserTable().switchUid(pbResp.getUser().getId());
                                        DatabaseManager.getInstance().getUserTable().setValue(14, pbResp.getConfigValue());
                                        // As at login, 48 keeps the account sent (the phone, in
                                        // nickname); the SMS code sent in avatar is not kept.
                                        DatabaseManager.getInstance().getUserTable().setValue(48, nickname);
                                        DatabaseManager.getInstance().getUserTable().setValue(49, null);
                                        DatabaseManager.getInstance().getAccountTable().updateFromMessage(pbResp.getUser(), "");
                                        // The extra user is saved only when present.
                                        if (pbResp.hasExtraUser()) {
                                            DatabaseManager.getInstance().getAccountTable().updateFromMessage(pbResp.getExtraUser(), "");
                                        }
                                        DatabaseManager.getInstance().getDatabase().commitTransaction(token);
                                        // The event is posted before endTransaction runs and
                                        // carries the row just read back for the returned user id.
                                        EventBus.getDefault().post(new AnchorHolder(DatabaseManager.getInstance().getAccountTable().getUser(pbResp.getUser().getId())));
                                    } catch (Exception e) {
                                        Log2.errorException(e);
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
