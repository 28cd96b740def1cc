/*
 * Shows a pop-up invitation from one anchor, whose id is passed to newInstance and read back in
 * onCreate. onCreateView loads that anchor from the user table and fills in a sharp photo, a
 * blurred copy of the same image as background, a styled invitation line and a prepared
 * voice-signature player. Answering posts a LongFlag with the anchor id for a signed-in user, or
 * otherwise opens phone input with that id. Refusing goes back. When the view is torn down, the
 * player is released and a LongFlag with -1 is posted.
 */
package com.elvofen.speax.fragments.main;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blur.util.BitmapUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.nativecode.Bitmaps;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.elvofen.speax.R;
import com.elvofen.speax.audio.SpeaxAudioPlayer;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.message.Anchor;
import com.elvofen.speax.h.model.wrapper.LongFlag;
import com.elvofen.speax.notification.ImageLoader;

import org.greenrobot.eventbus.EventBus;

public class AnchorPopFragment extends PopWindowFragment {
    public static String ANCHOR_ID_KEY = "anchor_id";
    @BindView(R.id.blur_bg)
    SimpleDraweeView blurBg;
    @BindView(R.id.photo_view)
    SimpleDraweeView photoView;
    @BindView(R.id.recommend_view)
    TextView recommendView;
    /**
     * Created in onCreate, prepared in bindAnchor when a voice signature exists, and released in
     * onDestroyView. Nothing in this class starts playback.
     */
    private SpeaxAudioPlayer audioPlayer;


    private long anchorId;

    /**
     * The id travels in the arguments, so onCreate can read it again after the fragment is
     * recreated.
     */
    public static AnchorPopFragment newInstance(long anchorId) {
        AnchorPopFragment fragment = new AnchorPopFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(ANCHOR_ID_KEY, anchorId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @OnClick({R.id.answer_button, R.id.refuse_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.answer_button:
                // A signed-out user goes to phone input, and the anchor id is passed along.
                if (DatabaseManager.getInstance().getSessionTable().isLoggedIn()) {
                    EventBus.getDefault().post(new LongFlag(anchorId, false));
                } else {
                    getMainActivity().showInputPhoneFragment(anchorId);
                }
                break;
            case R.id.refuse_btn:
                getMainActivity().onBackPressed();
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        anchorId = getArguments().getLong(ANCHOR_ID_KEY);
        audioPlayer = new SpeaxAudioPlayer();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_anchor_pop, viewGroup, false);
        ButterKnife.bind(this, view);
        bindAnchor(DatabaseManager.getInstance().getUserTable().getUser(anchorId));
        return view;
    }


    @Override
    protected void registerListeners() {

    }

    @Override
    protected void initData() {

    }

    /**
     * getDisplayPhoto(true) is used as the image URI for both the photo and the blurred background.
     */
    private void bindAnchor(Anchor anchor) {
        photoView.setImageURI(anchor.getDisplayPhoto(true));
        // The same URI is loaded again with a postprocessor, so only the background gets blurred
        // and the front photo stays sharp.
        ImageLoader.load(Uri.parse(anchor.getDisplayPhoto(true)), blurBg, new BasePostprocessor() {
            @Override
            public void process(Bitmap bitmap) {
                // blur into a copy, then write the result back into the original bitmap
                Bitmap blured = BitmapUtils.blur(bitmap, 100);
                Bitmaps.copyBitmap(bitmap, blured);
                // The temporary blurred bitmap is recycled as soon as its pixels have been copied
                // back, which frees its memory at once.
                if (!blured.isRecycled()) {
                    blured.recycle();
                }
            }
        }, -1, -1, null);
        // Builds one styled line: the nickname in color_f648af, then invite1 unchanged, then
        // invite2 at size 18 in dip, since the true flag makes the size density-independent.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString anchorName = new SpannableString(anchor.nickname);
        anchorName.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_f648af)), 0, anchorName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(anchorName);
        builder.append(getString(R.string.invite1));
        SpannableString invite = new SpannableString(getString(R.string.invite2));
        invite.setSpan(new AbsoluteSizeSpan(18, true), 0, invite.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(invite);

        recommendView.setText(builder);

        // Without a voice signature the player stays unprepared.
        if (!TextUtils.isEmpty(anchor.voiceSignatureUrl)) {
            audioPlayer.setDataSource(anchor.voiceSignatureUrl);
            audioPlayer.prepare();
        }
    }

    @Override
    protected void unregisterListeners() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        // Posted with -1 on every view teardown, whichever button closed the pop-up.
        EventBus.getDefault().post(new LongFlag(-1L, false));
    }
}
