/*
 * A settings row built from a layout: an optional left icon, a title, a content area with two text
 * lines, a right icon or text button, and top and bottom dividers. XML attributes are applied
 * once, during construction, through initAttributes. Setters change each part afterwards, and the
 * visibility setters also adjust neighbouring margins so the text keeps a fixed gap from the edge.
 */
package com.elvofen.speax.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvofen.speax.R;
import com.elvofen.speax.common.ui.DisplayUtils;

public class SettingsButton extends LinearLayout {

    @BindView(R.id.left_icon)
    ImageView leftIcon;

    @BindView(R.id.title_text)
    TextView titleText;

    @BindView(R.id.content_container)
    RelativeLayout contentContainer;

    @BindView(R.id.second_text)
    TextView secondText;

    @BindView(R.id.third_text)
    TextView thirdText;

    @BindView(R.id.right_icon)
    ImageView rightIcon;

    @BindView(R.id.right_btn)
    TextView rightBtn;

    @BindView(R.id.top_divider)
    View topDivider;

    @BindView(R.id.bottom_divider)
    View bottomDivider;

    public SettingsButton(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public SettingsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public SettingsButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Order matters: the layout must be inflated and bound before any setter touches a view. Icon
     * and right-button attributes are applied only when the XML sets them, so their fallback
     * resources are never used. The divider and visibility attributes are passed straight to
     * setVisibility, so they must hold View visibility constants. The TypedArray is recycled once
     * reading ends.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_settings_button, this);
        setOrientation(VERTICAL);
        ButterKnife.bind(this);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SettingsButton);
            setDividerVisibilities(ta.getInt(R.styleable.SettingsButton_top_divider_visibility, View.VISIBLE),
                    ta.getInt(R.styleable.SettingsButton_bottom_divider_visibility, View.VISIBLE));
            setTitle(ta.getString(R.styleable.SettingsButton_title));

            if (ta.hasValue(R.styleable.SettingsButton_left_icon_id)) {
                setLeftIcon(ta.getResourceId(
                        R.styleable.SettingsButton_left_icon_id,
                        R.mipmap.a_ic_data_balance));
            }
            if (ta.hasValue(R.styleable.SettingsButton_right_icon_id)) {
                setRightIcon(ta.getResourceId(
                        R.styleable.SettingsButton_right_icon_id,
                        R.drawable.a_ic_settings_btn_forward));
            }
            if (ta.hasValue(R.styleable.SettingsButton_left_icon_visibility)) {
                setLeftIconVisibility(ta.getInt(
                        R.styleable.SettingsButton_left_icon_visibility, View.GONE));
            }
            if (ta.hasValue(R.styleable.SettingsButton_right_icon_visibility)) {
                setRightIconVisibility(ta.getInt(
                        R.styleable.SettingsButton_right_icon_visibility, View.GONE));
            }
            if (ta.hasValue(R.styleable.SettingsButton_right_btn_text)) {
                setRightBtn(ta.getString(R.styleable.SettingsButton_right_btn_text));
            }
            ta.recycle();
        }
    }

    /**
     * Clears the content area first, so the new layout replaces the old one rather than stacking
     * on it.
     */
    public void setContentLayout(int id) {
        contentContainer.removeAllViews();
        inflate(getContext(), id, contentContainer);
    }

    public void setDividerVisibilities(int top, int bottom) {
        topDivider.setVisibility(top);
        bottomDivider.setVisibility(bottom);
    }

    /**
     * Like setContentLayout, replaces whatever the content area held with the given view.
     */
    public void setContentView(View view, RelativeLayout.LayoutParams layoutParams) {
        contentContainer.removeAllViews();
        contentContainer.addView(view, layoutParams);
    }

    public void setTexts(String text1, String text2) {
        secondText.setText(text1);
        thirdText.setText(text2);
    }

    /**
     * Blanks the second line and puts the text on the third.
     */
    public void setContent(String text) {
        setTexts("", text);
    }

    public void setLeftIcon(int resId) {
        leftIcon.setImageResource(resId);
    }

    /**
     * Hiding the icon widens the title's left margin from 10 dp to 20 dp. The title must sit
     * directly in a LinearLayout for the cast to work.
     */
    public void setLeftIconVisibility(int visibility) {
        leftIcon.setVisibility(visibility);
        if (visibility == GONE) {
            ((LinearLayout.LayoutParams)titleText.getLayoutParams()).leftMargin = DisplayUtils.dpToPx(20.0F);
        } else {
            ((LinearLayout.LayoutParams)titleText.getLayoutParams()).leftMargin = DisplayUtils.dpToPx(10.0F);
        }
    }

    /**
     * Null or empty text hides the button; any other text shows it.
     */
    public void setRightBtn(String text) {
        if (!TextUtils.isEmpty(text)) {
            rightBtn.setVisibility(VISIBLE);
            rightBtn.setText(text);
        } else {
            rightBtn.setVisibility(GONE);
        }
    }

    public void setRightBtnOnClickListener(OnClickListener onClickListener) {
        rightBtn.setOnClickListener(onClickListener);
    }

    public void setRightIcon(int resId) {
        rightIcon.setImageResource(resId);
    }

    /**
     * Same pattern on the right: with the icon gone, the content area's right margin grows from 10
     * dp to 30 dp.
     */
    public void setRightIconVisibility(int visibility) {
        rightIcon.setVisibility(visibility);
        if (visibility == GONE) {
            ((LinearLayout.LayoutParams)contentContainer.getLayoutParams()).rightMargin = DisplayUtils.dpToPx(30.0F);
        } else {
            ((LinearLayout.LayoutParams)contentContainer.getLayoutParams()).rightMargin = DisplayUtils.dpToPx(10.0F);
        }
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }
}
