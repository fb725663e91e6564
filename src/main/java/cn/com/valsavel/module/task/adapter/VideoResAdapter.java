/*
 * Binds answer videos to rows of the task-resource layout. Every row gets the video icon and the
 * bean's name, and its delete icon shows only while edit mode is on. Row clicks go to the listener
 * set on the base adapter. A delete click reaches the host only when that listener is a
 * VideoResClickListener, so a host that wants deletes must register that subclass. Positions are
 * read from the holder when the click happens.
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
import cn.com.valsavel.module.base.bean.BaseResBean;

import java.util.List;

/**
 * The videos of an answer: one row each with its name; in edit mode a row can be deleted.
 */
public class VideoResAdapter extends BaseListAdapter<BaseResBean> {

    private final Context context;
    private boolean editMode;

    /**
     * Every callback has an empty default, so a host overrides only the ones it needs;
     * onDeleteClick is what the delete icon calls.
     */
    public static class VideoResClickListener extends BaseListAdapter.OnItemClickListener {

        public void onDeleteClick(int position) {
        }

        @Override
        public void onItemClick(View view, int position) {
        }
    }

    public VideoResAdapter(Context context, List<BaseResBean> data) {
        super(data);
        this.context = context;
    }

    /**
     * Only stores the flag; rows already on screen keep their old delete visibility until they are
     * bound again, so the caller must refresh the adapter.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_task_res, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View row = holder.itemView;
        ((ImageView) row.findViewById(R.id.iv_type)).setImageResource(R.drawable.ic_file_video);
        ((TextView) row.findViewById(R.id.tv_name)).setText(mDataList.get(position).getResName());
        View delete = row.findViewById(R.id.iv_delete);
        delete.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // getAdapterPosition is read at click time, so the index still matches the data after
        // earlier rows were removed, unlike the position passed to this bind.
        delete.setOnClickListener(v -> {
            if (mOnItemClickListener instanceof VideoResClickListener) {
                ((VideoResClickListener) mOnItemClickListener).onDeleteClick(holder.getAdapterPosition());
            }
        });
        row.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }
}
