package net.talvoto.pupilpad.ifs.managers;

import android.content.Context;
import android.content.SharedPreferences;

import net.talvoto.pupilpad.ifs.constants.AppConstant;

/**
 * The app's stored settings and session, kept in the "settings" shared preferences. The
 * application class sets it up before any screen starts.
 */
public class PreferencesManager {

    private static PreferencesManager instance;
    private final SharedPreferences preferences;

    private PreferencesManager(Context context) {
        preferences = context.getSharedPreferences(AppConstant.SETTINGS, Context.MODE_PRIVATE);
    }

    public static synchronized void initializeInstance(Context context) {
        instance = new PreferencesManager(context.getApplicationContext());
    }

    public static synchronized PreferencesManager getInstance() {
        return instance;
    }

    /**
     * Returns "" when nothing is stored under key.
     */
    public String getStringValue(String key) {
        return preferences.getString(key, "");
    }

    public void setStringValue(String value, String key) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Returns false when nothing is stored under key.
     */
    public boolean getBooleanValue(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setBooleanValue(boolean value, String key) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
