package com.elvofen.speax;

import android.app.Application;

import com.elvofen.speax.connect.AppModule;
import com.elvofen.speax.connect.WorkerProfile;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.util.AppContext;

/**
 * Sets up each process: the app context and the database in all of them, then the process's own
 * module. Only the main process has one (WorkerProfile); the core process (":push") runs
 * CoreService alone.
 */
public class SpeaxApplication extends Application {

    private AppModule module;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        // The database is opened in every process, including ":push", and before the module so
        // that its init can already use it.
        DatabaseManager.getInstance().open(null);
        // Only the main process builds a module. Other processes stop after the database.
        if (WorkerProfile.processName.equals(AppContext.getProcessName())) {
            module = new WorkerProfile(this);
            module.init();
        }
    }
}
