package net.talvoto.pupilpad.ifs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import net.talvoto.pupilpad.ifs.activities.SplashActivity;
import net.talvoto.pupilpad.ifs.activities.TutorialActivity;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void firstStartWithNothingStoredOpensTheTutorial() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
    }
}
