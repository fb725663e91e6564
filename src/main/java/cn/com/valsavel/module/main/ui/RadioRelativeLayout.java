/*
 * Sets its height from its measured width. After setRadioHeightToWidth, onMeasure replaces the
 * height spec with an exact one before RelativeLayout lays out the children.
 */
package cn.com.valsavel.module.main.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A layout whose height follows its width by a ratio (height = width * ratio) when one is set.
 */
public class RadioRelativeLayout extends RelativeLayout {

    /**
     * A value of 0, the default, or below means no ratio, and the layout measures normally.
     */
    private float heightToWidth;

    public RadioRelativeLayout(Context context) {
        super(context);
    }

    public RadioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadioHeightToWidth(float heightToWidth) {
        this.heightToWidth = heightToWidth;
        // requestLayout makes the new ratio apply at the next measure pass.
        requestLayout();
    }

    protected float getRadioHeightToWidth() {
        return heightToWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A width with no limit has no size to scale from, so the height is left as given.
        if (heightToWidth > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // For example, width 1080 with ratio 0.5625 gives exactly 607 px, because the cast
            // drops the fraction.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * heightToWidth), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
