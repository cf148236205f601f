/*
 * Lists the notes for the student stored in preferences, grouped by day. onCreateView binds the
 * views, shows the student's name and round photo, and requests the notes. On success, initAdapter
 * flattens the daily models into one list. Each day adds an entry holding only its date, followed
 * by that day's notes. The list is then handed to StudentNotesAdapter. On failure only a toast is
 * shown and the list stays empty.
 */
package net.talvoto.pupilpad.ifs.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import net.talvoto.pupilpad.ifs.R;
import net.talvoto.pupilpad.ifs.adapters.StudentNotesAdapter;
import net.talvoto.pupilpad.ifs.constants.SharesPrefConstants;
import net.talvoto.pupilpad.ifs.managers.ApiCallResponse;
import net.talvoto.pupilpad.ifs.managers.BusinessManager;
import net.talvoto.pupilpad.ifs.managers.PreferencesManager;
import net.talvoto.pupilpad.ifs.models.StudentNotesModel;
import net.talvoto.pupilpad.ifs.utilities.AppUtils;
import net.talvoto.pupilpad.ifs.views.CropCircleTransformation;
import net.talvoto.pupilpad.ifs.views.Progress.Progress;
import net.talvoto.pupilpad.ifs.views.TextViewCustom;

/**
 * A simple Fragment
 * Use the {@link StudentNotesFragment#newInstance()} factory method to
 * create an instance of this fragment.
 */
public class StudentNotesFragment extends Fragment {

    private FragmentActivity activity;
    private RecyclerView studentNotesRecyclerView;
    private ImageView studentImageView;
    private LinearLayoutManager layoutManager;
    private TextViewCustom studentNameTextView;


    public StudentNotesFragment() {
        // Required empty public constructor
    }

    public static StudentNotesFragment newInstance() {
        return new StudentNotesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once for the loading dialog, toasts, Picasso and the adapter.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_student_note, container, false);
        // initView must run first, because the later steps use the views it assigns.
        initView(rootView);
        setUpStudentInfo();
        getStudentNotesApiCall();
        return rootView;
    }


    private void initView(View rootView) {
        studentNameTextView = rootView.findViewById(R.id.studentNameTextView);
        studentImageView = rootView.findViewById(R.id.studentImageView);
        studentNotesRecyclerView = rootView.findViewById(R.id.studentNotesRecyclerView);
        layoutManager = new LinearLayoutManager(activity);

        studentNotesRecyclerView.setLayoutManager(layoutManager);
    }


    private void setUpStudentInfo() {
        // Uses the stored full name. The photo is built from the stored student id and cropped to
        // a circle, with user_thumb shown while it loads and if it fails.
        studentNameTextView.setText(PreferencesManager.getInstance().getStringValue(SharesPrefConstants.STUDENT_FULL_NAME));
        Picasso.with(activity)
                .load(AppUtils.getImageUrl(PreferencesManager.getInstance().getStringValue(SharesPrefConstants.STUDENT_ID))).fit()
                .centerCrop().transform(new CropCircleTransformation())
                .error(R.drawable.user_thumb)
                .placeholder(R.drawable.user_thumb)
                .into(studentImageView);
    }

    private void getStudentNotesApiCall() {

        Progress.showLoadingDialog(activity);
        // The request is sent with the fixed value "0".
        BusinessManager.postStudentNotes("0", new ApiCallResponse() {
            @Override
            public void onSuccess(int statusCode, Object responseModel) {
                Progress.dismissLoadingDialog();
                // The cast assumes the response for this call is an array of StudentNotesModel.
                StudentNotesModel[] snmArray = (StudentNotesModel[]) responseModel;
                initAdapter(snmArray);
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                Progress.dismissLoadingDialog();
                AppUtils.toastMessage(activity, activity.getString(R.string.somthing_went_wrong));
            }
        });
    }

    /**
     * Example: two days holding 2 notes and 1 note give 5 entries in this order: date 1, note,
     * note, date 2, note. Days keep the order of the response.
     */
    private void initAdapter(StudentNotesModel[] snmArray) {

        ArrayList<StudentNotesModel.TextPerDay> studentNotesModels = new ArrayList<>();
        for (StudentNotesModel model : snmArray) {
            // A TextPerDay with only its day set acts as the date row placed before that day's
            // notes.
            StudentNotesModel.TextPerDay textPerDay = new StudentNotesModel.TextPerDay();
            textPerDay.setDay(model.getDate());
            studentNotesModels.add(textPerDay);
            studentNotesModels.addAll(model.getTextPerDay());
        }
        StudentNotesAdapter studentNotesAdapter = new StudentNotesAdapter(activity, studentNotesModels);
        studentNotesRecyclerView.setAdapter(studentNotesAdapter);
        // Plays the list's layout animation once the new adapter is set.
        AppUtils.runLayoutAnimation(studentNotesRecyclerView);
    }
}
