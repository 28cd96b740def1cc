/*
 * Fetches the favorite list through a FavoriteListScene and, on a successful reply, rewrites the
 * stored favorites in one database transaction. execute builds the scene and starts it with this
 * object as listener. onResponse reads the parsed FavoriteListData, clears the group-2 entries of
 * type 1 and saves each returned user, then reports to resultCallback in every case.
 */
package com.elvofen.speax.scene.request;

import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.protocol.spec.FavoriteListScene;
import com.elvofen.speax.response.FavoriteListResponse;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.util.AppLog;

/**
 * The user's favorites. On success they replace the stored list (group 2) and their records are
 * saved.
 */
public class GetFavoriteListRequest extends RequestDispatcher implements SceneResponseListener {

    public static final String TAG = GetFavoriteListRequest.class.getSimpleName();
    public FavoriteListScene request = new FavoriteListScene();

    @Override
    public int execute() {
        request.buildRequest();
        return start(request, this);
    }

    @Override
    public void onResponse(int handledMessageId, int type, int code, String msg, SceneRequest request) {
        AppLog.info(TAG + " onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", type, code, msg, request);
        // Type 0 is the success path; for any other type the database is left alone, but the
        // callback at the end still fires.
        if (type == 0 && request != null) {
            // Reads this.request, the scene field, not the listener parameter of the same name.
            CallModels.FavoriteListData data = ((FavoriteListResponse) this.request.getResponseParser()).data;
            if (data != null && data.hasResult() && data.getResult().getCode() == 0) {
                int token = DatabaseManager.getInstance().getDatabase().beginTransaction();
                try {
                    // Deleting before the loop makes the stored group match the returned list
                    // exactly; an empty list clears it.
                    DatabaseManager.getInstance().getGroupListTable().deleteByGroupAndType(2L, 1);
                    for (CallModels.AnchorInfo user : data.getUsersList()) {
                        DatabaseManager.getInstance().getUserTable().updateFromMessage(user, "");
                        DatabaseManager.getInstance().getGroupListTable().save(2L, user.getId(), 1);
                    }
                    DatabaseManager.getInstance().getDatabase().commitTransaction(token);
                } catch (Exception e) {
                    AppLog.errorException(e);
                } finally {
                    DatabaseManager.getInstance().getDatabase().endTransaction(token);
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
