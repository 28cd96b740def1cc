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
import com.elvofen.speax.util.Log2;

import java.util.List;

/**
 * Changes the user's own profile: nickname (text), portrait (image), birthday (sent only with
 * hasAudio set), call price (ratio), voice (audio), job (timestamp), interests (tagIds) and cover
 * (extra). Fields left null or zero stay as they are. targetId keeps the nickname sent. On success
 * the user's profile is fetched again so the stored copy shows the change.
 */
public class UpdateProfileRequest extends RequestDispatcher implements SceneResponseListener {

    public static final String TAG = UpdateProfileRequest.class.getSimpleName();
    public UpdateProfileScene request = new UpdateProfileScene();
    public String targetId;
    private byte[] image;
    private int durationSeconds;
    private boolean hasAudio;
    private float ratio;
    private byte[] audio;
    private long timestamp;
    private List<Long> tagIds;
    private byte[] extra;

    public UpdateProfileRequest(String text, byte[] image, int durationSeconds, boolean hasAudio, float ratio, byte[] audio,
                            long timestamp, List<Long> tagIds, byte[] extra) {
        this.targetId = text;
        this.image = image;
        this.durationSeconds = durationSeconds;
        this.hasAudio = hasAudio;
        this.ratio = ratio;
        this.audio = audio;
        this.timestamp = timestamp;
        this.tagIds = tagIds;
        this.extra = extra;
    }

    @Override
    public int execute() {
        UpdateProfileBody dataSource = (UpdateProfileBody) request.buildRequest();
        dataSource.text = targetId;
        dataSource.image = image;
        dataSource.durationSeconds = durationSeconds;
        dataSource.hasAudio = hasAudio;
        dataSource.ratio = ratio;
        dataSource.audio = audio;
        dataSource.timestamp = timestamp;
        dataSource.tagIds = tagIds;
        dataSource.extra = extra;
        return start(request, this);
    }

    @Override
    public void onResponse(int handledMessageId, int type, int code, String msg, SceneRequest request) {
        Log2.info(TAG + " onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", type, code, msg, request);
        if (type == 0 && request != null) {
            CallModels.UpdatePriceResult result = ((UpdatePriceResponse) this.request.getResponseParser()).result;
            if (result != null && result.hasResult() && result.getResult().getCode() == 0
                    && DatabaseManager.getInstance().getUserTable().isLoggedIn()) {
                NetSceneQueue.getInstance().runScene(new UserProfileRequest(DatabaseManager.getInstance().getUserTable().getUid(), ""));
            }
        }
        this.resultCallback.onResult(type, code, msg, this);
    }

    @Override
    public int getType() {
        return this.request.getOpId();
    }
}
