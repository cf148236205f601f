/*
 * Shows one of three survey dialogs, chosen by a type string: a welcome screen that offers two
 * surveys, or a four-question rating form about a school or a teacher. newInstance packs the
 * number, type and alert text into the fragment arguments, and onCreate reads them back into
 * fields. onCreateView then inflates a layout and hands the view to welcome, spinnerSchool or
 * spinnerTeacher, which set the texts and click handlers. The welcome buttons close the dialog and
 * call SurveyManager with the activity captured in onCreate. Every other button only closes the
 * dialog, and both rating forms fill their four spinners from list().
 */
package net.talvoto.pupilpad.ifs.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import net.talvoto.pupilpad.ifs.R;
import net.talvoto.pupilpad.ifs.managers.SurveyManager;
import net.talvoto.pupilpad.ifs.views.ButtonBold;
import net.talvoto.pupilpad.ifs.views.TextViewCustom;

public class SurveyDialogFragment extends DialogFragment {

    int mNum;
    /**
     * Picks the layout in onCreateView; only "welcome", "school" and "teacher" produce a view.
     */
    String myType;
    String alertMessage;
    /**
     * Holds the instance most recently built by newInstance; each call overwrites it.
     */
    static SurveyDialogFragment generalSurveyDialog;
    /**
     * Captured in onCreate and used later for the spinner adapters and as the argument to
     * SurveyManager in the welcome handlers.
     */
    private FragmentActivity activity;

    /**
     * The values go into the arguments bundle rather than straight into fields, so they are still
     * there when the fragment is recreated. setCancelable(false) stops the back key and outside
     * touches from closing the dialog, which leaves the buttons as the only way out.
     */
    public static SurveyDialogFragment newInstance(int num, String type, String alert_message) {
        generalSurveyDialog = new SurveyDialogFragment();
        generalSurveyDialog.setCancelable(false);
        Bundle args = new Bundle();
        args.putInt("num", num);
        args.putString("type", type);
        args.putString("alert_message", alert_message);

        generalSurveyDialog.setArguments(args);
        return generalSurveyDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        // Assumes the fragment came from newInstance; without arguments getArguments() returns
        // null and these reads throw.
        mNum = getArguments().getInt("num");
        myType = getArguments().getString("type");
        alertMessage = getArguments().getString("alert_message");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the title bar and makes the window background transparent, so only the inflated
        // layout's own drawing shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setStyle(STYLE_NO_FRAME, android.R.style.Theme);

        View view = null;

        // A type that matches no case leaves view null, so the dialog has no content; a null
        // myType throws NullPointerException, because Java switches on a String call its hashCode.
        switch (myType) {
            case "welcome":
                view = inflater.inflate(R.layout.fragment_dialog_welcome, container, false);
                welcome(view);
                break;
            case "school":
                // The school and teacher forms share one dropdown layout and differ only in the
                // texts set afterwards.
                view = inflater.inflate(R.layout.fragment_dialog_dropdown, container, false);
                spinnerSchool(view);
                break;
            case "teacher":
                view = inflater.inflate(R.layout.fragment_dialog_dropdown, container, false);
                spinnerTeacher(view);
                break;
        }

        return view;
    }

