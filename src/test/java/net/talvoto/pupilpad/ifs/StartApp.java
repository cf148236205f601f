package net.talvoto.pupilpad.ifs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import net.talvoto.pupilpad.ifs.activities.SplashActivity;

/**
 * Starts the app as a person would: the school API stand-in with its data file (stubs/ or
 * -Dschool.data=…), then SplashActivity, the launcher, its clock run through the splash and every
 * screen it opens followed. Prints the screen it lands on with its visible texts and saves a
 * screenshot to target/screenshot.png. Run by the README's start command; not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.serve(System.getProperty("school.data", "stubs/school-data.json"));
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.idleFor(1500);
        while (true) {
            Activity current = activity;
            long deadline = System.currentTimeMillis() + 3000;
            while (shadowOf(current).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
                TestSupport.idleFor(100);
                Thread.sleep(20);
            }
            Intent intent = shadowOf(current).getNextStartedActivity();
            if (intent == null) {
                break;
            }
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        }
        View screen = activity.getWindow().getDecorView();
        System.out.println("Landed on " + activity.getClass().getSimpleName());
        for (String text : TestSupport.visibleTexts(screen)) {
            System.out.println("  " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }
}
