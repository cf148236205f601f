/*
 * Robolectric test of adding a child by code from the children list. An empty code gets a
 * "required" field error, and an unknown code gets the server's toast. A valid code sends the app
 * back through the splash screen, which refreshes the cached students, so the reopened list shows
 * the new child last.
 */
package net.talvoto.pupilpad.ifs;

import static net.talvoto.pupilpad.ifs.TestSupport.*;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import net.talvoto.pupilpad.ifs.activities.AddStudentActivity;
import net.talvoto.pupilpad.ifs.activities.CodeActivity;
import net.talvoto.pupilpad.ifs.activities.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class CodeTest {

    @Test
    public void addAChildByCode() {
        serve("src/test/resources/accounts.json");
        AddStudentActivity list = next(splash("0790000001", "secret1", null), AddStudentActivity.class);
        assertEquals(List.of("Delete", "Lina Haddad", "Delete", "Sami Haddad"), children(list));
        find(list, R.id.addStudentFab).performClick();
        CodeActivity code = next(list, CodeActivity.class);
        EditText field = find(code, R.id.addCodeEditText);
        find(code, R.id.addButton).performClick();
        // The empty code is caught on the field itself, before any request is made.
        assertEquals("required", String.valueOf(field.getError()));

        field.setText("ST-9999");
        find(code, R.id.addButton).performClick();
        waitUntil(() -> "code is not valid".equals(ShadowToast.getTextOfLatestToast()));

        field.setText("ST-3003");
        find(code, R.id.addButton).performClick();
        SplashActivity splash = next(code, SplashActivity.class);
        // Waits until the refreshed cache includes the new child, then lets 1.5 s of clock pass
        // before expecting the splash screen to open the list.
        waitUntil(() -> cachedStudents().contains("Maya"));
        idleFor(1500);
        list = next(splash, AddStudentActivity.class);
        assertEquals(List.of("Delete", "Lina Haddad", "Delete", "Sami Haddad", "Delete", "Maya Khalil"), children(list));
    }
}
