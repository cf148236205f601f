/*
 * Lists one day's plan entries from PlansModel.getTextPerDay(), showing each entry's note text and
 * material name. Tapping the comment area or the full-detail area opens a comments dialog for that
 * entry when it has text, or shows a no-note toast otherwise.
 */
package net.talvoto.pupilpad.ifs.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import net.talvoto.pupilpad.ifs.R;
import net.talvoto.pupilpad.ifs.constants.AppConstant;
import net.talvoto.pupilpad.ifs.fragments.CommentsDialogFragment;
import net.talvoto.pupilpad.ifs.models.PlansModel;
import net.talvoto.pupilpad.ifs.utilities.AppUtils;
import net.talvoto.pupilpad.ifs.views.ButtonBold;
import net.talvoto.pupilpad.ifs.views.TextViewCustom;

public class DailyPlansAdapter extends RecyclerView.Adapter<DailyPlansAdapter.ItemViewHolder> {

    private FragmentActivity activity;
    /**
     * The list is read from this model on every count and bind, so changes to it show up after the
     * adapter is notified.
     */
    private PlansModel plansModel;

    public DailyPlansAdapter(FragmentActivity activity, PlansModel plansModel) {
        this.activity = activity;
        this.plansModel = plansModel;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adpater_daily_notes, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        // The entry comes from the holder's adapter position.
        final PlansModel.TextPerDay modelPerDay = plansModel.getTextPerDay().get(holder.getAdapterPosition());

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null and empty text are both treated as no note. Otherwise
                // CommentsDialogFragment gets the daily request type, the entry ID as a string,
                // the material name and the text.
                if (modelPerDay.getText() != null && modelPerDay.getText().length() > 0) {
                    CommentsDialogFragment fragment = CommentsDialogFragment.newInstance(AppConstant.DAILY_REQUEST_TYPE, String.valueOf(modelPerDay.getID()),
                            modelPerDay.getMaterialName(), modelPerDay.getText());
                    // Shown on the activity's support fragment manager with an empty tag.
                    fragment.show(activity.getSupportFragmentManager(), "");

                } else {
                    AppUtils.toastMessage(activity, activity.getString(R.string.there_is_no_note_for_this_lesson));
                }
            }
        };

        // The note text and the material name are bound on every bind, whatever the click outcome.
        holder.noteTextView.setText(modelPerDay.getText());
        holder.classNameTextView.setText(modelPerDay.getMaterialName());

        // Both layouts share one listener, so either area opens the same dialog.
        holder.commentLayout.setOnClickListener(listener);
        holder.fullDetailLayout.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        // Count is the current size of the model's per-day list.
        return plansModel.getTextPerDay().size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextViewCustom noteTextView;
        ButtonBold classNameTextView;
        RelativeLayout commentLayout, fullDetailLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            noteTextView = itemView.findViewById(R.id.noteTextView);
            classNameTextView = itemView.findViewById(R.id.classNameTextView);
            commentLayout = itemView.findViewById(R.id.commentLayout);
            fullDetailLayout = itemView.findViewById(R.id.fullDetailLayout);
        }
    }

}
