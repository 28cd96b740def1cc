/*
 * Receives Mi push callbacks, logs them, and keeps the latest registration id, alias, topic, user
 * account and accept-time window in instance fields. Command results update a field only when
 * their result code is 0. Message callbacks take whichever of topic, alias or account is non-empty
 * first. A clicked notification can launch the entry activity.
 */
package com.elvofen.speax.push.receivers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvofen.speax.activities.main.EntryPointActivity;
import com.elvofen.speax.util.AppContext;
import com.elvofen.speax.util.AppLog;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class SpeaxMiPushReceiver extends PushMessageReceiver {
	public static final String TAG = SpeaxMiPushReceiver.class.getSimpleName();
	/**
	 * These hold the last values seen by this instance. Each log line prints them, so a failed
	 * command shows the earlier value.
	 */
	private String mRegId;
	private String mMessage;
	private String mTopic;
	private String mAlias;
	private String mUserAccount;
	private String mStartTime;
	private String mEndTime;
	private long currentTime = -1;

	/**
	 * Starts the launcher intent from the application context only when the content is empty; a
	 * non-empty message opens nothing.
	 */
	private void startEntryActivity(String content) {
		if (TextUtils.isEmpty(content)) {
			Intent entryIntent = EntryPointActivity.createLauncherIntent(AppContext.getAppContext());
			AppContext.getAppContext().startActivity(entryIntent);
		}
	}

	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		// Each argument falls back to null when the list is null or too short. For example,
		// ["u42"] gives cmdArg1 "u42" and cmdArg2 null.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
		if ("register".equals(command)) {
			// Only result code 0 stores the argument; the log line below runs either way.
			if (message.getResultCode() == 0L) {
				mRegId = cmdArg1;
			}
			AppLog.info(TAG + " onCommandResult cmd = %s, errCode = %s, reason = %s, mRegId = %s", command, message.getResultCode(), message.getReason(), mRegId);
		} else if ("set-alias".equals(command)) {
			if (message.getResultCode() == 0L) {
				mAlias = cmdArg1;
			}
			AppLog.info(TAG + " onCommandResult cmd = %s, errCode = %s, reason = %s, mAlias = %s", command, message.getResultCode(), message.getReason(), mAlias);
		} else if ("unset-alias".equals(command)) {
			if (message.getResultCode() == 0L) {
				// A successful unset also stores its argument in mAlias, so mAlias holds the last
				// alias named by either command.
				mAlias = cmdArg1;
			}
			AppLog.info(TAG + " onCommandResult cmd = %s, errCode = %s, reason = %s, mAlias = %s", command, message.getResultCode(), message.getReason(), mAlias);
		} else if ("subscribe-topic".equals(command)) {
			if (message.getResultCode() == 0L) {
				mTopic = cmdArg1;
			}
			AppLog.info(TAG + " onCommandResult cmd = %s, errCode = %s, reason = %s, mTopic = %s", command, message.getResultCode(), message.getReason(), mTopic);
		} else if ("unsubscibe-topic".equals(command)) {
			if (message.getResultCode() == 0L) {
				mTopic = cmdArg1;
			}
			AppLog.info(TAG + " onCommandResult cmd = %s, errCode = %s, reason = %s, mTopic = %s", command, message.getResultCode(), message.getReason(), mTopic);
		} else if ("accept-time".equals(command)) {
			// accept-time stores its two arguments as the start and end of the window.
			if (message.getResultCode() == 0L) {
				mStartTime = cmdArg1;
				mEndTime = cmdArg2;
			}
			AppLog.info(TAG + " onCommandResult cmd = %s, errCode = %s, reason = %s, startTime = %s, endTime", command, message.getResultCode(), message.getReason(), mStartTime,
					mEndTime);
		}
	}

	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
		mMessage = message.getContent();
		// Topic wins over alias, and alias over user account. Only the first non-empty one is
		// updated; the others keep their old values.
		if (!TextUtils.isEmpty(message.getTopic())) {
			mTopic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			mAlias = message.getAlias();
		} else if (!TextUtils.isEmpty(message.getUserAccount())) {
			mUserAccount = message.getUserAccount();
		}
		AppLog.info(TAG + " onNotificationMessageArrived mMessage = %s, mTopic = %s, mAlias = %s, mUserAccount = %s", mMessage, mTopic, mAlias,
				mUserAccount);
	}

	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
		mMessage = message.getContent();
		if (!TextUtils.isEmpty(message.getTopic())) {
			mTopic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			mAlias = message.getAlias();
		} else if (!TextUtils.isEmpty(message.getUserAccount())) {
			mUserAccount = message.getUserAccount();
		}
		AppLog.info(TAG + " onNotificationMessageClicked mMessage = %s, mTopic = %s, mAlias = %s, mUserAccount = %s", mMessage, mTopic, mAlias,
				mUserAccount);
		// Clicked messages go on to startEntryActivity with the content just stored.
		startEntryActivity(mMessage);
	}

	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		// Pass-through messages are only recorded and logged, never shown or acted on.
		mMessage = message.getContent();
		if (!TextUtils.isEmpty(message.getTopic())) {
			mTopic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			mAlias = message.getAlias();
		} else if (!TextUtils.isEmpty(message.getUserAccount())) {
			mUserAccount = message.getUserAccount();
		}
		AppLog.info(TAG + " onReceivePassThroughMessage mMessage = %s, mTopic = %s, mAlias = %s, mUserAccount = %s", mMessage, mTopic, mAlias, mUserAccount);
	}

	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
		// Handled the same way as the register branch of onCommandResult; any other command is
		// ignored here.
		if ("register".equals(command)) {
			if (message.getResultCode() == 0L) {
				mRegId = cmdArg1;
			}
			AppLog.info(TAG + " onReceiveRegisterResult cmd = %s, errCode = %s, reason = %s, mRegId = %s", command, message.getResultCode(), message.getReason(), mRegId);
		}
	}
}
