/*
 * Robolectric tests of the daily plans screen and its reply dialog, on a tall screen so every
 * lesson row is laid out. They check which weekday tab opens for a given day, with Friday and
 * Saturday both opening Thursday, and that the shown date follows week paging. They also check
 * that a refused week request keeps the current week. Replies must be validated, sent to the
 * endpoint for their type, and delivered even after the activity is recreated. Sent replies are
 * checked through the requests the test server records.
 */
package net.talvoto.pupilpad.ifs;

import static net.talvoto.pupilpad.ifs.TestSupport.assertSoon;
import static net.talvoto.pupilpad.ifs.TestSupport.find;
import static net.talvoto.pupilpad.ifs.TestSupport.recorded;
import static net.talvoto.pupilpad.ifs.TestSupport.shownPage;
import static net.talvoto.pupilpad.ifs.TestSupport.shownTexts;
import static net.talvoto.pupilpad.ifs.TestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import net.talvoto.pupilpad.ifs.activities.MainActivity;
import net.talvoto.pupilpad.ifs.fragments.CommentsDialogFragment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class DailyPlansTest {

    /**
     * Tab titles in the order shown, a Sunday-to-Thursday week.
     */
    static final List<String> DAYS = List.of("Sunday", "Monday", "Tuesday", "Wednesday", "Thursday");
    /** The tab a day opens on, Monday first as in java.time. */
    static final String[] TAB = {"Monday", "Tuesday", "Wednesday", "Thursday", "Thursday", "Thursday", "Sunday"};

    private MainActivity main;

    /**
     * The fragment currently in the main container.
     */
    private Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /**
     * Text of the selected tab in the given TabLayout.
     */
    private String tab(int tabsId) {
        TabLayout tabs = screen().requireView().findViewById(tabsId);
        return String.valueOf(tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
    }

    /**
     * Scans every fragment for the reply dialog. It returns null when none is attached, which the
     * tests use to see that the dialog has closed.
     */
    static CommentsDialogFragment replyDialog(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommentsDialogFragment) {
                return (CommentsDialogFragment) f;
            }
        }
        return null;
    }

    static void send(MainActivity main, String text) {
        ((EditText) replyDialog(main).getDialog().findViewById(R.id.commentsEditText)).setText(text);
        replyDialog(main).getDialog().findViewById(R.id.sendButton).performClick();
    }

    /**
     * Shown dates are an ISO date followed by a midnight time.
     */
    private String date(LocalDate day) {
        return day + "T00:00:00";
    }

    @Test
    public void todaysLessonsWeeksAndReplies() {
        main = TestSupport.mainScreen("src/test/resources/mainscreen.json", "0790000001", "secret1");
        LocalDate today = LocalDate.now();
        // The offset from today to the opened tab's day, with Sunday counted as 0. On a Saturday,
        // getValue() is 6: TAB[5] is Thursday at index 4, and 6 % 7 is 6, so off is -2. On a
        // Sunday, 7 % 7 is 0 and the tab is Sunday, so off is 0.
        int off = DAYS.indexOf(TAB[today.getDayOfWeek().getValue() - 1]) - today.getDayOfWeek().getValue() % 7;
        TextView day = find(main, R.id.dayTextView);
        assertSoon(date(today.plusDays(off)), () -> day.getText().toString());
        assertEquals(DAYS, visibleTexts(find(main, R.id.dayTabs)));
        assertEquals(TAB[today.getDayOfWeek().getValue() - 1], tab(R.id.dayTabs));
        // The note's page number follows the shown day, so an offset of -2 expects "Read page 8".
        List<String> lessons = List.of("Math", "Read page " + (10 + off), "Reply", "Art", "Reply");
        assertSoon(lessons, () -> shownTexts(screen()));

        // The previous week shows a date seven days earlier and that week's lessons; the next week
        // goes back to the first view.
        find(main, R.id.prevWeekTextView).performClick();
        assertSoon(date(today.plusDays(off - 7)), () -> day.getText().toString());
        assertSoon(List.of("Science", "Bring a magnet", "Reply"), () -> shownTexts(screen()));
        find(main, R.id.nextWeekTextView).performClick();
        assertSoon(date(today.plusDays(off)), () -> day.getText().toString());
        assertSoon(lessons, () -> shownTexts(screen()));

        RecyclerView list = shownPage(screen()).findViewById(R.id.dayRecyclerView);
        list.getChildAt(0).performClick();
        assertSoon(true, () -> replyDialog(main) != null && replyDialog(main).getDialog().isShowing());
        // The dialog shows the lesson's subject and note above the Cancel and Send buttons.
        assertEquals(List.of("Math", "Read page " + (10 + off), "Cancel", "Send"),
                visibleTexts(replyDialog(main).getDialog().getWindow().getDecorView()));
        // An empty reply is rejected with a toast. A whitespace-only reply gets a different
        // message after a wait, and the dialog stays open.
        send(main, "");
        assertEquals("add your reply first", ShadowToast.getTextOfLatestToast());
        send(main, "   ");
        assertSoon("The reply text is required", ShadowToast::getTextOfLatestToast);
        assertTrue(replyDialog(main).getDialog().isShowing());
        send(main, "Thank you");
        // One request is recorded, with the lesson id and the text; after that the dialog closes
        // and "done" is toasted.
        assertSoon(List.of("reply daily " + (10 + off) + " Thank you"), TestSupport::recorded);
        assertSoon(null, () -> replyDialog(main));
        assertEquals("done", ShadowToast.getTextOfLatestToast());

        list.getChildAt(1).performClick();
        // The second row has no note, so it only toasts. The 100 ms wait shows that no dialog
        // opens late.
        assertEquals("no note for this lesson", ShadowToast.getTextOfLatestToast());
        TestSupport.idleFor(100);
        assertNull(replyDialog(main));
    }

    @Test
    public void dayTabFollowsTheWeekdayFridayAndSaturdayIncluded() {
        main = TestSupport.mainScreen("src/test/resources/mainscreen.json", "0790000001", "secret1");
        LocalDate today = LocalDate.now();
        // The Sunday that starts this week; on a Wednesday, for example, getValue() is 3, so three
        // days are taken off.
        LocalDate sunday = today.minusDays(today.getDayOfWeek().getValue() % 7);
        TimeZone real = TimeZone.getDefault();
        for (int k = 0; k < 7; k++) {
            // The tab expected when the app reads a date k days ahead.
            String expected = TAB[today.plusDays(k).getDayOfWeek().getValue() - 1];
            for (int[] screen : new int[][] {{R.id.navigation_daily_notes, R.id.dayTabs},
                    {R.id.navigation_weekly_notes, R.id.weekTabs}}) {
                Fragment old = screen();
                try {
                    // the zone moved k days on, so Calendar.getInstance() (what the app reads) falls k days later
                    TimeZone.setDefault(new SimpleTimeZone(real.getOffset(System.currentTimeMillis()) + k * 86_400_000, "shifted"));
                    // The tap must happen while the zone is shifted, and finally restores the real
                    // zone for the later checks and other tests.
                    find(main, screen[0]).performClick();
                } finally {
                    TimeZone.setDefault(real);
                }
                // Waits for a new fragment instance whose date text is filled before the tab is
                // read.
                assertSoon(true, () -> screen() != old && screen().getView() != null
                        && ((TextView) screen().requireView().findViewById(R.id.dayTextView)).length() > 0);
                assertEquals(expected, tab(screen[1]));
                // The date expected is the expected tab's day in the week that starts on the real
                // Sunday computed above.
                assertEquals(date(sunday.plusDays(DAYS.indexOf(expected))),
                        ((TextView) screen().requireView().findViewById(R.id.dayTextView)).getText().toString());
            }
        }
    }

    @Test
    public void refusedWeeksAreToldAndKeptAndRepliesOutliveTheScreen() {
        // The controller is kept so the activity can be recreated later in the test.
        ActivityController<MainActivity> controller = TestSupport.mainController("src/test/resources/mainscreen.json", "0790000001", "secret1");
        main = controller.get();
        TextView day = find(main, R.id.dayTextView);
        assertSoon(true, () -> day.length() > 0);
        String shown = day.getText().toString();
        // The click runs while the server refuses, and the shown date must not change.
        TestSupport.refused(() -> find(main, R.id.prevWeekTextView).performClick());
        assertEquals(shown, day.getText().toString());
        find(main, R.id.nextWeekTextView).performClick();
        // The first ten characters are the date; the next week is seven days after it.
        assertSoon(LocalDate.parse(shown.substring(0, 10)).plusWeeks(1) + "T00:00:00", () -> day.getText().toString());


        CommentsDialogFragment.newInstance(0, "10", "Math", "Note").show(main.getSupportFragmentManager(), "");
        assertSoon(true, () -> replyDialog(main) != null && replyDialog(main).getDialog() != null);
        send(main, "Seen");
        // Recreating right after the send still records the reply and shows "done", so the send
        // does not depend on the old activity.
        controller.recreate();
        assertSoon(List.of("reply daily 10 Seen"), TestSupport::recorded);
        assertEquals("done", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void replyTypesPickTheirEndpoint() {
        main = TestSupport.mainScreen("src/test/resources/mainscreen.json", "0790000001", "secret1");
        assertSoon(true, () -> ((TextView) find(main, R.id.dayTextView)).length() > 0);
        // Pairs of reply type and id. Types 0 and 3 are recorded as daily replies and type 1 as a
        // note reply, with the surrounding spaces trimmed from the text.
        String[][] replies = {{"0", "10"}, {"1", "205"}, {"3", "50"}};
        for (String[] reply : replies) {
            CommentsDialogFragment.newInstance(Integer.parseInt(reply[0]), reply[1], "Math", "Note")
                    .show(main.getSupportFragmentManager(), "");
            assertSoon(true, () -> replyDialog(main) != null && replyDialog(main).getDialog() != null);
            send(main, "  Seen " + reply[0] + " ");
            // Waits for each dialog to close, so the next lookup finds the new dialog rather than
            // the old one.
            assertSoon(null, () -> replyDialog(main));
        }
        assertEquals(List.of("reply daily 10 Seen 0", "reply note 205 Seen 1", "reply daily 50 Seen 3"), recorded());
    }
}
