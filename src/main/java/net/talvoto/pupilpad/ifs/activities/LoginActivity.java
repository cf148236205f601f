/*
 * Signs a user in with a phone number and a verification value, then registers the device
 * identifier before moving on to the student list. phoneValidation checks both fields, stores them
 * in preferences and starts loginApiCall; on success the token type, access token and user id are
 * saved with the login flags, and fcmApiCall follows. The loading dialog shown at login stays open
 * through both requests and is closed only in whichever callback ends the chain. A 400 from login
 * is reported as wrong credentials, other failures with a generic message.
 */
package net.talvoto.pupilpad.ifs.activities;

import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import net.talvoto.pupilpad.ifs.R;
import net.talvoto.pupilpad.ifs.constants.SharesPrefConstants;
import net.talvoto.pupilpad.ifs.managers.ApiCallResponse;
import net.talvoto.pupilpad.ifs.managers.BusinessManager;
import net.talvoto.pupilpad.ifs.managers.PreferencesManager;
import net.talvoto.pupilpad.ifs.models.TokenModel;
import net.talvoto.pupilpad.ifs.utilities.AppUtils;
import net.talvoto.pupilpad.ifs.utilities.Utils;
import net.talvoto.pupilpad.ifs.views.ButtonBold;
import net.talvoto.pupilpad.ifs.views.Progress.Progress;
import net.talvoto.pupilpad.ifs.views.TextViewCustom;

public class LoginActivity extends BaseActivity implements View.OnClickListener {


    private AppCompatEditText phoneEditText;
    private AppCompatEditText verificationEditText;
    private ButtonBold loginButton;
    private TextViewCustom registerTextView;

    private AppCompatActivity LOGIN_ACTIVITY;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOGIN_ACTIVITY = this;
        setContentView(R.layout.new_activity_login);
        initViews();
        initListeners();
    }

    private void initViews() {
        phoneEditText = findViewById(R.id.phoneEditText);
        verificationEditText = findViewById(R.id.verificationEditText);
        loginButton = findViewById(R.id.loginButton);
        registerTextView = findViewById(R.id.registerTextView);
    }

    private void initListeners() {
        loginButton.setOnClickListener(this);
        registerTextView.setOnClickListener(this);

        // Only the verification field has a Done handler; it validates and then hides the
        // keyboard.
        verificationEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    phoneValidation();
                    Utils.hideKeyboardOnSubmit(LOGIN_ACTIVITY);
                }

                // Returning false leaves the action unconsumed, so the default keyboard behaviour
                // still applies.
                return false;
            }
        });
    }

    private void phoneValidation() {
        // The phone field is checked first, so with both fields empty only it shows an error.
        if (phoneEditText.getText().toString().isEmpty()) {
            phoneEditText.setError(getString(R.string.filed_is_required));
            return;
        }
        if (verificationEditText.getText().toString().isEmpty()) {
            verificationEditText.setError(getString(R.string.filed_is_required));
            return;
        }
        // Values are saved untrimmed and before the request, so they stay stored even when login
        // fails; the request itself sends trimmed copies.
        PreferencesManager.getInstance().setStringValue(phoneEditText.getText().toString(), SharesPrefConstants.USERNAME);
        PreferencesManager.getInstance().setStringValue(verificationEditText.getText().toString(), SharesPrefConstants.PASSWORD);


        loginApiCall();
    }

    public String getId() {
        // Reads ANDROID_ID from Settings; this is the value fcmApiCall sends as the device id.
        return Settings.System.getString(getContentResolver(), Settings.System.ANDROID_ID);
    }

    private void loginApiCall() {
        Progress.showLoadingDialog(LOGIN_ACTIVITY);
        BusinessManager.postLogin(phoneEditText.getText().toString().trim(), verificationEditText.getText().toString().trim(), new ApiCallResponse() {
            @Override
            public void onSuccess(int code, Object data) {

                TokenModel tokenModel = (TokenModel) data;

                // The dialog is left open here; it is dismissed in fcmApiCall's callbacks once the
                // second request returns.
                PreferencesManager.getInstance().setBooleanValue(true, SharesPrefConstants.IS_FIRST_TIME);

                PreferencesManager.getInstance().setBooleanValue(true, SharesPrefConstants.IS_LOGIN);
                PreferencesManager.getInstance().setStringValue(tokenModel.getTokenType(), SharesPrefConstants.TOKEN_TYPE);
                PreferencesManager.getInstance().setStringValue(tokenModel.getAccessToken(), SharesPrefConstants.ACCESS_TOKEN);
                PreferencesManager.getInstance().setStringValue(tokenModel.getUserID(), SharesPrefConstants.USER_ID);

                fcmApiCall(tokenModel);


            }

            @Override
            public void onFailure(int code, String message) {
                Progress.dismissLoadingDialog();
                // A 400 is treated as a credentials rejection; every other failure code gets the
                // generic message.
                if(code==400){
                    AppUtils.toastMessageLong(LOGIN_ACTIVITY,"Wrong UserName Or Password");
                } else {
                    AppUtils.toastMessageLong(LOGIN_ACTIVITY, getString(R.string.somthing_went_wrong));
                }
            }
        });
    }


    private void fcmApiCall(TokenModel tokenModel) {

        // If this call fails the user stays on the login screen, even though the token and login
        // flags above are already saved.
        BusinessManager.postFcm(getId(), new ApiCallResponse() {
            @Override
            public void onSuccess(int code, Object data) {
                Progress.dismissLoadingDialog();
                Utils.finishAndOpenActivity(LOGIN_ACTIVITY, AddStudentActivity.class);
            }

            @Override
            public void onFailure(int code, String message) {
                Progress.dismissLoadingDialog();
                AppUtils.toastMessageLong(LOGIN_ACTIVITY, getString(R.string.somthing_went_wrong));
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginButton:
                phoneValidation();
                break;
            case R.id.registerTextView:
                Utils.openActivity(LOGIN_ACTIVITY, RegistrationActivity.class);
                break;


        }

    }
}
