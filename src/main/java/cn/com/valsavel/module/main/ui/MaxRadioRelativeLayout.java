package cn.com.valsavel.module.main.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ratio layout that never grows past the height it is given: when the ratio asks for more, the
 * width shrinks to keep the ratio.
 */
public class MaxRadioRelativeLayout extends RadioRelativeLayout {

    public MaxRadioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float ratio = getRadioHeightToWidth();
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (ratio > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED
                && MeasureSpec.getSize(widthMeasureSpec) * ratio > maxHeight) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (maxHeight / ratio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
