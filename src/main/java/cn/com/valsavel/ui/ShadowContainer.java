/*
 * A layout that holds exactly one child, centers it, and draws a filled rounded rectangle with a
 * shadow layer behind it. onMeasure measures the child inside a per-side inset of the larger of
 * shadowPadding and the child's margin, plus one, then sizes the container to fit. onLayout
 * centers the child, and dispatchDraw paints the rounded rectangle at the child's bounds before
 * the child draws, so the shadow spreads into the inset. Its layout params are margin params, so
 * margins set in XML are read.
 */
package cn.com.valsavel.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.com.valsavel.R;

public class ShadowContainer extends ViewGroup {

    private final Paint shadowPaint;
    private final float cornerRadius;
    private final float shadowPadding;
    private boolean drawShadow;

    public ShadowContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ShadowContainer);
        // When the attribute is absent, both the fill and the shadow default to red.
        int shadowColor = array.getColor(R.styleable.ShadowContainer_shadowColor, Color.RED);
        float shadowRadius = array.getDimension(R.styleable.ShadowContainer_shadowRadius, 0);
        this.shadowPadding = array.getDimension(R.styleable.ShadowContainer_shadowPadding, 0);
        this.cornerRadius = array.getDimension(R.styleable.ShadowContainer_cornerRadius, 0);
        float shadowDx = array.getDimension(R.styleable.ShadowContainer_shadowDx, 0);
        float shadowDy = array.getDimension(R.styleable.ShadowContainer_shadowDy, 0);
        // The shadow is on unless the attribute turns it off; setDrawShadow can change this at run
        // time.
        this.drawShadow = array.getBoolean(R.styleable.ShadowContainer_drawShadow, true);
        array.recycle();

        shadowPaint = new Paint();
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(shadowColor);
        // The fill and its shadow share one color; blur radius and offset come from the
        // attributes.
        shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (drawShadow) {
            // Hardware rendering ignores a paint's shadow layer on shapes on older Android
            // releases, so the container switches itself to a software layer before drawing.
            if (getLayerType() != LAYER_TYPE_SOFTWARE) {
                setLayerType(LAYER_TYPE_SOFTWARE, null);
            }

            // The shadow shape takes the child's laid-out bounds. onMeasure throws unless there is
            // exactly one child.
            View childView = getChildAt(0);
            int childViewLeft = childView.getLeft();
            int childViewTop = childView.getTop();
            int childViewRight = childView.getRight();
            int childViewBottom = childView.getBottom();
            // The float-coordinate drawRoundRect needs API 21. Older devices get an equivalent
            // path that traces the rectangle counter-clockwise, joining the four corner arcs of
            // radius cornerRadius with straight edges.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                canvas.drawRoundRect(childViewLeft, childViewTop, childViewRight, childViewBottom,
                        cornerRadius, cornerRadius, shadowPaint);
            } else {
                Path p = new Path();
                p.moveTo(childViewLeft + cornerRadius, childViewTop);
                p.arcTo(new RectF(childViewLeft, childViewTop, childViewLeft + cornerRadius * 2, childViewTop
                        + cornerRadius * 2), -90, -90, false);
                p.lineTo(childViewLeft, childViewBottom - cornerRadius);
                p.arcTo(new RectF(childViewLeft, childViewBottom - cornerRadius * 2, childViewLeft
                        + cornerRadius * 2, childViewBottom), 180, -90, false);
                p.lineTo(childViewRight - cornerRadius, childViewBottom);
                p.arcTo(new RectF(childViewRight - cornerRadius * 2, childViewBottom - cornerRadius * 2,
                        childViewRight, childViewBottom), 90, -90, false);
                p.lineTo(childViewRight, childViewTop + cornerRadius);
                p.arcTo(new RectF(childViewRight - cornerRadius * 2, childViewTop, childViewRight, childViewTop
                        + cornerRadius * 2), 0, -90, false);
                p.close();
                canvas.drawPath(p, shadowPaint);
            }
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without params are treated as wrap_content.
        return new ShadowLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ShadowLayoutParams(getContext(), attrs);
    }

    /** Params of another type are converted through generateLayoutParams(LayoutParams). */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof ShadowLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new ShadowLayoutParams(p);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View childView = getChildAt(0);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        int childWidth = childView.getMeasuredWidth();
        int childHeight = childView.getMeasuredHeight();
        // Centers the child. For example, a container 120 wide with a child 100 wide gives left 10
        // and right 110; an odd difference rounds the left edge down.
        childView.layout((measuredWidth - childWidth) / 2, (measuredHeight - childHeight) / 2,
                (measuredWidth + childWidth) / 2, (measuredHeight + childHeight) / 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // View's default measuring sets a starting size from the parent specs (the spec size for
        // AT_MOST and EXACTLY), which the code below then adjusts.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() != 1) {
            throw new IllegalStateException("子View只能有一个");
        }

        int selfWidth = getMeasuredWidth();
        int selfHeight = getMeasuredHeight();
        int parentWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int parentHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        View childView = getChildAt(0);
        ShadowLayoutParams svlp = ((ShadowLayoutParams) childView.getLayoutParams());
        // Inset per side is the larger of shadowPadding and the child's margin, plus 1, truncated.
        // For example, padding 8.5 and margin 4 give 9.
        int dBottom = (int) (Math.max(shadowPadding, svlp.bottomMargin) + 1.0f);
        int dLeft = (int) (Math.max(shadowPadding, svlp.leftMargin) + 1.0f);
        int dRight = (int) (Math.max(shadowPadding, svlp.rightMargin) + 1.0f);
        int dTop = (int) (Math.max(shadowPadding, svlp.topMargin) + 1.0f);
        int widthSpecMode;
        int heightSpecMode;
        int widthSpecSize;
        int heightSpecSize;
        // An unbounded parent leaves the child unbounded too, passing the parent's size value
        // through as a hint.
        if (parentWidthMode == MeasureSpec.UNSPECIFIED) {
            widthSpecMode = MeasureSpec.UNSPECIFIED;
            widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            // match_parent gets exactly the space inside the insets, wrap_content gets that space
            // as an upper bound, and a fixed size is used as given. For example, width 200 with
            // insets of 9 gives the child 182.
            if (svlp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                widthSpecSize = selfWidth - dLeft - dRight;
                widthSpecMode = MeasureSpec.EXACTLY;
            } else if (ViewGroup.LayoutParams.WRAP_CONTENT == svlp.width) {
                widthSpecSize = selfWidth - dLeft - dRight;
                widthSpecMode = MeasureSpec.AT_MOST;
            } else {
                widthSpecSize = svlp.width;
                widthSpecMode = MeasureSpec.EXACTLY;
            }
        }

        if (parentHeightMode == MeasureSpec.UNSPECIFIED) {
            heightSpecMode = MeasureSpec.UNSPECIFIED;
            heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            if (svlp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                heightSpecSize = selfHeight - dBottom - dTop;
                heightSpecMode = MeasureSpec.EXACTLY;
            } else if (ViewGroup.LayoutParams.WRAP_CONTENT == svlp.height) {
                heightSpecSize = selfHeight - dBottom - dTop;
                heightSpecMode = MeasureSpec.AT_MOST;
            } else {
                heightSpecSize = svlp.height;
                heightSpecMode = MeasureSpec.EXACTLY;
            }
        }

        this.measureChild(childView, MeasureSpec.makeMeasureSpec(widthSpecSize, widthSpecMode),
                MeasureSpec.makeMeasureSpec(heightSpecSize, heightSpecMode));
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int childMeasuredHeight = childView.getMeasuredHeight();
        int childMeasuredWidth = childView.getMeasuredWidth();
        int newHeight;
        // Under AT_MOST the container wraps the child plus insets; for example, a child 50 high
        // with insets of 9 gives 68. EXACTLY and UNSPECIFIED keep the starting size.
        if (heightMode == MeasureSpec.AT_MOST) {
            newHeight = dTop + childMeasuredHeight + dBottom;
        } else {
            newHeight = selfHeight;
        }

        int newWidth;
        if (widthMode == MeasureSpec.AT_MOST) {
            newWidth = dRight + childMeasuredWidth + dLeft;
        } else {
            newWidth = selfWidth;
        }

        // Whatever the mode, each side is at least the child's size plus twice shadowPadding, so
        // the shadow always has room.
        if (newWidth < childMeasuredWidth + shadowPadding * 2) {
            newWidth = (int) (childMeasuredWidth + shadowPadding * 2);
        }

        if (newHeight < childMeasuredHeight + shadowPadding * 2) {
            newHeight = (int) (childMeasuredHeight + shadowPadding * 2);
        }

        // setMeasuredDimension is called again only when the result differs from the starting
        // size.
        if (newHeight != selfHeight || newWidth != selfWidth) {
            this.setMeasuredDimension(newWidth, newHeight);
        }

    }

    /**
     * Nothing happens when the value is unchanged; postInvalidate lets this be called from any
     * thread.
     */
    public void setDrawShadow(boolean drawShadow) {
        if (this.drawShadow == drawShadow) {
            return;
        }

        this.drawShadow = drawShadow;
        postInvalidate();
    }

    /**
     * Margin-aware params, so the margins used in onMeasure's insets can come from XML, code or
     * converted params.
     */
    static class ShadowLayoutParams extends MarginLayoutParams {

        public ShadowLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public ShadowLayoutParams(int width, int height) {
            super(width, height);
        }

        public ShadowLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
