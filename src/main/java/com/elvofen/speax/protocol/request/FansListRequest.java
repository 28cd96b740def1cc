/*
 * Fetches one page of fans and stores it through BlackListRequest.savePage under group 3. execute
 * picks the page index, puts the index, size and lastUserId on the scene's body and starts the
 * scene. onResponse saves the users when the error type is 0 and the reply code is 0 or 1, then
 * reports to resultCallback.onResult in every case. When nextPage is set, the given index is an
 * offset added to the count of stored pages.
 */
package com.elvofen.speax.protocol.request;

import com.elvofen.speax.net.request.FansListBody;
import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.protocol.spec.FansListScene;
import com.elvofen.speax.response.FansListResponse;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.util.AppLog;

/**
 * One page of the user's fans, stored as group 3 the way BlackListRequest stores the black list.
 */
public class FansListRequest extends RequestDispatcher implements SceneResponseListener {

    public static final String TAG = FansListRequest.class.getSimpleName();
    public FansListScene request = new FansListScene();
    private int pageIndex;
    private int pageSize;
    private String lastUserId;
    private boolean nextPage;

    /**
     * The first page.
     */
    public FansListRequest(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * A page counted on from those already stored.
     */
    public FansListRequest(int pageIndex, int pageSize, String lastUserId) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.lastUserId = lastUserId;
        this.nextPage = true;
    }

    @Override
    public int execute() {
        if (nextPage) {
            // Example: with 2 pages stored (group pos 2), pageIndex 0 becomes 2 and pageIndex 1
            // becomes 3.
            pageIndex += BlackListRequest.storedPages(3L);
        }
        FansListBody body = (FansListBody) request.buildRequest();
        body.pageIndex = pageIndex;
        body.pageSize = pageSize;
        // This is null when the first-page constructor was used.
        body.lastUserId = lastUserId;
        return start(request, this);
    }

    @Override
    public void onResponse(int handledMessageId, int type, int code, String msg, SceneRequest request) {
        AppLog.info(TAG + " onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", type, code, msg, request);
        if (type == 0 && request != null) {
            CallModels.FansListReply result = ((FansListResponse) this.request.getResponseParser()).result;
            if (result != null && result.hasResult()) {
                switch (result.getResult().getCode()) {
                    case 0:
                    case 1:
                        // pageIndex is the value execute sent, so when it is 0 the stored ids of
                        // group 3 are cleared before the new users are saved.
                        BlackListRequest.savePage(3L, pageIndex, pageSize, result.getUsersList());
                        break;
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
