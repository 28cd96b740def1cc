package com.elvofen.speax.activities.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elvofen.speax.SpeaxCore;
import com.elvofen.speax.fragments.main.AnchorPopFragment;
import com.elvofen.speax.fragments.main.MainFragment;

/**
 * The launcher activity: the home page (MainFragment) is the root of its page stack. Started with
 * a finish intent it closes itself, and on an exit intent it also ends the app. With an anchor id
 * (AnchorPopFragment.ANCHOR_ID_KEY) it shows that anchor's invite over home.
 */
public class EntryPointActivity extends BaseActivity {

    private static final String EXTRA_FINISH = "finish";
    private static final String EXTRA_EXIT = "exit";

    /**
     * Brings the app to the front, from anywhere (the intent starts a task when there is none).
     */
    public static Intent createLauncherIntent(Context context) {
        Intent intent = new Intent(context, EntryPointActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK lets a non-activity context start it. RESET_TASK_IF_NEEDED brings an existing
        // task forward as the launcher would.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }

    /**
     * finish closes the app's pages and leaves the core running; exit also stops the core and the
     * process (a forced update).
     */
    public static Intent createFinishIntent(Context context, boolean finish, boolean exit) {
        Intent intent = new Intent(context, EntryPointActivity.class);
        // CLEAR_TOP with SINGLE_TOP hands the intent to the running instance through onNewIntent
        // and closes the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_FINISH, finish);
        intent.putExtra(EXTRA_EXIT, exit);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a fresh start with a finish or exit intent, the activity closes without building
        // home.
        if (!handleFinish(getIntent())) {
            setRootFragment(new MainFragment());
            showInvite(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!handleFinish(intent)) {
            showInvite(intent);
        }
    }

    private void showInvite(Intent intent) {
        // A value of 0 (no extra) means there is no invite to show.
        long anchorId = intent.getLongExtra(AnchorPopFragment.ANCHOR_ID_KEY, 0);
        if (anchorId > 0) {
            showFragment(null, AnchorPopFragment.newInstance(anchorId), true);
        }
    }

    private boolean handleFinish(Intent intent) {
        // Exit is checked first because it also finishes.
        if (intent.getBooleanExtra(EXTRA_EXIT, false)) {
            finish();
            // finish() comes first because exit ends the process and nothing after it runs.
            SpeaxCore.exit();
            return true;
        }
        if (intent.getBooleanExtra(EXTRA_FINISH, false)) {
            finish();
            return true;
        }
        return false;
    }
}
