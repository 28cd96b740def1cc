/*
 * Collects a four-digit SMS code for a phone number, then either logs in or checks the code,
 * depending on isRegister. A hidden EditText receives keystrokes, and its TextWatcher sends each
 * change to renderSmsCode, which mirrors the text into four display boxes and fires the request at
 * four characters. A resend button is locked behind a 60-second countdown driven by
 * countdownRunnable and restarted after each successful resend. onResult matches replies to the
 * stored requests. A checked code opens SelectGenderFragment; a login finishes the page and may
 * post the anchor id.
 */
package com.elvofen.speax.fragments.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elvofen.speax.R;
import com.elvofen.speax.h.model.wrapper.LongFlag;
import com.elvofen.speax.fragments.main.AnchorPopFragment;
import com.elvofen.speax.fragments.main.PopWindowFragment;
import com.elvofen.speax.notification.AnalyticsHelper;
import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.scene.NetSceneQueue;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.ResultCallback;
import com.elvofen.speax.protocol.request.SendSmsCodeRequest;
import com.elvofen.speax.protocol.request.LoginRequest;
import com.elvofen.speax.protocol.request.CheckSmsCodeRequest;
import com.elvofen.speax.response.CheckSmsCodeResponse;
import com.elvofen.speax.response.LoginResponse;
import com.elvofen.speax.response.ResendSmsCodeResponse;
import com.elvofen.speax.util.AppLog;

import org.greenrobot.eventbus.EventBus;

public class CheckSmsCodeFragment extends PopWindowFragment implements ResultCallback {
    /**
     * Chooses the step taken at four digits: true sends a login, false checks the code.
     */
    private boolean isRegister;
    @BindView(R.id.back_btn)
    ImageView backBtn;
    @BindView(R.id.close_btn)
    ImageView closeBtn;
    @BindView(R.id.phone_view)
    TextView phoneView;
    @BindView(R.id.sms_code_1)
    TextView smsCode1;
    @BindView(R.id.sms_code_2)
    TextView smsCode2;
    @BindView(R.id.sms_code_3)
    TextView smsCode3;
    @BindView(R.id.sms_code_4)
    TextView smsCode4;
    @BindView(R.id.resend_sms_code_btn)
    TextView resendSmsCodeBtn;
    /**
     * The same four boxes as an array, which renderSmsCode indexes by digit position.
     */
    @BindViews({R.id.sms_code_1, R.id.sms_code_2, R.id.sms_code_3, R.id.sms_code_4})
    TextView[] smsCodes;
    /**
     * Each request is kept so onResult can match a callback to it by identity.
     */
    private CheckSmsCodeRequest checkSmsCodeRequest;
    /**
     * Seconds left before resending is allowed; startCountdown resets it to 60.
     */
    private int countdownSeconds = 60;
    private String phone;
    /**
     * Hidden input that actually receives keystrokes; its TextWatcher mirrors the text into the
     * four boxes.
     */
    @BindView(R.id.fake_sms_code_edittext)
    EditText fakeSmsCodeEditText;
    private TextView firstCodeView;
    private SendSmsCodeRequest resendRequest;
    private LoginRequest loginRequest;

