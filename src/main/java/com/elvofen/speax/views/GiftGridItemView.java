/*
 * Renders one cell of the gift grid: the gift's small icon, an optional batter badge, its amount
 * and experience text, and a check mark. Implementing Checkable lets a list view in single choice
 * mode set the checked state. That state also sets the view's selected state, so the background
 * selector highlights the cell.
 */
package com.elvofen.speax.views;

import android.content.Context;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvofen.speax.R;
import com.elvofen.speax.h.message.Gift;
import com.elvofen.speax.gifts.GiftInfo;
import com.elvofen.speax.gifts.GiftRegistry;

public class GiftGridItemView extends LinearLayout implements Checkable {

    @BindView(R.id.gift_small_image_view)
    ImageView giftSmallImageView;
    @BindView(R.id.batter_image_view)
    ImageView batterImageView;
    @BindView(R.id.amount_view)
    TextView amountView;
    @BindView(R.id.experience_view)
    TextView experienceView;
    @BindView(R.id.selected_image_view)
    ImageView selectedImageView;
    private boolean checked;

    public GiftGridItemView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * INVISIBLE rather than GONE keeps the cell's layout steady when the mark toggles.
     */
    private void updateCheckedState() {
        setSelected(checked);
        selectedImageView.setVisibility(checked ? VISIBLE : INVISIBLE);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.selector_gift_grid_item_view_bg);
        inflate(context, R.layout.view_gift_grid_item, this);
        // Binding must follow inflate, since the annotated views live in the inflated layout.
        ButterKnife.bind(this);
    }

    /**
     * When the registry has no entry for the key, nothing is updated, so a recycled cell keeps the
     * previous gift's content.
     */
    public void bindGift(Gift gift) {
        GiftInfo giftInfo = GiftRegistry.get(gift.key);
        if (giftInfo != null) {
            giftSmallImageView.setImageResource(giftInfo.smallIconRes);
            batterImageView.setVisibility(gift.batter ? VISIBLE : INVISIBLE);
            amountView.setText(String.valueOf(gift.amount));
            experienceView.setText(getContext().getString(R.string.add_how_much_experience, gift.experience));
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        updateCheckedState();
    }

    @Override
    public void toggle() {
        checked = !checked;
        updateCheckedState();
    }
}
