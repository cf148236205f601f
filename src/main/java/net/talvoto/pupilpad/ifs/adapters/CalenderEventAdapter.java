/*
 * Binds calendar events to rows. Each row's label is coloured and worded by the event's activity
 * type and followed by the material name, with the event description shown beneath.
 */
package net.talvoto.pupilpad.ifs.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.talvoto.pupilpad.ifs.R;
import net.talvoto.pupilpad.ifs.models.CalenderEventModel;
import net.talvoto.pupilpad.ifs.utilities.AppUtils;
import net.talvoto.pupilpad.ifs.views.TextViewCustom;

public class CalenderEventAdapter extends RecyclerView.Adapter<CalenderEventAdapter.ItemViewHolder> {

    private FragmentActivity activity;
    private List<CalenderEventModel.Event> arrayList;

    public CalenderEventAdapter(FragmentActivity activity, List<CalenderEventModel.Event> arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adpater_calender_event, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        CalenderEventModel.Event eventModel = arrayList.get(position);
        // Background colour comes from AppUtils.getEventColor for the event's activity type ID.
        holder.eventTextView.setBackgroundColor(AppUtils.getEventColor(eventModel.getActivityTypeID()));

        // Type 2 uses the event label, type 1 the exam label, and any other ID the activity label.
        // Each is joined to the material name with " - ", so an exam in some subject reads "<exam
        // label> - <subject>".
        if (eventModel.getActivityTypeID() == 2) {
            holder.eventTextView.setText(activity.getString(R.string.event)+" - "+eventModel.getMaterialName());
        } else if (eventModel.getActivityTypeID() == 1) {
            holder.eventTextView.setText(activity.getString(R.string.exam)+" - "+eventModel.getMaterialName());
        } else {
            holder.eventTextView.setText(activity.getString(R.string.activity)+" - "+eventModel.getMaterialName());
        }

        // The description is set as given, with no empty or null fallback.
        holder.eventDesTextView.setText(eventModel.getDescription());

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextViewCustom eventTextView, eventDesTextView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            eventTextView = itemView.findViewById(R.id.eventTextView);
            eventDesTextView = itemView.findViewById(R.id.eventDesTextView);
        }
    }

}
