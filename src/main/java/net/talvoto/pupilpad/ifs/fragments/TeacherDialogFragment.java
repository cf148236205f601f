/*
 * Shows a two-step teacher picker. A first spinner lists the categories from a TeachersModel
 * array, and choosing one fills a second spinner with that category's staff names. newInstance
 * stores the array in the arguments and onCreate copies it into teachersModel. onCreateView then
 * inflates the layout and runs setupView, which finds the widgets, wires both buttons and fills
 * the category spinner. A category's spinner position indexes straight into that same array, so
 * the two must stay in the same order.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.talvoto.pupilpad.ifs.R;
import net.talvoto.pupilpad.ifs.models.TeachersModel;
import net.talvoto.pupilpad.ifs.utilities.AppUtils;
import net.talvoto.pupilpad.ifs.views.ButtonBold;
import net.talvoto.pupilpad.ifs.views.TextViewCustom;

public class TeacherDialogFragment extends DialogFragment {

    private TextViewCustom teacherTitleTextView;
    private Spinner teacherTitleSpinner;
    private TextViewCustom teacherNameTextView;
    private Spinner teacherNameSpinner;
    private ButtonBold nextButton;
    private ButtonBold cancelButton;

    private FragmentActivity activity;
    /**
     * Filled in onCreate from the arguments. setupTeacherTitlesSpinner needs it non-null, so the
     * fragment must be built through newInstance.
     */
    private TeachersModel[] teachersModel;

    /**
     * Unlike the other two dialogs here, this one is cancelable, so the back key or an outside
     * touch also closes it.
     */
    public static TeacherDialogFragment newInstance(TeachersModel[] teachersList) {

        TeacherDialogFragment teacherDialogFragment = new TeacherDialogFragment();
        teacherDialogFragment.setCancelable(true);

        Bundle args = new Bundle();
        args.putParcelableArray("teachers_list", teachersList);
        teacherDialogFragment.setArguments(args);
        return teacherDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();

        if (getArguments() != null) {
            // Restored arguments hold a plain Parcelable[], so the entries are copied into a typed array.
            Parcelable[] teachersList = getArguments().getParcelableArray("teachers_list");
            teachersModel = Arrays.copyOf(teachersList, teachersList.length, TeachersModel[].class);
        } else {
            AppUtils.toastMessage(activity, getString(R.string.somthing_went_wrong));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setStyle(STYLE_NO_FRAME, android.R.style.Theme);

        View view = inflater.inflate(R.layout.fragment_dialog_teachers, container, false);

        setupView(view);

        return view;
    }

    private void setupView(View view) {
        teacherNameTextView = view.findViewById(R.id.teacherNameTextView);
        teacherTitleTextView = view.findViewById(R.id.teacherTitleTextView);
        nextButton = view.findViewById(R.id.nextButton);
        cancelButton = view.findViewById(R.id.cancelButton);

        teacherTitleSpinner = view.findViewById(R.id.teacherTitleSpinner);
        teacherNameSpinner = view.findViewById(R.id.teacherNameSpinner);

        setupListeners();
        // Runs last, after every view and listener is in place, because an empty array makes it
        // dismiss the dialog.
        setupTeacherTitlesSpinner();
    }

    private void setupTeacherTitlesSpinner() {
        // Arrays.asList wraps the array without copying, so list index i is array index i.
        final List<TeachersModel> tempTeachersModel = Arrays.asList(teachersModel);

        // With no categories, a toast is shown and the dialog is dismissed from inside view setup.
        if (tempTeachersModel.isEmpty()) {
            AppUtils.toastMessage(activity, getString(R.string.somthing_went_wrong));
            dismiss();
        } else {
            List<String> categories = new ArrayList<>();
            // Categories are added in array order, so spinner position i matches tempTeachersModel
            // entry i.
            for (TeachersModel model : tempTeachersModel) {
                categories.add(model.getCategory());
            }

            // Application of the Array to the Spinner
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, categories);
            teacherTitleSpinner.setAdapter(spinnerArrayAdapter);

            // Once the adapter is set, the spinner selects position 0 and reports it here after
            // layout. This fills the name spinner for the first category with no tap needed.
            teacherTitleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // For example, picking the third category (position 2) loads
                    // tempTeachersModel.get(2).getStaff() into the name spinner.
                    setupTeacherNameSpinner(tempTeachersModel.get(position).getStaff());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    private void setupTeacherNameSpinner(List<TeachersModel.Staff> staffList) {
        // For an empty staff list only a toast is shown. The name spinner keeps its previous
        // adapter, so the last category's names stay listed.
        if (staffList.isEmpty()) {
            AppUtils.toastMessage(activity, getString(R.string.somthing_went_wrong));
        } else {
            List<String> names = new ArrayList<>();
            for (TeachersModel.Staff staff : staffList) {
                names.add(staff.getName());
            }

            // Application of the Array to the Spinner
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, names);
            // Each category change replaces the adapter, which resets the name selection to
            // position 0.
            teacherNameSpinner.setAdapter(spinnerArrayAdapter);
        }
    }

    private void setupListeners() {
        // Next and Cancel both only cancel the dialog.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });
    }
}
