/*
 * Collects a phone number with a selectable country code and checks it with the server. A text
 * watcher keeps the next button in step with the typed digits, and submitPhone checks the number
 * again before sending it. The request is kept in a field so that onResult handles only its own
 * answer, which dismisses the progress dialog. The keyboard is shown when the fragment resumes or
 * reappears, and hidden when it is hidden or its view is destroyed.
 */
package com.elvofen.speax.fragments.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elvofen.speax.R;
import com.elvofen.speax.fragments.main.AnchorPopFragment;
import com.elvofen.speax.fragments.main.PopWindowFragment;
import com.elvofen.speax.notification.AnalyticsHelper;
import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.scene.NetSceneQueue;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.ResultCallback;
import com.elvofen.speax.protocol.request.SendSmsCodeRequest;
import com.elvofen.speax.response.ResendSmsCodeResponse;
import com.elvofen.speax.common.ui.CountryCodeRepository;

/**
 * The phone step of registration. It checks the number with SendSmsCodeRequest (type 10) and on
 * result code 0 opens CheckSmsCodeFragment.
 */
public class InputPhoneFragment extends PopWindowFragment
        implements ResultCallback, SelectCountryCodeFragment.OnCountrySelectListener {
    Unbinder unbinder;
    @BindView(R.id.phone_country_view)
    TextView phoneCountryView;
    @BindView(R.id.phone_input)
    EditText phoneInput;
    @BindView(R.id.input_phone_next_btn)
    TextView inputPhoneNextBtn;

    /**
     * Defaults to 86 and changes in onCountrySelected. Only 86 applies the 11-digit rule.
     */
    private int countryCode = 86;
    /**
     * The most recent request sent. onResult compares by identity, so type-10 results from other
     * senders or from older requests are ignored.
     */
    private SendSmsCodeRequest checkPhoneRequest;
    /**
     * Cleared once CheckSmsCodeFragment is shown, so later hides skip closing the keyboard.
     * Nothing sets it back to true.
     */
    private boolean allowHideKeyboard = true;

    /**
     * The anchor id stays in the arguments until onResult passes it on to CheckSmsCodeFragment.
     */
    public static InputPhoneFragment newInstance(long anchorId) {
        InputPhoneFragment fragment = new InputPhoneFragment();
        Bundle args = new Bundle();
        args.putLong(AnchorPopFragment.ANCHOR_ID_KEY, anchorId);
        fragment.setArguments(args);
        return fragment;
    }

    private void submitPhone(int countryCode, String phone) {
        // An empty number always fails. With 86 the length must be exactly 11, so "1380013800" (10
        // digits) only shows the tips toast. Other country codes accept any non-empty text. Unlike
        // the text watcher, this check does not test for a leading 1.
        if(TextUtils.isEmpty(phone) || (countryCode == 86 && phone.length() != 11)) {
            Toast.makeText(getActivity(), R.string.input_phone_tips, Toast.LENGTH_LONG).show();
        } else {
            // Code and number are joined with a hyphen, for example 86 and "13800138000" become
            // "86-13800138000".
            requestPhoneCheck(countryCode + "-" + phone);
        }
    }

    private void requestPhoneCheck(String phoneNumber) {
        // The progress dialog is shown before queuing and dismissed in onResult when this request
        // answers.
        getMainActivity().showProgress(getString(R.string.checking_phone), false);
        checkPhoneRequest = new SendSmsCodeRequest(phoneNumber);
        NetSceneQueue.getInstance().runScene(checkPhoneRequest);
    }

    @Override
    public void onResult(int errorType, int errorCode, String errorMsg, RequestDispatcher scene) {
        if(scene == checkPhoneRequest) {
            // Dismissed on every answer to this request, including errors. A non-zero errorType
            // shows nothing else.
            getMainActivity().dismissProgress();
            if(errorType == 0) {
                CallModels.ResendSmsCodeResult data =
                        ((ResendSmsCodeResponse)checkPhoneRequest.request.getResponse()).result;
                if(data.hasResult()) {
                    if(data.getResult().getCode() == 0) {
                        allowHideKeyboard = false;
                        // Passes the register flag from the response, the phone stored on the
                        // request and the anchor id from the arguments.
                        getMainActivity().showFragmentWithTag(this, CheckSmsCodeFragment.newInstance(data.getIsRegister(),
                                checkPhoneRequest.phone, getArguments().getLong(AnchorPopFragment.ANCHOR_ID_KEY)),
                                true, "check_sms_code_fragment");
                        AnalyticsHelper.onEventWithPairs(getContext(), "EVENT_REGISTER_STEPS",
                                "page", "input_phone",
                                "isRegister", String.valueOf(data.getIsRegister()),
                                "state", "finish");
                    } else {
                        Toast.makeText(getActivity(), data.getResult().getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public void onCountrySelected(CountryCodeRepository.CountryCode item) {
        countryCode = item.dialCode;
        phoneCountryView.setText("+"+countryCode);
    }

    @Override
    protected void registerListeners() {
        NetSceneQueue.getInstance().registerListener(
                10, this);
    }

    @Override
    protected void unregisterListeners() {
        NetSceneQueue.getInstance().unregisterListener(
                10, this);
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
        AnalyticsHelper.onEventWithPairs(getContext(), "EVENT_REGISTER_STEPS",
                "page", "input_phone",
                "source", "unknow",
                "state", "open");
    }

    @OnClick({R.id.close_btn, R.id.phone_country_view, R.id.clear_phone_btn, R.id.input_phone_next_btn})
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.close_btn:
                getMainActivity().clearPhoneFragments();
                break;
            case R.id.phone_country_view:
                // Passes this fragment as the listener, so the chosen country comes back through
                // onCountrySelected.
                getMainActivity().showFragment(this,
                        SelectCountryCodeFragment.newInstance(this), true);
                break;
            case R.id.clear_phone_btn:
                // Clearing the text runs the watcher with length 0, which disables the next
                // button.
                phoneInput.setText("");
                break;
            case R.id.input_phone_next_btn:
                submitPhone(countryCode, phoneInput.getText().toString());
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_input_phone, container, false);
        unbinder = ButterKnife.bind(this, root);
        phoneCountryView.setText("+"+countryCode);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() > 0) {
                    // A non-digit typed last is taken off again; setting the text comes back here.
                    if(!Character.isDigit(s.charAt(s.length() - 1))) {
                        phoneInput.setText(s.subSequence(0, s.length() - 1));
                        phoneInput.setSelection(phoneInput.length());
                        return;
                    }
                    // For 86 the button is enabled only for 11 characters that start with 1:
                    // "13800138000" enables it and "23800138000" does not. Only the last character
                    // is checked for being a digit.
                    if(countryCode == 86) {
                        inputPhoneNextBtn.setEnabled(s.charAt(0) == '1' &&
                                s.length() == 11);
                    } else {
                        inputPhoneNextBtn.setEnabled(s.length() > 0);
                    }
                } else {
                    inputPhoneNextBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action submits only while the button is enabled. Returning true
                // consumes the action either way.
                if(inputPhoneNextBtn.isEnabled()) {
                    submitPhone(countryCode, phoneInput.getText().toString());
                }
                return true;
            }
        });
        return root;
    }

    @Override
    public void onDestroyView() {
        // The keyboard is hidden before unbinding, while phoneInput is still bound.
        getMainActivity().hideSoftInputKeyboard(phoneInput);
        if(unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden) {
            // Skipped after moving on to CheckSmsCodeFragment.
            if(allowHideKeyboard) {
                getMainActivity().hideSoftInputKeyboard(phoneInput);
            }
        } else {
            // Showing the fragment again refocuses the field and reopens the keyboard.
            phoneInput.requestFocus();
            getMainActivity().showSoftInputKeyboard(phoneInput);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus comes before the keyboard so that typing lands in the phone field.
        phoneInput.requestFocus();
        getMainActivity().showSoftInputKeyboard(phoneInput);
    }
}
