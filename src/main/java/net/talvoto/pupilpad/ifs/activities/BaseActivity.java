package net.talvoto.pupilpad.ifs.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.util.Locale;

import net.talvoto.pupilpad.ifs.application.DatabaseHelper;
import net.talvoto.pupilpad.ifs.constants.AppConstant;
import net.talvoto.pupilpad.ifs.constants.SharesPrefConstants;
import net.talvoto.pupilpad.ifs.managers.PreferencesManager;

/**
 * Every screen extends this: it applies the stored language before the screen builds its views.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLocale();
        super.onCreate(savedInstanceState);
    }

    public DatabaseHelper dbHelper(Context context) {
        return new DatabaseHelper(context);
    }

    public Gson gHelper() {
        return new Gson();
    }

    /**
     * Applies the stored "app_language" to this screen and the application. With nothing stored,
     * the language in force (Arabic on an Arabic device, English otherwise) is stored first, so
     * the language toggles always read the current one.
     */
    public void setLocale() {
        String language = PreferencesManager.getInstance().getStringValue(SharesPrefConstants.APP_LANGUAGE);
        if (language.isEmpty()) {
            language = Locale.getDefault().getLanguage().equals(AppConstant.AR) ? AppConstant.AR : AppConstant.EN;
            PreferencesManager.getInstance().setStringValue(language, SharesPrefConstants.APP_LANGUAGE);
        }
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        updateLocale(getResources(), locale);
        updateLocale(getApplicationContext().getResources(), locale);
    }

    private static void updateLocale(Resources resources, Locale locale) {
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
