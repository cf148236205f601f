/*
 * Shows teachers in an expandable list, with one parent row per category and one child row per
 * staff member taken from that category's model. Tapping a child toggles its selected flag, its
 * arrow icon and its entry in the static TeacherListDialogFragment.selectedList, so the dialog and
 * this adapter share one selection list. Parent rows turn an expand arrow to 180 degrees when
 * expanded and back to 0 when collapsed. The turn is instant when a row's state is set and
 * animated when the user toggles it.
 */
package net.talvoto.pupilpad.ifs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.bignerdranch.expandablerecyclerview.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.ParentViewHolder;

import java.util.List;

import net.talvoto.pupilpad.ifs.R;
import net.talvoto.pupilpad.ifs.fragments.TeacherListDialogFragment;
import net.talvoto.pupilpad.ifs.models.TeachersListModel;
import net.talvoto.pupilpad.ifs.utilities.AppUtils;
import net.talvoto.pupilpad.ifs.views.TextViewCustom;

public class ListOfTeachersAdapter extends ExpandableRecyclerAdapter<TeachersListModel, TeachersListModel.Staff, ListOfTeachersAdapter.ViewHolderParent, ListOfTeachersAdapter.ViewHolderChild> {
    // Arrow rotation in degrees for collapsed and expanded parents
    private static final float INITIAL_POSITION = 0.0F;
    private static final float ROTATED_POSITION = 180.0F;

    private Context context;
    private LayoutInflater mInflater;

    /**
     * The parent list goes to the library, which builds the visible rows from the parents and the
     * children of expanded parents.
     */
    public ListOfTeachersAdapter(FragmentActivity activity, List<TeachersListModel> teachersList) {
        super(teachersList);
        context = activity;
        // One inflater, made from the activity, is kept and reused for both row layouts.
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolderParent onCreateParentViewHolder(@NonNull ViewGroup parentViewGroup, int parentViewType) {
        View view = mInflater.inflate(R.layout.adapter_list_of_teacher_parent, parentViewGroup, false);
        return new ViewHolderParent(view);
    }

    @Override
    public ViewHolderChild onCreateChildViewHolder(@NonNull ViewGroup childViewGroup, int childViewType) {
        View view = mInflater.inflate(R.layout.adapter_list_of_teachers_child, childViewGroup, false);
        return new ViewHolderChild(view);
    }

    @Override
    public void onBindParentViewHolder(@NonNull ViewHolderParent parentViewHolder, int parentPosition, @NonNull TeachersListModel teachersListModel) {
        parentViewHolder.teacherTitleTextView.setText(teachersListModel.getCategory());
    }

    @Override
    public void onBindChildViewHolder(@NonNull final ViewHolderChild childViewHolder, int parentPosition, int childPosition, @NonNull final TeachersListModel.Staff model) {

        // The icon follows the model's flag on every bind, so a recycled holder never keeps the
        // previous staff member's mark; INVISIBLE keeps the icon's space in the layout.
        if (model.isSelected()) {
            childViewHolder.arrowImageView.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.arrowImageView.setVisibility(View.INVISIBLE);
        }

        childViewHolder.teacherNameTextView.setText(model.getName());

        // The listener is replaced on each bind so that a reused holder acts on the staff member
        // it now shows, not on one it showed before.
        childViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The model flag, the icon and the shared list change together. An add happens
                // only when the flag was false, so repeated taps alternate add and remove rather
                // than adding twice.
                if (!model.isSelected()) {
                    model.setSelected(true);
                    childViewHolder.arrowImageView.setVisibility(View.VISIBLE);
                    TeacherListDialogFragment.selectedList.add(model);
                } else {
                    model.setSelected(false);
                    childViewHolder.arrowImageView.setVisibility(View.INVISIBLE);
                    TeacherListDialogFragment.selectedList.remove(model);
                }
            }
        });
    }

    /**
     * Parent row holder that shows the category title and keeps the expand arrow's angle in step
     * with the expansion state.
     */
    public class ViewHolderParent extends ParentViewHolder {
        public TextViewCustom teacherTitleTextView;
        private final ImageView mArrowExpandImageView;

        private ViewHolderParent(@NonNull View itemView) {
            super(itemView);
            teacherTitleTextView = itemView.findViewById(R.id.teacherTitleTextView);
            mArrowExpandImageView = itemView.findViewById(R.id.mArrowExpandImageView);
        }

        /**
         * Sets the rotation directly with no animation, so a row shows the right angle for its
         * state without playing a turn.
         */
        @Override
        public void setExpanded(boolean expanded) {
            super.setExpanded(expanded);

            if (expanded) {
                mArrowExpandImageView.setRotation(ROTATED_POSITION);
            } else {
                mArrowExpandImageView.setRotation(INITIAL_POSITION);
            }
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
        }

        /**
         * Runs when the user toggles the row, and hands the flag to AppUtils.rotateAnimation to
         * animate the arrow.
         */
        @Override
        public void onExpansionToggled(boolean expanded) {
            super.onExpansionToggled(expanded);

            AppUtils.rotateAnimation(expanded, mArrowExpandImageView);
        }
    }

    /**
     * Child row holder; arrowImageView marks whether this staff member is selected.
     */
    public class ViewHolderChild extends ChildViewHolder {

        ImageView arrowImageView;
        TextViewCustom teacherNameTextView;

        private ViewHolderChild(@NonNull View itemView) {
            super(itemView);
            arrowImageView = itemView.findViewById(R.id.arrowImageView);
            teacherNameTextView = itemView.findViewById(R.id.teacherNameTextView);
        }
    }
}
