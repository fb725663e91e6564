/*
 * Binds each {title, line} pair to an inflated row, hiding the second line when it is null or
 * empty. A tap passes the row's current position to the listener given at construction, which may
 * be null.
 */
package cn.com.valsavel.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a title and a line below it; a tap reports the row's position.
 */
public class TextListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each entry holds the title at index 0 and the line below at index 1.
     */
    private final List<String[]> rows = new ArrayList<>();
    private final OnItemClickListener onClick;

    public TextListAdapter(OnItemClickListener onClick) {
        this.onClick = onClick;
    }

    /** Each row is {title, line below}. */
    public void setRows(List<String[]> data) {
        // The caller's list is not kept: its entries are copied in, and every row is redrawn.
        rows.clear();
        rows.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_row, parent, false);
        // ViewHolder is abstract, so an empty anonymous subclass is enough; the views are looked
        // up again on each bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.tv_row_title)).setText(rows.get(position)[0]);
        TextView line = holder.itemView.findViewById(R.id.tv_row_line);
        line.setText(rows.get(position)[1]);
        // Hiding the line with GONE lets a row with only a title collapse to its height.
        line.setVisibility(rows.get(position)[1] == null || rows.get(position)[1].isEmpty() ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(v -> {
            if (onClick != null) {
                // The position is read at tap time rather than bind time, so it stays right after
                // rows move; it can be RecyclerView.NO_POSITION for a row being removed.
                onClick.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
