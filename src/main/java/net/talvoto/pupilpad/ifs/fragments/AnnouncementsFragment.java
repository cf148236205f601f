/*
 * Shows the selected student's name and photo, then fetches announcements through BusinessManager
 * and lists them in a RecyclerView. A loading dialog stays up until the callback arrives. The
 * result comes grouped by date, and on success it is flattened into one list in which each date is
 * a header item followed by that date's announcements. On failure a toast is shown and the list
 * stays empty.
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
import net.talvoto.pupilpad.ifs.adapters.AnnouncementAdapter;
import net.talvoto.pupilpad.ifs.constants.SharesPrefConstants;
import net.talvoto.pupilpad.ifs.managers.ApiCallResponse;
import net.talvoto.pupilpad.ifs.managers.BusinessManager;
import net.talvoto.pupilpad.ifs.managers.PreferencesManager;
import net.talvoto.pupilpad.ifs.models.AnnouncementModel;
import net.talvoto.pupilpad.ifs.utilities.AppUtils;
import net.talvoto.pupilpad.ifs.views.CropCircleTransformation;
import net.talvoto.pupilpad.ifs.views.Progress.Progress;
import net.talvoto.pupilpad.ifs.views.TextViewCustom;

public class AnnouncementsFragment extends Fragment {
    /**
     * Captured in onCreate and used later for Picasso, the loading dialog, toasts and the adapter.
     */
    private FragmentActivity activity;
    private TextViewCustom studentNameTextView;
    private ImageView studentImageView;
    private RecyclerView annRecyclerView;
    private LinearLayoutManager layoutManager;

    public AnnouncementsFragment() {
    }

    public static AnnouncementsFragment newInstance() {
        return new AnnouncementsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_announcements, container, false);
        // initView must run before setUpStudentInfo and before the request, because both write
        // into the views it looks up.
        initView(view);
        setUpStudentInfo();
        getAnnouncementApiCall();

        return view;
    }

    private void initView(View view) {
        studentNameTextView = view.findViewById(R.id.studentNameTextView);
        studentImageView = view.findViewById(R.id.studentImageView);
        annRecyclerView = view.findViewById(R.id.annRecyclerView);
        layoutManager = new LinearLayoutManager(activity);
        annRecyclerView.setLayoutManager(layoutManager);

    }

    private void setUpStudentInfo(){
        studentNameTextView.setText(PreferencesManager.getInstance().getStringValue(SharesPrefConstants.STUDENT_FULL_NAME));
        // The photo URL comes from the stored student ID through AppUtils.getImageUrl. user_thumb
        // is shown while the image loads and if it fails, and the image is cropped to a circle.
        Picasso.with(activity).load(AppUtils.getImageUrl(PreferencesManager.getInstance().getStringValue(SharesPrefConstants.STUDENT_ID))  )
                .fit()
                .centerCrop()
                .transform(new CropCircleTransformation())
                .error(R.drawable.user_thumb)
                .placeholder(R.drawable.user_thumb)
                .into(studentImageView);
    }

    private void getAnnouncementApiCall() {
        Progress.showLoadingDialog(activity);
        BusinessManager.postAnnouncement(new ApiCallResponse() {
            @Override
            public void onSuccess(int statusCode, Object result) {
                Progress.dismissLoadingDialog();
                // onSuccess expects result to be an AnnouncementModel array.
                AnnouncementModel[] announcementModel = (AnnouncementModel[]) result;
                // A null or empty result sets no adapter, so nothing is listed and no message is
                // shown.
                if (announcementModel != null && announcementModel.length > 0) {
                    initAdapter(announcementModel);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessege) {
                Progress.dismissLoadingDialog();
                AppUtils.toastMessage(activity, activity.getString(R.string.somthing_went_wrong));
            }
        });
    }

    /**
     * For example, two dates holding 3 and 1 announcements give 6 items: header, 3 items, header,
     * 1 item.
     */
    private void initAdapter(AnnouncementModel[] results) {
        ArrayList<AnnouncementModel.AnnouncementsPerDay> allAnnouncements = new ArrayList<>();
        for (AnnouncementModel result : results) {
            // A header item is an AnnouncementsPerDay with only its day set, built from the
            // group's date.
            AnnouncementModel.AnnouncementsPerDay model = new AnnouncementModel.AnnouncementsPerDay();
            model.setDay(result.getDate());
            allAnnouncements.add(model);
            allAnnouncements.addAll(result.getAnnouncementsPerDay());
        }
        AnnouncementAdapter adapter = new AnnouncementAdapter(activity, allAnnouncements);
        annRecyclerView.setAdapter(adapter);
        // Plays the layout animation once the new adapter is attached.
        AppUtils.runLayoutAnimation(annRecyclerView);

    }

}
