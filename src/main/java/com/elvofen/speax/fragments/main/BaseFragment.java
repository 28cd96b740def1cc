/*
 * Base for the app's fragments, tying subclass hooks to the fragment lifecycle. onViewCreated
 * calls registerListeners and then initData, and onDestroyView calls unregisterListeners, so each
 * subclass registers once per view. The boolean getters are defaults that subclasses override to
 * describe themselves. The lifecycle callbacks report page start and end to analytics and log each
 * state change.
 */
package com.elvofen.speax.fragments.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.elvofen.speax.R;
import com.elvofen.speax.activities.main.BaseActivity;
import com.elvofen.speax.notification.AnalyticsHelper;
import com.elvofen.speax.util.AppLog;

public abstract class BaseFragment extends Fragment {

    // required
    protected abstract void registerListeners();

    // required
    protected abstract void unregisterListeners();

    // required
    protected abstract void initData();

    public boolean isFullScreen() {
        return false;
    }

    public boolean isBackable() {
        return true;
    }

    protected boolean shouldCloseOnBack() {
        return false;
    }

    public boolean isCallable() {
        return true;
    }

    public String getPageName() {
        return this.getClass().getSimpleName();
    }

    public boolean hasPopAnimation() {
        return false;
    }

    public boolean handleBackPress() {
        return false;
    }

    public boolean isCancelable() {
        return false;
    }

    /**
     * Casts the host activity, so a fragment attached to any other activity type throws
     * ClassCastException here; before attach getActivity() is null and so is the result.
     */
    public BaseActivity getMainActivity() {
        return (BaseActivity) getActivity();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterListeners();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AppLog.info(getClass().getSimpleName() + " onHiddenChanged hidden = %s", hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsHelper.onPageEnd(this);
        AppLog.info(getClass().getSimpleName() + " onPause.");
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.onPageStart(this);
        AppLog.info(getClass().getSimpleName() + " onResume.");
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog.info(getClass().getSimpleName() + " onStart.");
    }

    /**
     * Hands the key to the root view; with no view yet, or after it is destroyed, returns false as
     * not handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return getView() != null ? getView().onKeyDown(keyCode, event) : false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {

        return getView() != null ? getView().onKeyUp(keyCode, event) : false;

    }

    @Override
    public void onStop() {
        super.onStop();
        AppLog.info(getClass().getSimpleName() + " onStop.");
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerListeners();
        initData();
        // A view tagged with R.id.click_listener keeps its own click handling; otherwise the root
        // gets a listener, which also makes it clickable.
        if (view.getTag(R.id.click_listener) == null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A root tap acts as back only when a subclass returns true from both
                    // hasPopAnimation and shouldCloseOnBack; here both default to false.
                    if (hasPopAnimation() && shouldCloseOnBack()) {
                        getMainActivity().onBackPressed();
                    }
                    onRootViewClick(v);

                }
            });
        }
    }

    protected void onRootViewClick(View view) {
    }

    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
