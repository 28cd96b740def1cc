/*
 * Base for app modules that keep their Application; subclasses supply init and release, and
 * onReady does nothing.
 */
package com.elvofen.speax.connect;

import android.app.Application;

public abstract class AppModule {

    protected Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    public abstract void release();

    public abstract void init();

    public void onReady() {}
}
