/*
 * Shows a student's notes as one flat list that mixes day header rows and note rows. An entry with
 * a non-null day becomes a header that shows only the day; every other entry becomes a note row.
 * Tapping a note row or its underlined button opens CommentsDialogFragment with the student
 * request type, the note's id, its material name and its text. If the text is null or empty, a
 * toast appears instead.
 */
package net.talvoto.pupilpad.ifs.adapters;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.talvoto.pupilpad.ifs.R;
import net.talvoto.pupilpad.ifs.constants.AppConstant;
import net.talvoto.pupilpad.ifs.fragments.CommentsDialogFragment;
import net.talvoto.pupilpad.ifs.models.StudentNotesModel;
import net.talvoto.pupilpad.ifs.utilities.AppUtils;
import net.talvoto.pupilpad.ifs.views.ButtonBold;
import net.talvoto.pupilpad.ifs.views.TextViewCustom;

public class StudentNotesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for entries that have a day; the value only needs to differ from VIEW_ITEM.
     */
    private final int VIEW_YEAR = -1;
    private final int VIEW_ITEM = 1;
    private FragmentActivity activity;
    private List<StudentNotesModel.TextPerDay> arrayList;

    public StudentNotesAdapter(FragmentActivity mActivity, List<StudentNotesModel.TextPerDay> list) {
        activity = mActivity;
        arrayList = list;
    }

    @Override
    public int getItemViewType(int position) {
        // The day field alone decides the row type. For example, an entry with both a day and a
        // text becomes a header, and its text is never shown.
        if (arrayList.get(position).getDay() != null) {
            return VIEW_YEAR;
        } else {
            return VIEW_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder viewHolder;
        if (viewType == VIEW_YEAR) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adpater_announcement_day, viewGroup, false);
            viewHolder = new YearViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adpater_announcement, viewGroup, false);
            viewHolder = new ItemViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int i) {

        // The entry is read through the holder's adapter position instead of the index argument.
        final StudentNotesModel.TextPerDay modelPerDay = arrayList.get(holder.getAdapterPosition());


        // One listener is shared by the whole row and its button; it is built for header rows too,
        // but only note rows attach it.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modelPerDay.getText() != null && modelPerDay.getText().length() > 0) {
                    // The dialog is shown with an empty tag.
                    CommentsDialogFragment.newInstance(AppConstant.STUDENT_REQUEST_TYPE, String.valueOf(modelPerDay.getID()), modelPerDay.getMaterialName(), modelPerDay.getText()).show(activity.getSupportFragmentManager(), "");
                } else {
                    AppUtils.toastMessage(activity, activity.getString(R.string.there_is_no_note_for_this_lesson));
                }
            }
        };

        // The holder's class matches the type from getItemViewType, so testing the class picks the
        // same branch as the day check.
        if (holder instanceof ItemViewHolder) {

            // setting note text into the TextView
            ((ItemViewHolder) holder).announcementNameTextView.setText(modelPerDay.getText());

            // view the note details into the dialog
            ((ItemViewHolder) holder).itemView.setOnClickListener(onClickListener);
            ((ItemViewHolder) holder).continueReadButton.setOnClickListener(onClickListener);

        } else {
            ((YearViewHolder) holder).dayTextView.setText(modelPerDay.getDay());
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextViewCustom announcementNameTextView;
        ButtonBold continueReadButton;

        public ItemViewHolder(View view) {
            super(view);


            announcementNameTextView = view.findViewById(R.id.announcementNameTextView);
            continueReadButton = view.findViewById(R.id.continueReadButton);

            // OR-ing in the underline flag keeps the button's other paint flags.
            continueReadButton.setPaintFlags(continueReadButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        }
    }

    public static class YearViewHolder extends RecyclerView.ViewHolder {

        TextViewCustom dayTextView;

        YearViewHolder(View view) {
            super(view);
            dayTextView = view.findViewById(R.id.dayTextView);
        }
    }
}
