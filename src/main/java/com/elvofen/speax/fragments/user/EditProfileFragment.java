/*
 * Shows the signed-in user's profile and settings as rows, and sends profile edits, profile
 * reloads and logout through the shared NetSceneQueue. onCreateView binds the views, builds the
 * switch and interest views, then fills the rows from the user stored in the session table;
 * initData then asks the server for a fresh profile. Choices made on child pages come back through
 * the listener methods, and each edit goes through sendUpdateProfile. onResult tells replies apart
 * by comparing the incoming request with the requests kept in fields, then redraws the rows from
 * the stored user, not from the reply.
 */
package com.elvofen.speax.fragments.user;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elvofen.speax.R;
import com.elvofen.speax.util.AppContext;
import com.elvofen.speax.common.ui.AppDirs;
import com.elvofen.speax.common.ui.BirthdayUtils;
import com.elvofen.speax.common.ui.DisplayUtils;
import com.elvofen.speax.common.ui.FileUtils;
import com.elvofen.speax.common.ui.TextHelper;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.message.Anchor;
import com.elvofen.speax.h.message.Interest;
import com.elvofen.speax.h.message.Job;
import com.elvofen.speax.fragments.main.AboutFragment;
import com.elvofen.speax.fragments.main.BaseFragment;
import com.elvofen.speax.fragments.main.DatePickerFragment;
import com.elvofen.speax.fragments.main.InputFragment;
import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.scene.NetSceneQueue;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.ResultCallback;
import com.elvofen.speax.protocol.request.UserProfileRequest;
import com.elvofen.speax.protocol.request.ClearSessionRequest;
import com.elvofen.speax.protocol.request.UpdateProfileRequest;
import com.elvofen.speax.response.ProfileReplyResponse;
import com.elvofen.speax.scene.response.UpdateProfileResponse;
import com.elvofen.speax.views.Header;
import com.elvofen.speax.views.InterestView;
import com.elvofen.speax.views.SettingsButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the callback for the child pages it opens: it passes itself to InputFragment,
 * DatePickerFragment, JobListFragment and InterestListFragment, so their choices return to the
 * listener methods below.
 */
