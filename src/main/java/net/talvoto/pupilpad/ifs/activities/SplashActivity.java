/*
 * Shows the splash logo animation and, 1500 ms after creation, picks the next screen from stored
 * preferences. If IS_FIRST_TIME is not stored as true, the tutorial opens. Otherwise the stored
 * credentials are posted to log in again. A successful login saves the token fields. A student ID
 * that arrived in the launch intent then drives a lookup in the student list, from cache or from
 * the server, and the matching student's details are saved before MainActivity opens. Login
 * failure leads to LoginActivity. Without a student ID, or with no match, AddStudentActivity
 * opens.
 */
package net.talvoto.pupilpad.ifs.activities;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import java.util.Arrays;
import java.util.List;

import net.talvoto.pupilpad.ifs.R;
import net.talvoto.pupilpad.ifs.constants.ApiConstants;
import net.talvoto.pupilpad.ifs.constants.AppConstant;
import net.talvoto.pupilpad.ifs.constants.SharesPrefConstants;
import net.talvoto.pupilpad.ifs.managers.ApiCallResponse;
import net.talvoto.pupilpad.ifs.managers.BusinessManager;
import net.talvoto.pupilpad.ifs.managers.PreferencesManager;
import net.talvoto.pupilpad.ifs.models.StudentModel;
import net.talvoto.pupilpad.ifs.models.TokenModel;
import net.talvoto.pupilpad.ifs.utilities.AppUtils;
import net.talvoto.pupilpad.ifs.utilities.Utils;
import net.talvoto.pupilpad.ifs.views.Progress.Progress;

