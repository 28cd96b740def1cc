/*
 * Runs actions on another user (placing a call, reporting, following, and blocking or unblocking),
 * each as a network request whose outcome becomes UI feedback. Every action builds a request and
 * passes it to sendRequest with an inner ActionCallback. sendRequest fires onStart, registers a
 * one-shot listener on NetSceneQueue for the request's type, then runs the scene. When the
 * matching result arrives, the inner callback gets onFinish, and also onSuccess if the reported
 * type is 0. There the response's result code decides between forwarding onSuccess to the caller
 * and showing a toast, dialog or fragment. Report and block first need a stored user record, whose
 * nickname goes into their confirm dialogs.
 */
package com.elvofen.speax.notification;

import android.support.v7.view.menu.MenuBuilder;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.elvofen.speax.R;
import com.elvofen.speax.activities.main.BaseActivity;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.message.Anchor;
import com.elvofen.speax.dialogs.builders.DialogBuilder;
import com.elvofen.speax.fragments.main.BaseFragment;
import com.elvofen.speax.fragments.user.BalanceFragment;
import com.elvofen.speax.fragments.vip.VipFragment;
import com.elvofen.speax.protocol.CallModels;
import com.elvofen.speax.scene.NetSceneQueue;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.ResultCallback;
import com.elvofen.speax.protocol.request.BlockRequest;
import com.elvofen.speax.protocol.request.FollowScene;
import com.elvofen.speax.protocol.request.ReportUserRequest;
import com.elvofen.speax.protocol.request.CallAnchorRequest;
import com.elvofen.speax.scene.response.BlockResponse;
import com.elvofen.speax.scene.response.FollowSceneResponse;
import com.elvofen.speax.scene.response.ReportUserResponse;
import com.elvofen.speax.scene.response.CallUserResponse;
import com.elvofen.speax.util.AppContext;
import com.elvofen.speax.util.permission.CallStateChecker;
import com.elvofen.speax.views.menu.MenuPreparer;

public class UserActions {

	/**
	 * Caller hooks around one request: onStart just before the scene runs, onFinish when its
	 * result returns, and onSuccess only when the server's result code is 0. Every public method
	 * here checks its callback for null before forwarding, so callers may pass null.
	 */
	public interface ActionCallback {

		public void onStart(RequestDispatcher spec);

		public void onFinish(RequestDispatcher spec);

		public void onSuccess(RequestDispatcher spec);
	}

