package net.talvoto.pupilpad.ifs.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import net.talvoto.pupilpad.ifs.R;
import net.talvoto.pupilpad.ifs.utilities.AppUtils;

/**
 * The app's alert dialogs. The last two-button dialog is kept, so the screen that showed it can
 * close it when it pauses.
 */
public class AlertDialogView {

    private static AlertDialog twoButtonsDialog;

    /**
     * Asks a yes / no question in the app's language; yes runs click.
     */
    public static void twoButtonsDialog(Activity activity, Context context, String title, String message, Click click) {
        boolean arabic = AppUtils.isArabic();
        twoButtonDialog(activity, context, title, message,
                context.getString(arabic ? R.string.yes_ar : R.string.yes_en),
                context.getString(arabic ? R.string.no_ar : R.string.no_en), click);
    }

    /**
     * Closes the open two-button dialog, if any.
     */
    public static void twoButtonsDialog() {
        if (twoButtonsDialog != null && twoButtonsDialog.isShowing()) {
            twoButtonsDialog.dismiss();
        }
        twoButtonsDialog = null;
    }

    public static void twoButtonDialog(Activity activity, Context context, String title, String message, String yesText, String noText, final Click click) {
        twoButtonsDialog();
        twoButtonsDialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(yesText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        click.onClick();
                    }
                })
                .setNegativeButton(noText, null)
                .show();
    }

    /**
     * Shows a title and a text with a button that closes them.
     */
    public static void dialogBox(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
