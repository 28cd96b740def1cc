/*
 * Starts push delivery through three SDKs and binds the user's alias on two of them. init starts
 * the Getui and Mi push clients that setAlias and unsetAlias later call. Huawei push only gets a
 * token request and never an alias.
 */
package com.elvofen.speax.push;

import android.content.Context;

import com.elvofen.speax.util.AppLog;
import com.igexin.sdk.PushManager;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

public class PushHelper {
	public static final String TAG = PushHelper.class.getSimpleName();
	private static PushHelper instance;

	private PushHelper() {

	}

	/**
	 * Lazily created singleton with double-checked locking on the class. The inner null check
	 * stops two threads that both saw null from each creating an instance.
	 */
	public static PushHelper getInstance() {
		if (instance == null) {
			synchronized (PushHelper.class) {
				if (instance == null) {
					instance = new PushHelper();
				}
			}
		}
		return instance;
	}

	/**
	 * Starts the Getui SDK, registers with Mi push using app id and key, installs a logger that
	 * routes Mi push messages into AppLog, and asks Huawei push for a token.
	 */
	public void init(Context context) {
		PushManager.getInstance().initialize(context);
		MiPushClient.registerPush(context, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
		// Mi push log lines go to AppLog prefixed with TAG: plain messages as info, and messages
		// with a throwable through debugException.
		Logger.setLogger(context, new LoggerInterface() {

			@Override
			public void log(String content) {
				AppLog.info(TAG + " " + content);
			}

			@Override
			public void log(String content, Throwable throwable) {
				AppLog.debugException(throwable, TAG + " " + content);
			}
		});

		com.huawei.android.pushagent.api.PushManager.requestToken(context);
	}

	/**
	 * Binds on Getui and logs whether it accepted the alias. The Mi push outcome arrives later as
	 * a set-alias command result rather than as a return value.
	 */
	public void setAlias(Context context, String alias) {
		boolean getui = PushManager.getInstance().bindAlias(context, alias);
		AppLog.info(TAG + " setAlias alias = %s, getui = %s", alias, getui);
		MiPushClient.setAlias(context, alias, null);
	}

	/**
	 * Mirror of setAlias: unbinds on Getui, logs its boolean result, then unsets the alias on Mi
	 * push.
	 */
	public void unsetAlias(Context context, String alias) {
		boolean getui = PushManager.getInstance().unBindAlias(context, alias, true);
		AppLog.info(TAG + " unSetAlias alias = %s, getui = %s", alias, getui);
		MiPushClient.unsetAlias(context, alias, null);
	}
}
