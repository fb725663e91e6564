package cn.com.valsavel.util;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

public class OutlineHelper {

    /**
     * 加圆角
     * @param radius 圆角半径
     * @param scale  轮廓内缩距离
     */
    public static void applyRoundOutline(View view, int radius, int scale){
        // 设置代理并进行裁剪
        view.setOutlineProvider(new OutlineHelper.RoundRectOutlineProvider(radius, scale));
        // Clipping to the outline is what rounds the drawn content. Without it the provider only
        // shapes the shadow.
        view.setClipToOutline(true);
    }

    /**
     * Radius is a float while the inset is whole pixels applied equally on all four sides.
     */
    public static class RoundRectOutlineProvider extends ViewOutlineProvider {

        private float radius;
        private int inset;

        /**
         * Create a new round rect outline provider with round radius and border size.
         *
         * @param radius Radius of the border as if you use {@code Outline.setRoundRect(int, int, int, int, float)}.
         * @param inset  Border size of the outline, use to draw the view within the border.
         */
        public RoundRectOutlineProvider(float radius, int inset) {
            this.radius = radius;
            this.inset = inset;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            Rect rect = new Rect();
            // For example, a 100x60 view with inset 2 gets the rect (2,2,98,58). Width and height
            // are read when the outline is requested.
            outline.setRoundRect(new Rect(inset, inset, view.getWidth() - inset, view.getHeight() - inset), radius);
        }
    }
}
