/*
 * Gathers stateless helpers that the screens share. The cache check reads the DatabaseHelper entry
 * for a key and treats it as absent once its stored expiry time has passed. The language checks
 * compare the stored app_language with the AR and EN constants on every call, so they follow a
 * language change at once. The rest wrap toasts, reading the country asset, image URLs, event
 * colours and list animations.
 */
package net.talvoto.pupilpad.ifs.utilities;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.RotateAnimation;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import net.talvoto.pupilpad.ifs.R;
import net.talvoto.pupilpad.ifs.application.DatabaseHelper;
import net.talvoto.pupilpad.ifs.constants.ApiConstants;
import net.talvoto.pupilpad.ifs.constants.AppConstant;
import net.talvoto.pupilpad.ifs.constants.SharesPrefConstants;
import net.talvoto.pupilpad.ifs.managers.PreferencesManager;
import net.talvoto.pupilpad.ifs.models.CashResponse;
import net.talvoto.pupilpad.ifs.models.CountryModel;

public class AppUtils {

    /**
     * True when a reply is stored under key and its validity time has not passed.
     */
    public static boolean isDataBaseCashed(Context context, String key) {
        return getDataBaseCashed(context, key) != null;
    }

    /**
     * The reply stored under key while it is valid, else null.
     */
    public static String getDataBaseCashed(Context context, String key) {
        CashResponse response = new DatabaseHelper(context).getAPIResponseBytID(key);
        // validDate holds an epoch time in milliseconds as text. At or after that time the entry
        // counts as expired; for example, validDate "1000" with the clock at 1000 returns null.
        if (response == null || System.currentTimeMillis() >= Long.parseLong(response.getValidDate())) {
            return null;
        }
        return response.getResponse();
    }

    public static void toastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void toastMessageLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * The bundled country list, assets/countries.json.
     */
    public static ArrayList<CountryModel> parsingData(Context context) {
        // try-with-resources closes the reader even when parsing throws. Only an IOException, such
        // as a missing or unreadable asset, becomes an empty list; a Gson parsing error is
        // unchecked and still propagates.
        try (Reader reader = new InputStreamReader(context.getAssets().open("countries.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, new TypeToken<ArrayList<CountryModel>>() {
            }.getType());
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }

    public static String getImageUrl(String id) {
        // For id "42" this gives IMAGES + "42" + the JPG suffix.
        return ApiConstants.IMAGES + id + AppConstant.JPG;
    }

    /**
     * The colour of a calendar event type: exam (1) red, event (2) blue, any other activity
     * green.
     */
    public static int getEventColor(Integer activityTypeID) {
        // activityTypeID must not be null, because the == comparisons with int literals unbox it.
        if (activityTypeID == 1) {
            return Color.rgb(0xC6, 0x28, 0x28);
        } else if (activityTypeID == 2) {
            return Color.rgb(0x15, 0x65, 0xC0);
        }
        return Color.rgb(0x2E, 0x7D, 0x32);
    }

    public static boolean isArabic() {
        // The value is read on every call. When nothing is stored, both isArabic and isEnglish
        // return false.
        return PreferencesManager.getInstance().getStringValue(SharesPrefConstants.APP_LANGUAGE).equals(AppConstant.AR);
    }

    public static boolean isEnglish() {
        return PreferencesManager.getInstance().getStringValue(SharesPrefConstants.APP_LANGUAGE).equals(AppConstant.EN);
    }

    public static void runLayoutAnimation(RecyclerView recyclerView) {
        // Setting the controller and then scheduling it makes the fall-down animation play on the
        // list's next layout pass.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Turns the arrow of a list parent that was just toggled; expanded is its state before the
     * tap, and the arrow's rotation already holds the new state.
     */
    public static void rotateAnimation(boolean expanded, View view) {
        // The arrow animates from plus or minus ROTATED_POSITION to INITIAL_POSITION, pivoting on
        // its own centre. A parent that was expanded starts from ROTATED_POSITION and a collapsed
        // one from its negative, so the turn goes in opposite directions.
        RotateAnimation animation = new RotateAnimation(expanded ? AppConstant.ROTATED_POSITION : -AppConstant.ROTATED_POSITION,
                AppConstant.INITIAL_POSITION, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(AppConstant.ANIMATION_DURATION);
        view.startAnimation(animation);
    }
}
