/*
 * Fetches the recent contacts with a body that needs no fields. On a base response code of 0 it
 * writes the user of each contact entry to the user table, skipping entries without a user. The
 * callback then receives the result whether or not anything was written.
 */
package com.elvofen.speax.protocol.request;

import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.protocol.spec.RecentContactsScene;
import com.elvofen.speax.response.RecentContactsResponse;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.util.AppLog;

/**
 * The recent contacts. Their records are saved, since the list shows only users it finds stored.
 */
public class RecentContactsRequest extends RequestDispatcher implements SceneResponseListener {

    public static final String TAG = RecentContactsRequest.class.getSimpleName();
    public RecentContactsScene request = new RecentContactsScene();

    @Override
    public int execute() {
        request.buildRequest();
        return start(request, this);
    }

    @Override
    public void onResponse(int handledMessageId, int type, int code, String msg, SceneRequest request) {
        AppLog.info(TAG + " onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", type, code, msg, request);
        if (type == 0 && request != null) {
            // The parsed reply is read from this.request, the scene field, not from the request
            // parameter, which is only null-checked.
            CallModels.RecentContactsMessage data = ((RecentContactsResponse) this.request.getResponseParser()).data;
            if (data != null && data.hasBaseResponse() && data.getBaseResponse().getCode() == 0) {
                for (CallModels.RecentContact message : data.getMessagesList()) {
                    if (message.hasUser()) {
                        // No transaction wraps these writes, unlike the push handlers, so each
                        // user is written on its own.
                        DatabaseManager.getInstance().getUserTable().updateFromMessage(message.getUser(), "");
                    }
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
