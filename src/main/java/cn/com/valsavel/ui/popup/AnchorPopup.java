package cn.com.valsavel.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A popup shown next to the view it belongs to; subclasses fill its content.
 */
public abstract class AnchorPopup extends PopupWindow {

    public AnchorPopup(Context context, int width, int height) {
        super(width, height);
        FrameLayout content = new FrameLayout(context);
        setContentView(content);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        onCreateContent(content);
    }

    protected abstract void onCreateContent(ViewGroup content);

    /** Shows the popup above its anchor, or below when there is no room above. */
    public void showAt(View anchor) {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int y = location[1] >= content.getMeasuredHeight() ? -anchor.getHeight() - content.getMeasuredHeight() : 0;
        showAsDropDown(anchor, 0, y);
    }
}
