/*
 * Requests the gift list with a body that needs no fields and, when the reply's head code is 0,
 * rebuilds the local gift group. Rows of group 5 with type 2 are deleted first, then each returned
 * gift is saved to the gift table and linked back into that group. The callback hears the outcome
 * after any database work.
 */
package com.elvofen.speax.protocol.request;

import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.message.Gift;
import com.elvofen.speax.proto.CallModels.GiftInfo;
import com.elvofen.speax.protocol.CallModels;
import com.elvofen.speax.protocol.spec.GiftListScene;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.util.AppLog;

/**
 * The gift list. On success the gifts are saved as the gift group (5), and the gift grid reloads them from there.
 */
public class GiftListRequest extends RequestDispatcher implements SceneResponseListener {

    public static final String TAG = GiftListRequest.class.getSimpleName();
    public GiftListScene request = new GiftListScene();

    @Override
    public int execute() {
        request.buildRequest();
        return start(request, this);
    }

    @Override
    public void onResponse(int handledMessageId, int type, int code, String msg, SceneRequest request) {
        AppLog.info(TAG + " onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", type, code, msg, request);
        // A nonzero errType or a null scene skips the store entirely, so the old group rows
        // survive a failed call.
        if (type == 0 && request != null) {
            CallModels.GiftListReply result = this.request.response.result;
            if (result != null && result.hasHead() && result.getHead().getCode() == 0) {
                // Deleting before saving makes the group match this reply exactly; a gift absent
                // from the reply loses its group link, though its gift-table row is not removed
                // here.
                DatabaseManager.getInstance().getGroupListTable().deleteByGroupAndType(5L, 2);
                for (GiftInfo gift : result.getGiftsList()) {
                    DatabaseManager.getInstance().getGiftTable().save(Gift.from(gift));
                    DatabaseManager.getInstance().getGroupListTable().save(5L, gift.getId(), 2);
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
