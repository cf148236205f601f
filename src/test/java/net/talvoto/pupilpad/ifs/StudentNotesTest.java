/*
 * Checks the notes and announcement lists of the main screen against mainscreen.json. Each note
 * there carries a "day" offset from today, so the expected rows are computed from the run date.
 * One test replies to a note through its dialog and checks the request the server recorded. The
 * other checks that each day's date header comes before its rows and ignores taps.
 */
package net.talvoto.pupilpad.ifs;

import static net.talvoto.pupilpad.ifs.DailyPlansTest.replyDialog;
import static net.talvoto.pupilpad.ifs.TestSupport.assertSoon;
import static net.talvoto.pupilpad.ifs.TestSupport.find;
import static net.talvoto.pupilpad.ifs.TestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import net.talvoto.pupilpad.ifs.activities.MainActivity;

/**
 * The tall screen lets the lists lay out every row, since visibleTexts only sees rows the
 * RecyclerView has attached.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class StudentNotesTest {

    private static final String DATA = "src/test/resources/mainscreen.json";
    private MainActivity main;

    /** The data file's notes of this week's Sunday..Thursday, in day order. */
    private static List<JsonObject> notesThisWeek() throws Exception {
        // getValue() runs from Monday 1 to Sunday 7, so % 7 gives days since Sunday. On a
        // Wednesday dow is 3 and the kept offsets run from -3 (Sunday) through 1 (Thursday). Notes
        // keep their file order, which is taken as day order.
        int dow = LocalDate.now().getDayOfWeek().getValue() % 7;
        List<JsonObject> week = new ArrayList<>();
        for (JsonElement note : JsonParser.parseString(Files.readString(Path.of(DATA))).getAsJsonObject().getAsJsonArray("notes")) {
            int day = note.getAsJsonObject().get("day").getAsInt();
            if (day >= -dow && day <= 4 - dow) {
                week.add(note.getAsJsonObject());
            }
        }
        return week;
    }

    private List<String> rows(int listId) {
        View list = main.findViewById(listId);
        // Returning an empty list while the view is absent lets assertSoon keep polling until the
        // screen is built.
        return list == null ? List.of() : visibleTexts(list);
    }

    private static String date(int day) {
        // This is the header text for a day offset: the local date plus that many days, then
        // "T00:00:00". For example, offset -1 gives yesterday's date.
        return LocalDate.now().plusDays(day) + "T00:00:00";
    }

    @Test
    public void tapRepliesToTheNote() throws Exception {
        main = TestSupport.mainScreen(DATA, "0790000001", "secret1");
        find(main, R.id.navigation_student_notes).performClick();
        JsonObject note = notesThisWeek().get(0);
        String text = note.get("Text").getAsString();
        assertSoon(true, () -> rows(R.id.studentNotesRecyclerView).size() > 1);
        // Row 0 is the date header and row 1 the first note, which is why child 1 is tapped next.
        assertEquals(List.of(date(note.get("day").getAsInt()), text), rows(R.id.studentNotesRecyclerView).subList(0, 2));
        ((RecyclerView) find(main, R.id.studentNotesRecyclerView)).getChildAt(1).performClick();
        assertSoon(true, () -> replyDialog(main) != null && replyDialog(main).getDialog().isShowing());
        assertEquals(List.of(note.get("MaterialName").getAsString(), text, "Cancel", "Send"),
                visibleTexts(replyDialog(main).getDialog().getWindow().getDecorView()));
        DailyPlansTest.send(main, "We will talk to her");
        // note.get("ID") is a JsonElement, so it prints in JSON form: a number bare, a string in
        // quotes. The recorded list must hold exactly this one request.
        assertSoon(List.of("reply note " + note.get("ID") + " We will talk to her"), TestSupport::recorded);
        assertSoon(null, () -> replyDialog(main));
        assertEquals("done", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dayHeadersComeBeforeTheirItems() throws Exception {
        main = TestSupport.mainScreen(DATA, "0790000001", "secret1");
        find(main, R.id.navigation_general_announcement).performClick();
        assertSoon(List.of(date(-1), "School closes early at 1 pm", "Read more", "Sports day sign-up is open", "Read more",
                date(-3), "Winter uniform starts on Sunday", "Read more"), () -> rows(R.id.annRecyclerView));
        tapHeaderSeesNothing(R.id.annRecyclerView);

        find(main, R.id.navigation_student_notes).performClick();
        List<String> expected = new ArrayList<>();
        // MIN_VALUE matches no offset, so the first note always opens a header.
        int day = Integer.MIN_VALUE;
        for (JsonObject note : notesThisWeek()) {
            if (note.get("day").getAsInt() != day) {
                day = note.get("day").getAsInt();
                expected.add(date(day));
            }
            // Each note adds its text and a "Read more" row. A header is added only when the day
            // differs from the previous note's.
            expected.addAll(List.of(note.get("Text").getAsString(), "Read more"));
        }
        assertSoon(expected, () -> rows(R.id.studentNotesRecyclerView));
        tapHeaderSeesNothing(R.id.studentNotesRecyclerView);
    }

    private void tapHeaderSeesNothing(int listId) {
        // The latest dialog is taken before the tap so that assertSame can show no new dialog
        // opened.
        Dialog latest = ShadowDialog.getLatestDialog();
        ((RecyclerView) find(main, listId)).getChildAt(0).performClick();
        TestSupport.idleFor(100);
        // This holds only if no toast has been shown earlier in the test.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertSame(latest, ShadowDialog.getLatestDialog());
        assertNull(replyDialog(main));
    }
}
