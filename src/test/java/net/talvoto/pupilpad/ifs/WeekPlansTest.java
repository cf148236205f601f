/*
 * Opens the weekly plans screen on today's day tab and checks its date header, tab labels, shown
 * plan and plan dialog. It then moves one week forward and back. The expected date and plan are
 * derived from the run date with DAYS and TAB.
 */
package net.talvoto.pupilpad.ifs;

import static net.talvoto.pupilpad.ifs.DailyPlansTest.DAYS;
import static net.talvoto.pupilpad.ifs.DailyPlansTest.TAB;
import static net.talvoto.pupilpad.ifs.TestSupport.assertSoon;
import static net.talvoto.pupilpad.ifs.TestSupport.find;
import static net.talvoto.pupilpad.ifs.TestSupport.shownPage;
import static net.talvoto.pupilpad.ifs.TestSupport.shownTexts;
import static net.talvoto.pupilpad.ifs.TestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

import net.talvoto.pupilpad.ifs.activities.MainActivity;
import net.talvoto.pupilpad.ifs.fragments.WeekPlansFragment;

@RunWith(RobolectricTestRunner.class)
public class WeekPlansTest {

    @Test
    public void dayTabsPlansDialogAndWeeks() {
        MainActivity main = TestSupport.mainScreen("src/test/resources/mainscreen.json", "0790000001", "secret1");
        find(main, R.id.navigation_weekly_notes).performClick();
        LocalDate today = LocalDate.now();
        String tab = TAB[today.getDayOfWeek().getValue() - 1];
        // off is the offset in days from today to the date of the selected tab, where % 7 counts
        // days since Sunday. If the tab's DAYS index equals that count, off is 0.
        int off = DAYS.indexOf(tab) - today.getDayOfWeek().getValue() % 7;
        // Waits until the body container holds the weekly fragment before reading its views.
        assertSoon(WeekPlansFragment.class, () -> main.getSupportFragmentManager().findFragmentById(R.id.container_body).getClass());
        Fragment screen = main.getSupportFragmentManager().findFragmentById(R.id.container_body);
        TextView day = screen.requireView().findViewById(R.id.dayTextView);
        assertSoon(today.plusDays(off) + "T00:00:00", () -> day.getText().toString());
        TabLayout tabs = find(main, R.id.weekTabs);
        assertEquals(DAYS, visibleTexts(tabs));
        assertEquals(tab, tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
        // off must be 0, -1 or -2 here; for example, off -2 picks "Unit 3: family".
        String plan = List.of("Unit 5: animals", "Unit 4: colours", "Unit 3: family").get(-off);
        assertSoon(List.of("English", plan, "Read more"), () -> shownTexts(screen));

        ((RecyclerView) shownPage(screen).findViewById(R.id.weekRecyclerView)).getChildAt(0).performClick();
        // Tapping the first row opens a dialog with the subject, the plan and OK.
        assertEquals(List.of("English", plan, "OK"), visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));

        find(main, R.id.nextWeekTextView).performClick();
        // The captured day view is read again here, so it must outlive the week change. Moving a
        // week adds 7 days to the header date.
        assertSoon(today.plusDays(off + 7) + "T00:00:00", () -> day.getText().toString());
        assertSoon(List.of("Math", "Revision week", "Read more"), () -> shownTexts(screen));
        find(main, R.id.prevWeekTextView).performClick();
        assertSoon(today.plusDays(off) + "T00:00:00", () -> day.getText().toString());
        assertSoon(List.of("English", plan, "Read more"), () -> shownTexts(screen));
    }
}
