/*
 * Robolectric test that opens the announcements tab on a main screen served from a JSON fixture.
 * It waits for the list to fill, taps the second row, and checks the dialog that opens:
 * yesterday's date as its title, the announcement text, and an OK button.
 */
package net.talvoto.pupilpad.ifs;

import static net.talvoto.pupilpad.ifs.TestSupport.assertSoon;
import static net.talvoto.pupilpad.ifs.TestSupport.find;
import static net.talvoto.pupilpad.ifs.TestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

import net.talvoto.pupilpad.ifs.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementsTest {

    @Test
    public void tapShowsTheTextTitledWithItsDate() {
        MainActivity main = TestSupport.mainScreen("src/test/resources/mainscreen.json", "0790000001", "secret1");
        find(main, R.id.navigation_general_announcement).performClick();
        // Computed at run time in LocalDate's ISO yyyy-MM-dd form and compared as the exact title
        // text.
        String yesterday = LocalDate.now().minusDays(1).toString();
        // Waits until at least two rows are laid out, because row index 1 is tapped next.
        assertSoon(true, () -> main.findViewById(R.id.annRecyclerView) != null
                && ((RecyclerView) main.findViewById(R.id.annRecyclerView)).getChildCount() > 1);
        ((RecyclerView) find(main, R.id.annRecyclerView)).getChildAt(1).performClick();
        assertEquals(List.of(yesterday, "School closes early at 1 pm", "OK"),
                visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }
}
