/*
 * Base for fragments shown as pop windows. hasPopAnimation is forced true, so BaseFragment's
 * root-tap back depends only on shouldCloseOnBack unless a subclass overrides it again. Once the
 * base onViewCreated has run, the bound pop_view, if present, is made clickable and plays the
 * scale_in animation.
 */
package com.elvofen.speax.fragments.main;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import butterknife.BindView;

import com.elvofen.speax.R;

public abstract class PopWindowFragment extends BaseFragment {

    @BindView(R.id.pop_view)
    View popView;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (hasPopAnimation() && popView != null) {
            if (!popView.isClickable()) {
                popView.setClickable(true);
            }
            popView.startAnimation(AnimationUtils.loadAnimation(getMainActivity(), R.anim.scale_in));
        }
    }
    @Override
    public boolean hasPopAnimation() {
        return true;
    }

}
