/*
 * Robolectric tests that drive the main screen's settings popups (material covered, homework,
 * calendar, language, logout) and the two-step message dialogs, checking what they show and store.
 * Each test starts from a signed-in main screen that the @Before method builds from
 * src/test/resources/popup.json. The private helpers open a settings entry, find rows and texts in
 * recycler lists, and tap calendar cells by working out screen coordinates. Expected dates, tab
 * positions and titles are all derived from TODAY, so the same assertions hold on any day the
 * suite runs.
 */
package net.talvoto.pupilpad.ifs;

import static net.talvoto.pupilpad.ifs.TestSupport.find;
import static net.talvoto.pupilpad.ifs.TestSupport.idleFor;
import static net.talvoto.pupilpad.ifs.TestSupport.visibleTexts;
import static net.talvoto.pupilpad.ifs.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.talvoto.pupilpad.ifs.activities.LoginActivity;
import net.talvoto.pupilpad.ifs.activities.MainActivity;
import net.talvoto.pupilpad.ifs.activities.SplashActivity;
import net.talvoto.pupilpad.ifs.adapters.CalenderEventAdapter;
import net.talvoto.pupilpad.ifs.application.DatabaseHelper;
import net.talvoto.pupilpad.ifs.fragments.TeacherListDialogFragment;
import net.talvoto.pupilpad.ifs.managers.PreferencesManager;
import net.talvoto.pupilpad.ifs.models.CalenderEventModel;
import net.talvoto.pupilpad.ifs.utilities.AppUtils;
import net.talvoto.pupilpad.ifs.utilities.Utils;

@RunWith(RobolectricTestRunner.class)
public class PopupTest {

    /**
     * Read once when the class loads; every date expectation in the tests is computed from it.
     */
    private static final LocalDate TODAY = LocalDate.now();
    /**
     * Indicator colours the app gives event types 1, 2 and 3, taken from AppUtils so the
     * assertions follow whatever that method returns.
     */
    private static final int RED = AppUtils.getEventColor(1), BLUE = AppUtils.getEventColor(2), GREEN = AppUtils.getEventColor(3);
    private MainActivity main;

    static MainActivity mainScreen() {
        // Signs in with this phone and password against the popup data file, then waits until the
        // latest dialog has closed before a test touches the screen.
        MainActivity main = TestSupport.mainScreen("src/test/resources/popup.json", "0791111111", "pw1");
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return main;
    }

    /**
     * Waits until a fragment with the tag is attached, then idles 100 ms so its dialog has been
     * created before getDialog is read.
     */
    static Dialog dialog(MainActivity main, String tag) {
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        idleFor(100);
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /**
     * Collects the spinner's adapter items in position order, from 0 to getCount minus one.
     */
    static List<Object> entries(Spinner spinner) {
        List<Object> entries = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            entries.add(spinner.getItemAtPosition(i));
        }
        return entries;
    }

    @Before
    public void chooseChild() {
        main = mainScreen();
    }

    /**
     * Clicks the settings tab, then clicks the given entry inside the dialog that tab opened, and
     * idles 600 ms so the chosen screen can load.
     */
    private void open(int entry) {
        find(main, R.id.navigation_settings).performClick();
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        idleFor(600);
    }

    private static List<String> texts(Dialog dialog) {
        return visibleTexts(dialog.getWindow().getDecorView());
    }

    private static void tap(View view) {
        view.performClick();
        idleFor(500);
    }

