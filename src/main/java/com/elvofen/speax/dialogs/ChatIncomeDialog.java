/*
 * Shows a cancelable popup with an income amount and its sources, one per line, closed by its
 * button, the back key or a touch outside. The constructor inflates the layout and binds the views
 * before filling them, so the text views exist when they are written.
 */
package com.elvofen.speax.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvofen.speax.R;
import com.elvofen.speax.common.ui.TextHelper;

import java.util.List;

public class ChatIncomeDialog extends Dialog {
    @BindView(R.id.income_text_view)
    TextView incomeTextView;
    @BindView(R.id.income_sources_text)
    TextView incomeSourcesText;

    public ChatIncomeDialog(Context context, int income, List<String> incomeSources) {
        super(context, R.style.CommonDialogNoTitleTransparentBackground);
        setupDialog(context);
        showIncome(income, incomeSources);
    }

    private void showIncome(int income, List<String> sources) {
        // Prefixes a plus sign, so an income of 30 shows as "+30".
        incomeTextView.setText("+" + income);
        incomeSourcesText.setText(TextHelper.joinLines(sources));
    }

    private void setupDialog(Context context) {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_chat_income);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.chat_income_button)
    public void onClick(View v) {
        dismiss();
    }
}
