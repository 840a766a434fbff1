package com.ralroza.customer.TextFont;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in Roboto regular, the system's "sans-serif" family.
 */
public class RobotoRegulerTextView extends TextView {
    public RobotoRegulerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
    }
}
