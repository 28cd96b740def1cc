/*
 * Callbacks for switching between foreground and background.
 */
package com.elvofen.speax.util;

public interface ForegroundListener {

    void onForeground();

    void onBackground();
}
