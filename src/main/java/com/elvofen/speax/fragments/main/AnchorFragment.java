/*
 * Shows the signed-in user's own anchor page and drives the request to start taking calls.
 * refreshProfileViews reads the user row for the session uid and switches between the
 * complete-profile layout and the setup layout. It runs when the view is created and again on
 * user, price and guide events from EventBus. A call button either sends an InOrderRequest through
 * NetSceneQueue or opens the first missing profile step. The request is kept in
 * pendingInOrderRequest so onResult reacts only to its own reply, and the button stays disabled
 * from sending until that reply arrives.
 */
package com.elvofen.speax.fragments.main;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elvofen.speax.R;
import com.elvofen.speax.activities.main.BaseActivity;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.message.Anchor;
import com.elvofen.speax.h.model.wrapper.AnchorHolder;
import com.elvofen.speax.dialogs.builders.DialogBuilder;
import com.elvofen.speax.fragments.call.InOrderFragment;
import com.elvofen.speax.fragments.user.ChatPriceSettingFragment;
import com.elvofen.speax.fragments.user.BaseChangePhotoFragment;
import com.elvofen.speax.fragments.user.RecordAudioSignatureFragment;
import com.elvofen.speax.fragments.user.SetDetailProfileFragment;
import com.elvofen.speax.fragments.user.UpdateCoverFragment;
import com.elvofen.speax.notification.AnalyticsHelper;
import com.elvofen.speax.protocol.CallModels;
import com.elvofen.speax.scene.NetSceneQueue;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.ResultCallback;
import com.elvofen.speax.protocol.request.InOrderRequest;
import com.elvofen.speax.response.GenericResponse;
import com.elvofen.speax.util.AppLog;
import com.elvofen.speax.util.permission.CallStateChecker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnchorFragment extends BaseChangePhotoFragment implements AdapterView.OnItemClickListener, ResultCallback {
    @BindView(R.id.photo_view)
    SimpleDraweeView photoView;
    @BindView(R.id.in_order_btn_2)
    ImageView inOrderBtn2;

    @BindView(R.id.has_portrait_layout)
    LinearLayout hasPortraitLayout;
    @BindView(R.id.record_btn)
    ImageView recordBtn;
    @BindView(R.id.has_no_portrait_layout)
    RelativeLayout hasNoPortraitLayout;
    @BindView(R.id.price_text_view)
    TextView priceTextView;

    @BindView(R.id.in_order_btn)
    ImageView inOrderBtn;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, so the bound views
     * are usable only between those two calls.
     */
    Unbinder binder;

    private void refreshProfileViews() {
        // Looks up the row by the session's uid. It is null when none is stored yet, and both the
        // text update and the layout choice below handle that.
        Anchor anchor = DatabaseManager.getInstance().getUserTable().getUser(DatabaseManager.getInstance().getSessionTable().getUid());
        if (anchor != null) {
            // An empty cover leaves whatever image the view already shows.
            if (!TextUtils.isEmpty(anchor.cover)) {
                photoView.setImageURI(anchor.cover);
            }
            // The price is shown from anchor.unitPrice truncated to int, so 12.9 is displayed as
            // 12.
            priceTextView.setText(getString(R.string.price_text, (int) anchor.unitPrice));
        }
        // The full layout needs all three: a cover, a voice signature and isValid(). Missing any
        // one shows the setup layout. These are the same checks, in the same order, that
        // checkProfileCompletion uses to pick the next step.
        if (anchor == null || TextUtils.isEmpty(anchor.cover) || TextUtils.isEmpty(anchor.voiceSignatureUrl) || !anchor.isValid()) {
            hasPortraitLayout.setVisibility(View.GONE);
            hasNoPortraitLayout.setVisibility(View.VISIBLE);
        } else {
            hasPortraitLayout.setVisibility(View.VISIBLE);
            hasNoPortraitLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only with a usable microphone (1) is the request sent; otherwise the record-failed dialog
     * shows.
     */
    private void requestInOrder() {
        if (CallStateChecker.check(getMainActivity()) != 1) {
            DialogBuilder.showRecordFailedDialog(getMainActivity());
            return;
        }
        // Disabled until onResult sees the reply to this exact request, so a second tap cannot
        // queue a duplicate.
        inOrderBtn.setEnabled(false);
        InOrderRequest request = new InOrderRequest("");
        // Stored before running so the reference is in place whenever the reply arrives. onResult
        // matches it by identity, not by type.
        this.pendingInOrderRequest = request;
        NetSceneQueue.getInstance().runScene(request);
    }

    /**
     * in_order_btn sends the request at once, while in_order_btn_2 first walks the profile steps.
     * The analytics pair isAnchor tells them apart as 2 and 1.
     */
    @OnClick({R.id.photo_view, R.id.in_order_btn, R.id.record_btn,R.id.in_order_btn_2})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_view:
                changePhoto();
                AnalyticsHelper.onEvent(getMainActivity(), "EVENT_CLICK_CHANGE_MY_COVER");
                break;
            case R.id.in_order_btn:
                requestInOrder();
                AnalyticsHelper.onEventWithPairs(getMainActivity(), "EVENT_CLICK_IN_ORDER_BTN", "isAnchor", "2");
                break;
            case R.id.record_btn:
                getMainActivity().showFragmentWithTag(null, RecordAudioSignatureFragment.newInstance(), true, "record_audio_signature_fragment");
                AnalyticsHelper.onEvent(getMainActivity(), "EVENT_CLICK_RECORD_AUDIO_SIGN_BTN");
                break;
            case R.id.in_order_btn_2:
                checkProfileCompletion();
                AnalyticsHelper.onEventWithPairs(getMainActivity(), "EVENT_CLICK_IN_ORDER_BTN", "isAnchor", "1");
                break;
        }
    }

    /**
     * Opens the first missing step in order: cover, then audio signature, then detail profile.
     * Does nothing if all are complete. With no anchor row stored yet, the cover step comes first.
     */
    private void checkProfileCompletion() {
        Anchor anchor = DatabaseManager.getInstance().getUserTable().getUser(DatabaseManager.getInstance().getSessionTable().getUid());
        if (anchor == null || TextUtils.isEmpty(anchor.cover)) {
            // Each step opens under a fixed tag, the same tags onResult uses for codes 4 and 5.
            getMainActivity().showFragmentWithTag(null, UpdateCoverFragment.newInstance(), true, "update_cover_frament");
        } else if (TextUtils.isEmpty(anchor.voiceSignatureUrl)) {
            getMainActivity().showFragmentWithTag(null, RecordAudioSignatureFragment.newInstance(true), true, "record_audio_signature_fragment");
        } else if (!anchor.isValid()) {
            getMainActivity().showFragmentWithTag(null, SetDetailProfileFragment.newInstance(true), true, "set_detail_profile_fragment");
        }
    }

    @Override
    public void onPhotoPicked(Uri path) {
        // The picked image is shown locally right away, independent of the upload that follows.
        photoView.setImageURI(path);
        uploadPhoto(path, 1);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Paired with the unregister calls in onDestroy, which must use the same listener key 3.
        EventBus.getDefault().register(this);
        NetSceneQueue.getInstance().registerListener(3, this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_anchor, viewGroup, false);
        binder = ButterKnife.bind(this, view);
        // Keeps the cover preview square.
        photoView.setAspectRatio(1.0f);
        priceTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().showFragment(null, ChatPriceSettingFragment.newInstance(false), true);
            }
        });
        // Fills the views from the stored user right after binding, because the event handlers
        // fire only on later changes.
        refreshProfileViews();
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        NetSceneQueue.getInstance().unregisterListener(3, this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Null when onCreateView never ran, so there is nothing to unbind.
        if (binder != null) {
            binder.unbind();
        }
        super.onDestroyView();
    }

    /**
     * Set by requestInOrder and cleared in onResult. Null means no call request is outstanding.
     */
    private InOrderRequest pendingInOrderRequest;

    /**
     * errType 0 is handled as success and 3 as a finished failure; both re-enable the button and
     * clear the pending request, but only 0 reads the response.
     */
    @Override
    public void onResult(int errType, int errCode, String errMsg, RequestDispatcher dispatcher) {
        super.onResult(errType, errCode, errMsg, dispatcher);
        if ((errType == 0 || errType == 3)) {
            // Replies to any other request on the same queue are ignored here.
            if (pendingInOrderRequest != null && pendingInOrderRequest == dispatcher) {
                inOrderBtn.setEnabled(true);
                pendingInOrderRequest = null;
                if (errType == 0) {
                    // The casts assume the reply to an InOrderRequest holds a GenericResponse
                    // whose result is a CallModels.AnchorInOrderModel.
                    GenericResponse response = (GenericResponse) ((InOrderRequest) dispatcher).request.getResponse();
                    CallModels.AnchorInOrderModel inOrderModel = (CallModels.AnchorInOrderModel) response.result;
                    if (inOrderModel.getResult() != null) {
                        AppLog.debug("AnchorFragment end rcode = %s, msg = %s", inOrderModel.getResult().getCode(), inOrderModel.getResult().getMessage());
                        // Code 0 opens the in-order page. Codes 4 and 5 send the user to record a
                        // voice signature or update the cover, the same steps
                        // checkProfileCompletion offers. Any other code shows the server's message
                        // in a long toast.
                        switch (inOrderModel.getResult().getCode()) {
                            case 0:
                                ((BaseActivity) getActivity()).showFragment(null, new InOrderFragment(), true);
                                break;
                            case 4:
                                getMainActivity().showFragmentWithTag(null, RecordAudioSignatureFragment.newInstance(true), true, "record_audio_signature_fragment");
                                break;
                            case 5:
                                getMainActivity().showFragmentWithTag(null, UpdateCoverFragment.newInstance(), true, "update_cover_frament");
                                break;
                            default:
                                Toast.makeText(getMainActivity(), inOrderModel.getResult().getMessage(), Toast.LENGTH_LONG).show();
                                break;
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuidAnchorFinishedEvent(GuidAnchorFinishedEvent event) {
        requestInOrder();
    }

    /**
     * A first price ends the steps to taking calls, so the request is made again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPriceChangedEvent(ChatPriceSettingFragment.PriceChangedEvent event) {
        refreshProfileViews();
        if (event.isFirstSetPrice()) {
            requestInOrder();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(AnchorHolder event) {
        AppLog.debug("AnchorFragment onUserEvent event = %s", event);
        refreshProfileViews();
    }

    /**
     * Empty marker event; only its type matters to onGuidAnchorFinishedEvent.
     */
    public static class GuidAnchorFinishedEvent {

    }
}
