/*
 * Robolectric test walking the main screen: the bottom tabs, each entry of the settings popup, the
 * language and logout confirmations, the back stack and the exit prompt. tap() waits until the
 * expected fragment is in the container and the loading dialog has closed. popupEntry() opens the
 * popup, taps one entry, waits for the popup to close, and then returns the texts of the newest
 * dialog. For the language and logout entries, that newest dialog is the confirmation.
 */
package net.talvoto.pupilpad.ifs;

import static net.talvoto.pupilpad.ifs.TestSupport.assertSoon;
import static net.talvoto.pupilpad.ifs.TestSupport.find;
import static net.talvoto.pupilpad.ifs.TestSupport.idleFor;
import static net.talvoto.pupilpad.ifs.TestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import net.talvoto.pupilpad.ifs.activities.MainActivity;
import net.talvoto.pupilpad.ifs.fragments.AnnouncementsFragment;
import net.talvoto.pupilpad.ifs.fragments.CalenderFragment;
import net.talvoto.pupilpad.ifs.fragments.DailyPlansFragment;
import net.talvoto.pupilpad.ifs.fragments.HomeWorkFragment;
import net.talvoto.pupilpad.ifs.fragments.MaterialCoveredFragment;
import net.talvoto.pupilpad.ifs.fragments.StudentNotesFragment;
import net.talvoto.pupilpad.ifs.fragments.WeekPlansFragment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private MainActivity main;

    private Class<?> shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body).getClass();
    }

    private void tap(int id, Class<?> expected) {
        find(main, id).performClick();
        assertSoon(expected, this::shown);
        // At this point the newest dialog is the loading dialog, so this waits until it has
        // closed.
        assertSoon(false, () -> ShadowDialog.getLatestDialog().isShowing()); // the loading dialog
    }

    private List<String> popupEntry(int entry) {
        find(main, R.id.navigation_settings).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // The popup lists its five entries in this order every time it opens.
        assertEquals(List.of("Material covered", "Homework", "Calendar", "Language", "Log out"),
                visibleTexts(popup.getWindow().getDecorView()));
        popup.findViewById(entry).performClick();
        // 700 ms covers the popup's fade and its dialog closing.
        idleFor(700);
        assertFalse(popup.isShowing());
        return visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void tabsPopupEntriesAndBack() {
        main = TestSupport.mainScreen("src/test/resources/mainscreen.json", "0790000001", "secret1");
        assertEquals("Al Noor School", ((TextView) find(main, R.id.toolbarTitleTextView)).getText().toString());
        assertSoon(DailyPlansFragment.class, this::shown);
        tap(R.id.navigation_weekly_notes, WeekPlansFragment.class);
        tap(R.id.navigation_general_announcement, AnnouncementsFragment.class);
        tap(R.id.navigation_student_notes, StudentNotesFragment.class);

        popupEntry(R.id.materialCoveredTextView);
        assertSoon(MaterialCoveredFragment.class, this::shown);
        popupEntry(R.id.homeWorkTextView);
        assertSoon(HomeWorkFragment.class, this::shown);
        popupEntry(R.id.calenderTextView);
        assertSoon(CalenderFragment.class, this::shown);
        assertSoon(false, () -> ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of("تغيير اللغة", "هل أنت متأكد أنك تريد تغيير اللغة إلى العربية؟", "لا", "نعم"),
                popupEntry(R.id.languageTextView));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(List.of("Log out", "Are you sure you want to log out?", "No", "Yes"), popupEntry(R.id.logoutTextView));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(CalenderFragment.class, shown());

        // call() shows a screen that back returns from to the calendar. A second back from there
        // asks whether to exit instead.
        main.call(new WeekPlansFragment(), "", R.string.title_weekly_plans);
        assertSoon(WeekPlansFragment.class, this::shown);
        main.onBackPressed();
        assertSoon(CalenderFragment.class, this::shown);
        main.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(List.of("PupilPad", "Are you sure you want to exit PupilPad?", "No", "Yes"),
                visibleTexts(exit.getWindow().getDecorView()));
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper work so the finish requested by Yes takes effect.
        idleFor(0);
        assertTrue(main.isFinishing());
    }
}
