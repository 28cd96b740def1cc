/*
 * Fetches one page of the ranked recommended-anchor list and mirrors it into the local database.
 * The constructor reads the stored list timestamp from the group row with id 1 and type 1. execute
 * copies the query fields into the scene's request body and starts it. onResponse writes the
 * returned anchors, their users and the timestamp back in one transaction, and the caller's result
 * callback hears of every response, whatever its outcome.
 */
package com.elvofen.speax.protocol.request;

import com.elvofen.speax.proto.CallModels.AnchorWithRank;
import com.elvofen.speax.proto.CallModels.RecommendResult;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.net.request.AnchorRankBody;
import com.elvofen.speax.response.RecommendPayload;
import com.elvofen.speax.protocol.scene.AnchorRankScene;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.message.Group;
import com.elvofen.speax.util.AppLog;

public class AnchorRankRequest extends RequestDispatcher implements SceneResponseListener {

    public static final String TAG = AnchorRankRequest.class.getSimpleName();
    /**
     * Owned by this request: execute fills this scene's body and onResponse reads the parsed reply
     * from it, so both must use the same object.
     */
    public AnchorRankScene request = new AnchorRankScene();
    public String lastUpdateTime;
    public int order;
    /**
     * Not copied into the body; onResponse uses it to tag saved rows and to pick which stored page
     * to clear.
     */
    public int page;
    public int rank;
    public int time;
    public int pageSize;

    public AnchorRankRequest(int rank, int pageSize, int order, int page, int time) {
        this.rank = rank;
        this.pageSize = pageSize;
        this.order = order;
        this.page = page;
        this.time = time;
        // Reads the timestamp saved by the last successful response so it goes out with this
        // request; with no row it stays null.
        Group group = DatabaseManager.getInstance().getGroupTable().findById(1L, 1);
        if (group != null) {
            lastUpdateTime = group.listTimeStamp;
        } else {
            lastUpdateTime = null;
        }
        AppLog.info(TAG + " send rank = %s, page = %s", rank, page);
    }

    @Override
    public int execute() {
        // The fields set here are what the scene sends when start runs it with this object as the
        // listener.
        AnchorRankBody body = (AnchorRankBody) request.buildRequest();
        body.rank = rank;
        body.pageSize = pageSize;
        body.lastUpdateTime = lastUpdateTime;
        body.order = order;
        body.time = time;
        return start(request, this);
    }

    @Override
    public void onResponse(int handledMessageId, int type, int code, String msg, SceneRequest request) {
        AppLog.info(TAG + " onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", type, code, msg, request);

        // Only a transport success (type 0) with a reply and rcode 0 touches the database; every
        // other case falls through to the callback below.
        if (type == 0) {
            if (request != null) {
                RecommendResult pbResp = ((RecommendPayload) this.request.getResponseParser()).result;
                if (pbResp != null) {
                    if (pbResp.hasRcode()) {
                        switch (pbResp.getRcode().getCode()) {
                            case 0: {
                                // Group, user and anchor writes share this token; commit is
                                // reached only if every step succeeds, the exception is only
                                // logged, and endTransaction in finally runs either way.
                                int token = DatabaseManager.getInstance().getDatabase().beginTransaction();
                                try {
                                    Group group = DatabaseManager.getInstance().getGroupTable().findById(1L, 1);
                                    if (group == null) {
                                        group = new Group();
                                        group.id = 1L;
                                        group.type = 1;
                                    }
                                    // The stored timestamp changes only when the server time
                                    // differs; a null lastUpdateTime never equals it, so a first
                                    // load always saves the reply's time.
                                    if (!pbResp.getTime().equals(lastUpdateTime)) {
                                        group.listTimeStamp = pbResp.getTime();
                                    }
                                    // pos is reset to 0 on every successful load, and last keeps
                                    // the server's flag for whether this page is the final one.
                                    group.pos = 0;
                                    group.last = pbResp.getIsLast();
                                    DatabaseManager.getInstance().getGroupTable().save(group);
                                    // Rank 0 replaces all stored entries, other ranks only the requested page
                                    if (rank == 0) {
                                        DatabaseManager.getInstance().getRecommendAnchorTable().deleteAll();
                                    } else {
                                        DatabaseManager.getInstance().getRecommendAnchorTable().deleteByPage(page);
                                    }
                                    AppLog.info(TAG + " onResponse: pbResp.getAnchorsCount() = %s, rank = %s, page = %s, pbResp.getIsLast() = %s, r_time = %s, time = %s, order = %s", pbResp.getAnchorsCount(), rank, page, pbResp.getIsLast(), lastUpdateTime, pbResp.getTime(), order);
                                    if (pbResp.getAnchorsCount() > 0) {
                                        for (int i = 0; i < pbResp.getAnchorsCount(); i++) {
                                            AnchorWithRank anchorWithRank = pbResp.getAnchors(i);
                                            AppLog.info(TAG + " onResponse: anchorWithRank id = %s, name = %s, state = %s, rank = %s, page = %s, r_rank = %s, order = %s", anchorWithRank.getAnchor().getId(), anchorWithRank.getAnchor().getName(), anchorWithRank.getAnchor().getState().getValue() + "--" + anchorWithRank.getAnchor().getState().getDescription(), anchorWithRank.getRank(), page, rank, order);
                                            DatabaseManager.getInstance().getUserTable().updateFromMessage(anchorWithRank.getAnchor(), "");
                                            // i is the anchor's position within this page, so with
                                            // page 2 the third anchor is saved as page 2, index 2,
                                            // after its user row is updated.
                                            DatabaseManager.getInstance().getRecommendAnchorTable().save(anchorWithRank.getAnchor().getId(), anchorWithRank.getRank(), page, i);
                                        }
                                    }
                                    DatabaseManager.getInstance().getDatabase().commitTransaction(token);
                                } catch (Exception e) {
                                    AppLog.errorException(e);
                                } finally {
                                    DatabaseManager.getInstance().getDatabase().endTransaction(token);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Runs for failures and non-zero rcodes too, so callers learn the outcome here but read
        // the stored list from the database.
        this.resultCallback.onResponse(type, code, msg, this);
    }

    @Override
    public int getType() {
        return this.request.getOpId();
    }
}
