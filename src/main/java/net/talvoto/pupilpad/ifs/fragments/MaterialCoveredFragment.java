/*
 * Shows one week of plan content for the student stored in preferences, with previous and next
 * controls to move between weeks. onCreateView binds the views, wires both week controls to
 * onClick, fills in the student name and round photo, then requests the current week. weekIndex is
 * the offset that onClick moves by one and the request sends. shownWeekIndex tracks the last week
 * that loaded. A successful response is stored in plansModel and drawn by setData.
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

import net.talvoto.pupilpad.ifs.R;
import net.talvoto.pupilpad.ifs.adapters.WeeklyPlansAdapter;
import net.talvoto.pupilpad.ifs.constants.SharesPrefConstants;
import net.talvoto.pupilpad.ifs.managers.ApiCallResponse;
import net.talvoto.pupilpad.ifs.managers.BusinessManager;
import net.talvoto.pupilpad.ifs.managers.PreferencesManager;
import net.talvoto.pupilpad.ifs.models.PlansModel;
import net.talvoto.pupilpad.ifs.utilities.AppUtils;
import net.talvoto.pupilpad.ifs.views.CropCircleTransformation;
import net.talvoto.pupilpad.ifs.views.Progress.Progress;
import net.talvoto.pupilpad.ifs.views.TextViewCustom;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MaterialCoveredFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MaterialCoveredFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private TextViewCustom prevWeekTextView, nextWeekTextView, studentNameTextView, dayTextView;
    private ImageView studentImageView;
    private FragmentActivity activity;
    private RecyclerView materialCoverRecyclerView;
    /**
     * Week offset sent with each request, starting at 0. onClick moves it before requesting, so
     * two taps on previous give -2. Negative values are passed through as they are.
     */
    private int weekIndex = 0;
    /**
     * The week on show; a failed request moves weekIndex back to it.
     */
    private int shownWeekIndex = 0;
    /**
     * Last successful response. It is null until the first request succeeds, and setData reads it.
     */
    private PlansModel[] plansModel;


    public MaterialCoveredFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments, so each new instance starts at week 0.
     */
    public static MaterialCoveredFragment newInstance() {
        return new MaterialCoveredFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once for the loading dialog, toasts and the Picasso load.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_material_covered, container, false);
        // initView must run first, because the listeners, the student info and the request all use
        // the views it assigns.
        initView();
        initListeners();
        setUpStudentInfo();
        postDailyPLanNotesStudentNotesApiCall();
        return rootView;
    }


    /**
     * Fetches plans for the current weekIndex. Every week change comes through here. The loading
     * dialog is dismissed on both success and failure; a failure is shown and keeps the week.
     */
    private void postDailyPLanNotesStudentNotesApiCall() {
        Progress.showLoadingDialog(activity);
        // The first argument is passed as the fixed value "4". The second is weekIndex as a
        // decimal string; for example, -1 becomes "-1".
        BusinessManager.postDailyPLanNotesStudentNotes("4", String.valueOf(weekIndex), new ApiCallResponse() {
            @Override
            public void onSuccess(int statusCode, Object responseModel) {
                Progress.dismissLoadingDialog();
                plansModel = (PlansModel[]) responseModel;
                // Recorded before the isAdded check, so a later failure rolls back to this week
                // even if the fragment was detached and could not draw it.
                shownWeekIndex = weekIndex;
                // When the fragment was detached while the request ran, the data is kept but no
                // view is touched.
                if (!isAdded()) {
                    return;
                }
                setData();
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                Progress.dismissLoadingDialog();
                // Example: with week 0 shown, a tap on next makes weekIndex 1. If that request
                // fails, weekIndex returns to 0, so the next tap asks for week 1 again rather than
                // week 2.
                weekIndex = shownWeekIndex;
                AppUtils.toastMessage(activity, activity.getString(R.string.somthing_went_wrong));
            }
        });
    }


    private void initView() {
        studentImageView = rootView.findViewById(R.id.studentImageView);
        prevWeekTextView = rootView.findViewById(R.id.prevWeekTextView);
        nextWeekTextView = rootView.findViewById(R.id.nextWeekTextView);
        dayTextView = rootView.findViewById(R.id.dayTextView);
        studentNameTextView = rootView.findViewById(R.id.studentNameTextView);
        materialCoverRecyclerView = rootView.findViewById(R.id.materialCoverRecyclerView);
        // The vertical layout manager is set once here; setData only swaps adapters.
        materialCoverRecyclerView.setLayoutManager(new LinearLayoutManager(activity));

    }


    /**
     * The name comes from the stored first name. The photo URL is built from the stored student id
     * and the image is cropped to a circle. user_thumb shows while the image loads and if it
     * fails.
     */
    private void setUpStudentInfo() {
        studentNameTextView.setText(PreferencesManager.getInstance().getStringValue(SharesPrefConstants.STUDENT_FIRST_NAME));

        Picasso.with(activity)
                .load(AppUtils.getImageUrl(PreferencesManager.getInstance().getStringValue(SharesPrefConstants.STUDENT_ID))).fit()
                .centerCrop().transform(new CropCircleTransformation())
                .error(R.drawable.user_thumb)
                .placeholder(R.drawable.user_thumb)
                .into(studentImageView);


    }


    /**
     * Both controls share this fragment's onClick, which tells them apart by view id.
     */
    private void initListeners() {
        prevWeekTextView.setOnClickListener(this);
        nextWeekTextView.setOnClickListener(this);
    }


    /**
     * Only the first plan in the response is shown: its date goes in the header and its content
     * fills the list. An empty response, a week with no plans, empties both.
     */
    private void setData() {
        if (plansModel.length == 0) {
            dayTextView.setText("");
            materialCoverRecyclerView.setAdapter(null);
            return;
        }
        dayTextView.setText(plansModel[0].getDate());
        // A new adapter is built for each response rather than updating the previous one.
        WeeklyPlansAdapter plansAdapter = new WeeklyPlansAdapter(getActivity(), plansModel[0]);
        materialCoverRecyclerView.setAdapter(plansAdapter);
        plansAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the two week controls register this listener. Any other id falls through the switch
        // and does nothing.
        switch (v.getId()) {
            case R.id.prevWeekTextView:
                weekIndex = weekIndex - 1;
                postDailyPLanNotesStudentNotesApiCall();
                break;

            case R.id.nextWeekTextView:

                weekIndex = weekIndex + 1;
                postDailyPLanNotesStudentNotesApiCall();
                break;
        }
    }
}