    /**
     * Fills the welcome layout with a title, a lead-in and three buttons: two that start a survey
     * and one that postpones it.
     */
    public void welcome(View view) {

        TextViewCustom titleTextView = view
                .findViewById(R.id.titleTextView);
        TextViewCustom questionTextView = view
                .findViewById(R.id.questionTextView);

        ButtonBold schoolButton = view
                .findViewById(R.id.schoolButton);
        ButtonBold teacherButton = view
                .findViewById(R.id.teacherButton);
        ButtonBold laterButton = view
                .findViewById(R.id.laterButton);

        titleTextView.setText("استبيان");
        questionTextView.setText("أهلا بك في هذا الاستبيان ، حول :");
        schoolButton.setText("- مدرسة ابنك.");
        teacherButton.setText("- معلم ابنك.");
        laterButton.setText("لاحقاً");

        // Cancels this dialog first, then hands control to SurveyManager.school with the host
        // activity.
        schoolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
                SurveyManager.school(activity);
            }
        });

        // Same pattern as the school button, but calls SurveyManager.teacher.
        teacherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
                SurveyManager.teacher(activity);
            }
        });

        // Only closes the dialog; no survey is started.
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });
    }

    /**
     * Fills the dropdown layout with the school title, a lead-in and four numbered statements, and
     * gives each statement's spinner the same rating choices.
     */
    public void spinnerSchool(View view) {
        TextViewCustom titleTextView = view
                .findViewById(R.id.titleTextView);
        TextViewCustom questionTextView = view
                .findViewById(R.id.questionTextView);

        TextViewCustom question1TextView = view
                .findViewById(R.id.question1TextView);
        TextViewCustom question2TextView = view
                .findViewById(R.id.question2TextView);
        TextViewCustom question3TextView = view
                .findViewById(R.id.question3TextView);
        TextViewCustom question4TextView = view
                .findViewById(R.id.question4TextView);

        ButtonBold submitButton = view
                .findViewById(R.id.submitButton);
        ButtonBold cancelButton = view
                .findViewById(R.id.cancelButton);

        Spinner dropDown1Spinner = view
                .findViewById(R.id.dropDown1Spinner);
        Spinner dropDown2Spinner = view
                .findViewById(R.id.dropDown2Spinner);
        Spinner dropDown3Spinner = view
                .findViewById(R.id.dropDown3Spinner);
        Spinner dropDown4Spinner = view
                .findViewById(R.id.dropDown4Spinner);

        titleTextView.setText("استبيان المدرسة");
        questionTextView.setText("أعتقد أن مدرسة ابني / ابنتي :");

        question1TextView.setText("1. ذات بية آمنة.");
        question2TextView.setText("2. نظيفة ومرتبة.");
        question3TextView.setText("3. تزودني بمعلومات كافية حول ابني / ابنتي.");
        question4TextView.setText("4. تركز على النشاطات اللامنهجية.");

        // Application of the Array to the Spinner
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                activity, android.R.layout.simple_spinner_item, list());

        // One adapter backs all four spinners. Each spinner still keeps its own selected position,
        // which starts at 0, the text entry ahead of the numbers.
        dropDown1Spinner.setAdapter(spinnerArrayAdapter);
        dropDown2Spinner.setAdapter(spinnerArrayAdapter);
        dropDown3Spinner.setAdapter(spinnerArrayAdapter);
        dropDown4Spinner.setAdapter(spinnerArrayAdapter);

        // Submit and Cancel both just cancel the dialog.
        submitButton.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Mirrors spinnerSchool on the same layout and view ids, with teacher texts in place of school
     * texts.
     */
    public void spinnerTeacher(View view) {
        TextViewCustom titleTextView = view
                .findViewById(R.id.titleTextView);
        TextViewCustom questionTextView = view
                .findViewById(R.id.questionTextView);

        TextViewCustom question1TextView = view
                .findViewById(R.id.question1TextView);
        TextViewCustom question2TextView = view
                .findViewById(R.id.question2TextView);
        TextViewCustom question3TextView = view
                .findViewById(R.id.question3TextView);
        TextViewCustom question4TextView = view
                .findViewById(R.id.question4TextView);

        ButtonBold submitButton = view
                .findViewById(R.id.submitButton);
        ButtonBold cancelButton = view
                .findViewById(R.id.cancelButton);

        Spinner dropDown1Spinner = view
                .findViewById(R.id.dropDown1Spinner);
        Spinner dropDown2Spinner = view
                .findViewById(R.id.dropDown2Spinner);
        Spinner dropDown3Spinner = view
                .findViewById(R.id.dropDown3Spinner);
        Spinner dropDown4Spinner = view
                .findViewById(R.id.dropDown4Spinner);

        titleTextView.setText("استبيان المعلم");
        questionTextView.setText("أعتقد أن معلم ابني / ابنتي:");

        question1TextView
                .setText("1. يتواصل معي بشكل جيد فيما يخص ابني / ابنتي.");
        question2TextView.setText("2. ودود وسلس ولديه الرغبة في الاستماع.");
        question3TextView.setText("3. يشجع ابني / ابنتي على التقدم.");
        question4TextView.setText("4. يركز على النشاطات اللامنهجية.");

        // Application of the Array to the Spinner
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                activity, android.R.layout.simple_spinner_item, list());

        // The four spinners share one adapter but select independently, each starting at position
        // 0.
        dropDown1Spinner.setAdapter(spinnerArrayAdapter);
        dropDown2Spinner.setAdapter(spinnerArrayAdapter);
        dropDown3Spinner.setAdapter(spinnerArrayAdapter);
        dropDown4Spinner.setAdapter(spinnerArrayAdapter);

        submitButton.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Builds a new 11-entry list on every call: a text entry at position 0, then "1" to "10". A
     * selected position from 1 to 10 therefore equals the rating; for example, position 7 holds
     * "7".
     */
    private List<String> list() {
        List<String> categories = new ArrayList<String>();
        categories.add("اختر التقييم");
        categories.add("1");
        categories.add("2");
        categories.add("3");
        categories.add("4");
        categories.add("5");
        categories.add("6");
        categories.add("7");
        categories.add("8");
        categories.add("9");
        categories.add("10");
        return categories;
    }
}
