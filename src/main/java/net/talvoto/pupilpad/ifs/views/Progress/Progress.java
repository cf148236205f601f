/*
 * Keeps at most one loading dialog in a static field: showing a new one first closes and forgets
 * the one before, and dismissing closes whatever is showing and then clears the field.
 */
package net.talvoto.pupilpad.ifs.views.Progress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The loading dialog shown while a request runs; one at a time.
 */
public class Progress {

    private static Dialog loadingDialog;

    public static void showLoadingDialog(Context context) {
        dismissLoadingDialog();
        loadingDialog = new Dialog(context);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setContentView(new ProgressBar(context));
        // It cannot be cancelled, so back presses and outside taps leave it up; only
        // dismissLoadingDialog closes it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the field never keeps a closed dialog
        // or its context.
        loadingDialog = null;
    }
}
