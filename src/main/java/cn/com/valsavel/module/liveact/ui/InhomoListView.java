/*
 * Lays out its children in one horizontal row, each with the same width and left gap. applyLayout
 * gives every child new LayoutParams built from childWidth and childMargin. Each path that adds a
 * child or changes either value calls it, so a change reaches children already in the row, and any
 * params a child had before are replaced.
 */
package cn.com.valsavel.module.liveact.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A row of equally wide tiles with a gap before each.
 */
public class InhomoListView extends LinearLayout {

    private int childWidth = LayoutParams.WRAP_CONTENT;
    private int childMargin;

    public InhomoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setChildWidth(int width) {
        childWidth = width;
        applyLayout();
    }

    public void setChildMargin(int margin) {
        childMargin = margin;
        applyLayout();
    }

    public void addChildAt(int index, View child) {
        // A view that still has a parent cannot be added again, so it is taken from its old parent
        // first.
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        // An index past the end appends: index 10 with 3 children adds at position 3.
        addView(child, Math.min(index, getChildCount()));
        applyLayout();
    }

    public void removeChild(View child) {
        // The remaining children keep their params, which already hold the shared width and gap.
        removeView(child);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        applyLayout();
    }

    private void applyLayout() {
        for (int i = 0; i < getChildCount(); i++) {
            LayoutParams params = new LayoutParams(childWidth, LayoutParams.WRAP_CONTENT);
            params.leftMargin = childMargin;
            // The gap is a left margin on every child, the first one included.
            getChildAt(i).setLayoutParams(params);
        }
    }
}
