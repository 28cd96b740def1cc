/*
 * Keeps a FragmentNavigator over android.R.id.content as the page stack, and routes back, key and
 * touch events to its top page before the activity's own handling. Progress goes through one
 * reused ProgressDialog with an optional delayed show held in pendingProgress, so any dismiss also
 * drops a show still waiting. Alerts are wrapped in DialogController, and dialogs registered with
 * addDialog are closed when the activity is destroyed. EventBus registration spans onResume to
 * onPause only, so error and anchor events reach the activity only while it is in front.
 */
package com.elvofen.speax.activities.main;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.elvofen.speax.R;
import com.elvofen.speax.dialogs.DialogController;
import com.elvofen.speax.dialogs.builders.DialogBuilder;
import com.elvofen.speax.fragments.main.AnchorPopFragment;
import com.elvofen.speax.fragments.main.BaseFragment;
import com.elvofen.speax.fragments.user.CheckSmsCodeFragment;
import com.elvofen.speax.fragments.user.InputPhoneFragment;
import com.elvofen.speax.fragments.user.SelectCountryCodeFragment;
import com.elvofen.speax.fragments.user.SelectGenderFragment;
import com.elvofen.speax.fragments.user.UserFragment;
import com.elvofen.speax.h.model.wrapper.ErrCodeEvent;
import com.elvofen.speax.h.model.wrapper.LongFlag;
import com.elvofen.speax.notification.AnalyticsHelper;
import com.elvofen.speax.notification.ErrorNotifier;
import com.elvofen.speax.scene.NetSceneQueue;
import com.elvofen.speax.util.AppContext;
import com.elvofen.speax.util.StatusMonitor;
import com.elvofen.speax.views.menu.MenuPreparer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Host of the app's pages (BaseFragments in android.R.id.content, one over the other) and of its
 * dialogs. Key and touch events go to the top page first; while resumed it reports the app in the
 * foreground and shows the errors of finished scenes.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Created in onCreate, and every page method goes through it, so none of them may be called
     * before onCreate.
     */
    private FragmentNavigator navigator;
    /**
     * Receives the type, code and message of each ErrCodeEvent; it is detached in onDestroy.
     */
    private ErrorNotifier errorNotifier;
    /**
     * Dialogs registered by other code through addDialog, with no duplicates; onDestroy dismisses
     * those still showing and empties the list.
     */
    private List<Dialog> dialogs = new ArrayList<>();
    /**
     * Created on first use and reused for every later show; only its message and cancelable flag
     * change between shows.
     */
    private ProgressDialog progressDialog;
    /**
     * The delayed show that has not run yet. It is non-null only between a delayed
     * showProgressDialog call and either its run or a cancel.
     */
    private Runnable pendingProgress;
    /**
     * The anchor whose invite opened the login pages; a registration from there goes on to it.
     */
    private long loginAnchorId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The navigator is built right after super, so it exists before a subclass's onCreate
        // calls setRootFragment.
        super.onCreate(savedInstanceState);
        navigator = new FragmentNavigator(getSupportFragmentManager(), android.R.id.content);
        errorNotifier = new ErrorNotifier(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While paused the activity is unregistered, so ErrCodeEvent and LongFlag events posted
        // then are not delivered to it.
        EventBus.getDefault().register(this);
        // Marks the app as in the foreground for the status monitor and for the scene queue;
        // onPause undoes each step in the same order.
        StatusMonitor.updateStatus(true);
        NetSceneQueue.getInstance().setForeground(true);
        AnalyticsHelper.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        StatusMonitor.updateStatus(false);
        NetSceneQueue.getInstance().setForeground(false);
        AnalyticsHelper.onActivityPause(this);
    }

    @Override
    protected void onDestroy() {
        // Also removes a delayed progress show that has not run yet, so it cannot fire after
        // destruction.
        dismissProgressDialog();
        // The loop runs over a copy, so a removeDialog call made while a dialog is being dismissed
        // cannot change the list under the loop.
        for (Dialog dialog : new ArrayList<>(dialogs)) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialogs.clear();
        errorNotifier.detach();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrCodeEvent(ErrCodeEvent event) {
        // Runs on the main thread, so the notifier is handed each error on the UI thread.
        errorNotifier.handleError(event.getErrType(), event.getErrCode(), event.getErrMsg());
    }

    /**
     * An anchor's invite answered (id = anchor, flag false) or a registration from an invite
     * (id = new user, flag true): the invite card closes and the anchor's page opens and calls.
     * An id of -1 only tells that the card closed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnchorEvent(LongFlag event) {
        // Zero and negative ids, such as the -1 sent when the card only closes, stop here and
        // leave loginAnchorId as it is.
        if (event.getId() <= 0) {
            return;
        }
        // Example: with flag true and loginAnchorId 42, anchor 42's page opens whatever the new
        // user's id is. With flag false and id 42, anchor 42 opens.
        long anchorId = event.getFlag() ? loginAnchorId : event.getId();
        // Cleared either way, so a later registration does not reuse an old anchor.
        loginAnchorId = 0;
        // A registration with no stored anchor (loginAnchorId 0) opens nothing.
        if (anchorId > 0) {
            // Only an invite card at the top is closed; a card lower in the stack stays where it
            // is.
            if (navigator.getTop() instanceof AnchorPopFragment) {
                navigator.popBack();
            }
            showFragment(null, UserFragment.newInstance(anchorId, true), true);
        }
    }

    // ---- pages

    protected void setRootFragment(BaseFragment root) {
        // Call once, from a subclass's onCreate. After a restart the navigator takes back the
        // restored pages and does not add root.
        navigator.setRoot(root);
    }

    public FragmentNavigator getFragmentNavigator() {
        return navigator;
    }

    public BaseFragment getTopFragment() {
        return navigator.getTop();
    }

    public void showFragment(BaseFragment from, BaseFragment fragment, boolean animate) {
        // With from null the new page is only added over the stack, and the page under it is not
        // hidden.
        navigator.show(from, fragment, animate, null);
    }

    public void showFragment(BaseFragment from, BaseFragment fragment, boolean animate, String tag) {
        navigator.show(from, fragment, animate, tag);
    }

    /**
     * A page whose tag is already on the stack is not opened a second time.
     */
    public void showFragmentWithTag(BaseFragment from, BaseFragment fragment, boolean animate, String tag) {
        // contains requires the tag in the fragment manager and the page on the navigator's stack,
        // so the tag of a popped page can be used again.
        if (!navigator.contains(tag)) {
            navigator.show(from, fragment, animate, tag);
        }
    }

    public void startFragment(BaseFragment from, BaseFragment fragment, boolean animate) {
        showFragment(from, fragment, animate);
    }

    /**
     * from leaves the stack and fragment takes its place, so going back from fragment returns to
     * the page below from.
     */
    public void replaceFragment(BaseFragment from, BaseFragment fragment, boolean animate, String tag) {
        // If from is not the top page it stays on the stack, and fragment is only pushed over
        // everything.
        if (from != null && from == navigator.getTop()) {
            navigator.popBack();
        }
        navigator.show(null, fragment, animate, tag);
    }

    public void backToFragment(BaseFragment from, BaseFragment fragment, boolean animate, String tag) {
        replaceFragment(from, fragment, animate, tag);
    }

    /**
     * The top page may handle back itself (handleBackPress); otherwise it is closed. With only the
     * root left the activity handles it.
     */
    @Override
    public void onBackPressed() {
        BaseFragment top = navigator.getTop();
        // A page that consumes back keeps itself and every page under it.
        if (top != null && top.handleBackPress()) {
            return;
        }
        // The size includes the root, so 1 means only the root is left and the activity's default
        // back handling runs.
        if (navigator.size() > 1) {
            navigator.popBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The back key does nothing on a page that is not backable; its own buttons still close it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        BaseFragment top = navigator.getTop();
        if (top != null) {
            // The page's own key handling comes before both the back-key block and the activity's
            // default.
            if (top.onKeyDown(keyCode, event)) {
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK && !top.isBackable()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        BaseFragment top = navigator.getTop();
        // Unlike onKeyDown, key-up gets no special case for pages that are not backable.
        if (top != null && top.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * A full-screen page (such as a call with its gift panel open) sees every touch first.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        BaseFragment top = navigator.getTop();
        // Pages that are not full screen never see touches through this path. A full-screen page
        // that returns false lets normal view dispatch go on.
        if (top != null && top.isFullScreen() && top.onTouchEvent(event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    // ---- login chain

    public void showPhoneInput() {
        showInputPhoneFragment(0);
    }

    public void showInputPhoneFragment(long anchorId) {
        // Stored before the page opens, so a later registration event (flag true) goes on to this
        // anchor; 0 means no anchor.
        loginAnchorId = anchorId;
        // The fixed tag stops a second phone page from opening while one is on the stack. The
        // stored anchor is still replaced, though.
        showFragmentWithTag(null, InputPhoneFragment.newInstance(anchorId), true, "input_phone_fragment");
    }

    /**
     * Closes the login pages on top of the stack (phone, country code, SMS code, gender).
     */
    public void clearPhoneFragments() {
        BaseFragment top = navigator.getTop();
        // Stops at the first page that is not a login page, so login pages under some other page
        // stay; the size check keeps the root.
        while (navigator.size() > 1 && (top instanceof InputPhoneFragment || top instanceof SelectCountryCodeFragment
                || top instanceof CheckSmsCodeFragment || top instanceof SelectGenderFragment)) {
            navigator.popBack();
            top = navigator.getTop();
        }
    }

    public void finishPage() {
        // finishPage and finishLogin both only close the login pages on top.
        clearPhoneFragments();
    }

    public void finishLogin() {
        clearPhoneFragments();
    }

    // ---- progress

    /**
     * With a delay the dialog shows only if it is still wanted when the delay ends.
     */
    public void showProgressDialog(final String message, final boolean cancelable, long delayMillis) {
        // Any earlier delayed show is dropped first, so only the latest request can fire.
        cancelPendingProgress();
        pendingProgress = new Runnable() {
            @Override
            public void run() {
                // Cleared before showing, so the field reads as nothing pending once the callback
                // has run.
                pendingProgress = null;
                showProgressDialog(message, cancelable);
            }
        };
        // Posted on the shared main handler. dismissProgressDialog, and onDestroy through it,
        // remove the callback if it has not run.
        AppContext.mainHandler.postDelayed(pendingProgress, delayMillis);
    }

    public void showProgressDialog(String message, boolean cancelable) {
        cancelPendingProgress();
        // A finishing activity shows nothing; the cancel above has already dropped any pending
        // show.
        if (isFinishing()) {
            return;
        }
        // When the dialog already exists, a call made while it is showing only updates its message
        // and cancelable flag.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        cancelPendingProgress();
        // If no dialog was ever created, or it is hidden, only the pending show is cancelled.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void cancelPendingProgress() {
        if (pendingProgress != null) {
            AppContext.mainHandler.removeCallbacks(pendingProgress);
            pendingProgress = null;
        }
    }

    public void showProgress(String message, boolean cancelable) {
        showProgressDialog(message, cancelable);
    }

    public void dismissProgress() {
        dismissProgressDialog();
    }

    public void showLoading(String message, boolean cancelable) {
        showProgressDialog(message, cancelable);
    }

    public void hideLoading() {
        dismissProgressDialog();
    }

    public void showProgressDelayed(String message, boolean cancelable, long delayMillis) {
        showProgressDialog(message, cancelable, delayMillis);
    }

    /**
     * showProgress, showLoading and their dismiss partners are plain aliases.
     * cancelProgressDelayed also closes a dialog that is already showing, not only one that is
     * pending.
     */
    public void cancelProgressDelayed() {
        dismissProgressDialog();
    }

    // ---- dialogs

    /**
     * An empty cancel text gives a one-button alert. onCancel also runs when a cancelable alert is
     * closed with back.
     */
    public DialogController showAlertDialog(String title, String message, String ok, String cancel, boolean cancelable,
                                            final Runnable onOk, final Runnable onCancel) {
        // The positive button, the negative button and a back-press cancel each close the alert.
        // For any one close, at most one of onOk and onCancel runs.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onOk != null) {
                            onOk.run();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (onCancel != null) {
                            onCancel.run();
                        }
                    }
                });
        // TextUtils.isEmpty treats null as empty as well, so a null cancel text also gives a
        // single button.
        if (!TextUtils.isEmpty(cancel)) {
            // The negative button dismisses and does not cancel, so onCancel runs once from this
            // listener and not again from the cancel listener.
            builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (onCancel != null) {
                        onCancel.run();
                    }
                }
            });
        }
        // Wrapped and shown before it is returned.
        DialogController controller = new DialogController(this, builder.create());
        controller.show();
        return controller;
    }

    public DialogController showCustomDialog(String title, String message, String ok, String cancel, boolean cancelable,
                                             Runnable onOk, Runnable onCancel) {
        return showAlertDialog(title, message, ok, cancel, cancelable, onOk, onCancel);
    }

    public DialogController showConfirmDialog(String title, String message, Runnable onOk, Runnable onCancel) {
        // Always cancelable, with the app's own ok and cancel strings.
        return showAlertDialog(title, message, getString(R.string.ok), getString(R.string.cancel), true, onOk, onCancel);
    }

    /**
     * The list ends with a cancel entry, at position items.length.
     */
    public DialogController showItemsDialog(String[] items, AdapterView.OnItemClickListener listener) {
        DialogController controller = new DialogController(this, DialogBuilder.showListDialog(this, null, items, listener));
        controller.show();
        return controller;
    }

    public void showPopupMenu(View anchor, int menuRes, MenuPreparer preparer, MenuBuilder.Callback callback) {
        MenuBuilder menu = new MenuBuilder(this);
        getMenuInflater().inflate(menuRes, menu);
        // The preparer runs after inflation and before the callback is set and the popup shows, so
        // it can change or hide items.
        if (preparer != null) {
            preparer.prepare(menu);
        }
        menu.setCallback(callback);
        new MenuPopupHelper(this, menu, anchor).show();
    }

    public void addDialog(Dialog dialog) {
        // Null and duplicates are ignored, so onDestroy dismisses each dialog at most once.
        if (dialog != null && !dialogs.contains(dialog)) {
            dialogs.add(dialog);
        }
    }

    public void removeDialog(Dialog dialog) {
        dialogs.remove(dialog);
    }

    // ---- keyboard

    public void showSoftInputKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideSoftInputKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view needs to be attached to a window for the hide
        // to take effect.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
