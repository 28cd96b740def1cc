/*
 * Specializes the call-in or say-hi row for say-hi users, supplying the icon and text for the
 * counting and timed-out states; its user type always counts. When the countdown ends, the
 * timed-out user is passed to the listener's onDeleteClicked.
 */
package com.elvofen.speax.views;

import android.content.Context;

import com.elvofen.speax.R;
import com.elvofen.speax.h.message.Anchor;
import com.elvofen.speax.util.AppContext;

public class SayHiUserListItem extends CallInOrSayHiUserListItem {

	public static class SayHiUser extends CallInOrSayHiUser {
		public SayHiUser(Anchor user, long receiveTime, int love,
										 int timeOut) {
			super(user, receiveTime, love, timeOut);
		}

		@Override
		public boolean isCounting() {
			return true;
		}

		@Override
		public String toString() {
			return "SayHiUser [" + super.toString() + "]";
		}
	}

	public SayHiUserListItem(Context context) {
		super(context);
	}

	@Override
	protected int getProgressIcon() {
		return R.drawable.a_ic_sayhi_btn;
	}

	@Override
	protected int getTimeoutIcon() {
		return R.drawable.a_ic_delete_btn;
	}

	@Override
	protected String getProgressText() {
		return getResources().getString(R.string.say_hi);
	}

	@Override
	protected String getTimeoutText() {
		return getResources().getString(R.string.delete);
	}

	@Override
	protected void onTimeoutEnd() {
		// The user that ran out, not one the row is rebound to before this runs.
		final CallInOrSayHiUser timedOut = user;
		// Posting through AppContext.mainHandler makes the listener call run later rather than
		// inside onTimeoutEnd. listener is read only at that point, and if it is null then, the
		// user is not reported.
		AppContext.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onDeleteClicked(timedOut);
				}
			}
		});
	}
}
