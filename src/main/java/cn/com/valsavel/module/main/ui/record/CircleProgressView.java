/*
 * Draws a grey ring and a coloured arc that covers the share currentProgress/maxProgress of the
 * ring, starting at the top. The percentage is drawn in the centre when shown. Each setter stores
 * its value and calls invalidate, and onDraw reads all of them.
 */
package cn.com.valsavel.module.main.ui.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pelnevo.common.utils.DensityUtils;

/**
 * A ring filled clockwise from the top as far as the progress goes, with the percentage inside
 * when shown.
 */
public class CircleProgressView extends View {

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean showProgress;
    private int maxProgress = 100;
    private int currentProgress;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both rings share one stroke width, so the arc lies exactly over the track.
        float stroke = DensityUtils.dp2px(6);
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(stroke);
        track.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(stroke);
        arc.setColor(Color.rgb(0x1E, 0x6F, 0xD9));
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(DensityUtils.dp2px(14));
        text.setColor(Color.rgb(0x33, 0x33, 0x33));
    }

    public void setIsShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setCurrentProgress(int currentProgress) {
        // The value is clamped to 0..maxProgress against the maximum at the time of the call, for
        // example 150 with a maximum of 100 becomes 100.
        this.currentProgress = Math.max(0, Math.min(currentProgress, maxProgress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the outer edge of the ring inside the view. If the
        // view is not square, the ring becomes an oval.
        float inset = track.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, track);
        // Drawing starts at -90 degrees, the top, and goes clockwise. For example, 30 of 100
        // sweeps 108 degrees. Math.max(1, ...) avoids dividing by zero when the maximum is 0.
        canvas.drawArc(bounds, -90, 360f * currentProgress / Math.max(1, maxProgress), false, arc);
        if (showProgress) {
            // Integer division rounds down, so 1 of 3 shows "33%". Subtracting half of descent
            // plus ascent centres the text vertically.
            canvas.drawText(currentProgress * 100 / Math.max(1, maxProgress) + "%", getWidth() / 2f,
                    getHeight() / 2f - (text.descent() + text.ascent()) / 2, text);
        }
    }
}
