/*
 * Collects free-text feedback. The finish button is enabled only while the text box holds at least
 * one character. Tapping it queues a FeedbackRequest, shows a success toast at once and leaves the
 * screen. The keyboard opens on resume and closes on pause or when the fragment is hidden.
 */
package com.elvofen.speax.fragments.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.elvofen.speax.fragments.main.BaseFragment;
import com.elvofen.speax.scene.NetSceneQueue;
import com.elvofen.speax.protocol.request.FeedbackRequest;
import com.elvofen.speax.views.Header;

public class FeedBackFragment extends BaseFragment{
    Unbinder unbinder;
    @BindView(R.id.header)
    Header header;
    @BindView(R.id.feed_back_content)
    EditText feedBackContent;
    @BindView(R.id.feed_back_finish_btn)
    TextView feedBackFinishBtn;

    public static FeedBackFragment newInstance() {
        return new FeedBackFragment();
    }

    /**
     * The toast is shown as soon as the request is queued. This fragment registers no result
     * listener, so it never sees the server's answer.
     */
    private void sendFeedback(String feedbackContent) {
        NetSceneQueue.getInstance().runScene(new FeedbackRequest(feedbackContent));
        Toast.makeText(getContext(), getString(R.string.feed_back_success), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    protected void unregisterListeners() {

    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.feed_back_finish_btn)
    public void onClick(){
        // Sends the text exactly as typed, with no trimming.
        sendFeedback(feedBackContent.getText().toString());
        // Closes the screen straight after queuing, without waiting for the request.
        getMainActivity().onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        unbinder = ButterKnife.bind(this, view);
        header.setTitle(R.string.feed_back, View.VISIBLE);
        header.showBackButton();
        feedBackContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any character, including a space, enables the button. Clearing the box disables
                // it again.
                feedBackFinishBtn.setEnabled(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // The null check covers the case where onCreateView never ran.
        if(unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden) {
            // Closes the keyboard only when the fragment is being hidden. Showing the fragment
            // again relies on onResume.
            getMainActivity().hideSoftInputKeyboard(feedBackContent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        getMainActivity().hideSoftInputKeyboard(feedBackContent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is requested before the keyboard is shown, so typing goes into the feedback box.
        feedBackContent.requestFocus();
        getMainActivity().showSoftInputKeyboard(feedBackContent);
    }
}
