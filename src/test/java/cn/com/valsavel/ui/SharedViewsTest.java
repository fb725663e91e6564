package cn.com.valsavel.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Canvas;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.com.valsavel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedViewsTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void viewsDrawAndMeasureWithinTheSpaceTheyGet() {
        // Drawn before it has a size, a rounded image draws nothing.
        new RoundImageView(context, null).draw(new Canvas());

        // A child added in code with a frame's layout params is measured inside the shadow.
        ShadowContainer shadow = new ShadowContainer(context, null);
        View child = new View(context);
        shadow.addView(child, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
        shadow.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
        assertEquals(50, child.getMeasuredHeight());

        // A capped scroll view takes no more than the parent offers below its cap.
        MaxHeightScrollView scroll = new MaxHeightScrollView(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.maxHeight, "300px").build());
        View content = new View(context);
        content.setMinimumHeight(1000);
        scroll.addView(content);
        scroll.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(120, MeasureSpec.AT_MOST));
        assertEquals(120, scroll.getMeasuredHeight());
        scroll.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(300, scroll.getMeasuredHeight());
    }
}
