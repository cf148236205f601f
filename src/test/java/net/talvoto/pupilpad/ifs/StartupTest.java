/*
 * Robolectric tests of where SplashActivity sends the user at launch, depending on what is stored
 * and what the server in accounts.json answers. The TestSupport helper splash builds the splash
 * with a stored phone, password and optional child id from a notification, and started returns the
 * activity it opens. The tests cover a first start, a notification for a linked child, a child
 * list that cannot be loaded, and stored logins routed by whether that child is linked or present
 * in a fresh cached list.
 */
package net.talvoto.pupilpad.ifs;

import static net.talvoto.pupilpad.ifs.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import net.talvoto.pupilpad.ifs.activities.AddStudentActivity;
import net.talvoto.pupilpad.ifs.activities.LoginActivity;
import net.talvoto.pupilpad.ifs.activities.MainActivity;
import net.talvoto.pupilpad.ifs.activities.SplashActivity;
import net.talvoto.pupilpad.ifs.activities.TutorialActivity;
import net.talvoto.pupilpad.ifs.managers.PreferencesManager;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void firstStartWithNothingStoredOpensTheTutorial() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash waits 1.5 s on the main looper before it opens the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aNotificationOfALinkedChildOpensItAfterTheStoredLogin() {
        serve("src/test/resources/accounts.json");
        SplashActivity splash = splash("0790000001", "secret1", "102");
        assertEquals(MainActivity.class.getName(), started(splash).getComponent().getClassName());
        PreferencesManager prefs = PreferencesManager.getInstance();
        assertEquals("bearer", prefs.getStringValue("token_type"));
        // After the stored login, the session fields and the child's names and school come from
        // the server's answers.
        assertEquals(32, prefs.getStringValue("access_token").length());
        assertEquals("1", prefs.getStringValue("user_id"));
        assertEquals("102", prefs.getStringValue("student_id"));
        assertEquals("Sami", prefs.getStringValue("student_first_name"));
        assertEquals("Sami Haddad", prefs.getStringValue("student_full_name"));
        assertEquals("Al Noor School", prefs.getStringValue("school_name"));
        // The children list fetched for the notification is cached and includes another child, id
        // 101, alongside 102.
        assertTrue(cachedStudents().contains("\"StudentID\":101"));
    }

    @Test
    public void aNotificationWhoseChildrenCannotBeLoadedOpensTheChildrenList() throws Exception {
        serve("src/test/resources/accounts.json");
        SplashActivity splash;
        // the stand-in answers the stored login only after the splash has run; before the app reads
        // that answer, the session it gives is dropped
        synchronized (ClassLoader.getSystemClassLoader().loadClass("schoolapi.SchoolApiServer")) {
            splash = splash("0790000001", "secret1", "102");
        }
        // Polls for up to about 10 s until the server reports a session.
        for (int wait = 0; sessions() == 0 && wait < 1000; wait++) {
            Thread.sleep(10);
        }
        // Serving the file again resets the server before the splash reads its answer.
        serve("src/test/resources/accounts.json");
        assertEquals(AddStudentActivity.class.getName(), started(splash).getComponent().getClassName());
    }

    @Test
    public void storedLoginRoutes() {
        serve("src/test/resources/accounts.json");
        // Without a child id the login leads to adding a student, and so does child 103, which the
        // server does not list for this account.
        assertEquals(AddStudentActivity.class.getName(), started(splash("0790000001", "secret1", null)).getComponent().getClassName());
        assertEquals(32, PreferencesManager.getInstance().getStringValue("access_token").length());
        assertEquals(AddStudentActivity.class.getName(), started(splash("0790000001", "secret1", "103")).getComponent().getClassName());
        String maya = "[{\"StudentID\":103,\"FirstName\":\"Maya\",\"Lastname\":\"Khalil\",\"AccountName\":\"Cached School\"}]";
        // 160 000 ms lies inside the 180 000 ms window a cached reply stays valid, so child 103 is
        // found in the cache and the main screen opens with the cached school name.
        cacheStudents(maya, 160_000);
        assertEquals(MainActivity.class.getName(), started(splash("0790000001", "secret1", "103")).getComponent().getClassName());
        assertEquals("Cached School", PreferencesManager.getInstance().getStringValue("school_name"));
        // At 180 000 ms the cached list no longer counts, so the splash falls back to adding a
        // student.
        cacheStudents(maya, 180_000);
        assertEquals(AddStudentActivity.class.getName(), started(splash("0790000001", "secret1", "103")).getComponent().getClassName());
        // A wrong stored password sends the user to the login screen.
        assertEquals(LoginActivity.class.getName(), started(splash("0790000001", "secret9", null)).getComponent().getClassName());
    }
}
