/*
 * A footer row with a progress spinner and a status text. The layout is inflated first, then its
 * children are looked up once. setLoading toggles the spinner and sets the text, and setVisibility
 * shows or hides the inner loading layout together with the row.
 */
package com.elvofen.speax.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvofen.speax.R;

public class ListLoadingFooterView extends LinearLayout {


    private LinearLayout loadingLayout;

    private ProgressBar progressView;

    private TextView loadingText;

    public ListLoadingFooterView(Context context) {
        this(context, null);
    }

    public ListLoadingFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_list_footer_loading, this);
        // Must follow the inflation, because the looked-up ids exist only in the inflated layout.
        bindViews(context);
    }

    private void bindViews(Context context) {
        loadingLayout = findViewById(R.id.list_footer_loading_layout);
        progressView = findViewById(R.id.progress_view);
        loadingText = findViewById(R.id.list_footer_loading_text);
    }


    public void setLoading(boolean isLoading, String text) {
        // With isLoading false the spinner is removed but the text stays, so the row can show a
        // final status message on its own.
        progressView.setVisibility(isLoading ? VISIBLE : GONE);
        loadingText.setText(text);
    }

    public void setTextVisibility(int visibility) {
        loadingText.setVisibility(visibility);
    }

    /**
     * The inner loading layout and this view change together, so getVisibility reports what
     * shows.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        loadingLayout.setVisibility(visibility);
    }

}
