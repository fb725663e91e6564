/*
 * Places children left to right in two equal columns, starting a new row after every second child.
 * onMeasure gives each child exactly half the width with its height unconstrained, then adds up
 * the tallest child of each row. onLayout walks the children in the same order and uses those
 * measured sizes, so it relies on a measure pass having run first.
 */
package cn.com.valsavel.module.liveact.ui.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Tiles in two columns, each as wide as half the view and as high as it measures.
 */
public class GridListView extends ViewGroup {

    private static final int COLUMNS = 2;

    public GridListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addChildAt(int index, View child) {
        // A view that still has a parent cannot be added again, so it is taken from its old parent
        // first.
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        // An index past the end appends the child at the end.
        addView(child, Math.min(index, getChildCount()));
    }

    public void removeChild(View child) {
        removeView(child);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer halves: a width of 101 gives columns of 50, leaving 1 pixel unused at the right.
        int cell = width / COLUMNS;
        int height = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            // A row ends at its second child or at the last child, so with an odd count the
            // half-filled last row still adds its height. Example: heights 100, 120, 90, 90, 80
            // give rows of 120, 90 and 80, 290 in all.
            if (i % COLUMNS == COLUMNS - 1 || i == getChildCount() - 1) {
                height += rowHeight;
                rowHeight = 0;
            }
        }
        // resolveSize fits the summed height to the parent's spec, capping it under AT_MOST for
        // example.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = (r - l) / COLUMNS;
        int top = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = (i % COLUMNS) * cell;
            // Coordinates are relative to this view, so the first row starts at 0 whatever t is.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            // Only a full row moves top down. A last half row needs no move, since nothing follows
            // it.
            if (i % COLUMNS == COLUMNS - 1) {
                top += rowHeight;
                rowHeight = 0;
            }
        }
    }
}
