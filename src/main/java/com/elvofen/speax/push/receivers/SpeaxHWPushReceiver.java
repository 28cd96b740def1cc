/*
 * Receives Huawei push agent callbacks and mostly only logs them. The exception is that opening a
 * notification or clicking its button also cancels that notification. Every event still reaches
 * the superclass afterwards, and tokens and messages are logged but not kept.
 */
package com.elvofen.speax.push.receivers;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.elvofen.speax.util.AppLog;
import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushEventReceiver;

public class SpeaxHWPushReceiver extends PushEventReceiver {
	public static final String TAG = SpeaxHWPushReceiver.class.getSimpleName();

	@Override
	public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
		if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event) || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {
			// A missing pushNotifyId reads as 0, and 0 skips the cancel.
			int notifyId = extras.getInt("pushNotifyId", 0);
			if (0 != notifyId) {
				NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				manager.cancel(notifyId);
			}
			String message = extras.getString("pushMsg");
			AppLog.info(TAG + " onEvent opened or clickBtn extras_msg = %s", message);
		} else if (PushReceiver.Event.PLUGINRSP.equals(event)) {
			final int TYPE_LBS = 1;
			final int TYPE_TAGS = 2;
			// reportType defaults to -1 when absent, which, like any value other than 1 or 2,
			// leaves the log prefix empty. For example, type 2 with success true logs "TAG report
			// result : true".
			final int type = extras.getInt("reportType", -1);
			boolean isReportSuccess = extras.getBoolean("isReportSuccess", false);
			String resultResp = "";
			if (TYPE_LBS == type) {
				resultResp = "LBS report result : ";
			} else if (TYPE_TAGS == type) {
				resultResp = "TAG report result : ";
			}
			AppLog.info(TAG + " " + resultResp + isReportSuccess);
		}
		super.onEvent(context, event, extras);
	}

	@Override
	public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
		// The bytes are decoded with the platform default charset.
		AppLog.info(TAG + " onPushMsg %s", new String(msg));
		return false;
	}

	@Override
	public void onToken(Context context, String token, Bundle extras) {
		// belongId is read only for the log line, and the token is not stored anywhere.
		String belongId = extras.getString("belongId");
		AppLog.info(TAG + " onToken token = " + token + ",belongId = " + belongId);
	}
}
