package com.elvofen.speax.views;

import android.content.Context;

import com.elvofen.speax.R;
import com.elvofen.speax.h.message.Anchor;

/**
 * Incoming-call row: while the caller is still ringing the button answers, and once the call has
 * ended or timed out it deletes the row.
 */
public class CallInUserItem extends CallInOrSayHiUserListItem {

	public static class CallInUser extends CallInOrSayHiUserListItem.CallInOrSayHiUser {

		public interface CallInUserListener {
			void updateRingtone(boolean playCallIn);
		}

		/**
		 * This value is not used by the countdown in this class. It only shows up in toString.
		 */
		public long callTime;

		/**
		 * This is true from construction until the first notifyTimeout. It drives isCounting, so
		 * the countdown runs only while it is true.
		 */
		private boolean calling;

		private CallInUserListener callInUserListener;

		public CallInUser(Anchor user, long receiveTime, int love, int timeOut, long callTime) {
			super(user, receiveTime, love, timeOut);
			this.callTime = callTime;
			this.calling = true;
			// The super constructor ticked before calling was set; this starts the countdown.
			start();
		}

		/**
		 * A listener set while the caller is ringing starts the ringtone at once.
		 */
		public void setListener(CallInUserListener listener) {
			this.callInUserListener = listener;
			if (calling && listener != null) {
				listener.updateRingtone(true);
			}
		}

		public boolean isCalling() {
			return calling;
		}

		/**
		 * false ends the ringing: the row shows its ended state and the ringtone is told to stop.
		 */
		public void setCalling(boolean calling) {
			// true restarts the ringing and the countdown, even after an earlier timeout.
			if (calling) {
				this.calling = true;
				if (callInUserListener != null) {
					callInUserListener.updateRingtone(true);
				}
				start();
			} else {
				// false goes through notifyTimeout, so stopping the ringtone is handled in one
				// place.
				notifyTimeout();
			}
		}

		@Override
		public boolean isCounting() {
			return calling;
		}

		/**
		 * Runs when the countdown ends, the call ends or the button is pressed; the first of these
		 * stops the ringing.
		 */
		@Override
		public void notifyTimeout() {
			super.notifyTimeout();
			// The guard makes repeated timeouts stop the ringtone only once, while the base
			// handling still runs each time.
			if (calling) {
				calling = false;
				if (callInUserListener != null) {
					callInUserListener.updateRingtone(false);
				}
			}
		}

		@Override
		public String toString() {
			return "CallInUser [" + super.toString() + ", callTime = " + callTime + ", calling = " + calling + "]";
		}
	}

	public CallInUserItem(Context context) {
		super(context);
	}

	@Override
	protected int getProgressIcon() {
		return R.drawable.a_ic_answer_btn;
	}

	@Override
	protected int getTimeoutIcon() {
		return R.drawable.a_ic_delete_btn;
	}

	@Override
	protected String getTimeoutText() {
		return getResources().getString(R.string.delete);
	}
}
