/*
 * Builds and shows a full-screen translucent dialog whose content layout sits at the bottom of a
 * tinted FrameLayout. The bottom margin is set so the content ends just above an attached view.
 * The setters only store settings and return the same instance for chaining. Nothing takes effect
 * until show() builds the views and the dialog from whatever was set. show() keeps the dialog and
 * its root in fields, so dismiss() fades that same root and then closes that dialog. When the host
 * is MainActivity, tapping a listed entry view fades the popup and passes the entry's title string
 * id to displayFragment.
 */
package net.talvoto.pupilpad.ifs.views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import net.talvoto.pupilpad.ifs.R;
import net.talvoto.pupilpad.ifs.activities.MainActivity;

/**
 * A tip popup over a dimmed screen, placed just above the view it is attached to. On the main
 * screen its entries open the screen or action named by their title string.
 */
public class PopupDialog {

    /**
     * Entry view id, then the title string id MainActivity.displayFragment(int) takes for it.
     */
    private static final int[][] ENTRIES = {
            {R.id.materialCoveredTextView, R.string.title_material_covered},
            {R.id.homeWorkTextView, R.string.title_home_work},
            {R.id.calenderTextView, R.string.title_calender},
            {R.id.languageTextView, R.string.language},
            {R.id.logoutTextView, R.string.logout}};

    private final Activity activity;
    private int layoutResourceId;
    private int backgroundColor = Color.WHITE;
    private int outsideColor = Color.TRANSPARENT;
    private View attachedView;
    private int gravity;
    /**
     * Both durations start at 0, so unless the animation setters are called the fades finish at
     * once.
     */
    private long showDuration, dismissDuration;
    /**
     * All four alphas default to 1, so without the animation setters the popup appears and leaves
     * at full opacity.
     */
    private float showFrom = 1, showTo = 1, dismissFrom = 1, dismissTo = 1;
    private boolean touchOutsideDismiss = true;
    private boolean matchParent;
    private int marginLeft, marginRight;
    /**
     * Set by show() and read by dismiss(); until the first show() the dialog is null, so dismiss()
     * returns at once.
     */
    private Dialog dialog;
    private FrameLayout root;

    public PopupDialog(Activity activity) {
        this.activity = activity;
    }

    public PopupDialog setLayoutResourceId(int layoutResourceId) {
        this.layoutResourceId = layoutResourceId;
        return this;
    }

    public PopupDialog setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public PopupDialog setLocationByAttachedView(View attachedView) {
        this.attachedView = attachedView;
        return this;
    }

    /**
     * The horizontal gravity of the tip; 0 lines it up with the end of the attached view.
     */
    public PopupDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public PopupDialog setAnimationAlphaShow(long duration, float from, float to) {
        showDuration = duration;
        showFrom = from;
        showTo = to;
        return this;
    }

    public PopupDialog setAnimationAlphaDismiss(long duration, float from, float to) {
        dismissDuration = duration;
        dismissFrom = from;
        dismissTo = to;
        return this;
    }

    public PopupDialog setTouchOutsideDismiss(boolean touchOutsideDismiss) {
        this.touchOutsideDismiss = touchOutsideDismiss;
        return this;
    }

    public PopupDialog setMatchParent(boolean matchParent) {
        this.matchParent = matchParent;
        return this;
    }

    /**
     * Margins in dp.
     */
    public PopupDialog setMarginLeftAndRight(int left, int right) {
        // Converted when called, using the activity's display metrics; at a density of 3, for
        // example, 16 dp becomes 48 px.
        marginLeft = dp(left);
        marginRight = dp(right);
        return this;
    }

    public PopupDialog setOutsideColor(int outsideColor) {
        this.outsideColor = outsideColor;
        return this;
    }

    public void show() {
        root = new FrameLayout(activity);
        root.setBackgroundColor(outsideColor);
        // Inflating against root without attaching makes the layout's XML size attributes resolve
        // as FrameLayout params; addView below replaces them with params.
        View content = activity.getLayoutInflater().inflate(layoutResourceId, root, false);
        content.setBackgroundColor(backgroundColor);
        // A clickable content view takes taps itself, so taps inside it do not fall through to
        // root's outside-dismiss listener.
        content.setClickable(true);
        // The content always hugs the bottom edge; a gravity of 0 becomes END, and any other value
        // is ORed with BOTTOM.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                matchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | (gravity == 0 ? Gravity.END : gravity));
        params.setMargins(marginLeft, 0, marginRight, 0);
        if (attachedView != null) {
            int[] location = new int[2];
            attachedView.getLocationInWindow(location);
            // This overrides the zero bottom margin set just above. Root view height minus the
            // attached view's top puts the content's bottom edge at that top: a root 1920 px high
            // with the view's top at 1776 gives 144 px. If the view's top lies below the root
            // height, the margin is clamped to 0.
            params.bottomMargin = Math.max(0, attachedView.getRootView().getHeight() - location[1]);
        }
        root.addView(content, params);
        if (touchOutsideDismiss) {
            // Root fills the whole dialog, so any tap outside the content lands here.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        // An entry whose id is not in the inflated layout gets no listener. No entry gets one when
        // the host is not MainActivity.
        for (final int[] entry : ENTRIES) {
            View entryView = content.findViewById(entry[0]);
            if (entryView != null && activity instanceof MainActivity) {
                entryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // dismiss() only starts the fade, so displayFragment runs right away
                        // rather than after the popup has closed.
                        dismiss();
                        ((MainActivity) activity).displayFragment(entry[1]);
                    }
                });
            }
        }

        // A translucent theme plus a transparent window background leaves outsideColor on root as
        // the only tint over the activity.
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(touchOutsideDismiss);
        // The start alpha is set before show(), so the first frame drawn already uses it; the fade
        // toward showTo runs after that.
        root.setAlpha(showFrom);
        dialog.show();
        root.animate().alpha(showTo).setDuration(showDuration).start();
    }

    /**
     * Fades the popup out, then closes it.
     */
    public void dismiss() {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        // The local copy means the end action closes this dialog even if a later show() has
        // replaced the field.
        final Dialog closing = dialog;
        root.setAlpha(dismissFrom);
        root.animate().alpha(dismissTo).setDuration(dismissDuration).withEndAction(new Runnable() {
            @Override
            public void run() {
                closing.dismiss();
            }
        }).start();
    }

    /**
     * Rounds the converted value to the nearest whole pixel.
     */
    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics()));
    }
}