public class SplashActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate. It is then used as the context for the cache lookup, the
     * students API call and the delayed MainActivity launch.
     */
    private AppCompatActivity SPLASH_ACTIVITY;
    /**
     * Stagger step per container child. The start delay is 300 * index + 500 ms, so child 0 starts
     * at 500 ms and child 2 at 1100 ms.
     */
    public static final int ITEM_DELAY = 300;
    public static final int STARTUP_DELAY = 300;
    public static final int ANIM_ITEM_DURATION = 1000;
    private ImageView logoImageView;
    /**
     * Stays null unless the intent carried FCM_STUDENT_ID. After login it decides between looking
     * up students and opening AddStudentActivity.
     */
    private String studentId = null;
    /**
     * Created with the no-argument constructor while the activity is built, so it posts to that
     * thread's looper.
     */
    private Handler routingHandler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SPLASH_ACTIVITY = this;
        setContentView(R.layout.activity_splash);
        logoImageView = findViewById(R.id.img_logo);
        gettingDataByBundle();
        animate();
        // Routing runs 1500 ms after onCreate. The logo move starts at 300 ms and lasts 1000 ms,
        // so it ends at 1300 ms, just before the screen changes. Leaving the splash first cancels it.
        routingHandler.postDelayed(new Runnable() {

            /*
             * Showing splash screen with a timer.
             */

            @Override
            public void run() {
                // Only a stored true for IS_FIRST_TIME skips the tutorial and goes straight to the
                // silent login.
                if (!PreferencesManager.getInstance().getBooleanValue(SharesPrefConstants.IS_FIRST_TIME)) {
                    Utils.finishAndOpenActivity(SplashActivity.this, TutorialActivity.class);
                } else {
                    loginApiCall();
                }
            }
        }, 1500L);

    }

    @Override
    protected void onDestroy() {
        routingHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Missing extras and a missing key both leave studentId null. When the key is present, the ID
     * is also written to the STUDENT_ID preference before any login happens.
     */
    public void gettingDataByBundle() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey(SharesPrefConstants.FCM_STUDENT_ID)) {
                Log.v("getIntent ", " >>>>>>>>>>>>>  " + getIntent().getExtras().getString(SharesPrefConstants.FCM_STUDENT_ID));
                studentId = getIntent().getExtras().getString(SharesPrefConstants.FCM_STUDENT_ID);
                PreferencesManager.getInstance().setStringValue(studentId, SharesPrefConstants.STUDENT_ID);
            } else {
                studentId = null;
            }
        } else {
            studentId = null;
        }
    }

    private void animate() {
        ViewGroup container = findViewById(R.id.container);
        // Moves the logo up 350 px, starting after STARTUP_DELAY and running for
        // ANIM_ITEM_DURATION, slowing toward the end.
        ViewCompat.animate(logoImageView)
                .translationY(-350)
                .setStartDelay(STARTUP_DELAY)
                .setDuration(ANIM_ITEM_DURATION).setInterpolator(
                new DecelerateInterpolator(1.4f)).start();

        // Non-button children slide down 50 px while fading to full alpha. Buttons instead scale
        // to full size over AppConstant.ANIMATION_DURATION rather than 1000 ms.
        for (int i = 0; i < container.getChildCount(); i++) {
            View v = container.getChildAt(i);
            ViewPropertyAnimatorCompat viewAnimator;
            if (!(v instanceof Button)) {
                viewAnimator = ViewCompat.animate(v)
                        .translationY(50).alpha(1)
                        .setStartDelay((ITEM_DELAY * i) + 500)
                        .setDuration(ANIM_ITEM_DURATION);
            } else {
                viewAnimator = ViewCompat.animate(v)
                        .scaleY(1).scaleX(1)
                        .setStartDelay((ITEM_DELAY * i) + 500)
                        .setDuration(AppConstant.ANIMATION_DURATION);
            }
            // Both branches share a decelerating interpolator, set here just before each animation
            // starts.
            viewAnimator.setInterpolator(new DecelerateInterpolator()).start();
        }
    }

    /**
     * Login Api Call
     */
    private void loginApiCall() {
        // Credentials come from preferences, so this path depends on an earlier login having
        // stored USERNAME and PASSWORD.
        BusinessManager.postLogin(PreferencesManager.getInstance().getStringValue(SharesPrefConstants.USERNAME), PreferencesManager.getInstance().getStringValue(SharesPrefConstants.PASSWORD), new ApiCallResponse() {
            @Override
            public void onSuccess(int statusCode, Object data) {
                Progress.dismissLoadingDialog();
                // The response is cast to TokenModel. Its token type, access token and user ID are
                // persisted for later calls.
                TokenModel tokenModel = (TokenModel) data;
                PreferencesManager.getInstance().setBooleanValue(true, SharesPrefConstants.IS_LOGIN);
                PreferencesManager.getInstance().setStringValue(tokenModel.getTokenType(), SharesPrefConstants.TOKEN_TYPE);
                PreferencesManager.getInstance().setStringValue(tokenModel.getAccessToken(), SharesPrefConstants.ACCESS_TOKEN);
                PreferencesManager.getInstance().setStringValue(tokenModel.getUserID(), SharesPrefConstants.USER_ID);
                if (!PreferencesManager.getInstance().getBooleanValue(SharesPrefConstants.IS_LOGIN)) {
                    Utils.finishAndOpenActivity(SplashActivity.this, LoginActivity.class);
                } else {
                    // A student ID from the launch intent leads to a search of the student list
                    // for that child. Without one, AddStudentActivity opens.
                    if (studentId != null){
                        getStudents();
                    }else {
                        Utils.finishAndOpenActivity(SplashActivity.this, AddStudentActivity.class);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // Any login error, whatever its code or message, sends the user to LoginActivity.
                Utils.finishAndOpenActivity(SplashActivity.this, LoginActivity.class);
            }
        });
    }

    /**
     * Get Students
     */
    public void getStudents() {
        // Prefers cached JSON stored under ApiConstants.STUDENTS, parsed into a StudentModel
        // array. An empty cached array falls back to the network exactly as a missing cache does.
        if (AppUtils.isDataBaseCashed(SPLASH_ACTIVITY, ApiConstants.STUDENTS)) {
            StudentModel[] studentModels = gHelper().fromJson(AppUtils.getDataBaseCashed(SPLASH_ACTIVITY, ApiConstants.STUDENTS), StudentModel[].class);
            if (studentModels.length > 0) {
                openFromNotification(Arrays.asList(studentModels));
                Log.e("STUDENTS", "-----------CASHED----------");
            } else {
                getStudentsApiCall();
            }
        } else {
            getStudentsApiCall();
        }
    }

    /**
     * Get Student Api Call
     */
    private void getStudentsApiCall() {
        // Fetches the student list from the server. On success the data is cast to StudentModel[]
        // and matched against studentId.
        BusinessManager.getStudents(SPLASH_ACTIVITY, new ApiCallResponse() {
            @Override
            public void onSuccess(int statusCode, Object data) {
                Progress.dismissLoadingDialog();
                StudentModel[] studentModels = (StudentModel[]) data;
                openFromNotification(Arrays.asList(studentModels));
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // On failure the loading dialog is dismissed and the children list opens.
                Progress.dismissLoadingDialog();
                Utils.finishAndOpenActivity(SplashActivity.this, AddStudentActivity.class);
            }
        });
    }

    /**
     * A matched student's first name, "first last" full name (for example "First" and "Last" give
     * "First Last"), ID and account name as SCHOOL_NAME are stored after 100 ms, then MainActivity
     * opens. With no match, AddStudentActivity opens at once.
     */
    public void openFromNotification(List<StudentModel> studentsModels) {
        final StudentModel model = getStudentsModel(studentsModels, studentId);
            if (model != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PreferencesManager.getInstance().setStringValue(model.getFirstName(), SharesPrefConstants.STUDENT_FIRST_NAME);
                        PreferencesManager.getInstance().setStringValue(model.getFirstName() + " " + model.getLastname(), SharesPrefConstants.STUDENT_FULL_NAME);
                        PreferencesManager.getInstance().setStringValue(model.getStudentID().toString(), SharesPrefConstants.STUDENT_ID);
                        PreferencesManager.getInstance().setStringValue(model.getAccountName(), SharesPrefConstants.SCHOOL_NAME);
                        Utils.finishAndOpenActivity(SPLASH_ACTIVITY, MainActivity.class);
                    }
                }, 100);
            } else {
                Utils.finishAndOpenActivity(this, AddStudentActivity.class);
            }
    }


    /**
     * @param studentModelList List of all students
     * @param studentId        Student ID
     * @return Student Model
     */
    private StudentModel getStudentsModel(List<StudentModel> studentModelList, String studentId) {
        // Linear scan comparing each student ID's string form with studentId. The first equal one
        // wins. An empty list or a null studentId yields null, because equals(null) is false.
        for (StudentModel studentModel : studentModelList) {
            if (studentModel.getStudentID().toString().equals(studentId))
                return studentModel;
        }
        return null;
    }
}
