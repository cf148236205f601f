/*
 * Lists students in swipeable rows. Tapping a row saves that student's first name, full name, id
 * and school name in preferences, then finishes the current screen and opens MainActivity. Swiping
 * a row open reveals a delete button that calls BusinessManager.postDeleteStudent. When the
 * reply's result is "true", the row is removed from the list, and the remaining list is saved to
 * the local cache with a three-minute expiry. The list passed to the constructor is held and
 * shrunk in place.
 */
package net.talvoto.pupilpad.ifs.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.List;

import net.talvoto.pupilpad.ifs.R;
import net.talvoto.pupilpad.ifs.activities.MainActivity;
import net.talvoto.pupilpad.ifs.application.DatabaseHelper;
import net.talvoto.pupilpad.ifs.constants.ApiConstants;
import net.talvoto.pupilpad.ifs.constants.SharesPrefConstants;
import net.talvoto.pupilpad.ifs.managers.ApiCallResponse;
import net.talvoto.pupilpad.ifs.managers.BusinessManager;
import net.talvoto.pupilpad.ifs.managers.PreferencesManager;
import net.talvoto.pupilpad.ifs.models.CashResponse;
import net.talvoto.pupilpad.ifs.models.ErrorMessageModel;
import net.talvoto.pupilpad.ifs.models.StudentModel;
import net.talvoto.pupilpad.ifs.utilities.AppUtils;
import net.talvoto.pupilpad.ifs.utilities.Utils;
import net.talvoto.pupilpad.ifs.views.ButtonBold;
import net.talvoto.pupilpad.ifs.views.CropCircleTransformation;
import net.talvoto.pupilpad.ifs.views.TextViewCustom;

public class StudentAdapter extends RecyclerSwipeAdapter<StudentAdapter.ItemViewHolder> {

    private FragmentActivity activity;
    /**
     * The caller's list object itself is kept, so removals done here change it for any other
     * holder of that reference.
     */
    private List<StudentModel> arrayList;

    public StudentAdapter(FragmentActivity mActivity, List<StudentModel> list) {
        activity = mActivity;
        arrayList = list;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_student, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder itemViewHolder, int position) {

        final StudentModel model = arrayList.get(position);

        // The name is shown as first name, a space, then last name; the tap handler saves the same
        // format as the full name.
        String name = model.getFirstName() + " " + model.getLastname();
        itemViewHolder.studentNameTextView.setText(name);

        // The photo URL is built from the student id. The image is fitted and center-cropped to
        // the view and then cut to a circle, and user_thumb is shown while it loads and if it
        // fails.
        Picasso.with(activity)
                .load(AppUtils.getImageUrl(String.valueOf(model.getStudentID())))
                .fit()
                .centerCrop()
                .transform(new CropCircleTransformation())
                .error(R.drawable.user_thumb)
                .placeholder(R.drawable.user_thumb)
                .into(itemViewHolder.studentImageView);

        // Swipe Layout
        itemViewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        // When a row is swiped open, the trash view plays a Tada effect for 500 ms after a 100 ms
        // delay. The listener of an earlier bind of this holder is dropped first.
        itemViewHolder.swipeLayout.removeAllSwipeListener();
        itemViewHolder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {

            @Override
            public void onOpen(SwipeLayout swipeLayout) {
                YoYo.with(Techniques.Tada).duration(500).delay(100).playOn(swipeLayout.findViewById(R.id.trash));
            }
        });


        // click on student
        itemViewHolder.studentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // setting the student name, id and school into shared preference
                PreferencesManager.getInstance().setStringValue(model.getFirstName(), SharesPrefConstants.STUDENT_FIRST_NAME);
                // The full name is rebuilt here in the same form as the row label.
                PreferencesManager.getInstance().setStringValue((model.getFirstName() + " " + model.getLastname()), SharesPrefConstants.STUDENT_FULL_NAME);
                PreferencesManager.getInstance().setStringValue(model.getStudentID().toString(), SharesPrefConstants.STUDENT_ID);
                PreferencesManager.getInstance().setStringValue(model.getAccountName(), SharesPrefConstants.SCHOOL_NAME);

                // after choose the student, redirect to the main activity to see the choosed student interface.
                Utils.finishAndOpenActivity(activity, MainActivity.class);
            }
        });


        // delete student
        itemViewHolder.buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The request carries only the student id, and the callback runs later, after the
                // row may have been rebound to another student.
                BusinessManager.postDeleteStudent(model.getStudentID(), new ApiCallResponse() {
                    @Override
                    public void onSuccess(int code, Object data) {
                        Log.e("postDeleteStudent", "Deleted");

                        // The reply is cast to ErrorMessageModel, and its result is compared to
                        // "true" ignoring case; any other value leaves the list unchanged.
                        ErrorMessageModel errorMessageModel = (ErrorMessageModel) data;
                        if (errorMessageModel.getResualt().equalsIgnoreCase("true")) {
                            // The position is looked up when the reply arrives, from the student
                            // itself, since rows may have shifted or the holder been reused meanwhile.
                            removeItem(arrayList.indexOf(model));
                        }
                        // The server's message is shown whether or not the row was removed.
                        AppUtils.toastMessageLong(activity,errorMessageModel.getMessage());
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        // On failure nothing is removed; a full rebind redraws every row, and the
                        // user is told.
                        notifyDataSetChanged();
                        AppUtils.toastMessageLong(activity, activity.getString(R.string.somthing_went_wrong));
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Holds the row's views; swipeLayout wraps the row so the delete button can be revealed.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout studentLayout;
        private TextViewCustom studentNameTextView;
        private ImageView studentImageView;
        private SwipeLayout swipeLayout;
        private ButtonBold buttonDelete;

        ItemViewHolder(View view) {
            super(view);

            studentLayout = view.findViewById(R.id.studentLayout);
            studentNameTextView = view.findViewById(R.id.studentNameTextView);
            studentImageView = view.findViewById(R.id.studentImageView);
            swipeLayout = view.findViewById(R.id.swipeLayout);
            buttonDelete = view.findViewById(R.id.buttonDelete);
        }
    }

    /**
     * Removes the entry, announces the removal, and then marks the rows from that position onward
     * as changed so that they rebind. For example, with 5 students and index 1 deleted, it calls
     * notifyItemRemoved(1) and then notifyItemRangeChanged(1, 4).
     */
    private void removeItem(int position) {
        arrayList.remove(position);

        notifyItemRemoved(position);
        notifyItemRangeChanged(position, arrayList.size());

        DatabaseHelper databaseHelper = new DatabaseHelper(activity);
        // The cache entry is keyed by ApiConstants.STUDENTS and stores the remaining list as JSON
        // with its creation time in milliseconds. The expiry is that time plus 1000*60*3 = 180000
        // ms, which is three minutes, and both times are stored as strings.
        databaseHelper.addCashResponse(new CashResponse(ApiConstants.STUDENTS, new Gson().toJson(arrayList), System.currentTimeMillis() + "", (System.currentTimeMillis() + (1000 * 60 * 3)) + ""));
    }

    /**
     * Every row uses the same SwipeLayout id, so the position argument is not needed.
     */
    @Override
    public int getSwipeLayoutResourceId(int i) {
        return R.id.swipeLayout;
    }

}
