/*
 * Binds multiple-choice option beans to rows that each host an ObjOptionView. Row taps, with their
 * position, go to an optional ObjOptionClickListener. Rows of the regular item type inflate
 * item_obj_option; every other view type is left to BaseRecyclerAdapter.
 */
package cn.com.valsavel.module.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.R;
import cn.com.valsavel.base.BaseRecyclerAdapter;
import cn.com.valsavel.module.task.bean.ObjOptionBean;
import cn.com.valsavel.module.task.ui.ObjOptionView;

import java.util.List;

/**
 * 选择题选项适配器
 */
public class ObjOptionAdapter extends BaseRecyclerAdapter<ObjOptionBean> {

    // 上下文对象
    private Context context;
    // 点击事件监听器
    private ObjOptionClickListener listener;

    /**
     * 选择题选项点击事件监听器接口
     */
    public interface ObjOptionClickListener {

        /**
         * 当选项项被点击时触发
         *
         * @param view 被点击的视图
         * @param position 被点击项的位置
         */
        void onItemClick(View view, int position);
    }

    /**
     * The context is stored, but view creation inflates from the parent's context.
     */
    public ObjOptionAdapter(Context context, List<ObjOptionBean> data) {
        super(data);
        this.context = context;
    }

    /**
     * 设置选择题选项点击事件监听器
     *
     * @param listener 点击事件监听器
     */
    public void setListener(ObjOptionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class binds first. Only holders created here as ObjOptionViewHolder are filled
        // in below.
        super.onBindViewHolder(holder, position);

        if (holder instanceof ObjOptionViewHolder) {

            // position indexes mDataList directly to find this row's option.
            ObjOptionBean optionBean = mDataList.get(position);

            ObjOptionViewHolder optionViewHolder = (ObjOptionViewHolder) holder;
            optionViewHolder.optionView.setOptionBean(optionBean);

            // A new click listener is set on every bind, so a recycled row reports the position
            // from its latest bind. The listener field is read at click time, so setListener
            // called after binding still takes effect.
            optionViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onItemClick(v, position);
                    }
                }
            });

        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // 100 为普通数据项的视图类型
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_obj_option, parent, false);
            return new ObjOptionViewHolder(view);
        }

        // Every other view type is created by BaseRecyclerAdapter.
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * 选择题选项项的ViewHolder类
     * 用于缓存选择题选项项视图，提高列表滚动时的性能
     */
    class ObjOptionViewHolder extends RecyclerView.ViewHolder {
        // 选择题选项视图
        private ObjOptionView optionView;

        /**
         * 构造函数
         *
         * @param view 选择题选项项的根视图
         */
        public ObjOptionViewHolder(View view) {
            // obj_option_view must exist in item_obj_option. Otherwise optionView is null and
            // setOptionBean throws NullPointerException.
            super(view);
            // 初始化选择题选项视图
            optionView = view.findViewById(R.id.obj_option_view);
        }
    }
}
