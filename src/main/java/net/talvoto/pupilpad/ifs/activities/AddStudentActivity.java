/*
 * Shows the signed-in user's students in a list, taken from a local cache when it holds a
 * non-empty array and otherwise fetched through BusinessManager behind a loading dialog. onCreate
 * binds the views and listeners before calling getStudents, because every result path ends in
 * initAdapter, which needs the RecyclerView and the empty-state text. initAdapter builds a fresh
 * StudentAdapter each time and switches between the list and the empty message. The floating
 * button leaves for code entry, and the logout row asks for confirmation, wipes local data and
 * returns to login.
 */
package net.talvoto.pupilpad.ifs.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.talvoto.pupilpad.ifs.R;
import net.talvoto.pupilpad.ifs.adapters.StudentAdapter;
import net.talvoto.pupilpad.ifs.constants.ApiConstants;
import net.talvoto.pupilpad.ifs.constants.SharesPrefConstants;
import net.talvoto.pupilpad.ifs.managers.ApiCallResponse;
import net.talvoto.pupilpad.ifs.managers.BusinessManager;
import net.talvoto.pupilpad.ifs.managers.PreferencesManager;
import net.talvoto.pupilpad.ifs.models.StudentModel;
import net.talvoto.pupilpad.ifs.utilities.AppUtils;
import net.talvoto.pupilpad.ifs.utilities.Utils;
import net.talvoto.pupilpad.ifs.views.AlertDialogView;
import net.talvoto.pupilpad.ifs.views.Click;
import net.talvoto.pupilpad.ifs.views.Progress.Progress;
import net.talvoto.pupilpad.ifs.views.TextViewCustom;

public class AddStudentActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout logoutLayout;
    /**
     * Set to this as the first step in onCreate so the anonymous callbacks below can reach the
     * activity, where a bare this would mean the callback object.
     */
    private AppCompatActivity ADD_STUDENT;
    private FloatingActionButton addStudentFab;
    private TextViewCustom emptyTextView;
    private RecyclerView chlidrenRecyclerView;
    private LinearLayoutManager layoutManager;
    private StudentAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ADD_STUDENT = this;
        setContentView(R.layout.activity_add_student);
        initViews();
        initListeners();
        getStudents();

    }


    private void initViews() {
        logoutLayout = findViewById(R.id.logoutLayout);
        addStudentFab = findViewById(R.id.addStudentFab);
        emptyTextView = findViewById(R.id.emptyTextView);
        chlidrenRecyclerView = findViewById(R.id.chlidrenRecyclerView);

        layoutManager = new LinearLayoutManager(ADD_STUDENT);
        chlidrenRecyclerView.setLayoutManager(layoutManager);
    }

    private void initListeners() {
        addStudentFab.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
    }




    private void getStudentsApiCall() {
        Progress.showLoadingDialog(ADD_STUDENT);
        BusinessManager.getStudents(ADD_STUDENT, new ApiCallResponse() {
            @Override
            public void onSuccess(int code, Object data) {
                Progress.dismissLoadingDialog();
                // The cast expects getStudents to deliver a StudentModel array; any other type
                // would throw ClassCastException here.
                StudentModel[] studentsArray = (StudentModel[]) data;
                initAdapter(studentsArray);

            }

            @Override
            public void onFailure(int code, String message) {
                Progress.dismissLoadingDialog();
                AppUtils.toastMessageLong(ADD_STUDENT, getString(R.string.somthing_went_wrong));
            }
        });
    }

    private void initAdapter(StudentModel[] studentsArray) {
        // A null array hides the list and shows the empty message without creating an adapter.
        if (studentsArray == null) {
            showErrorState(true);
            return;
        }
        showErrorState(false);
        // Copied into an ArrayList because Arrays.asList returns a fixed-size view, so the adapter
        // gets a list that can grow or shrink.
        List<StudentModel> studentModelList = new ArrayList<StudentModel>(Arrays.asList(studentsArray));
        // This call overrides the one above: an array of 0 students leaves only the empty message
        // visible, while any non-empty array shows the list.
        showErrorState(studentModelList.isEmpty());
        adapter = new StudentAdapter(ADD_STUDENT, studentModelList);
        chlidrenRecyclerView.setAdapter(adapter);
    }

    private void showErrorState(boolean show) {
        if (show) {
            emptyTextView.setVisibility(View.VISIBLE);
            chlidrenRecyclerView.setVisibility(View.GONE);
        } else {
            emptyTextView.setVisibility(View.GONE);
            chlidrenRecyclerView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.addStudentFab:
                Utils.finishAndOpenActivity(ADD_STUDENT, CodeActivity.class);
                break;
            case R.id.logoutLayout:
                AlertDialogView.twoButtonsDialog(ADD_STUDENT, ADD_STUDENT, getString(R.string.logout), getString(R.string.are_you_sure_do_want_to_logout), new Click() {
                    @Override
                    public void onClick() {
                        // Local database rows are removed before preferences are touched.
                        dbHelper(ADD_STUDENT).deleteAll();
                        // keep the FCM registration id across logout
                        String fcm = PreferencesManager.getInstance().getStringValue(SharesPrefConstants.FCM_REGISTRATION_ID_PREF);
                        // The id is read above before clear() wipes every preference; otherwise
                        // the value written back on the next line would already be gone.
                        PreferencesManager.getInstance().clear();
                        PreferencesManager.getInstance().setStringValue(fcm, SharesPrefConstants.FCM_REGISTRATION_ID_PREF);
                        // The login screen opens only after both stores are reset.
                        Utils.finishAndOpenActivity(ADD_STUDENT, LoginActivity.class);
                    }
                });

                break;
        }

    }

    public void getStudents() {
        // A cached entry that parses to 0 elements counts as a miss and triggers a network fetch,
        // the same as having no entry.
        if (AppUtils.isDataBaseCashed(ADD_STUDENT, ApiConstants.STUDENTS)) {
            String studentsString = AppUtils.getDataBaseCashed(ADD_STUDENT, ApiConstants.STUDENTS);
            StudentModel[] studentsArray = gHelper().fromJson(studentsString, StudentModel[].class);

            if (studentsArray.length > 0) {

                initAdapter(studentsArray);
                Log.e("STUDENTS", "-----------CASHED----------");

            } else {
                getStudentsApiCall();
            }

        } else {
            getStudentsApiCall();
        }
    }
}
