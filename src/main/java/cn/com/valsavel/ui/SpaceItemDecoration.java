/*
 * Gives every row the fixed left and right insets and puts the gap below each row except the last.
 * The last row is found from the adapter's item count.
 */
package cn.com.valsavel.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Space between list rows (below each row but the last), and at the left and right.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int left;
    private final int right;

    public SpaceItemDecoration(int space, int left, int right) {
        this.space = space;
        this.left = left;
        this.right = right;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Without an adapter the count is 0, so no row gets space below it.
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // With 5 items, rows 0 to 3 get the gap below them and row 4 gets none.
        outRect.set(left, 0, right, position < count - 1 ? space : 0);
    }
}
