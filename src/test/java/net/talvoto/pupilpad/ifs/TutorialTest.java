/*
 * Walks the tutorial screen: the privacy and terms links open VIEW intents, and the language link
 * stores "ar" and restarts through the splash, which lays out right to left. The agree button then
 * leads to login.
 */
package net.talvoto.pupilpad.ifs;

import static net.talvoto.pupilpad.ifs.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.talvoto.pupilpad.ifs.activities.LoginActivity;
import net.talvoto.pupilpad.ifs.activities.SplashActivity;
import net.talvoto.pupilpad.ifs.activities.TutorialActivity;
import net.talvoto.pupilpad.ifs.managers.PreferencesManager;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @Test
    public void languageLinksAndAgree() {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        TextView language = find(tutorial, R.id.changeLanguageTextView);
        assertEquals("العربية", language.getText().toString());
        find(tutorial, R.id.privacyTextView).performClick();
        // started() takes the intent off the queue, so the next check sees only the terms intent.
        Intent privacy = started(tutorial);
        // Action and data are joined so that one assertion compares both.
        assertEquals(Intent.ACTION_VIEW + " http://school-portal.example/Docs/Privacy", privacy.getAction() + " " + privacy.getData());
        find(tutorial, R.id.termsTextView).performClick();
        Intent terms = started(tutorial);
        assertEquals(Intent.ACTION_VIEW + " http://school-portal.example/Docs/Use", terms.getAction() + " " + terms.getData());

        language.performClick();
        // The tap stores the choice before the splash starts.
        assertEquals("ar", PreferencesManager.getInstance().getStringValue("app_language"));
        SplashActivity splash = next(tutorial, SplashActivity.class);
        View screen = splash.getWindow().getDecorView();
        assertTrue(visibleTexts(screen).contains("المدرسة والبيت معاً"));
        assertEquals(View.LAYOUT_DIRECTION_RTL, screen.getLayoutDirection());
        // Runs the splash delay, after which the splash opens the tutorial again.
        idleFor(1500);
        TutorialActivity arabic = next(splash, TutorialActivity.class);
        // The link now offers the other language.
        assertEquals("English", ((TextView) find(arabic, R.id.changeLanguageTextView)).getText().toString());
        find(arabic, R.id.agreeButton).performClick();
        next(arabic, LoginActivity.class);
    }
}
