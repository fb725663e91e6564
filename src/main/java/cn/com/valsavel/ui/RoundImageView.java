/*
 * An image view drawn with rounded corners. draw renders the view into an offscreen bitmap, each
 * corner helper then erases the area outside a quarter-ellipse, and the result is copied to the
 * real canvas. Radii come from the roundWidth and roundHeight attributes and default to 5dp.
 */
package cn.com.valsavel.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import cn.com.valsavel.R;

import com.pelnevo.common.utils.DensityUtils;

public class RoundImageView extends AppCompatImageView {
    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * The initial 21 is always replaced in init, by 5dp or by the attribute values.
     */
    private int cornerRadiusX = 21;
    private int cornerRadiusY = 21;
    private Paint maskPaint;

    private Paint bitmapPaint;

    private void init(Context context, AttributeSet attrs) {
        cornerRadiusX = DensityUtils.dp2px(5f);
        cornerRadiusY = DensityUtils.dp2px(5f);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
            cornerRadiusX = array.getDimensionPixelSize(R.styleable.RoundImageView_roundWidth, cornerRadiusX);
            cornerRadiusY = array.getDimensionPixelSize(R.styleable.RoundImageView_roundHeight, cornerRadiusY);
            array.recycle();
        }

        this.maskPaint = new Paint();
        this.maskPaint.setColor(0xffffffff);
        this.maskPaint.setAntiAlias(true);
        // With DST_OUT, pixels under the painted shape are cleared in proportion to the paint's
        // alpha. Opaque white removes them fully; only the alpha matters.
        this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        this.bitmapPaint = new Paint();
        // A null xfermode gives normal source-over drawing when the finished bitmap is copied out.
        this.bitmapPaint.setXfermode(null);
    }

    private void drawTopLeftCorner(Canvas canvas) {
        // The path runs from (0, ry) to the corner (0, 0) to (rx, 0), then arcs along the ellipse
        // bounded by [0, 0, 2rx, 2ry] from the top (-90°) back to the left (180°). Filling it
        // clears only the sliver between the corner and the arc. For example, with rx = ry = 10
        // the arc joins (10, 0) to (0, 10).
        Path path = new Path();
        path.moveTo(0, cornerRadiusY);
        path.lineTo(0, 0);
        path.lineTo(cornerRadiusX, 0);

        RectF rf = new RectF(0, 0, cornerRadiusX * 2, cornerRadiusY * 2);
        path.arcTo(rf, -90, -90);
        path.close();
        canvas.drawPath(path, this.maskPaint);
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, getHeight() - cornerRadiusY);
        path.lineTo(0, getHeight());
        path.lineTo(cornerRadiusX, getHeight());

        RectF rf = new RectF(0, getHeight() - cornerRadiusY * 2, 0 + cornerRadiusX * 2, getHeight());
        // The arc starts at the bottom (90°) and sweeps +90° to the left edge, which matches the
        // start point (0, h - ry).
        path.arcTo(rf, 90, 90);
        path.close();
        canvas.drawPath(path, this.maskPaint);
    }

    private void drawBottomRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth() - cornerRadiusX, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - cornerRadiusY);

        RectF rf = new RectF(getWidth() - cornerRadiusX * 2,
                getHeight() - cornerRadiusY * 2, getWidth(), getHeight());
        // The arc runs from the right edge (0°) to the bottom (90°), which returns to the start
        // point (w - rx, h).
        path.arcTo(rf, 0, 90);
        path.close();
        canvas.drawPath(path, this.maskPaint);
    }

    private void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth(), cornerRadiusY);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - cornerRadiusX, 0);

        RectF rf = new RectF(getWidth() - cornerRadiusX * 2, 0,
                getWidth(), cornerRadiusY * 2 + 0);
        // The arc runs from the top (-90°) to the right edge (0°), which closes back at (w, ry).
        path.arcTo(rf, -90, 90);
        path.close();
        canvas.drawPath(path, this.maskPaint);
    }

    @Override
    public void draw(Canvas canvas) {
        // Bitmap.createBitmap throws when width or height is 0, so a view without a size draws
        // nothing. ARGB_4444 keeps 4 bits per channel, and the bitmap is allocated again on every
        // draw.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
        Canvas localCanvas = new Canvas(bitmap);
        // The view is drawn into the bitmap so DST_OUT clears only the view's own pixels, not what
        // is already on the window canvas.
        super.draw(localCanvas);
        drawTopLeftCorner(localCanvas);
        drawTopRightCorner(localCanvas);
        drawBottomLeftCorner(localCanvas);
        drawBottomRightCorner(localCanvas);
        canvas.drawBitmap(bitmap, 0, 0, this.bitmapPaint);
        // Each bitmap is used for one frame only, so its memory is released right after the copy.
        bitmap.recycle();
    }
}
