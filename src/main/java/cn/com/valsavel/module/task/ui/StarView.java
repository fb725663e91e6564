/*
 * Draws a row of star images that is rebuilt from scratch whenever the count or the score changes.
 * build removes the old stars and adds size new ones, each 20 dp square with a 4 dp right margin.
 * The first Math.round(score) of them are filled.
 */
package cn.com.valsavel.module.task.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.valsavel.R;

import com.pelnevo.common.utils.DensityUtils;

/**
 * A row of stars (5 unless set), the first ones filled as the rounded score says.
 */
public class StarView extends LinearLayout {

    private int size = 5;
    private double selected;

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        build();
    }

    public void setSize(int size) {
        this.size = size;
        build();
    }

    public void setSelectNum(double selected) {
        this.selected = selected;
        build();
    }

    private void build() {
        removeAllViews();
        // Math.round rounds halves up: 3.5 fills 4 stars and 3.4 fills 3. A score above size fills
        // all of them, and a negative one fills none.
        long filled = Math.round(selected);
        for (int i = 0; i < size; i++) {
            ImageView star = new ImageView(getContext());
            star.setImageResource(i < filled ? R.drawable.ic_star_on : R.drawable.ic_star_off);
            LayoutParams params = new LayoutParams(DensityUtils.dp2px(20), DensityUtils.dp2px(20));
            params.rightMargin = DensityUtils.dp2px(4);
            addView(star, params);
        }
    }
}
