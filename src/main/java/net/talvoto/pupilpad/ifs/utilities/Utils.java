package net.talvoto.pupilpad.ifs.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Utils {

    /**
     * The API's date text, e.g. "2026-12-17T00:00:00".
     */
    private static final String API_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    public static void finishAndOpenActivity(Activity activity, Class<?> activityClass) {
        activity.startActivity(new Intent(activity, activityClass));
        activity.finish();
    }

    public static void openActivity(Activity activity, Class<?> activityClass) {
        activity.startActivity(new Intent(activity, activityClass));
    }

    public static void hideKeyboardOnSubmit(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Today's index in the school week, Sunday 0 to Thursday 4. Friday and Saturday give 4, the
     * last school day of the week they belong to.
     */
    public static int getDayOfTheWeek() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        return Math.min(day, 4);
    }

    /**
     * The API's date text of the given time, so a calendar day at midnight matches the
     * EventDate the server sends for that day.
     */
    public static String createDateStamp(long timeInMillis) {
        return new SimpleDateFormat(API_DATE_FORMAT, Locale.ENGLISH).format(timeInMillis);
    }

    /**
     * The time of an API date text, or 0 when the text is not one.
     */
    public static long parseDateToTimeStamp(String date) {
        try {
            return new SimpleDateFormat(API_DATE_FORMAT, Locale.ENGLISH).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String getItemsComma(List<String> items) {
        return android.text.TextUtils.join(",", items);
    }
}
