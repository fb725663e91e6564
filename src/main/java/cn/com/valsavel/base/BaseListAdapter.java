/*
 * Keeps the list it is given by reference, so a caller's later changes to that list show after a
 * notify call, and a null list counts as zero items. The default onBindViewHolder binds nothing,
 * which leaves binding and attaching the listener to subclasses.
 */
package cn.com.valsavel.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter over a list, with an item click listener its subclasses attach.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> mDataList;
    protected OnItemClickListener mOnItemClickListener;

    public BaseListAdapter(List<T> dataList) {
        this.mDataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * Only onItemClick must be implemented; the long-click and delete callbacks do nothing unless
     * overridden.
     */
    public static abstract class OnItemClickListener {
        public abstract void onItemClick(View view, int position);

        public void onItemLongClick(View view, int position) {
        }

        public void onItemDelete(View view, int position) {
        }
    }
}
