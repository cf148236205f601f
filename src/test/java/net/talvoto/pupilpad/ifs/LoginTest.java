/*
 * Robolectric test of the login screen against a JSON-served account fixture. The phone field is
 * checked before the password, and a wrong password gets the server's toast. The register link
 * opens registration while the login screen stays usable. A correct login opens the children list,
 * stores the login flags, token type, user id and a 32-character access token, and records one
 * device registration.
 */
package net.talvoto.pupilpad.ifs;

import static net.talvoto.pupilpad.ifs.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import net.talvoto.pupilpad.ifs.activities.AddStudentActivity;
import net.talvoto.pupilpad.ifs.activities.LoginActivity;
import net.talvoto.pupilpad.ifs.activities.RegistrationActivity;
import net.talvoto.pupilpad.ifs.managers.PreferencesManager;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void logIn() {
        serve("src/test/resources/accounts.json");
        PreferencesManager prefs = PreferencesManager.getInstance();
        // This registration id must show up in the device request made after login.
        prefs.setStringValue("fcm-1", "fcm_registration_id_pref");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The android_id set here is the device id that the recorded request is expected to carry.
        Settings.System.putString(login.getContentResolver(), "android_id", "dev-1");
        EditText phone = find(login, R.id.phoneEditText);
        EditText password = find(login, R.id.verificationEditText);
        find(login, R.id.loginButton).performClick();
        assertEquals("required", String.valueOf(phone.getError()));
        // With both fields empty, only the phone field gets an error.
        assertNull(password.getError());
        phone.setText("0790000001");
        find(login, R.id.loginButton).performClick();
        assertEquals("required", String.valueOf(password.getError()));

        password.setText("secret9");
        find(login, R.id.loginButton).performClick();
        waitUntil(() -> "Wrong UserName Or Password".equals(ShadowToast.getTextOfLatestToast()));

        find(login, R.id.registerTextView).performClick();
        assertEquals(RegistrationActivity.class.getName(), started(login).getComponent().getClassName());

        password.setText("secret1");
        find(login, R.id.loginButton).performClick();
        next(login, AddStudentActivity.class);
        assertTrue(prefs.getBooleanValue("is_login") && prefs.getBooleanValue("is_first_time"));
        assertEquals("bearer 1", prefs.getStringValue("token_type") + " " + prefs.getStringValue("user_id"));
        assertEquals(32, prefs.getStringValue("access_token").length());
        // Exactly one request is recorded, carrying user id 1, the device id and the registration
        // id.
        assertEquals(List.of("device 1 dev-1 fcm-1"), recorded());
    }
}
