/*
 * Offers a one-field text editor whose title, starting text and hint come in through arguments. A
 * static registry maps a caller-chosen id to the live instance so callers can fetch it with
 * getInstance. newInstance adds the entry, onCreate re-adds a recreated instance, and onDestroy
 * removes it. Finishing hands the text to an InputValidator and goes back only when that returns
 * true. The soft keyboard is shown on resume and hidden on pause or when the page is hidden.
 */
package com.elvofen.speax.fragments.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elvofen.speax.R;
import com.elvofen.speax.views.Header;

public class InputFragment extends BaseFragment {
    /**
     * Putting the same id again replaces the earlier entry. Entries are removed by instance
     * identity in onDestroy.
     */
    private static SparseArray<InputFragment> instances = new SparseArray<InputFragment>();
    @BindView(R.id.input_content)
    EditText inputContent;
    @BindView(R.id.header)
    Header header;
    @BindView(R.id.input_finish_btn)
    TextView inputFinishBtn;
    private String title;
    private String defaultContent;
    private String hint;
    private InputValidator validator;
    Unbinder binder;
    @BindView(R.id.clear_content)
    ImageView clearContent;

    /**
     * Returns null when no live instance is registered under the id.
     */
    public static InputFragment getInstance(int id) {
        return instances.get(id);
    }

    public static InputFragment newInstance(int id, String title, String defaultContent, String hint, InputValidator validator) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("default_content", defaultContent);
        bundle.putString("hint", hint);
        InputFragment fragment = new InputFragment();
        fragment.setArguments(bundle);
        // Not stored in the arguments, so onCreate recovers it from the target fragment after
        // recreation.
        fragment.validator = validator;
        // A page as validator is kept as the target too, so a recreated instance finds it again.
        if (validator instanceof Fragment) {
            fragment.setTargetFragment((Fragment) validator, 0);
        }
        instances.put(id, fragment);
        return fragment;
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    protected void unregisterListeners() {

    }

    @Override
    protected void initData() {

    }

    private void setupViews() {
        header.setTitleWithVisibility(title, View.VISIBLE);
        inputContent.setText(defaultContent);
        inputContent.setHint(hint);
    }

    @OnClick({R.id.input_finish_btn, R.id.clear_content})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.input_finish_btn:
                String content = inputContent.getText().toString();
                // A false result or a missing validator keeps the page open.
                if (validator != null && validator.validate(content)) {
                    getMainActivity().onBackPressed();
                }
                break;
            case R.id.clear_content:
                // Clearing also disables the finish button through the text watcher, because empty
                // text fails its check.
                inputContent.setText("");
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle args = getArguments();
        title = args.getString("title");
        defaultContent = args.getString("default_content");
        hint = args.getString("hint");
        // Recreated by the system: the validator is the restored target page, whose id (its
        // hashCode, as the callers pass) is registered again.
        if (validator == null && getTargetFragment() instanceof InputValidator) {
            validator = (InputValidator) getTargetFragment();
            instances.put(getTargetFragment().hashCode(), this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_input, viewGroup, false);
        binder = ButterKnife.bind(this, view);
        header.initBackButton();
        setupViews();
        inputContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Finish needs non-empty text that differs from the start. For example, with
                // default "Tom", both "" and a retyped "Tom" keep it disabled, while "Tim" enables
                // it.
                inputFinishBtn.setEnabled(s.length() > 0 && !s.toString().equals(defaultContent));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        // Looked up by value because a recreated instance may be stored under a different id from
        // the one given to newInstance.
        int index = instances.indexOfValue(this);
        if (index >= 0) {
            instances.removeAt(index);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (binder != null) {
            binder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            getMainActivity().hideSoftInputKeyboard(inputContent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is closed whenever the page leaves the foreground and reopened in onResume.
        getMainActivity().hideSoftInputKeyboard(inputContent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The field takes focus first, so the keyboard opens for this field.
        inputContent.requestFocus();
        getMainActivity().showSoftInputKeyboard(inputContent);
    }

    public interface InputValidator {
        boolean validate(String content);
    }
}
