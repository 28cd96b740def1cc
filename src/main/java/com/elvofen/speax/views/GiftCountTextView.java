/*
 * Shows a gift count as a multiplier sign followed by its digits, each taken from a string
 * resource and drawn in an icon font that is loaded once from assets and shared by every instance.
 */
package com.elvofen.speax.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elvofen.speax.R;
import com.elvofen.speax.util.AppContext;

public class GiftCountTextView extends TextView {

    private static Typeface typeface =
            Typeface.createFromAsset(AppContext.getAppContext().getAssets(), "iconfont/elvofen.ttf");

    public GiftCountTextView(Context context) {
        this(context, null);
    }

    public GiftCountTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftCountTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(typeface);
    }

    /**
     * Each character of the decimal count, a minus sign included, is looked up by name as char_
     * plus that character; 25 appends char_x, char_2 and char_5.
     */
    public void setGiftCount(int count) {
        StringBuilder sb = new StringBuilder(getResources().getString(R.string.char_x));
        String value = String.valueOf(count);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            sb.append(getResources().getString(getResources().getIdentifier("char_" + c, "string", AppContext.getPackageName())));
        }
        setText(sb.toString());
    }

}
