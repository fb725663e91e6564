/*
 * Shows a plain list of sex options, one title per row, and reports the tapped row's view and
 * position to a listener. The list passed to the constructor replaces the empty default and is
 * used as given. Each bind sets the title, the divider and a new click listener. Only one view
 * type exists, so each holder is a SexViewHolder.
 */
package cn.com.valsavel.module.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.res.R;
import cn.com.valsavel.module.me.bean.SexBean;

import java.util.ArrayList;
import java.util.List;

public class SexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener listener;
    private List<SexBean> items = new ArrayList<>();
    private Context context;

    public SexAdapter(Context context, List<SexBean> items) {
        this.context = context;
        // The caller's list replaces the empty default, so later changes to it show up after a
        // notify call.
        this.items = items;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {


        SexBean recommendBean = items.get(position);
        // The cast holds because onCreateViewHolder only creates SexViewHolder.
        SexViewHolder rtcViewHolder = (SexViewHolder) holder;
        rtcViewHolder.titleView.setText(recommendBean.getTitle());

        // The divider under the last item is hidden; a recycled holder shows it again elsewhere.
        if (position == items.size() - 1) {
            rtcViewHolder.divider.setVisibility(View.GONE);
        } else {
            rtcViewHolder.divider.setVisibility(View.VISIBLE);
        }

        // The position is captured when the row is bound, and each bind replaces the listener.
        rtcViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setListener is called are ignored.
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_sex, parent, false);
        return new SexViewHolder(itemView);

    }

    class SexViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        View divider;

        public SexViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the tapped row view and its position in the list.
         */
        void onItemClick(View v, int position);
    }


}
