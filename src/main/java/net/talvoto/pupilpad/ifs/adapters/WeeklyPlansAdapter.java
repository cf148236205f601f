/*
 * Lists the per-day entries of one PlansModel, showing each entry's note text and material name.
 * Tapping the row or its underlined button passes the material name and text to
 * AlertDialogView.dialogBox, or shows a toast when the text is null or empty. The adapter holds
 * the model, not a copy of its list. Both the item count and each bind read
 * plansModel.getTextPerDay() again, so the rows follow whatever that call returns.
 */
package net.talvoto.pupilpad.ifs.adapters;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import net.talvoto.pupilpad.ifs.R;
import net.talvoto.pupilpad.ifs.models.PlansModel;
import net.talvoto.pupilpad.ifs.utilities.AppUtils;
import net.talvoto.pupilpad.ifs.views.AlertDialogView;
import net.talvoto.pupilpad.ifs.views.ButtonBold;
import net.talvoto.pupilpad.ifs.views.TextViewCustom;

public class WeeklyPlansAdapter extends RecyclerView.Adapter<WeeklyPlansAdapter.ItemViewHolder> {

    private FragmentActivity activity;
    private PlansModel plansModel;

    public WeeklyPlansAdapter(FragmentActivity mActivity, PlansModel planslist) {
        activity = mActivity;
        plansModel = planslist;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adpater_plans, viewGroup, false);
        return new WeeklyPlansAdapter.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int i) {

        // The entry is chosen by the holder's adapter position, not the index argument.
        final PlansModel.TextPerDay modelPerDay = plansModel.getTextPerDay().get(holder.getAdapterPosition());

        // One listener serves both the row and the button, so either tap gives the same result.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text must be non-null and have at least one character before the dialog
                // opens.
                if ((modelPerDay.getText() != null) && modelPerDay.getText().length() > 0) {
                    AlertDialogView.dialogBox(activity, modelPerDay.getMaterialName(), modelPerDay.getText());
                } else {
                    AppUtils.toastMessage(activity, activity.getString(R.string.there_is_no_note_for_this_lesson));
                }
            }
        };

        holder.noteTextView.setText(modelPerDay.getText());
        holder.classNameTextView.setText(modelPerDay.getMaterialName());
        holder.continueReadButton.setOnClickListener(onClickListener);
        holder.itemView.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        return plansModel.getTextPerDay().size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextViewCustom noteTextView;
        ButtonBold classNameTextView;
        ButtonBold continueReadButton;

        public ItemViewHolder(View view) {
            super(view);

            noteTextView = view.findViewById(R.id.noteTextView);
            classNameTextView = view.findViewById(R.id.classNameTextView);
            continueReadButton = view.findViewById(R.id.continueReadButton);
            // The underline flag is added to the button's existing paint flags, not put in their
            // place.
            continueReadButton.setPaintFlags(continueReadButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        }
    }
}
