/*
 * Links the session's user id to the RongIM connection. On sign-in it connects with the token
 * cached in the session table, or asks the server for a token through a queued request; on
 * sign-off it logs out and clears the push alias. Token results arrive through onResult, and a
 * missing token or an incorrect-token callback leads to a new request until the retry limit is
 * reached.
 */
package com.elvofen.speax.connect;

import android.text.TextUtils;

import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.dao.SessionStorage;
import com.elvofen.speax.protocol.request.GetTokenRequest;
import com.elvofen.speax.push.PushHelper;
import com.elvofen.speax.scene.NetSceneQueue;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.ResultCallback;
import com.elvofen.speax.util.AppContext;
import com.elvofen.speax.util.AppLog;

import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.RongIMClient;

public class RongConnector
        extends RongIMClient.ConnectCallback
        implements ResultCallback, SessionStorage.UidListener {

    /**
     * Counts token requests since the last cached-token attempt; connectWithCachedToken resets it.
     */
    private int retryCount;
    /**
     * The request in flight, or null; it blocks a second request and lets onResult ignore the
     * results of other requests.
     */
    private GetTokenRequest tokenRequest;

    public RongConnector() {
        retryCount = 0;
        // receive the results of the token request (op 44)
        NetSceneQueue.getInstance().registerListener(44, this);
    }

    private void connectWithCachedToken() {
        retryCount = 0;
        String token = DatabaseManager.getInstance().getSessionTable().getRongCloudToken();
        if (!TextUtils.isEmpty(token)) {
            RongIMClient.connect(token, this);
        } else {
            requestTokenAndConnect(0);
        }
    }

    private void requestTokenAndConnect(int option) {
        // The count goes up before the check, so one cycle sends at most two requests: counts 1
        // and 2 pass, while 3 and above do not.
        ++retryCount;
        AppLog.debug("RongIMClient requestRongCloudTokenAndConnect tryConnectRongCloudTimes = %s", retryCount);
        if (retryCount < 3 && tokenRequest == null) {
            tokenRequest = new GetTokenRequest(option);
            NetSceneQueue.getInstance().runScene(tokenRequest);
        }
    }

    private void onSignIn(long id) {
        MobclickAgent.onProfileSignIn(String.valueOf(id));

        connectWithCachedToken();
        PushHelper.getInstance().setAlias(AppContext.getAppContext(), String.valueOf(id));
    }

    private void onSignOff(long id) {
        MobclickAgent.onProfileSignOff();
        RongIMClient.getInstance().logout();
        PushHelper.getInstance().unsetAlias(AppContext.getAppContext(), String.valueOf(id));
    }

    @Override // ResultCallback
    public void onResult(int accId, int errCode, String errMsg, RequestDispatcher dispatcher) {
        // Compares by identity, so only the response to this connector's own request is handled.
        if (tokenRequest == dispatcher) {
            boolean access = false;
            if (accId == 0) {
                String token = tokenRequest.request.dataSource.result.getToken();
                if (!TextUtils.isEmpty(token)) {
                    access = true;
                    RongIMClient.connect(token, this);
                }
            }
            int option = tokenRequest.appId;
            // Cleared before the retry, since requestTokenAndConnect skips while a request is
            // still set; the retry reuses the failed request's appId as its option.
            tokenRequest = null;
            if (!access) {
                requestTokenAndConnect(option);
            }
        }
    }

    @Override // SessionStorage.UidListener
    public void onUidChanged(long oldUid, long newUid) {
        // A positive new uid signs in; zero or a negative value signs the old uid off.
        if (newUid > 0) {
            onSignIn(newUid);
        } else {
            onSignOff(oldUid);
        }
    }

    public void onConnectSuccess(String s) {
        AppLog.debug("RongIMClient connect onSuccess s = %s", s);
    }

    @Override // RongIMClient.ConnectCallback
    public void onError(RongIMClient.ErrorCode errorCode) {
        AppLog.debug("RongIMClient connect onError errorCode = %s", String.format("[%s, %s]", errorCode.getValue(), errorCode.getMessage()));
    }

    @Override // RongIMClient.ConnectCallback
    public void onSuccess(String s) {
        onConnectSuccess(s);
    }

    @Override // RongIMClient.ConnectCallback
    public void onTokenIncorrect() {
        // Posted to AppContext.mainHandler, so the retry runs on that handler's thread rather than
        // in the library callback.
        AppContext.mainHandler.post(new Runnable() {
            @Override public void run() {
                AppLog.debug("RongIMClient connect onTokenIncorrect tryConnectRongCloudTimes = %s", retryCount);
                // Option 1 is used for the incorrect-token retry, and option 0 for a request made
                // when no token is cached.
                requestTokenAndConnect(1);
            }
        });
    }
}
