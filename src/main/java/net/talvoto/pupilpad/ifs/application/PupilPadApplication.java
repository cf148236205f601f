/*
 * Creates the shared PreferencesManager when the process starts, so screens and BusinessManager
 * can read stored settings through getInstance.
 */
package net.talvoto.pupilpad.ifs.application;

import android.app.Application;

import net.talvoto.pupilpad.ifs.managers.PreferencesManager;

public class PupilPadApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PreferencesManager.initializeInstance(this);
    }
}