	/**
	 * Sends nothing and shows the record-failed dialog when CallStateChecker returns anything but
	 * 1. Otherwise the view is disabled for the whole request, so a second tap can't start another
	 * call while one is pending.
	 */
	public static void startCall(BaseActivity activity, View view, long userId, ActionCallback callback) {
		if (CallStateChecker.check(activity) != 1) {
			DialogBuilder.showRecordFailedDialog(activity);
		} else {
			final CallAnchorRequest request = new CallAnchorRequest(userId);
			sendRequest(activity, request, new ActionCallback() {

				@Override
				public void onStart(RequestDispatcher spec) {
					if (view != null) {
						view.setEnabled(false);
					}
					if (callback != null) {
						callback.onStart(spec);
					}
				}

				@Override
				public void onFinish(RequestDispatcher spec) {
					if (callback != null) {
						callback.onFinish(spec);
					}
					// Re-enabling is posted to AppContext.mainHandler with a 150 ms delay, after
					// the caller's onFinish has already run.
					AppContext.mainHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (view != null) {
								view.setEnabled(true);
							}
						}
					}, 150);
				}

				@Override
				public void onSuccess(RequestDispatcher spec) {
					// Reaching here only means sendRequest saw type 0. The result code inside the
					// response still decides the outcome, and a response without a result does
					// nothing at all.
					CallUserResponse resp = (CallUserResponse) request.reqResp.getResponse();

					CallModels.CallUserResult result = resp.data;
					if (result.hasResult()) {
						// Only code 0 reaches the caller's onSuccess. Code 6 shows a dialog whose
						// confirm action opens VipFragment over the top fragment. Any other code
						// toasts the server message, and code 5 also opens BalanceFragment.
						if (result.getResult().getCode() == 0) {
							if (callback != null) {
								callback.onSuccess(spec);
							}
						} else if (result.getResult().getCode() == 6) {
							activity.showCustomDialog(activity.getString(R.string.call_failed), result.getResult().getMessage(),
									activity.getString(R.string.get_it_right_now), activity.getString(R.string.cancel), false, new Runnable() {

										@Override
										public void run() {
											activity.showFragment(activity.getTopFragment(), VipFragment.newInstance(), true);
										}
									}, null);
						} else {
							Toast.makeText(activity, result.getResult().getMessage(), Toast.LENGTH_SHORT).show();

							switch (result.getResult().getCode()) {
							case 5:
								activity.showFragment(null, BalanceFragment.newInstance(), true);
								break;
							default:
								break;
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Same as the activity overload, using the fragment's main activity.
	 */
	public static void startCall(BaseFragment fragment, View view, long userId, ActionCallback callback) {
		startCall(fragment.getMainActivity(), view, userId, callback);
	}

	/**
	 * Does nothing when the user table has no record for userId, because the confirm text needs
	 * the nickname.
	 */
	public static void reportUser(final BaseFragment fragment, final long userId, final ActionCallback callback) {
		Anchor anchor = DatabaseManager.getInstance().getUserTable().getUser(userId);

		// A null record skips both the dialog and the request, so the caller's callback gets no
		// call at all.
		if (anchor != null) {
			fragment.getMainActivity().showConfirmDialog(fragment.getString(R.string.report_user_title),
					fragment.getString(R.string.report_user_msg, anchor.nickname), new Runnable() {

						@Override
						public void run() {
							// This runnable is the confirm dialog's action, so the request is only
							// built and sent when it runs.
							final ReportUserRequest request = new ReportUserRequest(userId);
							sendRequest(fragment.getMainActivity(), request, new ActionCallback() {

								@Override
								public void onStart(RequestDispatcher spec) {
									if (callback != null) {
										callback.onStart(spec);
									}
								}

								@Override
								public void onFinish(RequestDispatcher spec) {
									if (callback != null) {
										callback.onFinish(spec);
									}
								}

								@Override
								public void onSuccess(RequestDispatcher spec) {
									ReportUserResponse resp = (ReportUserResponse) request.reqResp.getResponse();

									CallModels.ReportUserResult result = resp.data;
									if (result.hasResult()) {
										// Code 0 forwards onSuccess. Any other code toasts the
										// server's message if the fragment still has its main
										// activity, and the caller then hears only onFinish.
										if (result.getResult().getCode() == 0) {
											if (callback != null) {
												callback.onSuccess(spec);
											}
										} else {
											if (fragment != null && fragment.getMainActivity() != null) {
												Toast.makeText(fragment.getActivity(), result.getResult().getMessage(), Toast.LENGTH_SHORT)
														.show();
											}
										}
									}
								}
							});
						}
					}, null);
		}
	}

	/**
	 * Sends a follow request when favorite is true and an unfollow request otherwise. On code 0
	 * the caller's onSuccess runs first, then a toast chosen by request.follow: a long one for
	 * follow, a short one for unfollow. Other codes toast the server message.
	 */
	public static void setFavorite(final BaseFragment fragment, final long userId, final boolean favorite, final ActionCallback callback) {
		final FollowScene request = new FollowScene(userId, favorite);
		sendRequest(fragment.getMainActivity(), request, new ActionCallback() {

			@Override
			public void onStart(RequestDispatcher spec) {
				if (callback != null) {
					callback.onStart(spec);
				}
			}

			@Override
			public void onFinish(RequestDispatcher spec) {
				if (callback != null) {
					callback.onFinish(spec);
				}
			}

			@Override
			public void onSuccess(RequestDispatcher spec) {
				FollowSceneResponse resp = (FollowSceneResponse) request.reqResp.getResponse();

				CallModels.FollowSceneResult result = resp.data;
				if (result.hasResult()) {
					if (result.getResult().getCode() == 0) {
						if (callback != null) {
							callback.onSuccess(spec);
						}

						if (fragment != null && fragment.getMainActivity() != null) {
							if (request.follow) {
								Toast.makeText(fragment.getMainActivity(), fragment.getString(R.string.favorite_success), Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(fragment.getMainActivity(), fragment.getString(R.string.cancel_favorite_success), Toast.LENGTH_SHORT)
										.show();
							}
						}
					} else {
						if (fragment != null && fragment.getMainActivity() != null) {
							Toast.makeText(fragment.getActivity(), result.getResult().getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
	}

	public static void showUserPopupMenu(BaseFragment fragment, View view, long userId, MenuBuilder.Callback callback) {
		MenuPreparer menuPreparer = new MenuPreparer();
		boolean blacklisted;

		// A logged-out session short-circuits to false without touching the relation table.
		// Otherwise relation 2 is looked up between the session uid and userId.
		blacklisted = DatabaseManager.getInstance().getSessionTable().isLoggedIn()
				&& DatabaseManager.getInstance().getUserRelationTable()
						.hasRelation(DatabaseManager.getInstance().getSessionTable().getUid(), userId, 2);

		// Which id goes to addItem with 2 depends on that lookup: found gives menu_defriend, not
		// found gives menu_cancel_defriend.
		if (blacklisted) {
			menuPreparer.addItem(R.id.menu_defriend, 2);
		} else {
			menuPreparer.addItem(R.id.menu_cancel_defriend, 2);
		}

		fragment.getMainActivity().showPopupMenu(view, R.menu.menu_user_framgent, menuPreparer, callback);
	}

	/**
	 * This overload takes an ActionCallback and places a call through startCall rather than
	 * showing a menu. Java picks between the two showUserMenu overloads by the callback's static
	 * type, so a bare null argument would not compile without a cast.
	 */
	public static void showUserMenu(BaseFragment fragment, View view, long userId, ActionCallback callback) {
		startCall(fragment.getMainActivity(), view, userId, callback);
	}

	/**
	 * With a menu callback this shows the user menu.
	 */
	public static void showUserMenu(BaseFragment fragment, View view, long userId, MenuBuilder.Callback callback) {
		showUserPopupMenu(fragment, view, userId, callback);
	}

	/**
	 * Handles three menu ids and returns true for every item, including unknown ones. Report and
	 * block send a logged-out user to phone input, while unblock does nothing when logged out.
	 * Block and unblock pass no-op callbacks, so their only feedback is the dialog and the toasts
	 * in requestFriendship.
	 */
	public static boolean onUserMenuItemClicked(BaseFragment fragment, long userId, MenuBuilder menu, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_report:
			if (DatabaseManager.getInstance().getSessionTable().isLoggedIn()) {
				// Passing null works because reportUser's inner callback checks before forwarding.
				reportUser(fragment, userId, null);
			} else {
				fragment.getMainActivity().showPhoneInput();
			}
			break;
		case R.id.menu_defriend:
			if (DatabaseManager.getInstance().getSessionTable().isLoggedIn()) {
				updateFriendship(fragment, userId, true, new ActionCallback() {

					@Override
					public void onStart(RequestDispatcher spec) {

					}

					@Override
					public void onFinish(RequestDispatcher spec) {

					}

					@Override
					public void onSuccess(RequestDispatcher spec) {

					}
				});
			} else {
				fragment.getMainActivity().showPhoneInput();
			}

			break;
		case R.id.menu_cancel_defriend:
			if (DatabaseManager.getInstance().getSessionTable().isLoggedIn()) {
				updateFriendship(fragment, userId, false, new ActionCallback() {

					@Override
					public void onStart(RequestDispatcher spec) {

					}

					@Override
					public void onFinish(RequestDispatcher spec) {

					}

					@Override
					public void onSuccess(RequestDispatcher spec) {

					}
				});
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Every caller in this class passes a non-null callback, which the unguarded onStart call
	 * below relies on.
	 */
	private static void sendRequest(BaseActivity activity, RequestDispatcher spec, ActionCallback callback) {
		callback.onStart(spec);

		// The listener is keyed by type, so it hears every result of that type and acts only on
		// this request's own.
		NetSceneQueue.getInstance().registerListener(spec.getType(), new ResultCallback() {

			@Override
			public void onResult(int type, int errCode, String errMsg, RequestDispatcher scene) {
				// Identity comparison picks this request's own result. Results for other requests
				// of the same type are ignored and leave this listener registered.
				if (scene == spec) {
					// Unregistering on the first match makes the listener one-shot, so a later
					// request of the same type isn't handled here as well.
					NetSceneQueue.getInstance().unregisterListener(spec.getType(), this);

					if (callback != null) {
						callback.onFinish(spec);
					}

					// Only the type argument is tested for success; errCode and errMsg are never
					// read, and onFinish has already run either way.
					if (type == 0 && callback != null) {
						callback.onSuccess(spec);
					}
				}
			}
		});

		// The listener is registered before the scene runs, so it is already in place whenever the
		// result is delivered.
		NetSceneQueue.getInstance().runScene(spec);
	}

	/**
	 * Blocking (block true) needs a confirm dialog and a stored nickname, and silently does
	 * nothing without one; unblocking is sent at once.
	 */
	public static void updateFriendship(final BaseFragment fragment, final long userId, final boolean block, final ActionCallback callback) {
		if (block) {
			Anchor anchor = DatabaseManager.getInstance().getUserTable().getUser(userId);

			if (anchor != null) {
				fragment.getMainActivity().showConfirmDialog(fragment.getString(R.string.defriend_user_title),
						fragment.getString(R.string.defriend_user_msg, anchor.nickname), new Runnable() {

							@Override
							public void run() {
								// block is always true on this path, so a confirmed dialog sends a
								// block request.
								requestFriendship(fragment, userId, block, callback);
							}
						}, null);
			}
		} else {
			// Unblocking skips the stored-user lookup, so it proceeds even without a local record.
			requestFriendship(fragment, userId, block, callback);
		}
	}

	/**
	 * Sends a BlockRequest with the same forwarding as setFavorite. On code 0 the caller's
	 * onSuccess runs, followed by a short toast chosen by request.block; any other code toasts the
	 * server message.
	 */
	private static void requestFriendship(final BaseFragment fragment, final long userId, final boolean block, final ActionCallback callback) {
		final BlockRequest request = new BlockRequest(userId, block);
		sendRequest(fragment.getMainActivity(), request, new ActionCallback() {

			@Override
			public void onStart(RequestDispatcher spec) {
				if (callback != null) {
					callback.onStart(spec);
				}
			}

			@Override
			public void onFinish(RequestDispatcher spec) {
				if (callback != null) {
					callback.onFinish(spec);
				}
			}

			@Override
			public void onSuccess(RequestDispatcher spec) {
				BlockResponse resp = (BlockResponse) request.reqResp.getResponse();

				CallModels.BlockResult result = resp.data;
				if (result.hasResult()) {
					if (result.getResult().getCode() == 0) {
						if (callback != null) {
							callback.onSuccess(spec);
						}

						if (fragment != null && fragment.getMainActivity() != null) {
							// Here true means blocked, so the toast strings are the block ones,
							// not favorite ones.
							if (request.block) {
								Toast.makeText(fragment.getActivity(), fragment.getString(R.string.defriend_success), Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(fragment.getActivity(), fragment.getString(R.string.cancel_defriend_success), Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						if (fragment != null && fragment.getMainActivity() != null) {
							Toast.makeText(fragment.getActivity(), result.getResult().getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
	}
}
