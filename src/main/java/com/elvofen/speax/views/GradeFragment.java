/*
 * Fragment that shows the current user's grade. initData sends a UserGradeRequest and asks the
 * main activity for a delayed progress indicator. The matching reply from NetSceneQueue cancels
 * the indicator and renders the grade icon, a colored level label, the experience text and a
 * progress bar. Results of scene type 32 are received through the base class's registerListeners
 * and unregisterListeners hooks. Views are bound in onCreateView and released in onDestroyView.
 */
package com.elvofen.speax.views;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elvofen.speax.R;
import com.elvofen.speax.fragments.main.BaseFragment;
import com.elvofen.speax.util.AppLog;
import com.elvofen.speax.protocol.CallModels;
import com.elvofen.speax.protocol.request.UserGradeRequest;
import com.elvofen.speax.scene.NetSceneQueue;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.ResultCallback;

public class GradeFragment extends BaseFragment implements ResultCallback {
	Unbinder unbinder;
	
	public static GradeFragment newInstance() {
		return new GradeFragment();
	}
	
    @BindView(R.id.header) Header header;
    @BindView(R.id.grade_icon_view) SimpleDraweeView gradeIconView;
    @BindView(R.id.grade_text_view) TextView gradeTextView;
    @BindView(R.id.exp_text_view) TextView expTextView;
    @BindView(R.id.exp_progress_bar) SpeaxProgressBar expProgressBar;

    private UserGradeRequest gradeRequest;
    /**
     * Worked example: grade 3, exp 150 and upgradeExp 600 show cur_grade followed by Lv3, then
     * cur_exp_progress followed by 150 in color_d3ab66 and /600 in color_c8c8c8, with progress
     * 0.25.
     */
    private void renderGrade(int grade, String gradeIcon, int exp, int upgradeExp) {
        AppLog.debug("GradeFragment renderViews grade = %s, gradeIcon = %s, exp = %s, upgradeExp = %s", grade, gradeIcon, exp, upgradeExp);
        gradeIconView.setImageURI(gradeIcon);

        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.cur_grade));
        SpannableString spannableString = new SpannableString("Lv" + grade);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_d3ab66)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannableString);
        gradeTextView.setText(builder);

        builder = new SpannableStringBuilder(getString(R.string.cur_exp_progress));
        spannableString = new SpannableString(String.valueOf(exp));
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_d3ab66)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannableString);
        spannableString = new SpannableString("/" + upgradeExp);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_c8c8c8)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannableString);
        expTextView.setText(builder);

        // Multiplying by 1.0f makes this float division; integer division would give 0 for any exp
        // below upgradeExp. An upgradeExp of 0 gives Infinity, or NaN when exp is also 0.
        expProgressBar.setProgress(1.0f * exp / upgradeExp);
    }

    private void requestGrade() {
        // The indicator is requested with a 1000 ms delay and is cancelled in onResult when this
        // request's reply arrives.
        getMainActivity().showProgressDelayed("", true, 1000L);

        // Each call replaces gradeRequest, so onResult renders only the reply to the latest
        // request.
        gradeRequest = new UserGradeRequest();
        NetSceneQueue.getInstance().runScene(gradeRequest);
    }

    @Override
    public void onResult(int errType, int errCode, String errMsg, RequestDispatcher scene) {
        // The progress indicator is cancelled on any reply to this request, before errType is
        // checked. An error type or a missing head shows nothing more, and a non-zero code toasts
        // the head message.
        if (gradeRequest == scene) {
            getMainActivity().cancelProgressDelayed();

            if (errType == 0) {
                CallModels.ResponseUserGrade response = gradeRequest.spec.response.result;
                if (response.hasHead()) {
                    if (response.getHead().getCode() == 0) {
                        renderGrade(response.getGrade(), response.getGradeIcon(), response.getExp(), response.getUpgradeExp());
                    } else {
                        Toast.makeText(getContext(), response.getHead().getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

	@Override
	protected void registerListeners() {
		// Listens for type 32 results; onResult then keeps only the one that is gradeRequest.
		NetSceneQueue.getInstance().registerListener(32, this);
	}
	
	@Override
	protected void unregisterListeners() {
	    NetSceneQueue.getInstance().unregisterListener(32, this);
	}

	@Override
	protected void initData() {
	    requestGrade();
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grade, container, false);
		// The unbinder is kept so onDestroyView can release the bound views.
		unbinder = ButterKnife.bind(this, view);
		
		header.setTitleResWithVisibility(R.string.my_grade, View.VISIBLE);
		header.initBackButton();
		
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

	}
	
	@Override
	public void onDestroyView()
	{
		// Null when onCreateView never ran.
		if (unbinder != null) {
			unbinder.unbind();
		}
		
		super.onDestroyView();
	}
}
