/*
 * One card in a recommendation list, inflated from a layout whose child views ButterKnife binds in
 * init. bind copies an anchor's cover, name, score, online state and authentication badge into
 * those views. State code 0 and code 1 each get their own icon and color, and any other code gets
 * the offline ones.
 */
package com.elvofen.speax.views;

import android.content.Context;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elvofen.speax.R;
import com.elvofen.speax.h.message.Anchor;

public class RecommendListItemView extends FrameLayout {

    @BindView(R.id.photo_view)
    SimpleDraweeView photoView;

    @BindView(R.id.state_icon_view)
    ImageView stateIconView;

    @BindView(R.id.state_text_view)
    TextView stateTextView;

    @BindView(R.id.name_view)
    TextView nameView;

    @BindView(R.id.stars_view)
    StarsView starsView;

    @BindView(R.id.score_view)
    TextView scoreView;

    @BindView(R.id.authentication_view)
    SimpleDraweeView authenticationImage;

    @BindView(R.id.authentication_text)
    TextView authenticationText;

    @BindView(R.id.score_container_view)
    LinearLayout scoreContainerView;

    public RecommendListItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_recommend_list_item, this);
        ButterKnife.bind(this);
        // An aspect ratio of 1.0 keeps the photo square.
        photoView.setAspectRatio(1.0F);
    }

    public void bind(Anchor anchor) {
        // A null cover makes Uri.parse throw.
        photoView.setImageURI(Uri.parse(anchor.cover));
        nameView.setText(anchor.nickname);
        // The star count and the score text come from the anchor's score field.
        starsView.setScore(anchor.score);
        // The score is shown with one decimal place inside the score_text string; a score of 4.26,
        // for example, shows as 4.3.
        scoreView.setText(getResources().getString(R.string.score_text, String.format("%.1f", anchor.score)));
        // Code 0 selects the idle icon, 1 the in-call icon and any other value the offline icon;
        // the text color on the next line follows the same three cases.
        stateIconView.setImageResource(anchor.result.code == 0 ? R.mipmap.a_ic_recommend_idle : anchor.result.code == 1 ? R.mipmap.a_ic_recommend_incall : R.mipmap.a_ic_recommend_offline);
        stateTextView.setTextColor(anchor.result.code == 0 ? getResources().getColor(R.color.color_7fd996) : anchor.result.code == 1 ? getResources().getColor(R.color.color_f34545) : getResources().getColor(R.color.color_dcdcdc));
        stateTextView.setText(anchor.result.message);
        // The badge background depends only on the female flag, whether or not there is a title to
        // show.
        authenticationText.setBackgroundResource(anchor.female ? R.drawable.a_bg_girl_authentication : R.drawable.a_bg_boy_authentication);
        if (anchor.authentication != null) {
            authenticationImage.setVisibility(VISIBLE);
            authenticationImage.setImageURI(anchor.authentication.icon);
            authenticationText.setText(anchor.authentication.title);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the card layout does not
            // shift.
            authenticationImage.setVisibility(INVISIBLE);
            authenticationText.setText("");
        }
        // The text is hidden whenever it is empty, which also covers an authentication whose title
        // is empty.
        authenticationText.setVisibility(authenticationText.getText().toString().isEmpty() ? INVISIBLE : VISIBLE);
    }

}
