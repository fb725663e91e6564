/*
 * Builds a GradientDrawable from the RoundedView styleable attributes and installs it as this
 * layout's background. The builder method is package-visible, so other rounded views in this
 * package can reuse it; RoundedTextView does.
 */
package com.pelnevo.common.ui.RoundedView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.com.valsavel.R;

/**
 * A linear layout on a rounded background (attributes roundRadius and roundBackground).
 */
public class RoundedLinearLayout extends LinearLayout {

    public RoundedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(roundedBackground(context, attrs));
    }

    /**
     * Missing attributes fall back to a zero radius, which gives square corners, and a transparent
     * fill. The TypedArray is recycled before returning because it is a pooled object that must
     * not be held.
     */
    static GradientDrawable roundedBackground(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundedView);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(array.getDimension(R.styleable.RoundedView_roundRadius, 0));
        drawable.setColor(array.getColor(R.styleable.RoundedView_roundBackground, Color.TRANSPARENT));
        array.recycle();
        return drawable;
    }
}
