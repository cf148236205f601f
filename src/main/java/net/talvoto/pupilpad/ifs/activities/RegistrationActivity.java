/*
 * Collects a new account's details, checks them in a fixed order, then chains three server calls:
 * registration, login with the same phone number and password, and a device registration that
 * sends the Android ID. Each call starts in the previous call's success callback, and one loading
 * dialog covers the login and device steps until the last callback dismisses it. The nationality
 * radio group decides which of the national or residence number is sent, with the other sent as
 * "0". Full success ends by moving to AddStudentActivity through Utils.finishAndOpenActivity.
 */
package net.talvoto.pupilpad.ifs.activities;

import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;

import net.talvoto.pupilpad.ifs.R;
import net.talvoto.pupilpad.ifs.adapters.CountryListAdapter;
import net.talvoto.pupilpad.ifs.constants.SharesPrefConstants;
import net.talvoto.pupilpad.ifs.managers.ApiCallResponse;
import net.talvoto.pupilpad.ifs.managers.BusinessManager;
import net.talvoto.pupilpad.ifs.managers.PreferencesManager;
import net.talvoto.pupilpad.ifs.models.CountryModel;
import net.talvoto.pupilpad.ifs.models.RegisterModel;
import net.talvoto.pupilpad.ifs.models.TokenModel;
import net.talvoto.pupilpad.ifs.utilities.AppUtils;
import net.talvoto.pupilpad.ifs.utilities.Utils;
import net.talvoto.pupilpad.ifs.views.ButtonBold;
import net.talvoto.pupilpad.ifs.views.Progress.Progress;

