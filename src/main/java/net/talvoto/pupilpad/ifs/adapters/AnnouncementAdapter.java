/*
 * Feeds a RecyclerView a flat list of AnnouncementsPerDay entries in which day headers and
 * announcements are mixed. An entry with a non-null day becomes a header row showing that day.
 * Every other entry becomes an announcement row. Tapping the row or its underlined continue button
 * shows the text in a dialog titled with the date part of the creation timestamp, or shows a toast
 * when the text is empty.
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
import net.talvoto.pupilpad.ifs.models.AnnouncementModel;
import net.talvoto.pupilpad.ifs.utilities.AppUtils;
import net.talvoto.pupilpad.ifs.views.AlertDialogView;
import net.talvoto.pupilpad.ifs.views.ButtonBold;
import net.talvoto.pupilpad.ifs.views.TextViewCustom;

public class AnnouncementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private FragmentActivity activity;
    private List<AnnouncementModel.AnnouncementsPerDay> arrayList;
    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder: -1 for day
     * headers, 1 for announcements.
     */
    private final int VIEW_YEAR = -1, VIEW_ITEM = 1;

    public AnnouncementAdapter(FragmentActivity activity, List<AnnouncementModel.AnnouncementsPerDay> arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
    }

    @Override
    public int getItemViewType(int position) {
        // Header rows are recognised only by a non-null day. For example, an entry with day set
        // and empty text still renders as a header.
        return arrayList.get(position).getDay() != null ? VIEW_YEAR : VIEW_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == VIEW_YEAR) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adpater_announcement_day, parent, false);
            viewHolder = new YearViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adpater_announcement, parent, false);
            viewHolder = new ItemViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the entry at the holder's current adapter position rather than the bound position
        // argument.
        final AnnouncementModel.AnnouncementsPerDay modelPerDay = arrayList.get(holder.getAdapterPosition());
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is assumed non-null here. An empty string shows the no-note toast
                // instead of a dialog.
                if (modelPerDay.getText().length() > 0) {
                    // Keeps the part before "T", so a "YYYY-MM-DDThh:mm:ss" timestamp is titled
                    // "YYYY-MM-DD". A value without "T" is used whole.
                    String[] time = modelPerDay.getCreatedDate().split("T");
                    AlertDialogView.dialogBox(activity, time[0], modelPerDay.getText());
                } else {
                    AppUtils.toastMessage(activity, activity.getString(R.string.there_is_no_note_for_this_lesson));
                }
            }
        };

        // The holder's class matches the view type chosen for this position, so the casts below
        // hold.
        if (holder instanceof YearViewHolder) {
            YearViewHolder yearViewHolder = (YearViewHolder) holder;
            yearViewHolder.dayTextView.setText(modelPerDay.getDay());
        } else {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.announcementNameTextView.setText(modelPerDay.getText());
            // The whole row and the continue button share one listener, so both open the same
            // dialog.
            itemViewHolder.itemView.setOnClickListener(listener);
            itemViewHolder.continueReadButton.setOnClickListener(listener);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextViewCustom announcementNameTextView;
        ButtonBold continueReadButton;

        public ItemViewHolder(View itemView) {
            super(itemView);
            announcementNameTextView = itemView.findViewById(R.id.announcementNameTextView);
            continueReadButton = itemView.findViewById(R.id.continueReadButton);
            // ORs the underline flag into the existing paint flags, keeping any flags already set.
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
