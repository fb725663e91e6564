/*
 * Shows a list of organizations, each with logo, name and course count, and passes row gestures to
 * a listener. A row for an organization where isMaster is true shows a tag in place of the action
 * button. Action-button taps report the row position, and long presses on the button or the row
 * report the pressed view and position. Each bind sets the divider, hiding it on the last row.
 * Only TYPE_ITEM rows are built here, and other view types go to BaseRecyclerAdapter.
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

public class OrganizationAdapter extends BaseRecyclerAdapter<OrganizationBean> {
    private Context context;
    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public OrganizationAdapter(Context context, List<OrganizationBean> dataList) {
        super(dataList);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Holders the base class created fail the instanceof check and skip this binding.
        super.onBindViewHolder(holder, position);
        if (holder instanceof OrganizationViewHolder) {
            OrganizationBean bean = mDataList.get(position);
            OrganizationViewHolder selectViewHolder = (OrganizationViewHolder) holder;
            ImageLoader.load(context, bean.getLogo_small(), R.drawable.default_organization_logo, selectViewHolder.logo);
            selectViewHolder.name.setText(bean.getName());
            // Label text plus the raw count, such as the label followed by 12.
            selectViewHolder.courseCount.setText(context.getString(R.string.course_count_label) + bean.getCourseCount());

            // Both views are set on every bind because a recycled holder may keep the previous
            // row's state.
            if (bean.isMaster()) {
                selectViewHolder.masterTag.setVisibility(View.VISIBLE);
                selectViewHolder.actionButton.setVisibility(View.GONE);
            } else {
                selectViewHolder.masterTag.setVisibility(View.GONE);
                selectViewHolder.actionButton.setVisibility(View.VISIBLE);
            }

            // The position is captured at bind time, and rebinding replaces these listeners.
            selectViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemActionClick(position);
                    }
                }
            });

            selectViewHolder.actionButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(v, position);
                    }
                    // Returning true consumes the long press so no click follows it.
                    return true;
                }
            });

            // Removes any click listener on the row; the whole row handles only long presses.
            selectViewHolder.itemView.setOnClickListener(null);
            selectViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(v, position);
                    }
                    return true;
                }
            });


            // Hides the divider under the last row only, so a recycled holder must reset it.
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
        // Only the item type uses this layout; any other type comes from BaseRecyclerAdapter.
        if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_organization, parent, false);
            return new OrganizationViewHolder(itemView);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }


    class OrganizationViewHolder extends RecyclerView.ViewHolder {


        private ImageView logo;
        private TextView name;
        private TextView courseCount;
        private TextView actionButton;
        private ViewGroup container;
        private View divider;
        private TextView masterTag;

        public OrganizationViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.layout_container);
            logo = itemView.findViewById(R.id.iv_logo);
            name = itemView.findViewById(R.id.tv_name);
            courseCount = itemView.findViewById(R.id.tv_course_count);
            masterTag = itemView.findViewById(R.id.tv_master);
            actionButton = itemView.findViewById(R.id.tv_action);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    /**
     * Both callbacks get the adapter position; onItemLongClick also gets the view that was
     * pressed, either the action button or the row.
     */
    public interface OnItemClickListener {
        void onItemActionClick(int position);

        void onItemLongClick(View container, int position);
    }
}
