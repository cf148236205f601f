/*
 * A text view that applies one shared typeface in each of its three constructors. The typeface is
 * loaded from the app's assets on first use and cached in a static field, so every instance uses
 * the same Typeface object.
 */
package net.talvoto.pupilpad.ifs.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView in the app's font, assets/fonts/NeoSansArabic.ttf.
 */
public class TextViewCustom extends AppCompatTextView {

    private static Typeface appFont;

    public TextViewCustom(Context context) {
        super(context);
        setTypeface(appFont(context));
    }

    public TextViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(appFont(context));
    }

    public TextViewCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(appFont(context));
    }

    /**
     * Being synchronized means concurrent first calls load the asset once; after that the context
     * argument is not used.
     */
    static synchronized Typeface appFont(Context context) {
        if (appFont == null) {
            appFont = Typeface.createFromAsset(context.getAssets(), "fonts/NeoSansArabic.ttf");
        }
        return appFont;
    }
}
