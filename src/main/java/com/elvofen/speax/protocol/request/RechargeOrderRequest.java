package com.elvofen.speax.protocol.request;

import com.elvofen.speax.proto.messages.AnchorSchedule;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.SceneRequest;
import com.elvofen.speax.scene.SceneResponseListener;
import com.elvofen.speax.net.request.RechargeOrderBody;
import com.elvofen.speax.protocol.scene.RechargeOrderScene;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.message.Anchor;
import com.elvofen.speax.h.model.wrapper.AnchorHolder;
import com.elvofen.speax.util.AppLog;
import org.greenrobot.eventbus.EventBus;

/**
 * Orders a recharge item: sends the item id (userId), the pay mode and the request's time
 * (password); for an exchange with income (mode 100) it stores the income and balance the reply
 * returns (startTime, endTime) on the current user.
 */
public class RechargeOrderRequest extends RequestDispatcher implements SceneResponseListener {

    public static final String TAG = RechargeOrderRequest.class.getSimpleName();
    public RechargeOrderScene request = new RechargeOrderScene();
    /**
     * Holds the password argument and is sent in the password field.
     */
    public String content;
    public int mode;
    public long userId;

    public RechargeOrderRequest(long userId, int mode, String password) {
        this.userId = userId;
        this.mode = mode;
        content = password;
    }

    @Override
    public int execute() {
        // buildRequest returns the scene's request body; the cast assumes this scene builds a
        // RechargeOrderBody.
        RechargeOrderBody dataSource = (RechargeOrderBody) request.buildRequest();
        // The item id kept in userId is sent as roomId, and mode is sent as role.
        dataSource.roomId = userId;
        dataSource.role = mode;
        dataSource.password = content;
        return start(request, this);
    }

    @Override
    public void onResponse(int handledMessageId, int type, int code, String msg, SceneRequest request) {
        AppLog.info(TAG + " onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", type, code, msg, request);

        // Type 0 is the only case that touches local data; every other result goes straight to the
        // callback.
        if (type == 0) {
            if (request != null) {
                // Only this mode carries schedule times for the current user
                if (mode == 100) {
                    // The reply is read without a null check, and only in mode 100.
                    AnchorSchedule anchorSchedule = this.request.dataSource.result;
                    if (anchorSchedule.hasRcode()) {
                        // Only code 0 writes the user; any other code leaves it as it was.
                        switch (anchorSchedule.getRcode().getCode()) {
                            case 0: {
                                // Both times are written together so income and endTime come
                                // from the same reply.
                                Anchor user = DatabaseManager.getInstance().getSessionTable().getUser();
                                user.endTime = anchorSchedule.getEndTime();
                                user.income = anchorSchedule.getStartTime();
                                // Saved before the event is posted, so listeners that reload the
                                // user from the table see the new values.
                                DatabaseManager.getInstance().getUserTable().saveUser(user);
                                // The true flag is passed here and not by WithdrawRequest, which
                                // posts the same holder without it.
                                EventBus.getDefault().post(new AnchorHolder(user, true));
                                break;
                            }
                        }
                    }
                }
            }
        }
        // The callback runs on every path, including failures and non-zero reply codes.
        resultCallback.onResponse(type, code, msg, this);
    }

    @Override
    public int getType() {
        // The dispatcher type comes from the scene's op id.
        return request.getOpId();
    }
}
