/*
 * Shows TeacherDialogFragment for a Gson-built list of categories and checks that the name spinner
 * follows the category spinner. An empty list must give a toast instead of a dialog. The
 * categories must also survive the activity being saved to a parcel and rebuilt.
 */
package net.talvoto.pupilpad.ifs;

import static net.talvoto.pupilpad.ifs.PopupTest.dialog;
import static net.talvoto.pupilpad.ifs.PopupTest.entries;
import static net.talvoto.pupilpad.ifs.TestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.Spinner;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import net.talvoto.pupilpad.ifs.activities.MainActivity;
import net.talvoto.pupilpad.ifs.fragments.TeacherDialogFragment;
import net.talvoto.pupilpad.ifs.models.TeachersModel;

@RunWith(RobolectricTestRunner.class)
public class TeacherPickerTest {

    @Test
    public void choosingACategoryFillsItsNames() {
        MainActivity main = PopupTest.mainScreen();
        // Two categories: the first with two names, the second with one.
        TeachersModel[] teachers = new Gson().fromJson("[{\"Category\":\"Teachers\",\"Staff\":[{\"Name\":\"Noor Ali\"},"
                + "{\"Name\":\"Samer Issa\"}]},{\"Category\":\"Administration\",\"Staff\":[{\"Name\":\"Dana Fares\"}]}]",
                TeachersModel[].class);
        TeacherDialogFragment.newInstance(teachers).show(main.getSupportFragmentManager(), "picker");
        Dialog picker = dialog(main, "picker");
        Spinner categories = picker.findViewById(R.id.teacherTitleSpinner), names = picker.findViewById(R.id.teacherNameSpinner);
        assertEquals(List.of("Teachers", "Administration"), entries(categories));
        assertEquals(List.of("Noor Ali", "Samer Issa"), entries(names));
        // Selecting position 1 refills the name spinner with only that category's staff.
        categories.setSelection(1);
        idleFor(100);
        assertEquals(List.of("Dana Fares"), entries(names));
        picker.findViewById(R.id.nextButton).performClick();
        idleFor(100);
        assertFalse(picker.isShowing());

        TeacherDialogFragment.newInstance(new TeachersModel[0]).show(main.getSupportFragmentManager(), "empty");
        idleFor(100);
        assertEquals("Something went wrong, please try again", ShadowToast.getTextOfLatestToast());
        // The empty fragment must not stay added under its tag.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("empty"));

        // This is a separate activity built through a controller, which TestSupport.restored needs
        // in order to pause, save and rebuild it.
        ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup();
        TeacherDialogFragment.newInstance(teachers).show(shown.get().getSupportFragmentManager(), "picker");
        dialog(shown.get(), "picker");
        // The dialog is looked up again on the rebuilt activity, so its categories must come back
        // from the parcelled state alone.
        Spinner restored = dialog(TestSupport.restored(shown), "picker").findViewById(R.id.teacherTitleSpinner);
        assertEquals(List.of("Teachers", "Administration"), entries(restored));
    }
}
