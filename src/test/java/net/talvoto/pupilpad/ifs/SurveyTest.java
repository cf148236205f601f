/*
 * Drives SurveyManager.main, which opens a welcome dialog whose buttons lead to the school survey,
 * the teacher survey or nothing. Each dialog is found by fragment tag, checked against its Arabic
 * texts and four rating spinners, and closed by its own button. The main looper is run for 100 ms
 * after each tap so dismissals take effect.
 */
package net.talvoto.pupilpad.ifs;

import static net.talvoto.pupilpad.ifs.PopupTest.dialog;
import static net.talvoto.pupilpad.ifs.PopupTest.entries;
import static net.talvoto.pupilpad.ifs.TestSupport.idleFor;
import static net.talvoto.pupilpad.ifs.TestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import net.talvoto.pupilpad.ifs.activities.MainActivity;
import net.talvoto.pupilpad.ifs.managers.SurveyManager;

@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

    /**
     * The first entry is a placeholder, so a rating's spinner position equals its value.
     */
    private static final List<String> RATINGS = List.of("اختر التقييم", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10");

    private static Dialog survey(MainActivity main, int button, String next) {
        // This is called again for each survey, so every path starts from a new welcome dialog.
        SurveyManager.main(main);
        Dialog welcome = dialog(main, "welcome");
        assertEquals(List.of("استبيان", "أهلا بك في هذا الاستبيان ، حول :", "- مدرسة ابنك.", "- معلم ابنك.", "لاحقاً"),
                visibleTexts(welcome.getWindow().getDecorView()));
        welcome.findViewById(button).performClick();
        idleFor(100);
        assertFalse(welcome.isShowing());
        // A null next means the tapped button opens no further dialog, so none is looked up.
        return next == null ? null : dialog(main, next);
    }

    private static List<String> questions(Dialog survey) {
        List<String> texts = new ArrayList<>();
        int[] ids = {R.id.titleTextView, R.id.questionTextView, R.id.question1TextView, R.id.question2TextView,
                R.id.question3TextView, R.id.question4TextView};
        for (int id : ids) {
            texts.add(((TextView) survey.findViewById(id)).getText().toString());
        }
        // Checks every rating spinner as it goes; only the texts are returned.
        for (int id : new int[] {R.id.dropDown1Spinner, R.id.dropDown2Spinner, R.id.dropDown3Spinner, R.id.dropDown4Spinner}) {
            assertEquals(RATINGS, entries(survey.findViewById(id)));
        }
        return texts;
    }

    @Test
    public void welcomeSurveyOpensTheSchoolAndTeacherSurveys() {
        MainActivity main = PopupTest.mainScreen();
        Dialog school = survey(main, R.id.schoolButton, "school");
        assertEquals(List.of("استبيان المدرسة", "أعتقد أن مدرسة ابني / ابنتي :", "1. ذات بية آمنة.", "2. نظيفة ومرتبة.",
                "3. تزودني بمعلومات كافية حول ابني / ابنتي.", "4. تركز على النشاطات اللامنهجية."), questions(school));
        Spinner first = school.findViewById(R.id.dropDown1Spinner);
        // Position 7 holds "7" because of the placeholder at position 0.
        first.setSelection(7);
        idleFor(100);
        assertEquals("7", first.getSelectedItem());
        school.findViewById(R.id.submitButton).performClick();
        idleFor(100);
        assertFalse(school.isShowing());

        Dialog teacher = survey(main, R.id.teacherButton, "teacher");
        assertEquals(List.of("استبيان المعلم", "أعتقد أن معلم ابني / ابنتي:", "1. يتواصل معي بشكل جيد فيما يخص ابني / ابنتي.",
                "2. ودود وسلس ولديه الرغبة في الاستماع.", "3. يشجع ابني / ابنتي على التقدم.", "4. يركز على النشاطات اللامنهجية."),
                questions(teacher));
        teacher.findViewById(R.id.cancelButton).performClick();
        idleFor(100);
        assertFalse(teacher.isShowing());

        survey(main, R.id.laterButton, null);
        // After "later", no fragment with any of the three survey tags may remain.
        assertEquals(0, main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getTag() != null && List.of("welcome", "school", "teacher").contains(f.getTag())).count());
    }
}