public class EditProfileFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener,
        ResultCallback, DatePickerFragment.DatePickedListener, InputFragment.InputValidator,
        InterestListFragment.OnInterestSelectedListener, JobListFragment.OnJobSelectedListener {

    @BindView(R.id.header)
    Header header;
    @BindView(R.id.name_btn)
    SettingsButton nameBtn;
    @BindView(R.id.gender_btn)
    SettingsButton genderBtn;
    @BindView(R.id.age_constellation_btn)
    SettingsButton ageConstellationBtn;
    @BindView(R.id.job_btn)
    SettingsButton jobBtn;
    @BindView(R.id.interest_btn)
    SettingsButton interestBtn;
    @BindView(R.id.push_notification_btn)
    SettingsButton pushNotificationBtn;
    @BindView(R.id.favorites_btn)
    SettingsButton favoritesBtn;
    @BindView(R.id.fans_btn)
    SettingsButton fansBtn;
    @BindView(R.id.black_list_btn)
    SettingsButton blackListBtn;
    @BindView(R.id.feed_back_btn)
    SettingsButton feedBackBtn;
    @BindView(R.id.abount_btn)
    SettingsButton abountBtn;
    @BindView(R.id.clear_cache_btn)
    SettingsButton clearCacheBtn;
    @BindView(R.id.logout_btn)
    TextView logoutBtn;

    /**
     * Set in onCreateView and released in onDestroyView; after unbind the bound view fields are
     * null, which is why onPostExecute checks clearCacheBtn.
     */
    Unbinder unbinder;

    /**
     * Kept so onResult can recognise the logout reply by identity.
     */
    private ClearSessionRequest logoutRequest;

    private UserProfileRequest profileRequest;
    /**
     * Replaced on every send, so onResult matches only the reply to the latest update.
     */
    private UpdateProfileRequest updateProfileRequest;

    SwitchCompat pushNotificationSwitch;

    /**
     * Created in setupViews, which has to run before showUserInfo, because showUserInfo calls
     * setInterestList on it.
     */
    InterestView interestView;

    /**
     * Size of the cache folder as last measured by showUserInfo or after clearing; clearCache does
     * nothing while it is 0.
     */
    private long cacheSize;

    public static EditProfileFragment newInstance() {
        return new EditProfileFragment();
    }

    /**
     * Redraws every row from the given user; a null user leaves all rows, and the measured cache
     * size, as they were.
     */
    private void showUserInfo(Anchor anchor) {

        if (anchor != null) {
            nameBtn.setContent(anchor.nickname);

            // anchor.female selects the gender label: true shows "girl" and false shows "boy".
            genderBtn.setContent(getString(anchor.female ? R.string.girl : R.string.boy));

            // anchor.birthday holds a time in seconds, and 0 means unset. It is multiplied by 1000 as
            // a long before the int multiply, so it does not overflow. For example, 1000000000
            // seconds becomes 1000000000000 ms.
            if (anchor.birthday != 0) {
                ageConstellationBtn.setTexts(getString(R.string.age_text,
                        BirthdayUtils.getAgeByTime((long) anchor.birthday * 1000)),
                        BirthdayUtils.getZodiacByTime(getContext(), (long) anchor.birthday * 1000));
            } else {
                ageConstellationBtn.setContent(getString(R.string.not_settings));
            }

            // A null job shows the not-set text instead of a name.
            jobBtn.setContent(anchor.job != null ? anchor.job.name : getString(R.string.not_settings));

            interestView.setInterestList(anchor.interests);

            favoritesBtn.setContent(String.valueOf(anchor.favoriteCount));

            fansBtn.setContent(String.valueOf(anchor.fansCount));

            // The black list row shows anchor.blackListCount as its count.
            blackListBtn.setContent(String.valueOf(anchor.blackListCount));

            // The cache folder is measured on the calling thread each time the rows are redrawn.
            cacheSize = FileUtils.getFolderSize(AppDirs.getCacheDir());
            clearCacheBtn.setContent(TextHelper.formatFileSize(cacheSize));
        }
    }

    /**
     * 更新资料
     */
    private void sendUpdateProfile(String nickname, int birthday, boolean hasBirthday, long jobId, List<Long> interests) {
        // onResult dismisses this dialog when the update reply arrives, before it checks for
        // errors.
        getMainActivity().showProgressDialog(getString(R.string.updating_profile), false);
        // Callers pass null, 0 or false for the fields they are not changing. The request keeps
        // the nickname for onResult.
        updateProfileRequest = new UpdateProfileRequest(nickname, null, birthday, hasBirthday, 0, null, jobId, interests, null);
        NetSceneQueue.getInstance().runScene(updateProfileRequest);
    }

    /**
     * 设置视图
     */
    private void setupViews() {
        // The switch is created in code and placed at the right edge of the push notification row,
        // centred vertically.
        pushNotificationSwitch = new SwitchCompat(getContext());
        pushNotificationSwitch.setChecked(AppContext.getSharedPreferences(Context.MODE_PRIVATE)
                .getBoolean("push_notification_switch", false));
        // The listener is attached after setChecked, so loading the saved value does not fire
        // onCheckedChanged and write the same value straight back.
        pushNotificationSwitch.setOnCheckedChangeListener(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        pushNotificationBtn.setContentView(pushNotificationSwitch, params);

        interestView = new InterestView(getContext());
        RelativeLayout.LayoutParams interestLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        interestLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Adds 20 dp above and below the interest view, converted to pixels for this screen.
        interestLayoutParams.topMargin = interestLayoutParams.bottomMargin = DisplayUtils.dpToPx(20f);
        interestBtn.setContentView(interestView, interestLayoutParams);
    }

    private void clearCache() {
        // Skips the task when the last measured size is 0, so an empty cache shows no dialog.
        if (cacheSize > 0) {
            // onPreExecute and onPostExecute run on the main thread; only the deletion runs in the
            // background.
            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPreExecute() {
                    getMainActivity().showProgressDialog(getString(R.string.clearing_cache), false);
                }

                @Override
                protected Void doInBackground(Void... params) {
                    FileUtils.deletePath(AppDirs.getCacheDir().getAbsolutePath());
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // The page may be gone (its activity destroyed) before the deletion ends.
                    if (getMainActivity() == null || clearCacheBtn == null) {
                        return;
                    }
                    getMainActivity().dismissProgressDialog();
                    //更新缓存大小
                    cacheSize = FileUtils.getFolderSize(AppDirs.getCacheDir());
                    clearCacheBtn.setContent(TextHelper.formatFileSize(cacheSize));
                    Toast.makeText(getContext(), getString(R.string.clear_cache_success), Toast.LENGTH_LONG).show();
                }
            };
            task.execute();
        }
    }

    /**
     * 请求用户信息
     */
    private void requestProfile() {
        // Asks for the profile of the uid stored in the session, with an empty second argument;
        // onResult matches this reply by class rather than by this field.
        profileRequest = new UserProfileRequest(DatabaseManager.getInstance().getSessionTable().getUid(), "");
        NetSceneQueue.getInstance().runScene(profileRequest);
    }

    /**
     * 退出
     */
    private void logout() {
        // onResult closes this dialog when the logout reply arrives.
        getMainActivity().showProgressDialog(getString(R.string.logouting), false);
        logoutRequest = new ClearSessionRequest();
        NetSceneQueue.getInstance().runScene(logoutRequest);
    }

    @Override
    public void onResult(int errorType, int errorCode, String errorMsg, RequestDispatcher request) {
        // The logout and update branches match by identity with a stored request; the profile
        // branch accepts any UserProfileRequest.
        if (request == logoutRequest) {
            getMainActivity().dismissProgressDialog();
            Toast.makeText(getContext(), getString(R.string.logout_success), Toast.LENGTH_LONG).show();
        } else if (request instanceof UserProfileRequest) {
            // Also the profile UpdateProfileRequest fetches after an update, so the rows show the change.
            if (errorType == 0) {
                CallModels.UserProfileReply userProfileReply = ((ProfileReplyResponse) ((UserProfileRequest) request).request.getResponse()).reply;
                // Redraws only when the reply carries a result with code 0; the rows are then
                // filled from the session table.
                if(userProfileReply.hasResult() && userProfileReply.getResult().getCode()==0) {
                    showUserInfo(DatabaseManager.getInstance().getSessionTable().getUser());
                }
            }
        } else if (updateProfileRequest == request) {
            // Dismissed before the error check, so a failed update also closes the dialog; when
            // errorType is not 0 no message is shown.
            getMainActivity().dismissProgressDialog();
            if (errorType == 0) {
                CallModels.UpdatePriceResult replyResult = ((UpdateProfileResponse) updateProfileRequest.request.getResponse()).reply;
                if(replyResult.hasResult()) {
                    if (replyResult.getResult().getCode() == 0) {
                        Toast.makeText(getContext(), getString(R.string.update_sucess), Toast.LENGTH_LONG).show();
                        // The name row is set from the request first, and showUserInfo then
                        // redraws every row from the stored user.
                        nameBtn.setContent(updateProfileRequest.nickname);
                        showUserInfo(DatabaseManager.getInstance().getSessionTable().getUser());
                        //返回用户
                        InputFragment inputFragment = InputFragment.getInstance(this.hashCode());
                        if (inputFragment != null && inputFragment.isAdded() && inputFragment.isResumed()) {
                            getMainActivity().onBackPressed();
                        }
                    } else {
                        // A nonzero result code shows the server's message text, and the rows stay
                        // as they were.
                        Toast.makeText(getContext(), replyResult.getResult().getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    protected void registerListeners() {
        // These three type numbers must match the ones in unregisterListeners one for one.
        NetSceneQueue.getInstance().registerListener(1, this);
        NetSceneQueue.getInstance().registerListener(14, this);
        NetSceneQueue.getInstance().registerListener(15, this);
    }

    @Override
    protected void unregisterListeners() {
        NetSceneQueue.getInstance().unregisterListener(1, this);
        NetSceneQueue.getInstance().unregisterListener(14, this);
        NetSceneQueue.getInstance().unregisterListener(15, this);
    }

    @Override
    protected void initData() {
        // onCreateView has already shown the stored user; this fetch redraws the rows once the
        // reply arrives.
        requestProfile();
    }

    @Override
    public void onDatePicked(long time) {
        // time is in milliseconds and the birthday is sent in seconds: 1000000000000 ms becomes
        // 1000000000. This is the only caller that passes hasBirthday as true, and the int holds
        // up to 2147483647 seconds.
        sendUpdateProfile(null, (int) (time / 1000), true, 0l, null);
    }

    /**
     * 选择职业之后回调
     */
    @Override
    public void onSelected(Job job) {
        // Sends only the chosen job id.
        sendUpdateProfile(null, 0, false, job.id, null);
    }

    /**
     * 选择兴趣之后回调
     */
    @Override
    public void onSelected(List<Interest> interests) {
        // A null or empty selection sends no request; for three picked interests the request
        // carries their three ids in the same order.
        if (interests != null && interests.size() > 0) {
            List<Long> interestIds = new ArrayList<>();
            for (Interest interest : interests) {
                interestIds.add(interest.id);
            }
            sendUpdateProfile(null, 0, false, 0, interestIds);
        }
    }

    /**
     * 修改名字后回调
     */
    @Override
    public boolean validate(String text) {
        // Sends the new name and returns false; the input page is closed from onResult, and only
        // after the server accepts the name.
        sendUpdateProfile(text, 0, false, 0l, null);
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        unbinder = ButterKnife.bind(this, v);

        header.setTitleResWithVisibility(R.string.settings, View.VISIBLE);
        header.initBackButton();

        setupViews();
        // setupViews must run first, because showUserInfo uses interestView.
        showUserInfo(DatabaseManager.getInstance().getSessionTable().getUser());

        return v;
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
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // apply writes the preference in the background; setupViews reads the same key the next
        // time the views are built.
        AppContext.getSharedPreferences(Context.MODE_PRIVATE).edit().putBoolean("push_notification_switch", isChecked).apply();
    }

    @OnClick({R.id.name_btn, R.id.age_constellation_btn, R.id.job_btn, R.id.interest_btn,
            R.id.favorites_btn, R.id.fans_btn, R.id.black_list_btn, R.id.feed_back_btn, R.id.abount_btn,
            R.id.clear_cache_btn, R.id.logout_btn})
    public void onClick(View v) {
        // anchor is null once no user is stored (after logout here); the rows that edit it then do
        // nothing.
        Anchor anchor = DatabaseManager.getInstance().getSessionTable().getUser();
        // Only these three rows read anchor in the switch below; the other rows open pages without
        // it.
        if (anchor == null && (v.getId() == R.id.name_btn || v.getId() == R.id.age_constellation_btn || v.getId() == R.id.interest_btn)) {
            return;
        }
        switch (v.getId()) {
            case R.id.name_btn:
                // The input page is keyed by this.hashCode(), the same key onResult uses to find
                // and close it.
                getMainActivity().showFragment(this, InputFragment.newInstance(this.hashCode(), getString(R.string.name),
                        anchor.nickname, getString(R.string.please_input_name), this), true);
                break;
            case R.id.age_constellation_btn:
                // An unset birthday (0) is passed to the picker as null.
                getMainActivity().showFragment(this, DatePickerFragment.newInstance(anchor.birthday != 0 ? anchor.birthday : null, this), true);
                break;
            case R.id.job_btn:
                getMainActivity().showFragment(this, JobListFragment.newInstance(this), true);
                break;
            case R.id.interest_btn:
                getMainActivity().showFragment(this, InterestListFragment.newInstance(anchor.interests, this), true);
                break;
            case R.id.favorites_btn:
                getMainActivity().showFragment(this, FavoriteListFragment.newInstance(), true);
                break;
            case R.id.fans_btn:
                getMainActivity().showFragment(this, FansListFragment.newInstance(), true);
                break;
            case R.id.black_list_btn:
                getMainActivity().showFragment(this, BlackListFragment.newInstance(), true);
                break;
            case R.id.feed_back_btn:
                getMainActivity().showFragment(this, FeedBackFragment.newInstance(), true);
                break;
            case R.id.abount_btn:
                getMainActivity().showFragment(this, AboutFragment.newInstance(), true);
                break;
            case R.id.clear_cache_btn:
                clearCache();
                break;
            case R.id.logout_btn:

                // logout runs only when the user confirms; the cancel action is null, so
                // cancelling runs nothing.
                getMainActivity().showAlertDialog(getString(R.string.logout), getString(R.string.logout_alert_text),
                        getString(R.string.ok), getString(R.string.cancel),
                        true,
                        new Runnable() {
                            @Override
                            public void run() {
                                logout();
                            }
                        }, null);
                break;
            default:
                break;
        }
    }
}
