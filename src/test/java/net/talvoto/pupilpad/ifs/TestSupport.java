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

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import net.talvoto.pupilpad.ifs.activities.MainActivity;
import net.talvoto.pupilpad.ifs.managers.ApiCallResponse;
import net.talvoto.pupilpad.ifs.managers.BusinessManager;
import net.talvoto.pupilpad.ifs.managers.PreferencesManager;
import net.talvoto.pupilpad.ifs.models.StudentModel;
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
     * Logs in through BusinessManager and stores the session as LoginActivity does, stores the
     * first child of api/Students as tapping it in the children list does, then builds MainActivity.
     */
    public static MainActivity mainScreen(String dataFile, String phone, String password) {
        serve(dataFile);
        Object[] reply = new Object[1];
        ApiCallResponse callback = new ApiCallResponse() {
            @Override
            public void onSuccess(int code, Object result) {
                reply[0] = result;
            }

            @Override
            public void onFailure(int code, String error) {
                reply[0] = error;
            }
        };
        BusinessManager.postLogin(phone, password, callback);
        waitUntil(() -> reply[0] != null);
        TokenModel token = (TokenModel) reply[0];
        PreferencesManager p = PreferencesManager.getInstance();
        p.setBooleanValue(true, "is_login");
        p.setStringValue(token.getTokenType(), "token_type");
        p.setStringValue(token.getAccessToken(), "access_token");
        reply[0] = null;
        BusinessManager.getStudents(RuntimeEnvironment.getApplication(), callback);
        waitUntil(() -> reply[0] != null);
        StudentModel child = ((StudentModel[]) reply[0])[0];
        p.setStringValue(child.getFirstName(), "student_first_name");
        p.setStringValue(child.getFirstName() + " " + child.getLastname(), "student_full_name");
        p.setStringValue(child.getStudentID().toString(), "student_id");
        p.setStringValue(child.getAccountName(), "school_name");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Runs the clock in 100 ms steps until actual gives expected (ten seconds at most), then
     * asserts it.
     */
    public static <T> void assertSoon(T expected, Supplier<T> actual) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!java.util.Objects.equals(expected, actual.get()) && System.currentTimeMillis() < deadline) {
            idleFor(100);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertEquals(expected, actual.get());
    }

    /**
     * The pager page on show among the children of host, or null (its list fills 1 s later).
     */
    public static View shownPage(Fragment host) {
        for (Fragment page : host.getChildFragmentManager().getFragments()) {
            if (page.getUserVisibleHint() && page.getView() != null) {
                return page.getView();
            }
        }
        return null;
    }

    public static List<String> shownTexts(Fragment host) {
        View page = shownPage(host);
        return page == null ? List.of() : visibleTexts(page);
    }
}
