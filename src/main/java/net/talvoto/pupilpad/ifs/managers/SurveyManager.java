/*
 * Opens one of three survey dialogs over the main screen. Each method builds a
 * SurveyDialogFragment with index 0, passes the same word twice, and shows it under that word as
 * its fragment tag.
 */
package net.talvoto.pupilpad.ifs.managers;

import android.content.Context;

import net.talvoto.pupilpad.ifs.activities.MainActivity;
import net.talvoto.pupilpad.ifs.fragments.SurveyDialogFragment;

public class SurveyManager {

    public static void main(Context context){
        SurveyDialogFragment surveyFragment = SurveyDialogFragment.newInstance(0,"welcome", "welcome");

        // The context must be a MainActivity or this cast throws ClassCastException. The tag
        // "welcome" is what findFragmentByTag would later use to find this dialog.
        surveyFragment.show(((MainActivity) context).getSupportFragmentManager(), "welcome");
    }

    public static void school(Context context){
        SurveyDialogFragment surveyFragment = SurveyDialogFragment.newInstance(0,"school", "school");

        surveyFragment.show(((MainActivity) context).getSupportFragmentManager(), "school");
    }

    public static void teacher(Context context){
        SurveyDialogFragment surveyFragment = SurveyDialogFragment.newInstance(0,"teacher", "teacher");

        surveyFragment.show(((MainActivity) context).getSupportFragmentManager(), "teacher");

    }

}
