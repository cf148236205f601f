package net.talvoto.pupilpad.ifs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.talvoto.pupilpad.ifs.activities.MainActivity;
import net.talvoto.pupilpad.ifs.activities.SplashActivity;
import net.talvoto.pupilpad.ifs.application.DatabaseHelper;
import net.talvoto.pupilpad.ifs.managers.ApiCallResponse;
import net.talvoto.pupilpad.ifs.managers.BusinessManager;
import net.talvoto.pupilpad.ifs.managers.PreferencesManager;
import net.talvoto.pupilpad.ifs.models.CashResponse;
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

    public static int sessions() {
        return (Integer) server("sessions");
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
     * Makes one API call as the app does and waits for its reply; fails on a refusal.
     */
    public static Object call(Consumer<ApiCallResponse> request) {
        Object[] reply = new Object[1];
        request.accept(new ApiCallResponse() {
            @Override
            public void onSuccess(int statusCode, Object result) {
                reply[0] = result;
            }

            @Override
            public void onFailure(int statusCode, String error) {
                fail("refused: " + statusCode + " " + error);
            }
        });
        waitUntil(() -> reply[0] != null);
        return reply[0];
    }

    /**
     * Logs in against the stand-in and stores the session as LoginActivity does.
     */
    public static void logIn(String phone, String password) {
        TokenModel token = (TokenModel) call(callback -> BusinessManager.postLogin(phone, password, callback));
        PreferencesManager prefs = PreferencesManager.getInstance();
        prefs.setBooleanValue(true, "is_login");
        prefs.setStringValue(token.getTokenType(), "token_type");
        prefs.setStringValue(token.getAccessToken(), "access_token");
    }

    /**
     * Logs in, chooses the first child of api/Students as the children list does, then builds
     * MainActivity.
     */
    public static MainActivity mainScreen(String dataFile, String phone, String password) {
        return mainController(dataFile, phone, password).get();
    }

    public static ActivityController<MainActivity> mainController(String dataFile, String phone, String password) {
        serve(dataFile);
        logIn(phone, password);
        StudentModel child = ((StudentModel[]) call(callback -> BusinessManager.getStudents(RuntimeEnvironment.getApplication(), callback)))[0];
        PreferencesManager prefs = PreferencesManager.getInstance();
        prefs.setStringValue(child.getStudentID().toString(), "student_id");
        prefs.setStringValue(child.getFirstName(), "student_first_name");
        prefs.setStringValue(child.getFirstName() + " " + child.getLastname(), "student_full_name");
        prefs.setStringValue(child.getAccountName(), "school_name");
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Runs action with a session the stand-in doesn't know, so its requests are refused, waits
     * until the app says so, then restores the session.
     */
    public static void refused(Runnable action) {
        PreferencesManager prefs = PreferencesManager.getInstance();
        String token = prefs.getStringValue("access_token");
        int toasts = ShadowToast.shownToastCount();
        prefs.setStringValue("unknown", "access_token");
        action.run();
        waitUntil(() -> ShadowToast.shownToastCount() > toasts
                && "Something went wrong, please try again".equals(ShadowToast.getTextOfLatestToast()));
        prefs.setStringValue(token, "access_token");
    }

    /**
     * Ends the activity as the system does before it ends the process, keeping its state only
     * in a parcel, and builds a new one from that state.
     */
    public static <T extends Activity> T restored(ActivityController<T> controller) {
        Bundle state = new Bundle();
        controller.pause().saveInstanceState(state).stop().destroy();
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(state);
        parcel.setDataPosition(0);
        Bundle read = parcel.readBundle(controller.get().getClassLoader());
        parcel.recycle();
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) controller.get().getClass();
        return Robolectric.buildActivity(type, controller.getIntent()).setup(read).get();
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
