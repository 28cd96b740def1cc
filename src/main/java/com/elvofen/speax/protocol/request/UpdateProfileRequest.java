/*
 * Sends the user's profile edits: the constructor stores nine values, and execute copies each into
 * the UpdateProfileBody built by the scene before starting it. The reply is parsed as an
 * UpdatePriceResult. If its result code is 0 and the session is still logged in, a
 * UserProfileRequest for the session's uid is queued on NetSceneQueue, so the refresh is a second,
 * separate request. The callback is then told the outcome of the update itself.
 */
package com.elvofen.speax.protocol.request;

import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.net.request.UpdateProfileBody;
import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.protocol.spec.UpdateProfileScene;
import com.elvofen.speax.response.UpdatePriceResponse;
import com.elvofen.speax.scene.NetSceneQueue;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.util.AppLog;

import java.util.List;

/**
 * Changes the user's own profile: nickname, portrait, birthday (sent only with hasBirthday set),
 * call price, voice, job (jobId), interests (interestIds) and cover. Fields left null or zero stay
 * as they are; nickname keeps the nickname sent. On success
 * the user's profile is fetched again so the stored copy shows the change.
 */
public class UpdateProfileRequest extends RequestDispatcher implements SceneResponseListener {

    public static final String TAG = UpdateProfileRequest.class.getSimpleName();
    public UpdateProfileScene request = new UpdateProfileScene();
    public String nickname;
    private byte[] portrait;
    private int birthday;
    private boolean hasBirthday;
    private float price;
    private byte[] voice;
    private long jobId;
    private List<Long> interestIds;
    private byte[] cover;

    /**
     * The arrays and the list are kept by reference, not copied, so a caller who changes them
     * before execute changes what is sent.
     */
    public UpdateProfileRequest(String nickname, byte[] portrait, int birthday, boolean hasBirthday, float price, byte[] voice,
                            long jobId, List<Long> interestIds, byte[] cover) {
        this.nickname = nickname;
        this.portrait = portrait;
        this.birthday = birthday;
        this.hasBirthday = hasBirthday;
        this.price = price;
        this.voice = voice;
        this.jobId = jobId;
        this.interestIds = interestIds;
        this.cover = cover;
    }

    @Override
    public int execute() {
        UpdateProfileBody body = (UpdateProfileBody) request.buildRequest();
        body.nickname = nickname;
        body.portrait = portrait;
        body.birthday = birthday;
        body.hasBirthday = hasBirthday;
        body.price = price;
        body.voice = voice;
        body.jobId = jobId;
        body.interestIds = interestIds;
        body.cover = cover;
        return start(request, this);
    }

    @Override
    public void onResponse(int handledMessageId, int type, int code, String msg, SceneRequest request) {
        AppLog.info(TAG + " onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", type, code, msg, request);
        if (type == 0 && request != null) {
            // The parser is cast to UpdatePriceResponse, and its result carries the code checked
            // below.
            CallModels.UpdatePriceResult result = ((UpdatePriceResponse) this.request.getResponseParser()).result;
            if (result != null && result.hasResult() && result.getResult().getCode() == 0
                    && DatabaseManager.getInstance().getSessionTable().isLoggedIn()) {
                NetSceneQueue.getInstance().runScene(new UserProfileRequest(DatabaseManager.getInstance().getSessionTable().getUid(), ""));
            }
        }
        // The callback reports the update's own result, not the result of the profile refresh.
        this.resultCallback.onResult(type, code, msg, this);
    }

    @Override
    public int getType() {
        return this.request.getOpId();
    }
}
