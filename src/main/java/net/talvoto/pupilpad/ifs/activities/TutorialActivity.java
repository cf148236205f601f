/*
 * Shows the first-run terms screen. It offers a language toggle that restarts the app at
 * SplashActivity, links to the privacy and terms pages, and an agree button that moves on to
 * LoginActivity.
 */
package net.talvoto.pupilpad.ifs.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.talvoto.pupilpad.ifs.R;
import net.talvoto.pupilpad.ifs.constants.AppConstant;
import net.talvoto.pupilpad.ifs.constants.SharesPrefConstants;
import net.talvoto.pupilpad.ifs.managers.PreferencesManager;
import net.talvoto.pupilpad.ifs.utilities.AppUtils;
import net.talvoto.pupilpad.ifs.utilities.Utils;
import net.talvoto.pupilpad.ifs.views.ButtonBold;
import net.talvoto.pupilpad.ifs.views.TextViewCustom;

public class TutorialActivity extends BaseActivity implements View.OnClickListener {

    private TextViewCustom changeLanguageTextView, privacyTextView, termsTextView;
    private ButtonBold agreeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        initViews();
        initListeners();
    }

    private void initViews() {
        changeLanguageTextView = findViewById(R.id.changeLanguageTextView);
        privacyTextView = findViewById(R.id.privacyTextView);
        termsTextView = findViewById(R.id.termsTextView);
        agreeButton = findViewById(R.id.agreeButton);

        // The toggle's label names the other language: Arabic while the app is in English,
        // otherwise English.
        if (AppUtils.isEnglish()){
            changeLanguageTextView.setText(getString(R.string.arabic));
        }else {
            changeLanguageTextView.setText(getString(R.string.english));
        }
    }

    private void initListeners() {
        changeLanguageTextView.setOnClickListener(this);
        privacyTextView.setOnClickListener(this);
        termsTextView.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.changeLanguageTextView:
                // Flips APP_LANGUAGE between EN and AR. Any stored value other than EN, AR
                // included, becomes EN.
                if (PreferencesManager.getInstance().getStringValue(SharesPrefConstants.APP_LANGUAGE).equals(AppConstant.EN)) {
                    PreferencesManager.getInstance().setStringValue(AppConstant.AR, SharesPrefConstants.APP_LANGUAGE);
                } else {
                    PreferencesManager.getInstance().setStringValue(AppConstant.EN, SharesPrefConstants.APP_LANGUAGE);
                }
                // Applies the new locale through the inherited setLocale before the restart, so
                // the screens that follow use the chosen language.
                setLocale();
                // Restarts from SplashActivity with a "settings" extra set to true. Calling finish
                // first takes this tutorial off the back stack.
                Intent intent = new Intent(TutorialActivity.this, SplashActivity.class);
                intent.putExtra("settings", true);
                finish();
                startActivity(intent);
                break;
            case R.id.privacyTextView:
                // Privacy and terms open their fixed web pages through Utils.openUrl. The choice
                // is not recorded.
                Utils.openUrl(this, "http://school-portal.example/Docs/Privacy");
                break;
            case R.id.termsTextView:
                Utils.openUrl(this, "http://school-portal.example/Docs/Use");
                break;
            case R.id.agreeButton:
                // Agreeing hands off to LoginActivity through Utils.finishAndOpenActivity.
                Utils.finishAndOpenActivity(this, LoginActivity.class);
                break;
        }
    }
}
