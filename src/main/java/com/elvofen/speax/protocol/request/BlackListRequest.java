package com.elvofen.speax.protocol.request;

import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.message.Group;
import com.elvofen.speax.net.request.BlackListBody;
import com.elvofen.speax.proto.CallModels.AnchorInfo;
import com.elvofen.speax.protocol.CallModels;
import com.elvofen.speax.protocol.spec.BlackListScene;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.scene.response.BlackListResponse;
import com.elvofen.speax.util.AppLog;

import java.util.List;

/**
 * One page of the black list, stored as group 4: the users, their ids in page order and the group
 * row that says which page comes next and whether this one was the last.
 */
public class BlackListRequest extends RequestDispatcher implements SceneResponseListener {

    public static final String TAG = BlackListRequest.class.getSimpleName();
    public BlackListScene request = new BlackListScene();
    private int pageIndex;
    private int pageSize;
    private boolean nextPage;

    /**
     * Asks for exactly this page and ignores what is already stored.
     */
    public BlackListRequest(int pageIndex, int pageSize) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    /**
     * The page after those already stored.
     */
    public BlackListRequest(int pageSize) {
        this.pageSize = pageSize;
        this.nextPage = true;
    }

    @Override
    public int execute() {
        if (nextPage) {
            // Continues from the stored page count. A second call made before the first reply is
            // saved asks for the same page again.
            pageIndex = storedPages(4L);
        }
        BlackListBody body = (BlackListBody) request.buildRequest();
        body.pageIndex = pageIndex;
        body.pageSize = pageSize;
        return start(request, this);
    }

    @Override
    public void onResponse(int handledMessageId, int type, int code, String msg, SceneRequest request) {
        AppLog.info(TAG + " onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", type, code, msg, request);
        // A page is saved only when type is 0 and rcode is 0 or 1. The callback still runs for
        // every result, failures included.
        if (type == 0 && request != null) {
            CallModels.BlackListResult result = ((BlackListResponse) this.request.getResponseParser()).result;
            if (result != null && result.hasRet()) {
                switch (result.getRet().getRcode()) {
                    case 0:
                    case 1:
                        savePage(4L, pageIndex, pageSize, result.getUsersList());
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

    /**
     * Pages of the group stored so far, which is the index of the next one.
     */
    static int storedPages(long groupId) {
        // Reads the type-1 row that savePage writes. With no row yet, paging starts at page 0.
        Group group = DatabaseManager.getInstance().getGroupTable().findById(groupId, 1);
        return group != null ? group.pos : 0;
    }

    /**
     * Saves one page of a user list kept as a group: page 0 replaces the stored ids. A page shorter
     * than its size is the last one.
     */
    static void savePage(long groupId, int pageIndex, int pageSize, List<AnchorInfo> users) {
        int token = DatabaseManager.getInstance().getDatabase().beginTransaction();
        try {
            // Page 0 clears the stored ids, so a fresh first load does not keep ids from an
            // earlier listing.
            if (pageIndex == 0) {
                DatabaseManager.getInstance().getGroupListTable().deleteByGroupAndType(groupId, 1);
            }
            for (AnchorInfo user : users) {
                DatabaseManager.getInstance().getUserTable().updateFromMessage(user, "");
                DatabaseManager.getInstance().getGroupListTable().save(groupId, user.getId(), 1);
            }
            Group group = new Group();
            group.id = groupId;
            group.type = 1;
            // An empty page leaves pos where it was. For example, pageIndex 2 with 20 users stores
            // pos 3, and with no users stores pos 2, so the same page is asked for next time.
            group.pos = users.isEmpty() ? pageIndex : pageIndex + 1;
            // With pageSize 20, a page of 15 is marked last but a full page of 20 is not, so a
            // full final page needs one more, empty, fetch before it is marked last.
            group.last = users.size() < pageSize;
            DatabaseManager.getInstance().getGroupTable().save(group);
            DatabaseManager.getInstance().getDatabase().commitTransaction(token);
        } catch (Exception e) {
            AppLog.errorException(e);
        } finally {
            DatabaseManager.getInstance().getDatabase().endTransaction(token);
        }
    }
}
