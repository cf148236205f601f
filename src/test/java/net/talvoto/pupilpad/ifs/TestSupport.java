package net.talvoto.pupilpad.ifs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.talvoto.pupilpad.ifs.activities.SplashActivity;
import net.talvoto.pupilpad.ifs.application.DatabaseHelper;
import net.talvoto.pupilpad.ifs.managers.ApiCallResponse;
import net.talvoto.pupilpad.ifs.managers.BusinessManager;
import net.talvoto.pupilpad.ifs.managers.PreferencesManager;
import net.talvoto.pupilpad.ifs.models.CashResponse;
import net.talvoto.pupilpad.ifs.models.TokenModel;

/**
 * What the tests share: the school API stand-in (stubs/server, loaded by the system class loader
 * so one server serves every Robolectric sandbox), waiting on the main looper for its replies,
 * and following the screens the app opens.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts the stand-in on 127.0.0.1:80 if needed and loads its store from dataFile.
     */
    public static void serve(String dataFile) {
        server("serve", dataFile);
    }

    @SuppressWarnings("unchecked")
    public static List<String> recorded() {
        return (List<String>) server("recorded");
    }

    private static Object server(String method, String... args) {
        try {
            Class<?> server = ClassLoader.getSystemClassLoader().loadClass("schoolapi.SchoolApiServer");
            Class<?>[] types = new Class<?>[args.length];
            java.util.Arrays.fill(types, String.class);
            return server.getMethod(method, types).invoke(null, (Object[]) args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper, where the HTTP replies arrive, until condition holds; fails after
     * ten seconds.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Waits until from starts another screen, checks that it is expected and builds it.
     */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * The texts a person sees on the screen, in view order.
     */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static <T extends View> T find(Activity activity, int id) {
        T view = activity.findViewById(id);
        assertNotNull(view);
        return view;
    }

    /**
     * Waits (running the clock in 100 ms steps) until from starts another screen; its intent.
     */
    public static Intent started(Activity from) {
        waitUntil(() -> {
            idleFor(100);
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * The splash with a stored login (and a notification's student id, if not null), run through
     * its delay.
     */
    public static SplashActivity splash(String phone, String password, String fcmStudentId) {
        PreferencesManager prefs = PreferencesManager.getInstance();
        prefs.setBooleanValue(true, "is_first_time");
        prefs.setStringValue(phone, "username");
        prefs.setStringValue(password, "password");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        if (fcmStudentId != null) {
            intent.putExtra("fcm_student_id", fcmStudentId);
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        idleFor(1500);
        return splash;
    }

    /**
     * Stores json as the "api/Students" reply cached ageMillis ago (valid for 3 minutes).
     */
    public static void cacheStudents(String json, long ageMillis) {
        long at = System.currentTimeMillis() - ageMillis;
        new DatabaseHelper(RuntimeEnvironment.getApplication())
                .addCashResponse(new CashResponse("api/Students", json, "" + at, "" + (at + 180_000)));
    }

    /**
     * The cached "api/Students" reply, or null.
     */
    public static String cachedStudents() {
        CashResponse row = new DatabaseHelper(RuntimeEnvironment.getApplication()).getAPIResponseBytID("api/Students");
        return row == null ? null : row.getResponse();
    }

    /**
     * The texts of the children list once AddStudentActivity has filled it.
     */
    public static List<String> children(Activity list) {
        RecyclerView rv = list.findViewById(R.id.chlidrenRecyclerView);
        waitUntil(() -> rv.getAdapter() != null);
        idleFor(100);
        return visibleTexts(rv);
    }

    /**
     * Logs in against the stand-in and stores the session as LoginActivity does, then the child
     * as choosing it in the children list does.
     */
    public static void chooseChild(String phone, String password, String studentId, String firstName,
                                   String lastName, String school) {
        TokenModel[] token = new TokenModel[1];
        BusinessManager.postLogin(phone, password, new ApiCallResponse() {
            @Override
            public void onSuccess(int statusCode, Object object) {
                token[0] = (TokenModel) object;
            }

            @Override
            public void onFailure(int statusCode, String error) {
                fail("login refused: " + statusCode);
            }
        });
        waitUntil(() -> token[0] != null);
        PreferencesManager prefs = PreferencesManager.getInstance();
        prefs.setBooleanValue(true, "is_login");
        prefs.setStringValue(token[0].getTokenType(), "token_type");
        prefs.setStringValue(token[0].getAccessToken(), "access_token");
        prefs.setStringValue(studentId, "student_id");
        prefs.setStringValue(firstName, "student_first_name");
        prefs.setStringValue(firstName + " " + lastName, "student_full_name");
        prefs.setStringValue(school, "school_name");
    }
}
