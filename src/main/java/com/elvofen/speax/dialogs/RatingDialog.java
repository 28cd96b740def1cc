/*
 * Asks the user to score a call with a given anchor, showing that anchor's portrait from the local
 * user table and a text line that follows the chosen score. Pressing the button queues a rate
 * request when the id is positive and always closes the dialog. The dialog is not cancelable, so
 * neither the back key nor an outside touch closes it.
 */
package com.elvofen.speax.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elvofen.speax.R;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.message.Anchor;
import com.elvofen.speax.protocol.request.RateCallRequest;
import com.elvofen.speax.scene.NetSceneQueue;
import com.elvofen.speax.views.RatingView;

public class RatingDialog extends Dialog implements RatingView.OnRatingScoreChangedListener {
    private String[] ratingScoreContents;
    private long ratingTargetId;
    @BindView(R.id.portrait_view)
    SimpleDraweeView portraitView;
    @BindView(R.id.rating_view)
    RatingView ratingView;
    @BindView(R.id.dialog_rating_content)
    TextView dialogRatingContent;

    public RatingDialog(Context context, long anchorId) {
        super(context, R.style.CommonDialogNoTitle);

        // Stored before setupDialog because loadPortrait reads it.
        this.ratingTargetId = anchorId;
        setupDialog(context);
    }

    private void loadPortrait() {
        Anchor anchor = DatabaseManager.getInstance().getUserTable().getUser(ratingTargetId);
        // An id missing from the table leaves the portrait view unchanged.
        if(anchor != null) {
            portraitView.setImageURI(anchor.portrait);
        }
    }

    private void setupDialog(Context context) {
        setContentView(R.layout.dialog_rating);
        ButterKnife.bind(this);
        ratingScoreContents = context.getResources().getStringArray(R.array.rating_score_content);
        setCancelable(false);
        loadPortrait();

        ratingView.setOnRatingScoreChangedListener(this);
    }

    @Override
    public void onScoreChanged(int score) {
        // Score is 1-based: a score of 3 shows the third entry, index 2, so scores must lie
        // between 1 and the array's length.
        dialogRatingContent.setText(ratingScoreContents[score - 1]);
    }

    @OnClick(R.id.dialog_rating_btn)
    public void onClick() {
        if(ratingTargetId > 0) {
            NetSceneQueue.getInstance().runScene(new RateCallRequest(ratingTargetId, ratingView.getRatingScore()));
        }
        dismiss();
    }

}
