/*
 * Lets the signed-in user pick a cover photo, preview it and upload it, then sends them to the
 * next unfinished profile step. A picked image arrives through onImageSelected, which keeps its
 * Uri and enables the finish button. A click on that button passes the Uri to uploadPhoto, and the
 * outcome comes back through onProfileStepResult. Both onCreateView and onProfileStepResult test
 * the same three conditions on the session user. As a result, the button reads next when, at the
 * time the view was made, finishing would lead to another step rather than back.
 */
package com.elvofen.speax.fragments.user;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elvofen.speax.R;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.message.Anchor;
import com.elvofen.speax.views.Header;

public class UpdateCoverFragment extends BaseChangePhotoFragment {
    @BindView(R.id.header)
    Header header;
    @BindView(R.id.photo_view)
    SimpleDraweeView photoView;
    @BindView(R.id.update_photo_finish_btn)
    TextView updatePhotoFinishBtn;

    /**
     * Last picked image. It stays null until onImageSelected receives a non-null Uri, and the
     * finish click does nothing while it is null.
     */
    private Uri coverUri;
    Unbinder unbinder;

    public UpdateCoverFragment() {
    }

    public static UpdateCoverFragment newInstance() {
        return new UpdateCoverFragment();
    }

    @Override
    public void onImageSelected(Uri uri) {
        // A null Uri is ignored, so an earlier pick and the button state stay as they were.
        if (uri != null) {
            coverUri = uri;
            photoView.setImageURI(uri);
            updatePhotoFinishBtn.setEnabled(true);
        }
    }

    @Override
    protected void onProfileStepResult(boolean result) {
        // On a false result nothing happens and the fragment stays open.
        if (result) {
            // The checks run in a fixed order and the first unmet one wins: a missing voice
            // signature goes to recording, then an invalid profile goes to the detail form, then a
            // price of zero or less goes to price setting. With all three met, the fragment just
            // goes back. For example, a user with a signature and a valid profile but unitPrice 0
            // lands on ChatPriceSettingFragment.
            Anchor anchor = DatabaseManager.getInstance().getSessionTable().getUser();
            if (TextUtils.isEmpty(anchor.voiceSignatureUrl)) {
                getMainActivity().backToFragment(
                        this, RecordAudioSignatureFragment.newInstance(true),
                        true, "record_audio_signature_fragment");
            } else if (!anchor.isValid()) {
                getMainActivity().backToFragment(
                        this, SetDetailProfileFragment.newInstance(true),
                        true, "set_detail_profile_fragment");
            } else if (anchor.unitPrice <= 0) {
                getMainActivity().backToFragment(
                        this, ChatPriceSettingFragment.newInstance(true),
                        true, "chat_price_setting_fragment");
            } else {
                getMainActivity().onBackPressed();
            }
        }
    }

    @OnClick({R.id.photo_view, R.id.update_photo_finish_btn, R.id.settings_photo_image})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_view:
            case R.id.settings_photo_image:
                pickPhoto();
                break;
            case R.id.update_photo_finish_btn:
                if (coverUri != null) {
                    // The 1 is passed unchanged to uploadPhoto; the result arrives later in
                    // onProfileStepResult.
                    uploadPhoto(coverUri, 1);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_update_cover, container, false);
        unbinder = ButterKnife.bind(this, fragmentView);

        header.setTitleResWithVisibility(R.string.settings_cover, View.VISIBLE);
        header.initBackButton();

        Anchor anchor = DatabaseManager.getInstance().getSessionTable().getUser();
        if (TextUtils.isEmpty(anchor.voiceSignatureUrl) ||
                !anchor.isValid() ||
                anchor.unitPrice <= 0) {
            updatePhotoFinishBtn.setText(R.string.next);
        } else {
            updatePhotoFinishBtn.setText(R.string.finish);
        }
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        // Releases the ButterKnife view bindings before the base class tears down the view.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

}
