/*
 * Static helpers that build two kinds of popup, a text-input dialog and a list-choice dialog, plus
 * a shortcut that asks the activity for a record-failed alert. The builders set content, listeners
 * and keyboard handling, then return the dialog without showing it, so callers must call show.
 * Each result path, the OK button or a list item click, reports to the caller's listener first and
 * then dismisses the dialog.
 */
package com.elvofen.speax.dialogs.builders;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvofen.speax.R;
import com.elvofen.speax.activities.main.BaseActivity;

public class DialogBuilder {

    /**
     * 显示弹框输入对话框
     *
     * @param context
     * @param title  标题
     * @param resutl
     */
    public static Dialog showEditDialog(final Context context, String title, String hint
            , String defaultText, final ResultListener resutl) {
        // Uses a plain text input with no message, info text or input watcher; with no watcher the
        // OK button is enabled at once.
        return showEditDialogWithOptions(context, title, null, hint, defaultText, InputType.TYPE_CLASS_TEXT, null, null, resutl);
    }

    /**
     * 显示弹框输入对话框
     *
     * @param context
     * @param title          标题
     * @param resultListener
     */
    public static Dialog showEditDialogWithOptions(final Context context, String title
            , String message, final String hint, final String defaultText, final int inputType, String info
            , final InputChangeListener inputChangeListener, final ResultListener resultListener) {
        // Views are looked up after setContentView, and each lookup must find its view, since
        // every one is used unchecked below.
        final Dialog dialog = new Dialog(context, R.style.CommonDialogNoTitle);
        dialog.setContentView(R.layout.dialog_edit);
        final TextView titleView = dialog.findViewById(R.id.dialog_title);
        final TextView messageView = dialog.findViewById(R.id.dialog_msg);
        final EditText inputView = dialog.findViewById(R.id.dialog_input);
        TextView infoView = dialog.findViewById(R.id.dialog_input_info_text);
        final TextView okButton = dialog.findViewById(R.id.dialog_ok_btn);

        titleView.setText(title);
        // A null or empty message or info text is set as a single space instead of being left
        // blank.
        messageView.setText(TextUtils.isEmpty(message) ? " " : message);
        inputView.setInputType(inputType);

        // Hint and default text are applied only when non-empty; otherwise the layout's own values
        // stay.
        if (!TextUtils.isEmpty(hint)) inputView.setHint(hint);
        if (!TextUtils.isEmpty(defaultText)) inputView.setText(defaultText);

        // With a watcher, every text change hands the current text, the message view and the OK
        // button to the caller, who can update the message or enable the button. The OK button's
        // enabled state is left as the layout sets it until then.
        if (inputChangeListener != null) {
            inputView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (inputChangeListener != null)
                        inputChangeListener.onInputChanged(s, messageView, okButton);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        } else {
            okButton.setEnabled(true);
        }
        infoView.setText(TextUtils.isEmpty(info) ? " " : info);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultListener != null) {
                    // The typed text is returned under the key dialog_input with result code 1;
                    // the dialog closes whether or not a listener was given.
                    Bundle result = new Bundle();
                    result.putString("dialog_input", inputView.getText().toString());
                    resultListener.onResult(1, result);
                }
                dialog.dismiss();
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                     @Override
                                     public void onShow(DialogInterface dialog) {
                                         // Focus and the soft keyboard are requested on show, when
                                         // the input is attached to a visible window.
                                         inputView.requestFocus();
                                         InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                         inputMgr.showSoftInput(inputView, 0);
                                     }
                                 }
        );

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard using the input's window token so it does not stay up after
                // the dialog closes.
                inputMgr.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
            }
        });

        return dialog;
    }

    /**
     * 显示列表选择对话框(带取消的默认选项)
     *
     * @param context
     * @param title    标题
     * @param itemArr  列表项
     * @param listener 点击响应监听器
     */
    public static Dialog showListDialog(Context context, String title, String[] itemArr,
                                        AdapterView.OnItemClickListener listener) {
        // Defaults to appending a cancel item.
        return showListDialogWithCancel(context, title, itemArr, true, listener);
    }

    /**
     * 显示列表选择对话框
     *
     * @param context
     * @param title     标题
     * @param itemArr   列表项
     * @param hasCancel 是否带取消项
     * @param listener  点击响应监听器
     */

    public static Dialog showListDialogWithCancel(Context context, String title, String[] itemArr,
                                                  boolean hasCancel, AdapterView.OnItemClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.CommonDialogNoTitle);
        dialog.setContentView(R.layout.dialog_list);
        TextView titleView = dialog.findViewById(R.id.dialog_title);
        ListView listView = dialog.findViewById(R.id.dialog_list);

        // An empty or null title hides the title view entirely.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (hasCancel) {
            // Copies the items into an array one longer, with the cancel label last. For two items
            // the cancel row sits at position 2, equal to the original length, and the listener
            // receives that position like any other.
            String[] newItemArr = new String[itemArr.length + 1];
            System.arraycopy(itemArr, 0, newItemArr, 0, itemArr.length);
            newItemArr[itemArr.length] = context.getString(R.string.cancel);
            itemArr = newItemArr;
        }
        listView.setAdapter(new ArrayAdapter(context, R.layout.view_dialog_list_item, R.id.dialog_list_item, itemArr));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
                // Any item click, cancel included, dismisses the dialog after the listener runs.
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * 显示录音失败提示框
     */
    public static void showRecordFailedDialog(BaseActivity activity) {
        // Delegates to the activity with title, message and an OK label; the remaining arguments
        // are passed as null or false.
        activity.showCustomDialog(activity.getString(R.string.record_failed_title), activity.getString(R.string.record_failed_msg)
                , activity.getString(R.string.ok), null, false, null, null);
    }

    /**
     * Receives result code 1 and a bundle holding the typed text when the edit dialog's OK button
     * is pressed.
     */
    public interface ResultListener {
        void onResult(int resutCode, Bundle data);
    }

    /**
     * Called on each text change of the edit dialog's input with the current text, the message
     * view and the OK button.
     */
    public interface InputChangeListener {
        void onInputChanged(CharSequence characters, TextView messageView, TextView okButton);
    }
}
