/*
 * Final registration step: the user picks a gender, and the finish button sends a RegisterRequest.
 * The request is built from the phone and SMS code in the arguments, the chosen gender and the
 * anchor id the signup started from. The result comes back through onResult, registered for type
 * 13, which ends login and, when signup began from an anchor, posts the new user's id on the event
 * bus. Back presses are blocked, and analytics record the page opening and finishing.
 */
package com.elvofen.speax.fragments.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elvofen.speax.R;
import com.elvofen.speax.notification.AnalyticsHelper;
import com.elvofen.speax.h.model.wrapper.LongFlag;
import com.elvofen.speax.fragments.main.AnchorPopFragment;
import com.elvofen.speax.fragments.main.PopWindowFragment;
import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.scene.NetSceneQueue;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.ResultCallback;
import com.elvofen.speax.protocol.request.RegisterRequest;
import com.elvofen.speax.scene.response.RegisterResponse;

import org.greenrobot.eventbus.EventBus;

public class SelectGenderFragment extends PopWindowFragment implements ResultCallback {

	@BindView(R.id.select_boy_btn) ImageView selectBoyBtn;
	@BindView(R.id.select_girl_btn) ImageView selectGirlBtn;
	@BindView(R.id.select_gender_finish_btn) TextView selectGenderFinishBtn;

	/**
	 * False until the girl button is picked, so false is the value before any choice.
	 */
	private boolean isFemale;
	private RegisterRequest registerRequest;
	private String smsCode;
	private String phone;

	Unbinder unbinder;

	/**
	 * A fromAnchorId of zero or less means signup did not start from an anchor.
	 */
	public static SelectGenderFragment newInstance(String phone, String smsCode, long fromAnchorId) {
		SelectGenderFragment newFragment = new SelectGenderFragment();

		Bundle args = new Bundle();
		args.putString("phone", phone);
		args.putString("sms_code", smsCode);
		args.putLong(AnchorPopFragment.ANCHOR_ID_KEY, fromAnchorId);
		newFragment.setArguments(args);

		return newFragment;
	}

	/**
	 * The anchor id is read from the arguments at send time. The progress dialog stays up until
	 * onResult closes it.
	 */
	private void submitRegistration() {
		getMainActivity().showProgressDialog(getString(R.string.registering), false);
		registerRequest = new RegisterRequest(phone, smsCode, isFemale, getArguments().getLong(AnchorPopFragment.ANCHOR_ID_KEY));
		NetSceneQueue.getInstance().runScene(registerRequest);
	}

	/**
	 * Picking either gender enables finish, so registration can only be sent after a choice.
	 */
	private void setGender(boolean isFemale) {
		this.isFemale = isFemale;

		if (isFemale) {
			selectBoyBtn.setImageResource(R.mipmap.a_ic_login_unselected_boy);
			selectGirlBtn.setImageResource(R.mipmap.a_ic_login_selected_girl);
		} else {
			selectBoyBtn.setImageResource(R.mipmap.a_ic_login_selected_boy);
			selectGirlBtn.setImageResource(R.mipmap.a_ic_login_unselected_girl);
		}
		selectGenderFinishBtn.setEnabled(true);
	}

	@Override
	public void onResult(int errType, int errCode, String errMsg, RequestDispatcher scene) {
		if (scene == registerRequest) {
			getMainActivity().dismissProgressDialog();

			if (errType == 0) {
				CallModels.RegisterResult result = ((RegisterResponse)registerRequest.request
						.getResponse()).result;
				if (result.hasStatus()) {
					if (result.getStatus().getCode() == 0) {
						// The gift balance notice is shown only for a signup that did not start
						// from an anchor.
						if (getArguments().getLong(AnchorPopFragment.ANCHOR_ID_KEY) <= 0) {
							getMainActivity().showAlertDialog(getString(R.string.register_success), getString(R.string.register_gift_balance_msg), getString(R.string.ok), null, true, null, null);
						}

						AnalyticsHelper.onEventWithPairs(getContext(), "EVENT_REGISTER_STEPS", "page", "select_gender", "source", String.valueOf(true), "state", "finish");
					} else {
						Toast.makeText(getActivity(), result.getStatus().getMessage(), Toast.LENGTH_LONG).show();
					}
					// finishLogin runs whenever a status is present, even after a nonzero code's
					// message has been shown.
					getMainActivity().finishLogin();
					// When there is an anchor id and user info was returned, the new user's id is
					// posted as a LongFlag with true.
					if (getArguments().getLong(AnchorPopFragment.ANCHOR_ID_KEY) > 0 && result.hasUserInfo()) {
						EventBus.getDefault().post(new LongFlag(result.getUserInfo().getId(), true));
					}
				}
			} else if (errType == 4) {
				getMainActivity().finishLogin();
			}
		}

	}

	@Override
	protected void registerListeners() {
		NetSceneQueue.getInstance().registerListener(13, this);
	}

	@Override
	protected void unregisterListeners() {
		NetSceneQueue.getInstance().unregisterListener(13, this);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		phone = getArguments().getString("phone");
		smsCode = getArguments().getString("sms_code");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_select_gender, container, false);
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		if (unbinder != null) {
			unbinder.unbind();
		}

		super.onDestroyView();
	}

	@Override
	public boolean isBackable() {
		return false;
	}

	@Override
	public boolean handleBackPress() {
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Logs the open step with the same page and source keys as the finish event sent from
		// onResult.
		AnalyticsHelper.onEventWithPairs(getContext(), "EVENT_REGISTER_STEPS", "page", "select_gender", "source", String.valueOf(true), "state", "open");
	}

	@OnClick({R.id.select_boy_btn, R.id.select_girl_btn, R.id.select_gender_finish_btn})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_boy_btn:
			setGender(false);
			break;
		case R.id.select_girl_btn:
			setGender(true);
			break;
		case R.id.select_gender_finish_btn:
			submitRegistration();
			break;
		}
	}

}
