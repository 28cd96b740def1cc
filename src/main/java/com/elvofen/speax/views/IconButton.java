/*
 * Rounded button that pairs an icon with a label and reads its setup from the IconButton styleable
 * attributes when created from XML. Its height is forced to 40dp whenever layout params are set.
 * Enabling or disabling it does the same to the icon and the label, so their own state-dependent
 * images and colors follow.
 */
package com.elvofen.speax.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvofen.speax.R;
import com.elvofen.speax.common.ui.DisplayUtils;

public class IconButton extends LinearLayout {
    @BindView(R.id.button_icon) ImageView buttonIcon;
    @BindView(R.id.button_text) TextView buttonText;

    public IconButton(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public IconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * The inflated children are bound before any setter runs. Without XML attributes, the layout's
     * own icon, text and color stay.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_icon_button, this);
        ButterKnife.bind(this);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.round_left_and_right_20dp_stroke_button);
        // A view still being constructed has no layout params yet, so this is usually null. In
        // that case the 40dp height is applied later by setLayoutParams.
        final ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = DisplayUtils.dpToPx(40.0F);
        }

        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconButton);

            final TypedValue typedValue = new TypedValue();

            // When absent, the icon falls back to a_ic_answer_btn and visibility falls back to
            // VISIBLE. A missing text attribute gives null, which leaves the label empty.
            setButtonIcon(typedArray.getResourceId(R.styleable.IconButton_button_icon, R.drawable.a_ic_answer_btn));
            // Read as a plain int, so the value must be one of the View constants VISIBLE,
            // INVISIBLE or GONE.
            setButtonIconVisibility(typedArray.getInt(R.styleable.IconButton_button_icon_visibility, View.VISIBLE));

            setButtonText(typedArray.getString(R.styleable.IconButton_button_text));

            // The text color can be a color state list resource or a plain color, so the resolved
            // value type (a list resolves to its file name, a string) picks which getter to use;
            // with no value the layout's color stays.
            if (typedArray.hasValue(R.styleable.IconButton_button_text_color)) {
                typedArray.getValue(R.styleable.IconButton_button_text_color, typedValue);
                if (typedValue.type == TypedValue.TYPE_STRING) {
                    setButtonTextColor(typedArray.getColorStateList(R.styleable.IconButton_button_text_color));
                } else {
                    setButtonTextColor(typedArray.getColor(R.styleable.IconButton_button_text_color, getResources().getColor(R.color.color_d3ab66)));
                }
            }

            // A TypedArray from obtainStyledAttributes must be recycled once it has been read.
            typedArray.recycle();
        }
    }

    public void setButtonIcon(int resId) {
        buttonIcon.setImageResource(resId);
    }

    public void setButtonIconVisibility(int visibility) {
        buttonIcon.setVisibility(visibility);
    }

    public void setButtonText(String text) {
        buttonText.setText(text);
    }

    public void setButtonTextColor(int color) {
        buttonText.setTextColor(color);
    }

    public void setButtonTextColor(ColorStateList colorStateList) {
        buttonText.setTextColor(colorStateList);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Passed on to the children so their enabled-state colors and images follow the button.
        super.setEnabled(enabled);

        buttonIcon.setEnabled(enabled);
        buttonText.setEnabled(enabled);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Any height the caller sets is overwritten with 40dp in the given params object itself
        // before the params are applied.
        if (params != null) {
            params.height = DisplayUtils.dpToPx(40.0F);
        }
        super.setLayoutParams(params);
    }
}
