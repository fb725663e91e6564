/*
 * radius() reports a border width less than the parent's radius, and onDraw strokes a white ring
 * in the margin that frees.
 */
package cn.com.valsavel.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.pelnevo.common.utils.DensityUtils;

/**
 * A circle image with a white ring around it.
 */
public class BorderCircleImageView extends CircleImageView {

    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float border = DensityUtils.dp2px(2);

    public BorderCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(border);
        ring.setColor(Color.WHITE);
    }

    @Override
    protected float radius() {
        return super.radius() - border;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centered on its path, so centering it at super.radius() minus half the
        // border covers the band from the image's edge out to super.radius(). For example, with a
        // 50 px radius and a 4 px border, the image has radius 46 and the ring spans 46 to 50.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, super.radius() - border / 2, ring);
    }
}
