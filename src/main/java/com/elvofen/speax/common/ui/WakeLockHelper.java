/*
 * Holds one lazily created partial wake lock, which keeps the CPU running while the screen may
 * turn off, and acquires it with a timeout.
 */
package com.elvofen.speax.common.ui;

import android.content.Context;
import android.os.PowerManager;

import com.elvofen.speax.util.AppContext;
import com.elvofen.speax.util.AppLog;

public class WakeLockHelper {

	private static PowerManager.WakeLock wakeLock;
	private static Object lock = new Object();

	private static synchronized void initWakeLock() {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) AppContext.getAppContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WakeLockHelper.class.getName());
            // Because reference counting is off, repeated acquires do not stack, and a single
            // release frees the lock.
            wakeLock.setReferenceCounted(false);
        }
	}

	public static void acquire(long timeout) {
        initWakeLock();
		AppLog.verbose("acquire power wake lock - %d", timeout);

		synchronized (lock) {
			try {
				// The timeout, in milliseconds, releases the lock on its own.
				wakeLock.acquire(timeout);
			} catch (Exception e) {
				AppLog.errorException(e);
			}
		}
	}

}
