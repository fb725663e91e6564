/*
 * Lists organizations to choose from, showing only logo and name, and reports taps to a listener
 * by position. Taps are taken by the inner container, not the row. Each bind sets the divider,
 * hiding it on the last row. Only TYPE_ITEM rows are built here, and other view types are
 * delegated to BaseRecyclerAdapter.
 */
package cn.com.valsavel.module.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.res.R;
import cn.com.valsavel.base.BaseRecyclerAdapter;
import cn.com.valsavel.module.login.bean.OrganizationBean;
import cn.com.valsavel.util.ImageLoader;

import java.util.List;

public class OrganizationSelectAdapter extends BaseRecyclerAdapter<OrganizationBean> {
    private Context context;
    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public OrganizationSelectAdapter(Context context, List<OrganizationBean> dataList) {
        super(dataList);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Holders built by the base class for other view types skip this binding.
        if (holder instanceof SelectViewHolder) {
            OrganizationBean bean = mDataList.get(position);
            SelectViewHolder selectViewHolder = (SelectViewHolder) holder;
            ImageLoader.load(context, bean.getLogo_small(), R.drawable.default_organization_logo, selectViewHolder.logo);
            selectViewHolder.name.setText(bean.getName());

            // The row itself is made non-clickable so the inner container alone handles the tap.
            selectViewHolder.itemView.setClickable(false);
            // The captured position is reported, and each bind replaces this listener.
            selectViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });

            // Hides the divider under the last row and shows it again on recycled holders.
            int lastIndex = mDataList.size() - 1;
            View divider = selectViewHolder.divider;
            if (position == lastIndex) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Other view types are built by BaseRecyclerAdapter.
        if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_organization_select, parent, false);
            return new SelectViewHolder(itemView);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }


    class SelectViewHolder extends RecyclerView.ViewHolder {


        private ImageView logo;
        private TextView name;
        private ViewGroup container;
        private View divider;

        public SelectViewHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.iv_logo);
            name = itemView.findViewById(R.id.tv_name);
            // The tap target is the inner layout_select view, not the row root.
            container = itemView.findViewById(R.id.layout_select);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    /**
     * Receives the adapter position of the tapped organization.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