public class RegistrationActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Reference to this activity, set in onCreate and used as the context for dialogs, toasts and
     * helpers.
     */
    private AppCompatActivity REG_ACTIVITY;
    private AppCompatEditText firstNameEditText, secondNameEditText, thirdNameEditText, lastNameEditText, emailEditText, phoneNumberEditText, passwordEditText, confirmPasswordEditText, nationalNumberEditText, residenceNumberEditText;
    private Spinner countrySpinner;
    private ButtonBold regButton;
    private RadioButton jordanianRadio, nonJordanianRadio;
    private LinearLayout nationalLayout, residenceLayout;
    private RadioGroup nationalityRadioGroup;
    /**
     * Hold the two identity numbers sent with registration; setNationalNumber fills one from its
     * field and resets the other to "0" just before each request.
     */
    private String nationalNumber = "0", residenceNumber = "0";
    private ArrayList<CountryModel> countryModelArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        REG_ACTIVITY = RegistrationActivity.this;
        setContentView(R.layout.activity_registration);
        initViews();
        // Handlers are attached after initViews checks jordanianRadio, so that initial check fires
        // no onCheckedChanged and does not flip the layouts.
        initListeners();
        setUpCountrySpinner();
    }

    private void initViews() {

        firstNameEditText = findViewById(R.id.firstNameEditText);
        secondNameEditText = findViewById(R.id.secondNameEditText);
        thirdNameEditText = findViewById(R.id.thirdNameEditText);
        lastNameEditText = findViewById(R.id.lastNameEditText);
        emailEditText = findViewById(R.id.emailEditText);
        phoneNumberEditText = findViewById(R.id.phoneNumberEditText);
        passwordEditText = findViewById(R.id.passwordEditText);
        confirmPasswordEditText = findViewById(R.id.confirmPasswordEditText);
        nationalNumberEditText = findViewById(R.id.nationalNumberEditText);
        residenceNumberEditText = findViewById(R.id.residenceNumberEditText);
        nationalLayout = findViewById(R.id.nationalLayout);
        residenceLayout = findViewById(R.id.residenceLayout);
        nationalityRadioGroup = findViewById(R.id.nationalityRadioGroup);
        jordanianRadio = findViewById(R.id.jordanianRadio);
        nonJordanianRadio = findViewById(R.id.nonJordanianRadio);
        regButton = findViewById(R.id.regButton);
        countrySpinner = findViewById(R.id.countrySpinner);
        jordanianRadio.setChecked(true);
    }

    private void initListeners() {
        regButton.setOnClickListener(this);
        nationalNumberEditText.setOnEditorActionListener(this);
        residenceNumberEditText.setOnEditorActionListener(this);
        confirmPasswordEditText.setOnEditorActionListener(this);
        nationalityRadioGroup.setOnCheckedChangeListener(this);
    }

    // set up country spinner
    private void setUpCountrySpinner() {
        // The list comes from AppUtils.parsingData and replaces the empty list the field started
        // with; position 108 of it is selected at start.
        countryModelArrayList = AppUtils.parsingData(REG_ACTIVITY);
        CountryListAdapter adapter = new CountryListAdapter(REG_ACTIVITY, R.layout.adapter_country_list, countryModelArrayList);
        countrySpinner.setAdapter(adapter);
        countrySpinner.setSelection(108);
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void validation() {
        // Checks stop at the first failure, which gets an inline error or a toast, and only input
        // passing all of them reaches regApiCall. Example: password and confirmation both "abcd"
        // pass the empty and match checks, then fail the length rule because 4 is under 5. Email,
        // second and third names, and the identity numbers are not checked here.
        if (passwordEditText.getText().toString().isEmpty()) {
            passwordEditText.setError(getString(R.string.filed_is_required));
        } else if (confirmPasswordEditText.getText().toString().isEmpty()) {
            confirmPasswordEditText.setError(getString(R.string.filed_is_required));
        } else if (!passwordEditText.getText().toString().equals(confirmPasswordEditText.getText().toString())) {
            AppUtils.toastMessageLong(REG_ACTIVITY, getString(R.string.password_dose_not_match));
        } else if (passwordEditText.getText().length() < 5) {
            passwordEditText.setError(getString(R.string.password_min));
        } else if (firstNameEditText.getText().toString().isEmpty()) {
            firstNameEditText.setError(getString(R.string.filed_is_required));
        } else if (lastNameEditText.getText().toString().isEmpty()) {
            lastNameEditText.setError(getString(R.string.filed_is_required));
        } else if (phoneNumberEditText.getText().toString().isEmpty()) {
            phoneNumberEditText.setError(getString(R.string.filed_is_required));
        }else{
            regApiCall();
        }
    }

    // set up national id and residence id
    private void setNationalNumber() {
        // The non-Jordanian button picks the residence number and any other state the national
        // number; the other one is set to "0", so both are always sent. Trimmed field text is used
        // as is, so an empty field sends an empty string.
        if (nonJordanianRadio.isChecked()) {
            residenceNumber = residenceNumberEditText.getText().toString().trim();
            nationalNumber = "0";
        } else {
            nationalNumber = nationalNumberEditText.getText().toString().trim();
            residenceNumber = "0";
        }
    }

    // api call reg
    private void regApiCall() {

        // Identity numbers are settled and the keyboard hidden before the dialog shows. The
        // username is the trimmed phone number, and the email sent is built from that number plus
        // a fixed domain, not read from emailEditText.
        setNationalNumber();
        Utils.hideKeyboardOnSubmit(REG_ACTIVITY);
        Progress.showLoadingDialog(REG_ACTIVITY);

        BusinessManager.postRegistration(phoneNumberEditText.getText().toString().trim(),
                phoneNumberEditText.getText().toString().trim() + "@registration.example",
                passwordEditText.getText().toString().trim(),
                confirmPasswordEditText.getText().toString().trim(),
                firstNameEditText.getText().toString().trim(),
                secondNameEditText.getText().toString().trim(),
                thirdNameEditText.getText().toString().trim(),
                lastNameEditText.getText().toString().trim(),
                nationalNumber,
                residenceNumber,
                new ApiCallResponse() {
                    @Override
                    public void onSuccess(int statusCode, Object object) {
                        Progress.dismissLoadingDialog();
                        // A successful response is not enough: its result text must equal "true",
                        // ignoring case, before login starts; otherwise the server's message is
                        // shown. The dialog is dismissed first because loginApiCall shows its own.
                        RegisterModel registerModel = (RegisterModel) object;
                        if (registerModel.getResualt().equalsIgnoreCase("true")) {
                            loginApiCall();
                        } else {
                            AppUtils.toastMessageLong(REG_ACTIVITY, registerModel.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error) {
                        Progress.dismissLoadingDialog();
                        // A 400 status shows a fixed credentials message; every other failure
                        // shows the generic error string.
                        if (statusCode == 400) {
                            AppUtils.toastMessageLong(REG_ACTIVITY, "Wrong UserName Or Password");
                        } else {
                            AppUtils.toastMessageLong(REG_ACTIVITY, getString(R.string.somthing_went_wrong));
                        }
                    }
                });

    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            Utils.hideKeyboardOnSubmit(REG_ACTIVITY);
        }
        // Returning false leaves the editor action to the default handling after the keyboard is
        // hidden.
        return false;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.regButton:
                validation();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Both cases do the same thing: flip which of the two layouts is visible, whichever is
        // showing now. Each change of checked button therefore swaps them once.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.jordanianRadio:
                if (jordanianRadio.isChecked()) {
                    if (nationalLayout.getVisibility() == View.VISIBLE) {
                        nationalLayout.setVisibility(View.GONE);
                        residenceLayout.setVisibility(View.VISIBLE);
                    } else {
                        nationalLayout.setVisibility(View.VISIBLE);
                        residenceLayout.setVisibility(View.GONE);
                    }

                }
                break;
            case R.id.nonJordanianRadio:
                if (nonJordanianRadio.isChecked()) {
                    if (nationalLayout.getVisibility() == View.VISIBLE) {
                        nationalLayout.setVisibility(View.GONE);
                        residenceLayout.setVisibility(View.VISIBLE);
                    } else {
                        nationalLayout.setVisibility(View.VISIBLE);
                        residenceLayout.setVisibility(View.GONE);
                    }

                }
                break;

        }
    }


    // api call login
    private void loginApiCall() {
        // Logs in with the same trimmed phone number and password just registered.
        Progress.showLoadingDialog(REG_ACTIVITY);
        BusinessManager.postLogin(phoneNumberEditText.getText().toString().trim(), passwordEditText.getText().toString().trim(),
                new ApiCallResponse() {
                    @Override
                    public void onSuccess(int statusCode, Object object) {
                        TokenModel tokenModel = ((TokenModel) object);
                        // The login flags, token type, access token and user id are stored before
                        // the device call, and the loading dialog shown above stays open until
                        // fcmApiCall's callback closes it.
                        PreferencesManager.getInstance().setBooleanValue(true, SharesPrefConstants.IS_LOGIN);
                        PreferencesManager.getInstance().setBooleanValue(true, SharesPrefConstants.IS_FIRST_TIME);
                        PreferencesManager.getInstance().setStringValue(tokenModel.getTokenType(), SharesPrefConstants.TOKEN_TYPE);
                        PreferencesManager.getInstance().setStringValue(tokenModel.getAccessToken(), SharesPrefConstants.ACCESS_TOKEN);
                        PreferencesManager.getInstance().setStringValue(tokenModel.getUserID(), SharesPrefConstants.USER_ID);
                        fcmApiCall(tokenModel);
                    }

                    @Override
                    public void onFailure(int statusCode, String error) {
                        Progress.dismissLoadingDialog();
                        if (statusCode == 400) {
                            AppUtils.toastMessageLong(REG_ACTIVITY, "Wrong UserName Or Password");
                        } else {
                            AppUtils.toastMessageLong(REG_ACTIVITY, getString(R.string.somthing_went_wrong));
                        }

                    }
                });

    }

    /**
     * @return Android ID.
     */
    public String getId() {
        // Value sent as the device identifier by fcmApiCall.
        return Settings.System.getString(super.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // api call FCM
    private void fcmApiCall(TokenModel tokenModel) {

        // Posts the device id from getId; on success the dialog closes, the user is told
        // registration worked and is taken to AddStudentActivity.
        BusinessManager.postFcm(
                getId(),
                new ApiCallResponse() {
                    @Override
                    public void onSuccess(int statusCode, Object object) {
                        Progress.dismissLoadingDialog();
                        AppUtils.toastMessageLong(REG_ACTIVITY, getString(R.string.you_have_successfully_registered));
                        Utils.finishAndOpenActivity(REG_ACTIVITY, AddStudentActivity.class);
                    }

                    @Override
                    public void onFailure(int statusCode, String error) {
                        // On failure the user stays on this screen, already logged in from the
                        // stored session values, and is told.
                        Progress.dismissLoadingDialog();
                        AppUtils.toastMessageLong(REG_ACTIVITY, getString(R.string.somthing_went_wrong));
                    }
                });

    }
}