    /**
     * Looks only at rows the RecyclerView has laid out as children; when the text is missing, the
     * AssertionError lists what is visible so a failure shows the actual rows.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + visibleTexts(list));
    }

    /**
     * Lays the list out 2000 px tall so that rows below its current height become children and
     * show up in visibleTexts.
     */
    private static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, list.getWidth(), 2000);
        return visibleTexts(list);
    }

    /**
     * Midnight at the start of the day in the default zone, the same instant the calendar's event
     * lookup is keyed on in these tests.
     */
    private static Date date(LocalDate day) {
        return Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /**
     * Builds the month header the calendar screen shows, for example "Mar - 2025".
     */
    private static String month(LocalDate day) {
        return new SimpleDateFormat("MMM - yyyy", Locale.ENGLISH).format(date(day));
    }

    private static void tapDay(CompactCalendarView calendar, LocalDate day) {
        // Sunday-first cell index within the month grid: getValue() % 7 maps Monday–Saturday to
        // 1–6 and Sunday to 0. Example: a month starting on Wednesday (offset 3), day 10 gives
        // cell 9 + 3 = 12.
        int cell = day.getDayOfMonth() - 1 + day.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
        // The view is split into seven equal rows: a weekday header plus up to six week rows.
        int width = calendar.getWidth() / 7, height = calendar.getHeight() / 7;
        // Cell 12 lands in column 12 % 7 = 5 and week row 12 / 7 = 1; the + 1 skips the header
        // row, and each coordinate points at the middle of its cell.
        float x = cell % 7 * width + width / 2f, y = (cell / 7 + 1) * height + height / 2f;
        // Draws the calendar once into an off-screen bitmap before the touch is dispatched.
        calendar.draw(new Canvas(Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), Bitmap.Config.ARGB_8888)));
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point, which the calendar receives as a tap on
        // that day.
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idleFor(100);
    }

    /**
     * Returns the colours of the indicator events the calendar holds for that day, in the
     * calendar's own order.
     */
    private static List<Integer> indicators(CompactCalendarView calendar, LocalDate day) {
        List<Integer> colours = new ArrayList<>();
        for (Event event : calendar.getEvents(date(day))) {
            colours.add(event.getColor());
        }
        return colours;
    }

    /**
     * A day in next month: today plus 25 days if that has already crossed into next month,
     * otherwise today plus 35. For example, from the 31st of one month +25 lands in the next
     * month; from the 1st it does not, so +35 is used instead.
     */
    private static LocalDate concert() {
        LocalDate next = TODAY.plusMonths(1);
        return TODAY.plusDays(25).getMonth() == next.getMonth() ? TODAY.plusDays(25) : TODAY.plusDays(35);
    }

    /**
     * Reads each row's label background, which must be a ColorDrawable, in child order.
     */
    private static List<Integer> colours(RecyclerView list) {
        List<Integer> colours = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            colours.add(((ColorDrawable) list.getChildAt(i).findViewById(R.id.eventTextView).getBackground()).getColor());
        }
        return colours;
    }

    @Test
    public void materialCoveredShowsTheWeeksFirstPlan() {
        open(R.id.materialCoveredTextView);
        TextView day = find(main, R.id.dayTextView);
        RecyclerView list = find(main, R.id.materialCoverRecyclerView);
        waitUntil(() -> list.getAdapter() != null);
        idleFor(100);
        // Steps back to the week's Sunday: a Wednesday (value 3) goes back three days, and a
        // Sunday (value 7 % 7 = 0) stays put.
        LocalDate sunday = TODAY.minusDays(TODAY.getDayOfWeek().getValue() % 7);
        assertEquals(sunday + "T00:00:00", day.getText().toString());
        // The expected section number equals today's offset from Sunday, so the data file's plan
        // for that day is the one shown first.
        assertEquals(List.of("Math", "Section " + (TODAY.getDayOfWeek().getValue() % 7), "Read more"), visibleTexts(list));

        find(main, R.id.nextWeekTextView).performClick();
        waitUntil(() -> day.getText().toString().equals(sunday.plusWeeks(1) + "T00:00:00"));
        idleFor(100);
        // The following week has no plan, so the list shows no text.
        assertEquals(List.of(), visibleTexts(list));
        find(main, R.id.prevWeekTextView).performClick();
        waitUntil(() -> day.getText().toString().equals(sunday + "T00:00:00"));
        find(main, R.id.prevWeekTextView).performClick();
        waitUntil(() -> day.getText().toString().equals(sunday.minusWeeks(1) + "T00:00:00"));

        // Switching to a student id that does not appear in the data makes the next week change
        // clear both the adapter and the day label.
        PreferencesManager.getInstance().setStringValue("99", "student_id");
        find(main, R.id.nextWeekTextView).performClick();
        waitUntil(() -> list.getAdapter() == null);
        assertEquals("", day.getText().toString());
    }

    @Test
    public void homeworkShowsTheDaysHomeworkInDayTabs() {
        open(R.id.homeWorkTextView);
        TabLayout tabs = find(main, R.id.hwTabs);
        waitUntil(() -> tabs.getTabCount() == 5);
        // Five tabs cover Sunday to Thursday, so a Friday (5) or Saturday (6) selects the Thursday
        // tab (4). The shown day is then today minus the gap: on a Saturday, 6 − 4 = 2 days back.
        int dayOfWeek = TODAY.getDayOfWeek().getValue() % 7, tab = Math.min(dayOfWeek, 4);
        assertEquals(List.of("Sunday", "Monday", "Tuesday", "Wednesday", "Thursday"), visibleTexts(tabs));
        assertEquals(tab, tabs.getSelectedTabPosition());
        TextView day = find(main, R.id.dayTextView);
        assertEquals(TODAY.minusDays(dayOfWeek - tab) + "T00:00:00", day.getText().toString());
        // The pager's pages need a full second of idling before their rows are visible.
        idleFor(1000);
        ViewGroup pager = find(main, R.id.hwContainer);
        assertEquals(List.of("Art", "Homework " + (dayOfWeek - tab), "Read more"), visibleTexts(pager));
        // Only pages whose recycler has an adapter are searched; tapping the Art row opens a
        // details dialog with an OK button.
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView page = pager.getChildAt(i).findViewById(R.id.hwRecyclerView);
            if (page.getAdapter() != null) {
                tap(row(page, "Art"));
            }
        }
        assertEquals(List.of("Art", "Homework " + (dayOfWeek - tab), "OK"), texts(ShadowDialog.getLatestDialog()));

        ShadowDialog.getLatestDialog().dismiss();
        // The refused click must leave the week alone: after one more click the day label has to
        // advance by exactly one week from the original.
        TestSupport.refused(() -> find(main, R.id.nextWeekTextView).performClick());
        find(main, R.id.nextWeekTextView).performClick();
        waitUntil(() -> day.getText().toString().equals(TODAY.minusDays(dayOfWeek - tab).plusWeeks(1) + "T00:00:00"));
    }

    @Test
    public void calendarShowsTheMonthsEventsAndTheTappedDays() {
        open(R.id.calenderTextView);
        CompactCalendarView calendar = find(main, R.id.compactcalendar_view);
        TextView month = find(main, R.id.monthNameTextView);
        RecyclerView list = find(main, R.id.calenderEventRecyclerView);
        waitUntil(() -> !calendar.getEvents(date(TODAY)).isEmpty());
        assertEquals(month(TODAY), month.getText().toString());
        // Today carries two events, of types 1 and 2.
        assertEquals(List.of(RED, BLUE), indicators(calendar, TODAY));

        find(main, R.id.nextMonthTextView).performClick();
        // Leaving the current month removes today's indicators, which is the signal that the new
        // month's events have loaded.
        waitUntil(() -> calendar.getEvents(date(TODAY)).isEmpty());
        LocalDate next = TODAY.plusMonths(1), concert = concert();
        // Guards the concert() helper: the chosen day has to fall inside the month now displayed.
        assertEquals(next.getMonth(), concert.getMonth());
        assertEquals(List.of(BLUE, GREEN), indicators(calendar, concert));
        assertEquals(month(next), month.getText().toString());
        tapDay(calendar, concert);
        // Each event shows two rows, its type-and-subject label and then its title.
        assertEquals(List.of("Event - School", "Concert", "Activity - Art", "Posters"), rows(list));

        find(main, R.id.prevMonthTextView).performClick();
        waitUntil(() -> !calendar.getEvents(date(TODAY)).isEmpty());
        assertEquals(month(TODAY), month.getText().toString());
        tapDay(calendar, TODAY);
        assertEquals(List.of("Exam - Math", "Unit test", "Event - School", "Open day", "Activity - Art", "Drawing"),
                rows(list));
        // The three label backgrounds follow event types 1, 2 and 3 in list order.
        assertEquals(List.of(RED, BLUE, GREEN), colours(list));
    }

    @Test
    public void calendarThatFailedToLoadStillTurnsMonths() {
        // Even when the calendar load is refused, moving to the next month loads that month's
        // events, so the concert day gets indicators.
        TestSupport.refused(() -> open(R.id.calenderTextView));
        CompactCalendarView calendar = find(main, R.id.compactcalendar_view);
        find(main, R.id.nextMonthTextView).performClick();
        waitUntil(() -> !calendar.getEvents(date(concert())).isEmpty());
    }

    @Test
    public void languageRestartsTheAppInTheOtherLanguage() {
        open(R.id.languageTextView);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(List.of("تغيير اللغة", "هل أنت متأكد أنك تريد تغيير اللغة إلى العربية؟", "لا", "نعم"), texts(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(100);
        // Confirming stores the new language, finishes the main screen and starts the splash
        // screen in that language.
        assertEquals("ar", PreferencesManager.getInstance().getStringValue("app_language"));
        SplashActivity splash = TestSupport.next(main, SplashActivity.class);
        assertTrue(main.isFinishing());
        assertTrue(visibleTexts(splash.getWindow().getDecorView()).contains("المدرسة والبيت معاً"));
    }

    @Test
    public void logoutClearsTheSessionButKeepsTheDevice() {
        PreferencesManager prefs = PreferencesManager.getInstance();
        // A registration id and a cached student list are planted first, so the test can show
        // which of them logout clears and which it keeps.
        prefs.setStringValue("fcm-77", "fcm_registration_id_pref");
        new DatabaseHelper(main).saveObjectToCache(List.of("Rami"), "api/Students");
        open(R.id.logoutTextView);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(List.of("Log out", "Are you sure you want to log out?", "No", "Yes"), texts(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.next(main, LoginActivity.class);
        assertNull(new DatabaseHelper(main).getObjectFromCache("api/Students", String[].class));
        assertFalse(prefs.getBooleanValue("is_login"));
        // Concatenating the two values makes the check pass only when both the token and the
        // student id are empty strings.
        assertEquals("", prefs.getStringValue("access_token") + prefs.getStringValue("student_id"));
        assertEquals("fcm-77", prefs.getStringValue("fcm_registration_id_pref"));
    }

    @Test
    public void messageGoesToTheChosenTeachers() {
        find(main, R.id.sendMessageLayout).performClick();
        Dialog teachers = dialog(main, "teacher_list_fragment");
        RecyclerView list = teachers.findViewById(R.id.listOfTeachersRecyclerView);
        assertEquals(List.of("Teachers", "Administration"), visibleTexts(list));
        // Pressing next with nothing chosen shows a toast and keeps the dialog open.
        tap(teachers.findViewById(R.id.nextButton));
        assertEquals("select at least one teacher", ShadowToast.getTextOfLatestToast());
        // Tapping a group header expands it, listing its teachers under it.
        tap(row(list, "Teachers"));
        tap(row(list, "Administration"));
        assertEquals(List.of("Teachers", "Noor Ali", "Samer Issa", "Administration", "Dana Fares"), visibleTexts(list));
        tap(row(list, "Noor Ali"));
        tap(row(list, "Dana Fares"));
        tap(teachers.findViewById(R.id.nextButton));
        assertFalse(teachers.isShowing());

        Dialog message = dialog(main, "messages_fragment");
        // The chosen teachers are joined with commas, in the order they were tapped.
        assertEquals("Noor Ali,Dana Fares", ((TextView) message.findViewById(R.id.sendToTextView)).getText().toString());
        EditText text = message.findViewById(R.id.messageEditText);
        tap(message.findViewById(R.id.nextButton));
        // An empty message gets a "required" error on the text field instead of being sent.
        assertEquals("required", text.getError().toString());
        text.setText("Call me & thanks");
        message.findViewById(R.id.nextButton).performClick();
        waitUntil(() -> !message.isShowing());
        // The message that reached the server carries the chosen teachers' ids, the current
        // student and the text unchanged, including the "&".
        assertEquals(List.of("message 21,23 student 7: Call me & thanks"), TestSupport.recorded());
        assertEquals("Your message has been sent", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappedDayListsTheEventsOfItsEventDate() {
        long midnight = date(TODAY).getTime();
        // Dates are stamped as local midnight in the form yyyy-MM-ddT00:00:00 and parse back to
        // the same millisecond; text that cannot be parsed gives 0.
        assertEquals(TODAY + "T00:00:00", Utils.createDateStamp(midnight));
        assertEquals(midnight, Utils.parseDateToTimeStamp(TODAY + "T00:00:00"));
        assertEquals(0, Utils.parseDateToTimeStamp("soon"));
        open(R.id.calenderTextView);
        CompactCalendarView calendar = find(main, R.id.compactcalendar_view);
        RecyclerView list = find(main, R.id.calenderEventRecyclerView);
        waitUntil(() -> !calendar.getEvents(date(TODAY)).isEmpty());
        tapDay(calendar, TODAY);
        assertEquals(6, rows(list).size());
        // Picks a day of the same month other than today (the 1st, or the 2nd when today is the
        // 1st), which has no events in the data.
        tapDay(calendar, TODAY.withDayOfMonth(TODAY.getDayOfMonth() == 1 ? 2 : 1));
        assertEquals(List.of(), rows(list));
    }

    @Test
    public void eventTypesHaveTheirLabelsAndColours() {
        // Gson builds the model straight from JSON; type 2 has an empty subject, and type 9 has no
        // type of its own.
        CalenderEventModel day = new Gson().fromJson("{\"Events\":[{\"ActivityTypeID\":1,\"MaterialName\":\"Math\"},"
                + "{\"ActivityTypeID\":2,\"MaterialName\":\"\"},{\"ActivityTypeID\":3,\"MaterialName\":\"Art\"},"
                + "{\"ActivityTypeID\":9,\"MaterialName\":\"Music\"}]}", CalenderEventModel.class);
        RecyclerView list = new RecyclerView(main);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(main));
        CalenderEventAdapter adapter = new CalenderEventAdapter(main, day.getEvents());
        List<String> labels = new ArrayList<>();
        List<Integer> colours = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position is created and bound by hand, so no layout pass or attached list is
            // needed.
            CalenderEventAdapter.ItemViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            TextView label = holder.itemView.findViewById(R.id.eventTextView);
            labels.add(label.getText().toString());
            colours.add(((ColorDrawable) label.getBackground()).getColor());
        }
        // The label joins the type name and the subject with " - " even when the subject is empty;
        // type 9 is given the same label and colour as type 3.
        assertEquals(List.of("Exam - Math", "Event - ", "Activity - Art", "Activity - Music"), labels);
        assertEquals(List.of(0xFFC62828, 0xFF1565C0, 0xFF2E7D32, 0xFF2E7D32), colours);
    }

    @Test
    public void teacherListSurvivesLeavingTheApp() {
        // A separate activity is built with its own controller so it can be paused, stopped and
        // restored.
        ActivityController<MainActivity> away = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        find(away.get(), R.id.sendMessageLayout).performClick();
        // The screen is stopped before the teacher list arrives, so the dialog fragment is
        // attached while the activity is in the background.
        away.pause().stop();
        waitUntil(() -> away.get().getSupportFragmentManager().findFragmentByTag("teacher_list_fragment") != null);
        away.start().resume();
        assertTrue(dialog(away.get(), "teacher_list_fragment").isShowing());

        // After restoring, the recreated activity must show the same teacher dialog again with its
        // groups collapsed.
        MainActivity again = TestSupport.restored(away);
        RecyclerView list = dialog(again, "teacher_list_fragment").findViewById(R.id.listOfTeachersRecyclerView);
        assertEquals(List.of("Teachers", "Administration"), visibleTexts(list));
    }

    @Test
    public void teachersAreChosenAndUnchosen() {
        find(main, R.id.sendMessageLayout).performClick();
        Dialog teachers = dialog(main, "teacher_list_fragment");
        RecyclerView list = teachers.findViewById(R.id.listOfTeachersRecyclerView);
        tap(row(list, "Teachers"));
        tap(row(list, "Noor Ali"));
        tap(row(list, "Samer Issa"));
        // A second tap on the same teacher unchooses it and hides its arrow, which leaves one
        // chosen teacher.
        tap(row(list, "Samer Issa"));
        assertEquals(View.VISIBLE, row(list, "Noor Ali").findViewById(R.id.arrowImageView).getVisibility());
        assertEquals(View.INVISIBLE, row(list, "Samer Issa").findViewById(R.id.arrowImageView).getVisibility());
        // selectedList is static on the fragment, so it can be read after the dialogs are gone and
        // it carries state from one dialog to the next.
        assertEquals(1, TeacherListDialogFragment.selectedList.size());
        tap(teachers.findViewById(R.id.nextButton));
        Dialog message = dialog(main, "messages_fragment");
        assertEquals("Noor Ali", ((TextView) message.findViewById(R.id.sendToTextView)).getText().toString());
        tap(message.findViewById(R.id.cancelButton));

        find(main, R.id.sendMessageLayout).performClick();
        // Opening the teacher list again empties the previous selection.
        waitUntil(() -> TeacherListDialogFragment.selectedList.isEmpty());
        Dialog again = dialog(main, "teacher_list_fragment");
        RecyclerView list2 = again.findViewById(R.id.listOfTeachersRecyclerView);
        tap(row(list2, "Administration"));
        tap(row(list2, "Dana Fares"));
        // Cancelling the dialog also clears the choices made in it.
        tap(again.findViewById(R.id.cancelButton));
        assertTrue(TeacherListDialogFragment.selectedList.isEmpty());
        assertFalse(again.isShowing());
    }
}
