/*
 * Lists the options of an objective question in a RecyclerView, handing each EObjOptionBean to an
 * EObjOptionView inflated from item_exam_option. Rows of type TYPE_ITEM get an OptionViewHolder,
 * while other view types fall back to the base adapter. onBindViewHolder fills only
 * OptionViewHolder rows. Row taps are reported through this class's own OnItemClickListener
 * together with the bound position.
 */
package cn.com.valsavel.module.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.base.BaseRecyclerAdapter;
import cn.com.valsavel.module.exam.bean.EObjOptionBean;
import cn.com.valsavel.module.exam.ui.EObjOptionView;
import cn.com.app.R;

import java.util.List;

public class ExamOptionAdapter extends BaseRecyclerAdapter<EObjOptionBean> {
    /**
     * Read when a row is tapped, not when it is bound, so a listener set after binding still
     * receives clicks.
     */
    private OnItemClickListener itemClickListener;
    private Context context;

    public ExamOptionAdapter(Context context, List<EObjOptionBean> data) {
        super(data);
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        itemClickListener = l;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Holders made by the base adapter for other view types are left as the base class bound
        // them.
        if (holder instanceof OptionViewHolder == false) {
            return;
        }

        EObjOptionBean opt = mDataList.get(position);

        OptionViewHolder q = (OptionViewHolder) holder;
        q.optionView.setOptionBean(opt);

        q.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exam_option, parent, false);
            return new OptionViewHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    class OptionViewHolder extends RecyclerView.ViewHolder {

        private EObjOptionView optionView;

        public OptionViewHolder(View itemView) {
            super(itemView);
            optionView = itemView.findViewById(R.id.option_view);
        }
    }

    /**
     * Receives the tapped row view and the adapter position captured when that row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
