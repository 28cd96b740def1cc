/*
 * Title bar built from the view_header layout, with a left button, a title, a right button, a
 * right portrait and right text. Each of these is changed through setters for image, text,
 * visibility and click listener. initBackButton gives the left button a back icon that calls
 * onBackPressed on the hosting BaseActivity. Several methods are plain aliases: setTitle(int,
 * int), setRightIcon(int, int) and setRightText delegate to the WithVisibility setters, and
 * showBackButton and showBackIcon call initBackButton.
 */
package com.elvofen.speax.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elvofen.speax.R;
import com.elvofen.speax.activities.main.BaseActivity;

public class Header extends RelativeLayout {
    @BindView(R.id.header_left_btn) ImageView headerLeftBtn;
    @BindView(R.id.header_right_portrait_view) SimpleDraweeView headerRightPortraitView;
    @BindView(R.id.header_right_btn) ImageView headerRightBtn;
    @BindView(R.id.header_title) TextView headerTitle;
    @BindView(R.id.header_right_text_view) TextView headerRightTextView;

	public Header(Context context) {
		super(context);
		
		init(context, null);
	}

	public Header(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context, attrs);
	}

	public Header(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init(context, attrs);
	}
	
	/**
	 * Inflating must come before ButterKnife.bind, which finds the annotated views among the
	 * inflated children. All setters below depend on that binding.
	 */
	private void init(Context context, AttributeSet attrs) {
		inflate(context, R.layout.view_header, this);

		setBackgroundColor(context.getResources().getColor(R.color.color_201e1f));

		ButterKnife.bind(this);
	}
	
	/**
	 * The host context must be a BaseActivity because the click casts it. Any other context fails
	 * with a ClassCastException when clicked, not here. A later setOnLeftIconClickListener
	 * replaces this handler.
	 */
	public void initBackButton()
	{
		setLeftIconWithVisibility(R.drawable.a_ic_data_back, View.VISIBLE);
		setOnLeftIconClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				BaseActivity activity = (BaseActivity) getContext();
				activity.onBackPressed();
			}
			
		});
	}
	
	public void setLeftIconWithVisibility(int resId, int visibility) {
        headerLeftBtn.setImageResource(resId);
        headerLeftBtn.setVisibility(visibility);
    }
	
	/**
	 * The padding values go straight to View.setPadding, so they are in pixels, not dp.
	 */
	public void setLeftIconWithPadding(int resId, int visibility, int left, int top, int right, int bottom) {
	    headerLeftBtn.setImageResource(resId);
        headerLeftBtn.setVisibility(visibility);
        headerLeftBtn.setPadding(left, top, right, bottom);
	}
	
	public void setTitleWithVisibility(String title, int visibility) {
	    headerTitle.setText(title);
        headerTitle.setVisibility(visibility);
    }
	
	public void setTitleResWithVisibility(int titleRes, int visibility) {
        headerTitle.setText(titleRes);
        headerTitle.setVisibility(visibility);
    }
	
	public void setRightIconWithVisibility(int resId, int visibility) {
        headerRightBtn.setImageResource(resId);
        headerRightBtn.setVisibility(visibility);
    }
	
	/**
	 * Takes a string resource id, not literal text.
	 */
	public void setRightTextWithVisibility(int stringId, int visibility) {
	    headerRightTextView.setText(stringId);
        headerRightTextView.setVisibility(visibility);
    }
	
	/**
	 * Looks the id up among all descendants, not only the bound views, and ignores an id that is
	 * not found.
	 */
	public void setViewVisibility(int resId, int visibility) {
	    final View view = findViewById(resId);
	    if (view != null) {
	        view.setVisibility(visibility);
	    }
	}
	
	/**
	 * These setLeftIcon overloads change only the image and leave visibility as it is, unlike
	 * setLeftIconWithVisibility.
	 */
	public void setLeftIcon(int resId) {
		headerLeftBtn.setImageResource(resId);
	}

	public void setLeftIcon(Bitmap bitmap) {
		headerLeftBtn.setImageBitmap(bitmap);
	}

	public void setLeftIcon(Drawable drawable) {
		headerLeftBtn.setImageDrawable(drawable);
	}

	public void setOnLeftIconClickListener(OnClickListener onClickListener) {
		headerLeftBtn.setOnClickListener(onClickListener);
	}

	public void setOnPortraitClickListener(OnClickListener onClickListener) {
		headerRightPortraitView.setOnClickListener(onClickListener);
	}

	public void setOnRightIconClickListener(OnClickListener onClickListener) {
		headerRightBtn.setOnClickListener(onClickListener);
	}

	/**
	 * These setRightIcon overloads change only the image and leave visibility as it is, unlike
	 * setRightIconWithVisibility.
	 */
	public void setRightIcon(int resId) {
		headerRightBtn.setImageResource(resId);
	}

	public void setRightIcon(Bitmap bitmap) {
		headerRightBtn.setImageBitmap(bitmap);
	}

	public void setRightIcon(Drawable drawable) {
		headerRightBtn.setImageDrawable(drawable);
	}

	/**
	 * Always makes the portrait visible; to hide it again, pass its id to setViewVisibility.
	 */
	public void setRightPortrait(String portrait) {
		headerRightPortraitView.setImageURI(portrait);
		headerRightPortraitView.setVisibility(View.VISIBLE);
	}

	public void setRightTextViewOnClickListener(OnClickListener onClickListener) {
		headerRightTextView.setOnClickListener(onClickListener);
	}

	/**
	 * Changes the text only; the title's visibility is unchanged.
	 */
	public void setTitle(int resId) {
		headerTitle.setText(resId);
	}

	public void setTitle(String title) {
		headerTitle.setText(title);
	}

	public void setTitle(int resId, int visibility) {
		setTitleResWithVisibility(resId, visibility);
	}

	public void setRightIcon(int resId, int visibility) {
		setRightIconWithVisibility(resId, visibility);
	}

	public void setRightText(int stringId, int visibility) {
		setRightTextWithVisibility(stringId, visibility);
	}

	public void showBackButton() {
		initBackButton();
	}

	public void showBackIcon() {
		initBackButton();
	}
}
