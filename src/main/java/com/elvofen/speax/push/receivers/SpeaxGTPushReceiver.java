/*
 * Logs every broadcast it receives, followed by each extra as a key and value pair, for inspecting
 * incoming push intents.
 */
package com.elvofen.speax.push.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvofen.speax.util.AppLog;

public class SpeaxGTPushReceiver extends BroadcastReceiver {
	public static final String TAG = SpeaxGTPushReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		AppLog.debug(TAG + " onReceiver context = %s, intent = %s", context, intent);
		// getExtras() returns null for an intent with no extras: nothing more to log.
		if (intent.getExtras() == null) {
			return;
		}
		// Each key is logged with its value; nothing is acted on or stored.
		for (String key : intent.getExtras().keySet()) {
			AppLog.debug(TAG + " onReceiver key = %s, value = %s", key, intent.getExtras().get(key));
		}
	}
}
