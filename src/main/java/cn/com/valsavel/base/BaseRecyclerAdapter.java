/*
 * Replaces the item count and view type with an empty-state check: when the empty row is switched
 * on and the list has no items, the adapter reports one row of type 0 and binds the tip text to
 * it. Every holder, data or empty, is a padded, centred TextView created here.
 */
package cn.com.valsavel.base;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnevo.common.utils.DensityUtils;

import java.util.List;

/**
 * A list adapter whose data rows (view type 100) forward their clicks to the item click listener,
 * and which shows one row with a tip when the list is empty.
 */
public abstract class BaseRecyclerAdapter<T> extends BaseListAdapter<T> {

    public static final int TYPE_ITEM = 100;
    private static final int TYPE_EMPTY = 0;

    private String emptyTips = "";
    private boolean emptyVisible;

    public BaseRecyclerAdapter(List<T> dataList) {
        super(dataList);
    }

    public void setEmptyTips(String emptyTips) {
        this.emptyTips = emptyTips;
    }

    public void setEmptyVisible(boolean emptyVisible) {
        this.emptyVisible = emptyVisible;
        // The row count changes with the flag, so the whole list is redrawn.
        notifyDataSetChanged();
    }

    /**
     * Uses the base count so the check sees the real list size, not the one row this class adds: 0
     * items with the flag on gives 1 row, while 3 items give 3 rows whatever the flag.
     */
    private boolean showsEmpty() {
        return emptyVisible && super.getItemCount() == 0;
    }

    @Override
    public int getItemCount() {
        return showsEmpty() ? 1 : super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return showsEmpty() ? TYPE_EMPTY : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tips = new TextView(parent.getContext());
        tips.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tips.setGravity(Gravity.CENTER);
        tips.setPadding(0, DensityUtils.dp2px(48), 0, DensityUtils.dp2px(48));
        return new RecyclerView.ViewHolder(tips) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_EMPTY) {
            ((TextView) holder.itemView).setText(emptyTips);
            return;
        }
        // The click reads the holder's adapter position when the tap happens, so a row that has
        // moved reports where it is now.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }
}
