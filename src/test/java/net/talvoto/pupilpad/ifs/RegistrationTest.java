/*
 * Robolectric tests for the parent registration form in RegistrationActivity, run against
 * accounts.json served through TestSupport. One test fills the form completely and checks the
 * calls the server records, the stored user id and the move to adding a student. The other test
 * fills the fields one at a time and uses flagged() to show that the checks run in a fixed order,
 * reporting one problem per tap, until the server turns the request down with its own message.
 */
package net.talvoto.pupilpad.ifs;

import static net.talvoto.pupilpad.ifs.TestSupport.*;
import static org.junit.Assert.assertEquals;

import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import net.talvoto.pupilpad.ifs.activities.AddStudentActivity;
import net.talvoto.pupilpad.ifs.activities.RegistrationActivity;
import net.talvoto.pupilpad.ifs.managers.PreferencesManager;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private RegistrationActivity form;

    /**
     * Replaces the whole content of the EditText with the given id.
     */
    private void type(int id, String text) {
        ((EditText) find(form, id)).setText(text);
    }

    /**
     * Taps register and names the fields that then show an error.
     */
    private String flagged() {
        // The five fields whose error text flagged() reads, listed in the order its result joins
        // them.
        int[] fields = {R.id.firstNameEditText, R.id.lastNameEditText, R.id.phoneNumberEditText,
                R.id.passwordEditText, R.id.confirmPasswordEditText};
        // Errors from the previous tap are cleared first, so only the ones set by this tap are
        // reported.
        for (int id : fields) {
            ((EditText) find(form, id)).setError(null);
        }
        find(form, R.id.regButton).performClick();
        List<String> flagged = new ArrayList<>();
        for (int id : fields) {
            CharSequence error = ((EditText) find(form, id)).getError();
            if (error != null) {
                // Reports each field by its resource entry name, for example "passwordEditText:
                // required".
                flagged.add(form.getResources().getResourceEntryName(id) + ": " + error);
            }
        }
        return String.join(", ", flagged);
    }

    @Test
    public void registerANewParent() throws Exception {
        serve("src/test/resources/accounts.json");
        PreferencesManager.getInstance().setStringValue("fcm-1", "fcm_registration_id_pref");
        form = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        // Sets the device id that the device registration call sends.
        Settings.System.putString(form.getContentResolver(), "android_id", "dev-1");
        JsonArray bundled = JsonParser.parseReader(new FileReader("src/main/assets/countries.json")).getAsJsonArray();
        // The spinner is expected to start at entry 108 of the bundled country list and to show
        // that entry's code and name.
        JsonObject entry108 = bundled.get(108).getAsJsonObject();
        Spinner countries = find(form, R.id.countrySpinner);
        assertEquals(bundled.size(), countries.getCount());
        assertEquals(108, countries.getSelectedItemPosition());
        assertEquals(List.of(entry108.get("code").getAsString(), entry108.get("name").getAsString()), visibleTexts(countries));

        // Choosing not-Jordanian hides the national number and shows the residence number, and
        // Jordanian does the opposite; the form ends on not-Jordanian, so the residence number is
        // the one sent.
        find(form, R.id.nonJordanianRadio).performClick();
        assertEquals(View.GONE, find(form, R.id.nationalLayout).getVisibility());
        assertEquals(View.VISIBLE, find(form, R.id.residenceLayout).getVisibility());
        find(form, R.id.jordanianRadio).performClick();
        assertEquals(View.VISIBLE, find(form, R.id.nationalLayout).getVisibility());
        assertEquals(View.GONE, find(form, R.id.residenceLayout).getVisibility());
        find(form, R.id.nonJordanianRadio).performClick();
        type(R.id.residenceNumberEditText, "778109");
        type(R.id.firstNameEditText, "Ali");
        type(R.id.lastNameEditText, "Omari");
        type(R.id.phoneNumberEditText, "0790000009");
        type(R.id.passwordEditText, "secret9");
        type(R.id.confirmPasswordEditText, "secret9");
        find(form, R.id.regButton).performClick();
        next(form, AddStudentActivity.class);
        assertEquals("registered successfully", ShadowToast.getTextOfLatestToast());
        // Registration comes first, then the device is registered with the new user id 3, the
        // device id and the stored registration id.
        assertEquals(List.of("register 0790000009 0 778109", "device 3 dev-1 fcm-1"), recorded());
        assertEquals("3", PreferencesManager.getInstance().getStringValue("user_id"));
    }

    @Test
    public void checksRunInOrderAndARefusalShowsTheServersMessage() {
        serve("src/test/resources/accounts.json");
        form = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        // The password is checked first, even though every field is empty.
        assertEquals("passwordEditText: required", flagged());
        type(R.id.passwordEditText, "abcd");
        assertEquals("confirmPasswordEditText: required", flagged());
        type(R.id.confirmPasswordEditText, "abce");
        assertEquals("", flagged());
        // A mismatch sets no field error; the toast is the only signal.
        assertEquals("passwords do not match", ShadowToast.getTextOfLatestToast());
        type(R.id.confirmPasswordEditText, "abcd");
        // Once both passwords match, the length rule applies: "abcd" has four characters, one
        // fewer than required.
        assertEquals("passwordEditText: at least 5 characters", flagged());
        type(R.id.passwordEditText, "abcde");
        type(R.id.confirmPasswordEditText, "abcde");
        assertEquals("firstNameEditText: required", flagged());
        type(R.id.firstNameEditText, "Ali");
        assertEquals("lastNameEditText: required", flagged());
        type(R.id.lastNameEditText, "Omari");
        assertEquals("phoneNumberEditText: required", flagged());
        type(R.id.phoneNumberEditText, "0790000001");
        assertEquals("", flagged());
        // With every check passing, the request goes out and the server's refusal text is shown as
        // a toast; nothing is recorded because the phone number is already registered.
        waitUntil(() -> "The phone number is already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of(), recorded());
    }
}
