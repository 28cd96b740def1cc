package com.elvofen.speax.protocol.request;

import com.elvofen.speax.proto.messages.SetRoleReply;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.net.request.WithdrawBody;
import com.elvofen.speax.protocol.scene.WithdrawScene;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.message.Anchor;
import com.elvofen.speax.h.model.wrapper.AnchorHolder;
import com.elvofen.speax.util.AppLog;
import org.greenrobot.eventbus.EventBus;

/**
 * Withdraws income: sends the cash item id, the pay mode and a request id, then stores the income
 * left (startTime) on the current user.
 */
public class WithdrawRequest extends RequestDispatcher implements SceneResponseListener {

    public static final String TAG = WithdrawRequest.class.getSimpleName();
    public WithdrawScene request = new WithdrawScene();
    public int payMode;
    public long itemId;
    public String requestId;

    public WithdrawRequest(long itemId, int payMode, String requestId) {
        this.itemId = itemId;
        this.payMode = payMode;
        this.requestId = requestId;
    }

    @Override
    public int execute() {
        WithdrawBody body = (WithdrawBody) request.buildRequest();
        // Fields are reused: the item id goes in userId and the request id in reason.
        body.userId = itemId;
        // The action field carries payMode.
        body.action = payMode;
        body.reason = requestId;
        return start(request, this);
    }

    @Override
    public void onResponse(int handledMessageId, int type, int code, String msg, SceneRequest request) {
        AppLog.info(TAG + " onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", type, code, msg, request);

        if (type == 0) {
            if (request != null) {
                // this.request is the scene field. The parameter of the same name is only
                // null-checked.
                SetRoleReply pbResp = this.request.dataSource.result;
                // Without an rcode, or with a nonzero code, nothing is saved and the callback
                // still runs.
                if (pbResp.hasRcode()) {
                    switch (pbResp.getRcode().getCode()) {
                        case 0: {
                            // The session user has its income set and is saved through the user
                            // table. The posted holder wraps that same object.
                            Anchor user = DatabaseManager.getInstance().getSessionTable().getUser();
                            // Only income is updated; the stored endTime is left as it was.
                            user.income = pbResp.getStartTime();
                            DatabaseManager.getInstance().getUserTable().saveUser(user);
                            // This holder is posted without the flag that RechargeOrderRequest passes.
                            EventBus.getDefault().post(new AnchorHolder(user));
                            break;
                        }
                    }
                }
            }
        }
        // Runs on every path, after any save and event post.
        this.resultCallback.onResponse(type, code, msg, this);
    }

    @Override
    public int getType() {
        return this.request.getOpId();
    }
}