    /**
     * The anchor id is stored under AnchorPopFragment.ANCHOR_ID_KEY and later either forwarded to
     * SelectGenderFragment or, after a login, posted when positive.
     */
    public static CheckSmsCodeFragment newInstance(boolean isRegister, String phone, long anchorId) {
        Bundle args = new Bundle();
        args.putBoolean("is_register", isRegister);
        args.putString("phone", phone);
        args.putLong(AnchorPopFragment.ANCHOR_ID_KEY, anchorId);
        CheckSmsCodeFragment fragment = new CheckSmsCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Ticks once a second, showing the current count before decrementing. After startCountdown,
     * the screen shows 60 at 1 s, 59 at 2 s, and down to 0 at 61 s. In that same tick the button
     * switches to the resend text and is enabled.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops ticking once detached; onDestroyView also removes pending posts.
            if (!isDetached()) {
                resendSmsCodeBtn.setText(getString(R.string.time_out_send_sms_code, countdownSeconds));

                if (countdownSeconds > 0) {
                    countdownSeconds--;
                    resendSmsCodeBtn.postDelayed(this, 1000);
                } else {
                    resendSmsCodeBtn.setText(R.string.resend_sms_code);
                    resendSmsCodeBtn.setEnabled(true);
                }
            }
        }
    };
    Unbinder unbinder;

    /**
     * Removes any pending tick first, so restarting after a resend does not run two countdowns at
     * once.
     */
    private void startCountdown() {
        countdownSeconds = 60;
        resendSmsCodeBtn.removeCallbacks(countdownRunnable);
        resendSmsCodeBtn.setText(getString(R.string.time_out_send_sms_code, countdownSeconds));
        resendSmsCodeBtn.setEnabled(false);
        resendSmsCodeBtn.postDelayed(countdownRunnable, 1000);
    }

    /**
     * For fewer than four characters, boxes before the length show their digits, the box at the
     * length is cleared and enabled as the next slot, and the rest are cleared and disabled. For
     * example, "12" fills boxes 1 and 2, clears and enables box 3, and disables box 4. Empty text
     * leaves only box 1 enabled.
     */
    private void renderSmsCode(CharSequence smsCode) {
        AppLog.debug("CheckSmsCodeFragment renderSmsCode smsCode = %s, isRegister = %s", smsCode, isRegister);
        // Only the fourth box is written here; the first three keep what earlier, shorter calls
        // put in them, and the code is sent at once.
        if (smsCode.length() == 4) {
            smsCode4.setText(String.valueOf(smsCode.charAt(smsCode.length() - 1)));
            String smsCodeString = smsCode.toString();
            if (isRegister) {
                login(smsCodeString);
            } else {
                checkSmsCode(smsCodeString);
            }
        } else {
            int enabledIndex = 0;
            for (; enabledIndex < smsCode.length(); enabledIndex++) {
                smsCodes[enabledIndex].setText(String.valueOf(smsCode.charAt(enabledIndex)));
                smsCodes[enabledIndex].setEnabled(true);
            }

            smsCodes[enabledIndex].setText("");
            smsCodes[enabledIndex].setEnabled(true);
            enabledIndex += 1;

            for (; enabledIndex < smsCodes.length; enabledIndex++) {
                smsCodes[enabledIndex].setText("");
                smsCodes[enabledIndex].setEnabled(false);
            }
        }
    }

    private void checkSmsCode(String smsCode) {
        // Loading stays up until onResult handles the reply.
        getMainActivity().showLoading(getString(R.string.checking_sms_code), false);
        checkSmsCodeRequest = new CheckSmsCodeRequest(phone, smsCode);
        NetSceneQueue.getInstance().runScene(checkSmsCodeRequest);
    }

    private void resendSmsCode() {
        getMainActivity().showLoading(getString(R.string.resending_sms_code), false);
        resendRequest = new SendSmsCodeRequest(phone);
        NetSceneQueue.getInstance().runScene(resendRequest);
    }

    private void login(String smsCode) {
        getMainActivity().showLoading(getString(R.string.logining), false);
        loginRequest = new LoginRequest(phone, smsCode);
        NetSceneQueue.getInstance().runScene(loginRequest);
    }

    @Override
    public void onResult(int code, int subCode, String codeString, RequestDispatcher scene) {
        // Every branch hides the loading first; a nonzero transport code is dropped without a
        // message.
        if (scene == resendRequest) {
            getMainActivity().hideLoading();
            if (code == 0) {
                ResendSmsCodeResponse response = (ResendSmsCodeResponse) resendRequest.request.getResponse();
                CallModels.ResendSmsCodeResult result = response.result;
                // A result counts as success only when its error part is present with code 0.
                if (result.hasError()) {
                    if (result.getError().getCode() == 0) {
                        // A successful resend restarts the 60-second lock on the button.
                        startCountdown();
                    } else {
                        Toast.makeText(getActivity(), result.getError().getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else if (scene == checkSmsCodeRequest) {
            getMainActivity().hideLoading();
            if (code == 0) {
                CheckSmsCodeResponse response = (CheckSmsCodeResponse) checkSmsCodeRequest.request.getResponse();
                CallModels.CheckSmsCodeResult result = response.result;
                if (result.hasError()) {
                    if (result.getError().getCode() == 0) {
                        // Moves on to gender selection with the phone, the code just checked and
                        // the anchor id from the arguments, then logs the finish step of the flow.
                        getMainActivity().showFragment(this, SelectGenderFragment.newInstance(phone, checkSmsCodeRequest.smsCode, getArguments().getLong(AnchorPopFragment.ANCHOR_ID_KEY)), true, "select_gender_fragment");
                        AnalyticsHelper.onEventWithPairs(getContext(), "EVENT_REGISTER_STEPS", "page", "check_sms_code", "source", String.valueOf(isRegister), "state", "finish");
                    } else {
                        Toast.makeText(getActivity(), result.getError().getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else if (scene == loginRequest) {
            getMainActivity().hideLoading();
            if (code == 0) {
                LoginResponse response = (LoginResponse) loginRequest.spec.getResponse();
                CallModels.LoginResult result = response.result;
                if (result.hasError()) {
                    if (result.getError().getCode() == 0) {
                        // Shows the server message when it is non-empty, otherwise the local
                        // success text.
                        Toast.makeText(getActivity(), TextUtils.isEmpty(result.getError().getMessage()) ? getString(R.string.login_success) : result.getError().getMessage(), Toast.LENGTH_LONG).show();
                        // The anchor id is read from the arguments before the page is finished; a
                        // positive id is then posted as a LongFlag with false.
                        long anchorId = getArguments().getLong(AnchorPopFragment.ANCHOR_ID_KEY);
                        getMainActivity().finishPage();
                        if (anchorId > 0) {
                            EventBus.getDefault().post(new LongFlag(anchorId, false));
                        }
                    } else {
                        Toast.makeText(getActivity(), result.getError().getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    protected void registerListeners() {
        // Listens on three queue ids for the resend, check and login replies; unregisterListeners
        // removes the same three.
        NetSceneQueue.getInstance().registerListener(10, this);
        NetSceneQueue.getInstance().registerListener(12, this);
        NetSceneQueue.getInstance().registerListener(11, this);
    }

    @Override
    protected void unregisterListeners() {
        NetSceneQueue.getInstance().unregisterListener(10, this);
        NetSceneQueue.getInstance().unregisterListener(12, this);
        NetSceneQueue.getInstance().unregisterListener(11, this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean isBackable() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Logs the open step of the register flow, with isRegister as the source value.
        AnalyticsHelper.onEventWithPairs(getContext(), "EVENT_REGISTER_STEPS", "page", "check_sms_code", "source", String.valueOf(isRegister), "state", "open");
    }

    @OnClick(value = {
            R.id.back_btn,
            R.id.close_btn,
            R.id.resend_sms_code_btn,
            R.id.sms_code_1,
            R.id.sms_code_2,
            R.id.sms_code_3,
            R.id.sms_code_4
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                getMainActivity().onBackPressed();
                break;
            case R.id.close_btn:
                getMainActivity().finishPage();
                break;
            case R.id.resend_sms_code_btn:
                resendSmsCode();
                break;
            case R.id.sms_code_1:
            case R.id.sms_code_2:
            case R.id.sms_code_3:
            case R.id.sms_code_4:
                // Tapping any box opens the keyboard on the hidden field, since the boxes only
                // display its text.
                getMainActivity().showSoftInputKeyboard(fakeSmsCodeEditText);
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phone = getArguments().getString("phone");
        isRegister = getArguments().getBoolean("is_register");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_check_sms_code, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        // The stored phone is shown with a leading plus sign.
        phoneView.setText("+" + phone);

        // The button is disabled immediately, and startCountdown begins the first 60 seconds when
        // the screen opens.
        resendSmsCodeBtn.setEnabled(false);
        startCountdown();

        fakeSmsCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change redraws the boxes and, at four characters, submits.
                renderSmsCode(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        firstCodeView = smsCode1;
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Pending ticks are removed before unbinding, because the runnable writes to
        // resendSmsCodeBtn.
        resendSmsCodeBtn.removeCallbacks(countdownRunnable);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The keyboard follows the fragment's visibility: it is hidden with the fragment and
        // reopened on the hidden field when the fragment is shown again.
        if (hidden) {
            getMainActivity().hideSoftInputKeyboard(fakeSmsCodeEditText);
        } else {
            getMainActivity().showSoftInputKeyboard(fakeSmsCodeEditText);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus and keyboard go to the hidden field on every resume, so typing reaches the
        // watcher.
        fakeSmsCodeEditText.requestFocus();
        getMainActivity().showSoftInputKeyboard(fakeSmsCodeEditText);
    }
}
