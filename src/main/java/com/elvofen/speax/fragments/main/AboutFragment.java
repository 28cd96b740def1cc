/*
 * Builds the About settings screen. It shows the app version name and code, and checks for updates
 * through an UpdateVersionHandler, quietly in registerListeners and with a dialog on the button.
 * The two other buttons open fixed web pages in WebViewActivity. Views are bound with ButterKnife
 * in onCreateView and unbound in onDestroyView.
 */
package com.elvofen.speax.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elvofen.speax.R;
import com.elvofen.speax.activities.web.WebViewActivity;
import com.elvofen.speax.notification.UpdateVersionHandler;
import com.elvofen.speax.util.Clock;
import com.elvofen.speax.views.Header;
import com.elvofen.speax.views.SettingsButton;

public class AboutFragment extends BaseFragment {
    @BindView(R.id.header)
    Header header;
    @BindView(R.id.version_text)
    TextView versionText;
    @BindView(R.id.check_version_btn)
    SettingsButton checkVersionBtn;
    @BindView(R.id.user_protocol_btn)
    SettingsButton userProtocolBtn;
    @BindView(R.id.contact_us_btn)
    SettingsButton contactUsBtn;
    Unbinder unbinder;
    /**
     * Created in onCreateView, so registerListeners and unregisterListeners rely on running only
     * after the view exists.
     */
    private UpdateVersionHandler presenter;
    public static BaseFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    protected void registerListeners() {
        presenter.checkVersion();
    }

    @Override
    protected void unregisterListeners() {
        presenter.unregister();
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.check_version_btn, R.id.user_protocol_btn, R.id.contact_us_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.check_version_btn:
                presenter.checkVersionWithDialog(false);
                break;
            case R.id.user_protocol_btn:
                WebViewActivity.start(getMainActivity(),"http://www.chatapp.example/yonghuxieyi.html", getString(R.string.user_protocol));
                break;
            case R.id.contact_us_btn:
                WebViewActivity.start(getMainActivity(), "http://www.chatapp.example/lianxiwomen.html", getString(R.string.contact_us));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_about, container, false);
        // The Unbinder kept here is released in onDestroyView, so bound fields must not be used
        // after that.
        unbinder = ButterKnife.bind(this, root);
        header.setTitleResWithVisibility(R.string.about, View.VISIBLE);
        header.initBackButton();
        // The version_text format takes the version name first and the numeric version code
        // second.
        versionText.setText(getString(R.string.version_text, Clock.getAppVersionName(getContext()),Clock.getAppVersionCode(getContext())));
        presenter = new UpdateVersionHandler(getMainActivity());
        return root;
    }

    @Override
    public void onDestroyView() {
        // The check covers a teardown where onCreateView never bound the views.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }
}
