package com.elvofen.speax.push.receivers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvofen.speax.activities.main.EntryPointActivity;
import com.elvofen.speax.util.AppContext;
import com.elvofen.speax.util.Log2;
import com.xiaomi.mipush.sdk.d;
import com.xiaomi.mipush.sdk.e;
import com.xiaomi.mipush.sdk.g;

import java.util.List;

/**
 * Mi push receiver that keeps the last reported values of each command and message in fields,
 * mainly for logging.
 */
public class SpeaxMiPushReceiver extends g {
	public static final String TAG = SpeaxMiPushReceiver.class.getSimpleName();
	private String mRegId;
	private String mMessage;
	private String mTopic;
	private String mAlias;
	private String mUserAccount;
	private String mStartTime;
	private String mEndTime;
	private long currentTime = -1;

	/**
	 * Launches the entry activity only when content is empty; non-empty content opens nothing.
	 */
	private void startEntryActivity(String content) {
		if (TextUtils.isEmpty(content)) {
			Intent entryIntent = EntryPointActivity.createLauncherIntent(AppContext.getAppContext());
			AppContext.getAppContext().startActivity(entryIntent);
		}
	}

	@Override
	public void onCommandResult(Context context, d message) {
		String command = message.a();
		List<String> arguments = message.b();
		// Arguments may be null or short, so each is read only when present and otherwise left
		// null.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
		if ("register".equals(command)) {
			// Fields are updated only when the error code is 0; failed commands are logged with
			// the previous value.
			if (message.c() == 0L) {
				mRegId = cmdArg1;
			}
			Log2.info(TAG + " onCommandResult cmd = %s, errCode = %s, reason = %s, mRegId = %s", command, message.c(), message.d(), mRegId);
		} else if ("set-alias".equals(command)) {
			if (message.c() == 0L) {
				mAlias = cmdArg1;
			}
			Log2.info(TAG + " onCommandResult cmd = %s, errCode = %s, reason = %s, mAlias = %s", command, message.c(), message.d(), mAlias);
		} else if ("unset-alias".equals(command)) {
			if (message.c() == 0L) {
				// A successful unset stores the removed alias, so mAlias then holds that alias
				// rather than null.
				mAlias = cmdArg1;
			}
			Log2.info(TAG + " onCommandResult cmd = %s, errCode = %s, reason = %s, mAlias = %s", command, message.c(), message.d(), mAlias);
		} else if ("subscribe-topic".equals(command)) {
			if (message.c() == 0L) {
				mTopic = cmdArg1;
			}
			Log2.info(TAG + " onCommandResult cmd = %s, errCode = %s, reason = %s, mTopic = %s", command, message.c(), message.d(), mTopic);
		} else if ("unsubscibe-topic".equals(command)) {
			if (message.c() == 0L) {
				mTopic = cmdArg1;
			}
			Log2.info(TAG + " onCommandResult cmd = %s, errCode = %s, reason = %s, mTopic = %s", command, message.c(), message.d(), mTopic);
		} else if ("accept-time".equals(command)) {
			if (message.c() == 0L) {
				mStartTime = cmdArg1;
				mEndTime = cmdArg2;
			}
			Log2.info(TAG + " onCommandResult cmd = %s, errCode = %s, reason = %s, startTime = %s, endTime", command, message.c(), message.d(), mStartTime,
					mEndTime);
		}
	}

	@Override
	public void onNotificationMessageArrived(Context context, e message) {
		mMessage = message.c();
		// Only the first non-empty of topic, alias and user account is recorded; the other fields
		// keep older values.
		if (!TextUtils.isEmpty(message.f())) {
			mTopic = message.f();
		} else if (!TextUtils.isEmpty(message.d())) {
			mAlias = message.d();
		} else if (!TextUtils.isEmpty(message.e())) {
			mUserAccount = message.e();
		}
		Log2.info(TAG + " onNotificationMessageArrived mMessage = %s, mTopic = %s, mAlias = %s, mUserAccount = %s", mMessage, mTopic, mAlias,
				mUserAccount);
	}

	@Override
	public void onNotificationMessageClicked(Context context, e message) {
		mMessage = message.c();
		if (!TextUtils.isEmpty(message.f())) {
			mTopic = message.f();
		} else if (!TextUtils.isEmpty(message.d())) {
			mAlias = message.d();
		} else if (!TextUtils.isEmpty(message.e())) {
			mUserAccount = message.e();
		}
		Log2.info(TAG + " onNotificationMessageClicked mMessage = %s, mTopic = %s, mAlias = %s, mUserAccount = %s", mMessage, mTopic, mAlias,
				mUserAccount);
		// Clicking opens the app only for a message with empty content.
		startEntryActivity(mMessage);
	}

	@Override
	public void onReceivePassThroughMessage(Context context, e message) {
		mMessage = message.c();
		if (!TextUtils.isEmpty(message.f())) {
			mTopic = message.f();
		} else if (!TextUtils.isEmpty(message.d())) {
			mAlias = message.d();
		} else if (!TextUtils.isEmpty(message.e())) {
			mUserAccount = message.e();
		}
		Log2.info(TAG + " onReceivePassThroughMessage mMessage = %s, mTopic = %s, mAlias = %s, mUserAccount = %s", mMessage, mTopic, mAlias, mUserAccount);
	}

	/**
	 * Same register handling as onCommandResult; other commands are ignored here.
	 */
	@Override
	public void onReceiveRegisterResult(Context context, d message) {
		String command = message.a();
		List<String> arguments = message.b();
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
		if ("register".equals(command)) {
			if (message.c() == 0L) {
				mRegId = cmdArg1;
			}
			Log2.info(TAG + " onReceiveRegisterResult cmd = %s, errCode = %s, reason = %s, mRegId = %s", command, message.c(), message.d(), mRegId);
		}
	}
}
