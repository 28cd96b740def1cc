/*
 * Profile detail page where each field is edited on its own: the name through an InputFragment,
 * the birthday through a date picker, and job and interests through list pages. Each edit sends an
 * UpdateProfileRequest carrying only that field, and a successful result (type 15) rebinds the
 * page from the session user. A UserProfileRequest sent from initData (type 1) fills the page
 * first. Finish is enabled only when the profile is valid and a nickname has been saved here. With
 * checkNext, finish leads on to price setting when no positive price is set.
 */
package com.elvofen.speax.fragments.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elvofen.speax.R;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.message.Anchor;
import com.elvofen.speax.h.message.Interest;
import com.elvofen.speax.h.message.Job;
import com.elvofen.speax.fragments.main.AnchorFragment;
import com.elvofen.speax.fragments.main.BaseFragment;
import com.elvofen.speax.fragments.main.DatePickerFragment;
import com.elvofen.speax.fragments.main.InputFragment;
import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.scene.NetSceneQueue;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.ResultCallback;
import com.elvofen.speax.protocol.request.UserProfileRequest;
import com.elvofen.speax.protocol.request.UpdateProfileRequest;
import com.elvofen.speax.response.UpdatePriceResponse;
import com.elvofen.speax.scene.response.UserProfileResponse;
import com.elvofen.speax.common.ui.BirthdayUtils;
import com.elvofen.speax.common.ui.DisplayUtils;
import com.elvofen.speax.views.Header;
import com.elvofen.speax.views.InterestView;
import com.elvofen.speax.views.SettingsButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SetDetailProfileFragment extends BaseFragment implements ResultCallback, DatePickerFragment.DatePickedListener, InputFragment.InputValidator, InterestListFragment.OnInterestSelectedListener, JobListFragment.OnJobSelectedListener {

	@BindView(R.id.header) Header header;

	@BindView(R.id.name_btn) SettingsButton nameBtn;
	@BindView(R.id.age_constellation_btn) SettingsButton ageConstellationBtn;
	@BindView(R.id.job_btn) SettingsButton jobBtn;
	@BindView(R.id.interest_btn) SettingsButton interestBtn;

	@BindView(R.id.set_detail_profile_finish_btn) TextView setDetailProfileFinishBtn;

	private UserProfileRequest profileRequest;

	/**
	 * nickname starts null and is set only after a successful name update, so finish stays
	 * disabled until a name is saved on this page.
	 */
	private boolean checkNext;
	private String nickname;

	Unbinder unbinder;

	/**
	 * Built in initInterestView. bindProfile writes to it, so the view must exist before a profile
	 * result is bound.
	 */
	InterestView interestView;

	public static SetDetailProfileFragment newInstance(boolean checkNext) {
		SetDetailProfileFragment newFragment = new SetDetailProfileFragment();

		Bundle args = new Bundle();
		args.putBoolean("check_next", checkNext);
		newFragment.setArguments(args);

		return newFragment;
	}

	/**
	 * Places the interest view at the right of the interest button, with 20 dp of margin above and
	 * below.
	 */
	private void initInterestView() {
		interestView = new InterestView(getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.topMargin = params.bottomMargin = DisplayUtils.dpToPx(20.0F);
		interestBtn.setContentView(interestView, params);
	}

	private void bindProfile(Anchor anchor) {
		// A null anchor leaves every field as it is.
		if (anchor == null) {
			return;
		}

		if (anchor.birthday != 0) {
			// anchor.birthday holds a birth time in seconds, so it is multiplied by 1000 to get
			// milliseconds.
			ageConstellationBtn.setTexts(getString(R.string.age_text, BirthdayUtils.getAgeByTime(anchor.birthday * 1000l)), BirthdayUtils.getZodiacByTime(getContext(), anchor.birthday * 1000l));
		} else {
			ageConstellationBtn.setContent(getString(R.string.not_settings));
		}

		// A missing job, like an unset birthday, shows the not-set text.
		jobBtn.setContent(anchor.job != null ? anchor.job.name : getString(R.string.not_settings));

		interestView.setInterestList(anchor.interests);

		setDetailProfileFinishBtn.setEnabled(anchor.isValid() && !TextUtils.isEmpty(nickname));
	}

	private UpdateProfileRequest updateRequest;
	/**
	 * Shows a progress dialog that onResult closes. Fields not being changed go as null, zero or
	 * false, and hasBirthday says whether the birthday value is meant.
	 */
	private void sendProfileUpdate(String nickname, int birthday, boolean hasBirthday, long jobId, List<Long> interestIds) {
		getMainActivity().showProgressDialog(getString(R.string.updating_profile), false);
		updateRequest = new UpdateProfileRequest(nickname, null, birthday, hasBirthday, 0.0f, null, jobId, interestIds, null);
		NetSceneQueue.getInstance().runScene(updateRequest);
	}

	private void requestProfile() {
		profileRequest = new UserProfileRequest(DatabaseManager.getInstance().getSessionTable().getUid(), "");
		NetSceneQueue.getInstance().runScene(profileRequest);
	}

	@Override
	public void onResult(int errType, int errCode, String errMsg, RequestDispatcher scene) {
		// Matched by type rather than against profileRequest, so the result of any
		// UserProfileRequest rebinds the page.
		if (scene instanceof UserProfileRequest) {
			// Also the profile UpdateProfileRequest fetches after an update, so the page shows the change.
			if (errType == 0) {
				CallModels.UserProfileResult result = ((UserProfileResponse)((UserProfileRequest) scene).request.getResponse()).result;
				if (result.hasStatus() && result.getStatus().getCode() == 0) {
					bindProfile(DatabaseManager.getInstance().getSessionTable().getUser());
				}
			}
		} else if (updateRequest == scene) {
			getMainActivity().dismissProgressDialog();

			if (errType == 0) {
				CallModels.UpdatePriceResult result = ((UpdatePriceResponse)updateRequest.request.getResponse()).result;
				if (result.hasStatus()) {
					if (result.getStatus().getCode() == 0) {
						Anchor anchor = DatabaseManager.getInstance().getSessionTable().getUser();
						Toast.makeText(getContext(), getString(R.string.update_sucess), Toast.LENGTH_LONG).show();
						// The request's nickname is the one sent with it; it is null for
						// updates that change other fields, which keep the name.
						if (updateRequest.nickname != null) {
							nickname = updateRequest.nickname;
							nameBtn.setContent(nickname);
						}
						bindProfile(anchor);

						// If the name editor opened from onClick is still showing, it is closed
						// after a successful save.
						InputFragment inputFragment = InputFragment.getInstance(hashCode());
						if (inputFragment != null && inputFragment.isAdded() && inputFragment.isResumed()) {
							getMainActivity().onBackPressed();
						}
					} else {
						Toast.makeText(getContext(), result.getStatus().getMessage(), Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	@Override
	public void onDatePicked(long date) {
		// Converts the picked time from milliseconds to seconds to match anchor.birthday; for
		// example, 1,500,000 ms becomes 1500.
		sendProfileUpdate(null, (int)(date / 1000l), true, 0, null);
	}

	@Override
	public void onSelected(Job job) {
		sendProfileUpdate(null, 0, false, job.id, null);
	}

	@Override
	public void onSelected(List<Interest> interests) {
		// A null or empty selection sends nothing; otherwise only the interest ids are sent.
		if (interests != null && interests.size() > 0) {
			List<Long> interestIds = new ArrayList<>();
			for (Interest interest : interests) {
				interestIds.add(interest.id);
			}
			sendProfileUpdate(null, 0, false, 0, interestIds);
		}
	}

	@Override
	protected void registerListeners() {
		// Listens for the profile fetch and update results that onResult tells apart.
		NetSceneQueue.getInstance().registerListener(1, this);
		NetSceneQueue.getInstance().registerListener(15, this);
	}

	@Override
	protected void unregisterListeners() {
		NetSceneQueue.getInstance().unregisterListener(1, this);
		NetSceneQueue.getInstance().unregisterListener(15, this);
	}

	@Override
	protected void initData() {
		requestProfile();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		checkNext = getArguments().getBoolean("check_next");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_set_detail_profile, container, false);
		unbinder = ButterKnife.bind(this, view);

		header.setTitleResWithVisibility(R.string.set_detail_profile_title, View.VISIBLE);
		header.initBackButton();

		initInterestView();

		return view;
	}

	@Override
	public void onDestroyView() {
		if (unbinder != null) {
			unbinder.unbind();
		}

		super.onDestroyView();
	}

	@OnClick({R.id.name_btn, R.id.age_constellation_btn, R.id.job_btn, R.id.interest_btn, R.id.set_detail_profile_finish_btn})
	public void onClick(View v) {
		Anchor me = DatabaseManager.getInstance().getSessionTable().getUser();
		switch (v.getId()) {
		case R.id.name_btn:
			getMainActivity().showFragment(this, InputFragment.newInstance(hashCode(), getString(R.string.name), nickname, getString(R.string.please_input_name), this), true);
			break;
		case R.id.age_constellation_btn:
			// A birthday of 0 means unset, so the picker gets null instead of a start value.
			getMainActivity().showFragment(this, DatePickerFragment.newInstance(me.birthday == 0 ? null : me.birthday, this), true);
			break;
		case R.id.job_btn:
			getMainActivity().showFragment(this, JobListFragment.newInstance(this), true);
			break;
		case R.id.interest_btn:
			getMainActivity().showFragment(this, InterestListFragment.newInstance(me.interests, this), true);
			break;
		case R.id.set_detail_profile_finish_btn:
			// With checkNext, a unit price of zero or less leads to price setting; otherwise the
			// guide-finished event is posted before going back.
			if (checkNext && me.unitPrice <= 0) {
				getMainActivity().replaceFragment(this, ChatPriceSettingFragment.newInstance(true), true, "chat_price_setting_fragment");
			} else if (checkNext) {
				EventBus.getDefault().post(new AnchorFragment.GuidAnchorFinishedEvent());
				getMainActivity().onBackPressed();
			} else {
				getMainActivity().onBackPressed();
			}
			break;
		}
	}

	@Override
	public boolean validate(String text) {
		// Sends the entered name as an update and returns false; the input page is closed from
		// onResult once the save succeeds.
		sendProfileUpdate(text, 0, false, 0, null);
		return false;
	}

}
