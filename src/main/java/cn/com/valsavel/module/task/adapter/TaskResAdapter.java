/*
 * Lists task resources as rows with a type icon and name, plus a delete icon in edit mode. Row
 * taps go to the base adapter's mOnItemClickListener. Taps on the delete icon reach onDeleteClick
 * only when that listener is a TaskResClickListener. Every view type inflates the same
 * item_task_res row.
 */
package cn.com.valsavel.module.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.R;
import cn.com.valsavel.base.BaseListAdapter;
import cn.com.valsavel.module.base.bean.FileType;
import cn.com.valsavel.module.task.bean.TaskResBean;

import java.util.List;

/**
 * 任务资源列表适配器
 */
public class TaskResAdapter extends BaseListAdapter<TaskResBean> {

    // 上下文
    private Context context;
    // 编辑模式标志
    private boolean editMode = false;

    /**
     * 任务资源列表项点击事件监听器
     * 包含删除事件处理方法
     */
    public static class TaskResClickListener extends BaseListAdapter.OnItemClickListener {

        /**
         * 处理删除图标点击事件，默认空实现
         *
         * @param position 被删除项在列表中的位置
         */
        public void onDeleteClick(int position) {
        }

        /**
         * All three handlers default to empty, so a subclass overrides only the events it needs,
         * such as just onDeleteClick.
         */
        @Override
        public void onItemClick(View view, int position) {
        }

        @Override
        public void onItemLongClick(View view, int position) {
        }

    }

    public TaskResAdapter(Context context, List<TaskResBean> data) {
        super(data);
        this.context = context;
    }

    /**
     * This only changes the flag. Rows already on screen show or hide the delete icon at their
     * next bind, so the caller must refresh the list.
     */
    public void setEditMode(boolean isEditMode) {
        this.editMode = isEditMode;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        if (holder instanceof TaskResViewHolder) {

            TaskResBean bodyContentBean = mDataList.get(position);
            TaskResViewHolder remainViewHolder = (TaskResViewHolder) holder;
            remainViewHolder.nameText.setText(bodyContentBean.getResName());

            // Visibility is set both ways on every bind, so recycled rows follow the current mode.
            if (editMode) {
                remainViewHolder.deleteIcon.setVisibility(View.VISIBLE);
            } else {
                remainViewHolder.deleteIcon.setVisibility(View.GONE);
            }

            // The delete listener is attached even while the icon is hidden. It forwards only when
            // the registered item listener is a TaskResClickListener; otherwise the tap does
            // nothing. It reports the position from this bind.
            remainViewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener instanceof TaskResAdapter.TaskResClickListener){
                        ((TaskResClickListener)mOnItemClickListener).onDeleteClick(position);
                    }
                }
            });

            // The icon is chosen by FileType, covering the same types TaskResOpener handles. Any
            // other type gets the default icon.
            if (bodyContentBean.getFileType() == FileType.PDF) {
                remainViewHolder.typeIcon.setImageResource(R.drawable.ic_file_pdf);
            } else if (bodyContentBean.getFileType() == FileType.H5) {
                remainViewHolder.typeIcon.setImageResource(R.drawable.ic_file_h5);
            } else if (bodyContentBean.getFileType() == FileType.AUDIO) {
                remainViewHolder.typeIcon.setImageResource(R.drawable.ic_file_audio);
            } else if (bodyContentBean.getFileType() == FileType.VIDEO) {
                remainViewHolder.typeIcon.setImageResource(R.drawable.ic_file_video);
            } else if (bodyContentBean.getFileType() == FileType.IMAGE) {
                remainViewHolder.typeIcon.setImageResource(R.drawable.ic_file_image);
            } else if (bodyContentBean.getFileType() == FileType.PPT) {
                remainViewHolder.typeIcon.setImageResource(R.drawable.ic_file_ppt);
            } else if (bodyContentBean.getFileType() == FileType.WORD) {
                remainViewHolder.typeIcon.setImageResource(R.drawable.ic_file_word);
            } else if (bodyContentBean.getFileType() == FileType.EXCEL) {
                remainViewHolder.typeIcon.setImageResource(R.drawable.ic_file_excel);
            } else {
                remainViewHolder.typeIcon.setImageResource(R.drawable.ic_file_default);
            }

            // A row tap listener is set only when an item listener is registered at bind time. It
            // is read from mOnItemClickListener when the row is clicked.
            if(mOnItemClickListener!=null){
                remainViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                });
            }
        }
    }


    /**
     * viewType is ignored, so every row, whatever its type, becomes a TaskResViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_res, parent, false);
        return new TaskResViewHolder(view);
    }

    /**
     * 任务资源列表项的ViewHolder类
     * 用于缓存和复用列表项视图
     */
    class TaskResViewHolder extends RecyclerView.ViewHolder {
        // 类型图标
        private ImageView typeIcon;
        // 名称文本
        private TextView nameText;
        // 删除图标
        private ImageView deleteIcon;

        /**
         * 构造函数
         * 初始化ViewHolder中的视图组件
         *
         * @param view 列表项的根视图
         */
        public TaskResViewHolder(View view) {
            // typeIcon, nameText and deleteIcon must exist in item_task_res, because binding calls
            // them without null checks.
            super(view);
            // 初始化类型图标
            typeIcon = view.findViewById(R.id.iv_type);
            // 初始化名称文本
            nameText = view.findViewById(R.id.tv_name);
            // 初始化删除图标
            deleteIcon = view.findViewById(R.id.iv_delete);
        }
    }

}
