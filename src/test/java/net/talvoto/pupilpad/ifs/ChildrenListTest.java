/*
 * Robolectric tests of the children list reached after login against a JSON-served account
 * fixture. They cover deleting a child by swiping its row, choosing a child to open the main
 * screen, the empty state with logout, and how long a cached student list is used instead of being
 * fetched. Each test either goes through the splash screen or opens the list from a stored login
 * with a hand-placed cache. The checks cover rendered rows, toasts, stored preferences and the
 * cached JSON. Rows read as pairs of a delete label and a full name, so an empty list reads as an
 * empty list of texts.
 */
package net.talvoto.pupilpad.ifs;

import static net.talvoto.pupilpad.ifs.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import net.talvoto.pupilpad.ifs.activities.AddStudentActivity;
import net.talvoto.pupilpad.ifs.activities.LoginActivity;
import net.talvoto.pupilpad.ifs.activities.MainActivity;
import net.talvoto.pupilpad.ifs.managers.PreferencesManager;

@RunWith(RobolectricTestRunner.class)
public class ChildrenListTest {

    /**
     * Swipes the first row from its end toward its start, as a finger on the screen would, and
     * then taps the delete button it uncovers.
     */
    private static void swipeAndDeleteFirstRow(AddStudentActivity list) {
        RecyclerView rv = find(list, R.id.chlidrenRecyclerView);
        ViewGroup row = (ViewGroup) rv.getChildAt(0);
        View bottom = row.getChildAt(0);
        View surface = row.getChildAt(1);
        // Before the swipe the surface covers the bottom layer: its right edge is past the bottom
        // view's left edge.
        assertTrue(surface.getX() + surface.getWidth() > bottom.getX());
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // The drag starts 20 px inside the row's right edge, at mid-height. It uses window
        // coordinates because the events are dispatched through the activity.
        float x = at[0] + row.getWidth() - 20;
        float y = at[1] + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 16 ms apart, each 20 px further left, reach 200 px left at 160 ms. The up at
        // 176 ms lands on that same point, making one steady leftward drag.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 16 * i, MotionEvent.ACTION_MOVE, x - 20 * i, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 176, MotionEvent.ACTION_UP, x - 200, y, 0));
        // Lets the settle animation run out before the positions are checked again.
        idleFor(700);
        // After the swipe the surface's right edge is at or left of the bottom view's left edge,
        // so the delete button underneath is uncovered.
        assertTrue(surface.getX() + surface.getWidth() <= bottom.getX());
        row.findViewById(R.id.buttonDelete).performClick();
    }

