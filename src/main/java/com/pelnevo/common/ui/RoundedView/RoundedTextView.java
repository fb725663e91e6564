package com.pelnevo.common.ui.RoundedView;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * A text view on a rounded background (attributes roundRadius and roundBackground).
 */
public class RoundedTextView extends TextView {

    private final GradientDrawable background;

    public RoundedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        background = RoundedLinearLayout.roundedBackground(context, attrs);
        setBackground(background);
    }

    /** The background colour, given as a colour resource. */
    public void setRoundBackgroundColor(int colorRes) {
        background.setColor(ContextCompat.getColor(getContext(), colorRes));
    }
}
