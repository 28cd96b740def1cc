/*
 * Shows error codes as long toasts on an attached activity and throttles repeats. Two sparse
 * arrays track state for each error, a shown flag and a show count. Codes 3 and 4 each have a pair
 * of one-shot delayed tasks that remove their entries. detach drops the activity, which stops all
 * further handling.
 */
package com.elvofen.speax.notification;

import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import com.elvofen.speax.activities.main.BaseActivity;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.util.DelayedHandler;
import com.elvofen.speax.util.RepeatableTask;

public class ErrorNotifier {
    private BaseActivity activity;
    private SparseArray<Integer> errorCounts = new SparseArray<>();
    private SparseArray<Boolean> errorShown = new SparseArray<>();
    private DelayedHandler resetCount3Timer = new DelayedHandler(new RepeatableTask() {
        @Override
        public boolean tick() {
            ErrorNotifier.this.errorCounts.remove(3);
            return false;
        }
    }, false);
    private DelayedHandler resetCount4Timer = new DelayedHandler(new RepeatableTask() {
        @Override
        public boolean tick() {
            ErrorNotifier.this.errorCounts.remove(4);
            return false;
        }
    }, false);
    private DelayedHandler resetShown3Timer = new DelayedHandler(new RepeatableTask() {
        @Override
        public boolean tick() {
            ErrorNotifier.this.errorShown.remove(3);
            return false;
        }
    }, false);
    private DelayedHandler resetShown4Timer = new DelayedHandler(new RepeatableTask() {
        @Override
        public boolean tick() {
            ErrorNotifier.this.errorShown.remove(4);
            return false;
        }
    }, false);

    public ErrorNotifier(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * An error shows when either entry is absent. Both entries are set together on show, so
     * repeats are gated by the 10-second shown flag: a second error 3 within 10 s is suppressed,
     * and one after that shows again. Error 0 clears all counts, which lets the next error show at
     * once.
     */
    private boolean shouldShow(int error) {
        return this.errorShown.get(error) == null || this.errorCounts.get(error) == null;
    }

    // the shown flag is cleared after 10 seconds, the count after 3 minutes
    private void startTimers(int error) {
        // Code 4 uses its own timers. Any other code schedules the timers that clear the entries
        // for code 3.
        if (error == 4) {
            this.resetShown4Timer.schedule(10000);
            this.resetCount4Timer.schedule(180000);
            return;
        }
        this.resetShown3Timer.schedule(10000);
        this.resetCount3Timer.schedule(180000);
    }

    public void detach() {
        this.activity = null;
    }

    public void handleError(int error, int errno, String msg) {
        if (this.activity != null) {
            if (error == 0) {
                this.errorCounts.clear();
                return;
            }
            if (shouldShow(error)) {
                if (TextUtils.isEmpty(msg)) {
                    // For error 3 and errno 12, an empty msg gives "3 - 12". With msg "Failed" the
                    // codes are appended with no separator, giving "Failed3 - 12".
                    msg = String.format("%s - %s", Integer.valueOf(error), Integer.valueOf(errno));
                } else {
                    msg = msg + String.format("%s - %s", Integer.valueOf(error), Integer.valueOf(errno));
                }
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                this.errorShown.put(error, true);
                this.errorCounts.put(error, this.errorCounts.get(error) == null ? 1 : this.errorCounts.get(error).intValue() + 1);
                startTimers(error);
            }
            // This check sits outside the throttle, so errno 10007 logs the session out even when
            // the toast is suppressed. It is skipped when error is 0 or the notifier is detached.
            if (errno == 10007) {
                DatabaseManager.getInstance().getSessionTable().logout();
            }
        }
    }
}