    @Test
    public void chooseAndDeleteChildren() {
        serve("src/test/resources/accounts.json");
        AddStudentActivity list = next(splash("0790000001", "secret1", null), AddStudentActivity.class);
        assertEquals(List.of("Delete", "Lina Haddad", "Delete", "Sami Haddad"), children(list));
        assertTrue(cachedStudents().contains("Lina"));

        swipeAndDeleteFirstRow(list);
        waitUntil(() -> "The student has been deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("Delete", "Sami Haddad"), children(list));
        // The cache now starts with student 102 and has no Lina, so the delete changed the stored
        // list as well as the view.
        assertTrue(cachedStudents().startsWith("[{\"StudentID\":102,") && !cachedStudents().contains("Lina"));

        find(list, R.id.studentLayout).performClick();
        assertEquals(MainActivity.class.getName(), started(list).getComponent().getClassName());
        PreferencesManager prefs = PreferencesManager.getInstance();
        // The chosen child's id, first name, full name and school name are stored, joined here
        // with spaces for a single comparison.
        assertEquals("102 Sami Sami Haddad Al Noor School", prefs.getStringValue("student_id") + " " + prefs.getStringValue("student_first_name")
                + " " + prefs.getStringValue("student_full_name") + " " + prefs.getStringValue("school_name"));
    }

    @Test
    public void noChildrenThenLogOut() {
        serve("src/test/resources/accounts.json");
        // A registration id stored up front lets the logout check confirm it is the one value
        // kept.
        PreferencesManager.getInstance().setStringValue("fcm-2", "fcm_registration_id_pref");
        AddStudentActivity list = next(splash("0790000002", "secret2", null), AddStudentActivity.class);
        assertEquals(List.of(), children(list));
        assertTrue(find(list, R.id.emptyTextView).isShown());

        find(list, R.id.logoutLayout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(List.of("Log out", "Are you sure you want to log out?", "No", "Yes"), visibleTexts(dialog.getWindow().getDecorView()));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), started(list).getComponent().getClassName());
        // After logout the settings preferences hold only the registration id, so the login state
        // and the chosen child are gone.
        assertEquals(Map.of("fcm_registration_id_pref", "fcm-2"), RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).getAll());
        assertNull(cachedStudents());
    }

    /**
     * The children list after a stored login, with json cached ageMillis before it opens.
     */
    private static AddStudentActivity listCachedBefore(String json, long ageMillis) {
        // The splash run stores the login, and its started intent is reused to open the list
        // directly. The cache is written afterwards, so the list sees data that is exactly
        // ageMillis old.
        Intent intent = started(splash("0790000001", "secret1", null));
        cacheStudents(json, ageMillis);
        return Robolectric.buildActivity(AddStudentActivity.class, intent).setup().get();
    }

    @Test
    public void theDeletedChildLeavesEvenWhenItsRowScrolledAway() {
        serve("src/test/resources/accounts.json");
        // Builds 21 students: Lina (101) followed by Child 10 to 29 with ids 210 to 229.
        StringBuilder many = new StringBuilder("[{\"StudentID\":101,\"FirstName\":\"Lina\",\"Lastname\":\"Haddad\"}");
        for (int i = 10; i < 30; i++) {
            many.append(",{\"StudentID\":2").append(i).append(",\"FirstName\":\"Child\",\"Lastname\":\"").append(i).append("\"}");
        }
        AddStudentActivity list = listCachedBefore(many + "]", 0);
        // Called only to let the first rows render before the swipe; its result is ignored.
        children(list);
        swipeAndDeleteFirstRow(list);
        RecyclerView rv = find(list, R.id.chlidrenRecyclerView);
        // the list goes to its end before the answer comes, so the deleted row's holder is reused
        rv.scrollToPosition(20);
        // A forced measure and layout makes the scroll rebind rows now, before the delete answer
        // is processed.
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        waitUntil(() -> "The student has been deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cachedStudents().contains("Lina"));
        // The count of "Child" occurrences is one less than the number of split pieces, so all 20
        // such children stay and only Lina is gone.
        assertEquals(20, cachedStudents().split("\"Child\"").length - 1);
    }

    @Test
    public void theCachedListServesForThreeMinutes() {
        serve("src/test/resources/accounts.json");
        String maya = "[{\"StudentID\":103,\"FirstName\":\"Maya\",\"Lastname\":\"Khalil\"}]";
        // At 170 s the cache is under three minutes old, so the cached Maya list is shown instead
        // of the served one.
        AddStudentActivity list = listCachedBefore(maya, 170_000);
        assertEquals(List.of("Delete", "Maya Khalil"), children(list));
        swipeAndDeleteFirstRow(list);
        // The server refuses to delete Maya from this account, and her row stays.
        waitUntil(() -> "The student is not linked to this account".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("Delete", "Maya Khalil"), children(list));

        // At 180 s the cache counts as stale and the served list appears; an empty cached list is
        // fetched again even when fresh.
        assertEquals(List.of("Delete", "Lina Haddad", "Delete", "Sami Haddad"), children(listCachedBefore(maya, 180_000)));
        assertEquals(List.of("Delete", "Lina Haddad", "Delete", "Sami Haddad"), children(listCachedBefore("[]", 0)));
    }
}
