/*
 * A ScrollView whose height is capped by the maxHeight styleable attribute. When that attribute is
 * missing or not positive, it measures exactly like a plain ScrollView.
 */
package cn.com.valsavel.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import cn.com.valsavel.R;

public class MaxHeightScrollView extends ScrollView {

    private int maxHeight = -1;

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        // -1 means no cap, and onMeasure then passes the parent's spec through unchanged.
        maxHeight = array.getDimensionPixelSize(R.styleable.MaxHeightScrollView_maxHeight, -1);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            // The cap is the smaller of maxHeight and any height the parent offers.
            int offered = MeasureSpec.getSize(heightMeasureSpec);
            boolean limited = MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED;
            // AT_MOST lets short content stay short even when the parent asked for an exact
            // height. For example, maxHeight 300 with a parent spec of EXACTLY 500 becomes AT_MOST
            // 300.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(limited ? Math.min(maxHeight, offered) : maxHeight, MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
