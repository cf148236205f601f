/*
 * A Button that sets the typeface from TextViewCustom.appFont in bold in every constructor. It
 * gets the same font whether built in code or inflated from XML, with or without a default style
 * attribute.
 */
package net.talvoto.pupilpad.ifs.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A Button in the bold style of the app's font.
 */
public class ButtonBold extends AppCompatButton {

    public ButtonBold(Context context) {
        super(context);
        setTypeface(TextViewCustom.appFont(context), Typeface.BOLD);
    }

    public ButtonBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TextViewCustom.appFont(context), Typeface.BOLD);
    }

    public ButtonBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(TextViewCustom.appFont(context), Typeface.BOLD);
    }
}
