/*
 * Lists homework entries from PlansModel.getTextPerDay(), showing each entry's text and material
 * name. Tapping the comment area or the full-detail area shows the full text in an alert dialog
 * titled with the material name, or shows a no-note toast when there is no text.
 */
package net.talvoto.pupilpad.ifs.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import net.talvoto.pupilpad.ifs.R;
import net.talvoto.pupilpad.ifs.models.PlansModel;
import net.talvoto.pupilpad.ifs.utilities.AppUtils;
import net.talvoto.pupilpad.ifs.views.AlertDialogView;
import net.talvoto.pupilpad.ifs.views.ButtonBold;
import net.talvoto.pupilpad.ifs.views.TextViewCustom;

public class HomeWorkAdapter extends RecyclerView.Adapter<HomeWorkAdapter.ItemViewHolder> {

    private FragmentActivity activity;
    /**
     * Both the count and each bind read the list from this model, so it must stay non-null while
     * the adapter is attached.
     */
    private PlansModel plansModel;

    public HomeWorkAdapter(FragmentActivity activity, PlansModel plansModel) {
        this.activity = activity;
        this.plansModel = plansModel;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adpater_home_work, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        // Uses the holder's adapter position, so the entry matches the holder's current place in
        // the list.
        final PlansModel.TextPerDay modelPerDay = plansModel.getTextPerDay().get(holder.getAdapterPosition());

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null text and an empty text both fall through to the toast. Otherwise the
                // dialog shows the text under the material name.
                if (modelPerDay.getText() != null && modelPerDay.getText().length() > 0) {
                    AlertDialogView.dialogBox(activity ,modelPerDay.getMaterialName(), modelPerDay.getText());
                } else {
                    AppUtils.toastMessage(activity, activity.getString(R.string.there_is_no_note_for_this_lesson));
                }
            }
        };

        holder.hwNoteTextView.setText(modelPerDay.getText());
        holder.hwClassNameTextView.setText(modelPerDay.getMaterialName());
        // The comment area and the full-detail area share one listener and behave the same.
        holder.hwCommentLayout.setOnClickListener(listener);
        holder.hwFullDetailLayout.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        // Count is the current size of the model's per-day list.
        return plansModel.getTextPerDay().size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextViewCustom hwNoteTextView;
        ButtonBold hwClassNameTextView;
        RelativeLayout hwCommentLayout, hwFullDetailLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            hwNoteTextView = itemView.findViewById(R.id.hwNoteTextView);
            hwClassNameTextView = itemView.findViewById(R.id.hwClassNameTextView);
            hwCommentLayout = itemView.findViewById(R.id.hwCommentLayout);
            hwFullDetailLayout = itemView.findViewById(R.id.hwFullDetailLayout);
        }
    }

}
