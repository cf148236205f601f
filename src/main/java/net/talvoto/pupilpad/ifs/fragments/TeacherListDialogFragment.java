/*
 * Lets the user pick teachers from a scrollable list and passes the picks on to
 * SendMessageDialogFragment. newInstance stores a TeachersListModel array in the arguments, and
 * onCreate resets the static selectedList and restores the array. onCreateView inflates the
 * layout, then runs setupView, setupListeners and initAdapter in that order, because the listeners
 * and the adapter need the views found first. selectedList is shared static state that the Next
 * button reads; nothing in this class adds entries to it.
 */
package net.talvoto.pupilpad.ifs.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.talvoto.pupilpad.ifs.R;
import net.talvoto.pupilpad.ifs.adapters.ListOfTeachersAdapter;
import net.talvoto.pupilpad.ifs.models.TeachersListModel;
import net.talvoto.pupilpad.ifs.utilities.AppUtils;
import net.talvoto.pupilpad.ifs.views.ButtonBold;

public class TeacherListDialogFragment extends DialogFragment {

    /**
     * Replaced with a new empty list in every onCreate, so picks from an earlier dialog do not
     * carry over; Cancel also clears it.
     */
    public static ArrayList<TeachersListModel.Staff> selectedList;
    private RecyclerView listOfTeachersRecyclerView;
    private ButtonBold nextButton;
    private ButtonBold cancelButton;
    private FragmentActivity activity;

    private TeachersListModel[] teachersModel;


    public static TeacherListDialogFragment newInstance(TeachersListModel[] teachersList) {

        TeacherListDialogFragment listDialogFragment = new TeacherListDialogFragment();
        // Not cancelable, so the Next and Cancel buttons are the only ways to close the dialog.
        listDialogFragment.setCancelable(false);

        Bundle args = new Bundle();
        args.putParcelableArray("teachers_list", teachersList);
        listDialogFragment.setArguments(args);
        return listDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        // Reset before the view exists, so the list is empty when the adapter is first attached.
        selectedList = new ArrayList<>();

        if (getArguments() != null) {
            // Restored arguments hold a plain Parcelable[], so the entries are copied into a typed array.
            Parcelable[] teachersList = getArguments().getParcelableArray("teachers_list");
            teachersModel = Arrays.copyOf(teachersList, teachersList.length, TeachersListModel[].class);
        } else {
            AppUtils.toastMessage(activity, getString(R.string.somthing_went_wrong));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setStyle(STYLE_NORMAL, android.R.style.Theme);

        View view = inflater.inflate(R.layout.fragment_dialog_teachers_list, container, false);

        setupView(view);
        setupListeners();
        initAdapter();

        return view;
    }

    private void setupView(View view) {
        listOfTeachersRecyclerView = view.findViewById(R.id.listOfTeachersRecyclerView);
        // A RecyclerView places no items until it has a layout manager; this one stacks them
        // vertically.
        listOfTeachersRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        nextButton = view.findViewById(R.id.nextButton);
        cancelButton = view.findViewById(R.id.cancelButton);
    }

    private void setupListeners() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, a toast appears and the dialog stays open.
                if (selectedList.isEmpty()) {
                    AppUtils.toastMessage(activity, getString(R.string.please_select_at_least_one_item));
                } else {
                    // Shows the message dialog with selectedList through the activity's fragment
                    // manager, then cancels this dialog.
                    SendMessageDialogFragment.newInstance(selectedList).show(activity.getSupportFragmentManager(), "messages_fragment");
                    getDialog().cancel();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empties the shared list so that Cancel leaves no selection behind.
                selectedList.clear();
                getDialog().cancel();
            }
        });
    }

    private void initAdapter() {
        // Wraps teachersModel without copying, so it must already have been restored in onCreate.
        List<TeachersListModel> teacherList = Arrays.asList(teachersModel);

        // An empty array brings up a toast and cancels the dialog.
        if (teacherList.isEmpty()) {
            AppUtils.toastMessage(activity, getString(R.string.somthing_went_wrong));
            getDialog().cancel();
        }

        ListOfTeachersAdapter listOfTeachersAdapter = new ListOfTeachersAdapter(getActivity(), teacherList);
        listOfTeachersRecyclerView.setAdapter(listOfTeachersAdapter);
    }
}
