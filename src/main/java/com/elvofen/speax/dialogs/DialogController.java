/*
 * Pairs a dialog with the activity that hosts it. The dialog is registered with that activity when
 * shown and unregistered when dismissed. Both steps are skipped while the activity is null or
 * finishing.
 */
package com.elvofen.speax.dialogs;

import android.app.Dialog;

import com.elvofen.speax.activities.main.BaseActivity;

public class DialogController {
    private BaseActivity activity;
    private Dialog dialog;

    public DialogController(BaseActivity activity, Dialog dialog) {
        this.dialog = dialog;
        this.activity = activity;
    }

    public void show() {
        if(activity != null && !activity.isFinishing()) {
            activity.addDialog(dialog);

            if(dialog != null) {
                dialog.show();
            }
        }
    }

    public void setCancelable(boolean cancelabe) {
        dialog.setCancelable(cancelabe);
    }

    public void dismiss() {
        if(activity != null && !activity.isFinishing()) {
            // If the activity is finishing, neither the removal nor the dismiss runs.
            activity.removeDialog(dialog);

            if(dialog != null) {
                dialog.dismiss();
            }
        }
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }

    public Dialog getDialog() {
        return dialog;
    }
}
