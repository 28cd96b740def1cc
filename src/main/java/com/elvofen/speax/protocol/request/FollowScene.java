/*
 * Follows or unfollows a user. execute sends the user id and the follow flag. When the error type
 * is 0, the reply's code is 0 and a session is logged in, onResponse adds or deletes relation 1
 * between the session uid and that user. It then reports to resultCallback.onResult in every case.
 */
package com.elvofen.speax.protocol.request;

import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.net.request.FavoriteBody;
import com.elvofen.speax.protocol.CallModels;
import com.elvofen.speax.protocol.spec.FavoriteScene;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.scene.response.FollowSceneResponse;
import com.elvofen.speax.util.AppLog;

/**
 * Adds a user to the favorites (follow true) or takes him out. On success the favorite relation
 * (1) is stored, which the user and chat pages read back.
 */
public class FollowScene extends RequestDispatcher implements SceneResponseListener {

    public static final String TAG = FollowScene.class.getSimpleName();
    public FavoriteScene request = new FavoriteScene();
    /**
     * Public so the callback can tell whether the request was a follow or an unfollow.
     */
    public boolean follow;
    private long userId;

    public FollowScene(long userId, boolean follow) {
        this.userId = userId;
        this.follow = follow;
    }

    @Override
    public int execute() {
        FavoriteBody body = (FavoriteBody) request.buildRequest();
        body.userId = userId;
        body.favorite = follow;
        return start(request, this);
    }

    @Override
    public void onResponse(int handledMessageId, int type, int code, String msg, SceneRequest request) {
        AppLog.info(TAG + " onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", type, code, msg, request);
        if (type == 0 && request != null) {
            CallModels.FollowSceneResult result = ((FollowSceneResponse) this.request.getResponseParser()).data;
            // A missing result, a non-zero code or no logged-in session leaves the stored
            // relations as they were, but the callback still runs.
            if (result != null && result.hasResult() && result.getResult().getCode() == 0
                    && DatabaseManager.getInstance().getSessionTable().isLoggedIn()) {
                // The relation is keyed by the session's own uid, so it is stored for the current
                // account only.
                long uid = DatabaseManager.getInstance().getSessionTable().getUid();
                if (follow) {
                    DatabaseManager.getInstance().getUserRelationTable().addRelation(uid, userId, 1);
                } else {
                    // An unfollow deletes the same relation type 1 that a follow adds.
                    DatabaseManager.getInstance().getUserRelationTable().deleteRelation(uid, userId, 1);
                }
            }
        }
        this.resultCallback.onResult(type, code, msg, this);
    }

    @Override
    public int getType() {
        return this.request.getOpId();
    }
}
