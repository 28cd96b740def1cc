/*
 * Runs a version check request and turns its answer into an update dialog or a toast on the owning
 * activity. checkVersionWithDialog starts at most one CheckVersionRequest at a time through
 * NetSceneQueue and shows a delayed progress indicator. onResult is reached as the listener that
 * checkVersion registers under key 40. It matches the finished request by identity, clears it and
 * inspects the returned VersionInfo. unregister removes the listener, and finalize does the same
 * when the handler is collected.
 */
package com.elvofen.speax.notification;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.elvofen.speax.R;
import com.elvofen.speax.activities.main.BaseActivity;
import com.elvofen.speax.activities.main.EntryPointActivity;
import com.elvofen.speax.model.CallModels;
import com.elvofen.speax.protocol.request.CheckVersionRequest;
import com.elvofen.speax.scene.NetSceneQueue;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.ResultCallback;
import com.elvofen.speax.util.AppLog;
import com.umeng.analytics.MobclickAgent;

public class UpdateVersionHandler implements ResultCallback {
    private BaseActivity activity;
    /**
     * Non-null only while a check is in flight. It blocks a second check and marks which result
     * belongs to this handler.
     */
    private CheckVersionRequest updateRequest;

    public UpdateVersionHandler(BaseActivity activity) {
        this.activity = activity;
    }

    public void checkVersion() {
        NetSceneQueue.getInstance().registerListener(40, this);
    }

    @Override
    public void onResult(int result, int errCode, String extInfo, RequestDispatcher requestDispatcher) {
        // This identity comparison ignores results for any other request.
        if (this.updateRequest == requestDispatcher) {
            this.activity.cancelProgressDelayed();
            final CheckVersionRequest tmpRequest = this.updateRequest;
            // Cleared before the result is examined, so a new check can start even while the
            // dialog or toast below is showing.
            this.updateRequest = null;
            if (result == 0) {
                final CallModels.VersionInfo versionInfo = tmpRequest.request.response.result;
                if (versionInfo != null && versionInfo.hasResult() && this.activity != null && !this.activity.isFinishing()) {
                    AppLog.debug("UpdateVersionHandler CheckVersion rcode = %s, isForce = %s, feature = %s", Integer.valueOf(versionInfo.getResult().getRcode()), Boolean.valueOf(versionInfo.getIsForce()), versionInfo.getFeature());
                    // A non-zero rcode opens the update dialog. With rcode 0, the server message
                    // is toasted only when the request was made with enabled false, so enabled
                    // true stays silent in that case.
                    if (versionInfo.getResult().getRcode() != 0) {
                        // a forced update offers no refuse button and cannot be cancelled
                        this.activity.showCustomDialog(this.activity.getString(R.string.new_version_title), versionInfo.getFeature(), this.activity.getString(R.string.update), versionInfo.getIsForce() ? "" : this.activity.getString(R.string.refuse), !versionInfo.getIsForce(), new Runnable() {
                            @Override
                            public void run() {
                                // For a forced update, Umeng is told the process is ending, this
                                // activity finishes and the entry activity starts through
                                // createFinishIntent. The browser then opens the download url.
                                if (versionInfo.getIsForce()) {
                                    MobclickAgent.onKillProcess(UpdateVersionHandler.this.activity);
                                    UpdateVersionHandler.this.activity.finish();
                                    UpdateVersionHandler.this.activity.startActivity(EntryPointActivity.createFinishIntent(UpdateVersionHandler.this.activity, false, true));
                                }
                                try {
                                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(versionInfo.getUrl()));
                                    intent.addCategory("android.intent.category.BROWSABLE");
                                    // FLAG_ACTIVITY_NEW_TASK is needed because the
                                    // activity may be finishing when the browser starts.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    UpdateVersionHandler.this.activity.startActivity(intent);
                                } catch (Exception e) {
                                    AppLog.errorException(e);
                                    Toast.makeText(UpdateVersionHandler.this.activity, UpdateVersionHandler.this.activity.getString(R.string.no_browser_tips), Toast.LENGTH_LONG).show();
                                }
                            }
                        }, null);
                    } else if (!tmpRequest.enabled) {
                        Toast.makeText(this.activity, versionInfo.getResult().getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    public void checkVersionWithDialog(boolean enabled) {
        // Does nothing when no activity is attached or while an earlier check is still pending, so
        // repeated taps start only one request.
        if (this.activity == null || this.updateRequest != null) {
            return;
        }
        this.activity.showProgressDelayed(this.activity.getString(R.string.checking_version), true, 1000);
        this.updateRequest = new CheckVersionRequest(enabled);
        NetSceneQueue.getInstance().runScene(this.updateRequest);
    }

    public void unregister() {
        NetSceneQueue.getInstance().unregisterListener(40, this);
    }

    @Override
    protected void finalize() throws Throwable {
        this.activity = null;
        unregister();
        super.finalize();
    }
}
