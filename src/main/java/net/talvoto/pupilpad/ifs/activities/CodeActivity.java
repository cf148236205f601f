/*
 * Lets the user enter a code with either the Add button or the keyboard's Done action, and posts
 * the trimmed value through BusinessManager. Both entry points go through validation, which stops
 * with a field error on empty input before any network call. When the reply's result string equals
 * "true" ignoring case, a student fetch is started with callbacks that do nothing and the activity
 * is replaced by SplashActivity; any other result shows an invalid-code toast.
 */
package net.talvoto.pupilpad.ifs.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import net.talvoto.pupilpad.ifs.R;
import net.talvoto.pupilpad.ifs.managers.ApiCallResponse;
import net.talvoto.pupilpad.ifs.managers.BusinessManager;
import net.talvoto.pupilpad.ifs.models.ErrorMessageModel;
import net.talvoto.pupilpad.ifs.utilities.AppUtils;
import net.talvoto.pupilpad.ifs.utilities.Utils;
import net.talvoto.pupilpad.ifs.views.ButtonBold;
import net.talvoto.pupilpad.ifs.views.Progress.Progress;

public class CodeActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatEditText addCodeEditText;
    private ButtonBold addButton;
    /**
     * Reference to this activity for use inside the anonymous callbacks, where this would mean the
     * callback object.
     */
    private AppCompatActivity CODE_ACTIVITY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CODE_ACTIVITY = this;
        setContentView(R.layout.activity_code);
        initViews();
        initListeners();
    }

    private void initViews() {
        addCodeEditText = findViewById(R.id.addCodeEditText);
        addButton = findViewById(R.id.addButton);
    }

    private void initListeners() {
        addButton.setOnClickListener(this);

        addCodeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    validation();
                }

                // Returning false leaves the event unconsumed, so the keyboard's default Done
                // handling still runs after validation.
                return false;
            }
        });
    }

    private void validation() {
        if (addCodeEditText.getText().toString().isEmpty()) {
            addCodeEditText.setError(getString(R.string.filed_is_required));
            return;
        }


        addCodeApiCall();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addButton:
                validation();
                break;
        }
    }

    private void addCodeApiCall() {
        Progress.showLoadingDialog(CODE_ACTIVITY);
        BusinessManager.postAddCode(addCodeEditText.getText().toString().trim(), new ApiCallResponse() {

            @Override
            public void onSuccess(int code, Object data) {
                Progress.dismissLoadingDialog();
                ErrorMessageModel errorMessageModel = (ErrorMessageModel) data;
                // Any result other than "true", in any letter case, counts as a rejected code.
                if (errorMessageModel.getResualt().equalsIgnoreCase("true")) {
                    // The fetch is launched but not waited for; the switch to SplashActivity
                    // happens straight after in the same callback.
                    getStudentsApiCall();
                    Utils.finishAndOpenActivity(CODE_ACTIVITY, SplashActivity.class);

                } else {
                    AppUtils.toastMessage(CODE_ACTIVITY, getString(R.string.code_is_not_valid));
                }
            }

            @Override
            public void onFailure(int code, String message) {
                Progress.dismissLoadingDialog();
                AppUtils.toastMessage(CODE_ACTIVITY, getString(R.string.somthing_went_wrong));
            }
        });
    }

    /**
     * Both callbacks are empty, so neither success nor failure of this fetch is reported on this
     * screen.
     */
    private void getStudentsApiCall() {
        BusinessManager.getStudents(CODE_ACTIVITY, new ApiCallResponse() {
            @Override
            public void onSuccess(int code, Object data) {


            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }



}
