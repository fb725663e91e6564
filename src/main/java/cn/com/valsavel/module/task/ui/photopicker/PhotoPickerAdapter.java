/*
 * Feeds a RecyclerView grid that mixes option cells (add image, add audio, add video and an empty
 * placeholder) with picked images in one combined list, mDataList, where option cells come before
 * the images. getItemViewType maps each entry's class to a view-type code. onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder fills it and forwards clicks to a
 * single ItemEventListener. Callers pass the option and image lists by reference and call
 * rebuildDataList after changing them, since that method reads both lists again and notifies the
 * RecyclerView.
 */
package cn.com.valsavel.module.task.ui.photopicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.base.BaseListAdapter;
import cn.com.valsavel.module.task.ui.photopicker.bean.AddAudioOptInfo;
import cn.com.valsavel.module.task.ui.photopicker.bean.AddImageOptInfo;
import cn.com.valsavel.module.task.ui.photopicker.bean.AddVideoOptInfo;
import cn.com.valsavel.module.task.ui.photopicker.bean.EmptyOptInfo;
import cn.com.valsavel.module.task.ui.photopicker.bean.ImageInfo;
import cn.com.valsavel.module.task.ui.photopicker.bean.OptInfo;
import cn.com.valsavel.util.ImageLoader;
import cn.com.app.res.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed on ImageInfo because the option beans sit in the same list as the images; getItemViewType
 * tells them apart by class.
 */
public class PhotoPickerAdapter extends BaseListAdapter<ImageInfo> {
    /**
     * The same list object the caller passed in; rebuildDataList copies its current contents into
     * mDataList each time.
     */
    private List<ImageInfo> imageInfos;
    private List<OptInfo> optInfos;
    private Context context;
    private ItemEventListener listener;

    /**
     * The three add-option holders share the item_photo_opt layout and differ only in the icon and
     * label that onBindViewHolder sets.
     */
    public static class AddVideoViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView labelView;

        public AddVideoViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_opt_icon);
            labelView = view.findViewById(R.id.tv_opt_label);
        }
    }

    public static class AddAudioViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView labelView;

        public AddAudioViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_opt_icon);
            labelView = view.findViewById(R.id.tv_opt_label);
        }
    }

    public static class AddImageViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView labelView;

        public AddImageViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_opt_icon);
            labelView = view.findViewById(R.id.tv_opt_label);
        }
    }

    /**
     * Uses item_photo like ImageViewHolder, but onBindViewHolder only hides its delete icon and
     * loads no image.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        ImageView deleteView;
        public EmptyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_photo);
            deleteView = view.findViewById(R.id.iv_photo_delete);
        }
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        ImageView deleteView;

        public ImageViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_photo);
            deleteView = view.findViewById(R.id.iv_photo_delete);
        }
    }

    /**
     * Every callback arrives here; the positions passed are positions in mDataList, so option
     * cells come before the first image.
     */
    public abstract static class ItemEventListener {

        public abstract void onItemDelete(View view, int position);

        public abstract void onItemClick(View view, int position);

        public abstract void onAddImageClick();
        public abstract void onAddAudioClick();
        public abstract void onAddVideoClick();
    }

    public PhotoPickerAdapter(Context context, List<ImageInfo> imageInfos, List<OptInfo> optInfos) {
        super(imageInfos);
        this.context = context;
        this.imageInfos = imageInfos;
        this.optInfos = optInfos;

        // This is a separate list, so clear() in rebuildDataList never empties the caller's
        // imageInfos. Option cells come first, as in rebuildDataList.
        mDataList = new ArrayList<ImageInfo>();

        mDataList.addAll(optInfos);
        mDataList.addAll(imageInfos);
    }

    /**
     * Rebuilds mDataList from the current option and image lists, taking at most the first option
     * of each kind in a fixed order: add image, add audio, add video, empty. With four such
     * options and two images the list has six entries, and the images sit at positions 4 and 5.
     * Options of other classes and second options of a kind are dropped here, although the
     * constructor keeps them.
     */
    public void rebuildDataList() {
        mDataList.clear();
        for(OptInfo opt:this.optInfos){
            if(opt instanceof AddImageOptInfo){
                mDataList.add(opt);
                break;
            }
        }
        for(OptInfo opt:this.optInfos){
            if(opt instanceof AddAudioOptInfo){
                mDataList.add(opt);
                break;
            }
        }
        for(OptInfo opt:this.optInfos){
            if(opt instanceof AddVideoOptInfo){
                mDataList.add(opt);
                break;
            }
        }

        for(OptInfo opt:this.optInfos){
            if(opt instanceof EmptyOptInfo){
                mDataList.add(opt);
                break;
            }
        }

        mDataList.addAll(imageInfos);
        // A full refresh, so every visible cell is rebound and gets new click listeners.
        notifyDataSetChanged();
    }

    public void setEventListener(ItemEventListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Codes are 0 add image, 2 add audio, 3 add video, 4 empty, and 1 for anything else, which
     * onCreateViewHolder treats as a picked image. The checks use instanceof, so a subclass of an
     * option class gets that option's code.
     */
    @Override
    public int getItemViewType(int position) {
        ImageInfo t = mDataList.get(position);
        if(t instanceof AddImageOptInfo ){
            return 0;
        } else if(t instanceof AddAudioOptInfo ){
            return 2;
        }else if(t instanceof AddVideoOptInfo ){
            return 3;
        } else if(t instanceof EmptyOptInfo ){
            return 4;
        }

        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base adapter's binding runs first. The branches below choose by holder class, which
        // matches the view-type code because onCreateViewHolder builds exactly one holder class
        // per code.
        super.onBindViewHolder(holder, position);
        if (holder instanceof ImageViewHolder) {
            ImageLoader.load(context, mDataList.get(position).getImagePath(),  R.drawable.ic_photo_placeholder,
                    ((ImageViewHolder) holder).imageView);

            ((ImageViewHolder) holder).deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes the position captured at bind time; a listener that subtracts the
                        // option count gets the index into the image list.
                        listener.onItemDelete(holder.itemView, position);
                    }
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(holder.itemView, position);
                    }
                }
            });
        } else if (holder instanceof AddImageViewHolder) {
            AddImageViewHolder viewHolder = (AddImageViewHolder) holder;
            viewHolder.imageView.setImageResource(R.drawable.ic_add_image);
            viewHolder.labelView.setText(R.string.add_image);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Add cells report no position, only which kind was tapped; the listener
                        // decides whether the limit allows another item.
                        listener.onAddImageClick();
                    }
                }
            });
        } else if (holder instanceof AddAudioViewHolder) {
            AddAudioViewHolder viewHolder = (AddAudioViewHolder) holder;

            viewHolder.imageView.setImageResource(R.drawable.ic_add_audio);
            viewHolder.labelView.setText(R.string.add_audio);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddAudioClick();
                    }
                }
            });
        }else if (holder instanceof AddVideoViewHolder) {
            AddVideoViewHolder viewHolder = (AddVideoViewHolder) holder;

            viewHolder.imageView.setImageResource(R.drawable.ic_add_video);
            viewHolder.labelView.setText(R.string.add_video);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddVideoClick();
                    }
                }
            });
        } else if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder viewHolder = (EmptyViewHolder) holder;
            // The empty cell never offers delete, and it gets no click listener either.
            viewHolder.deleteView.setVisibility(View.GONE);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The codes are not tested in ascending order, but they cover the same five values that
        // getItemViewType returns.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_photo_opt, parent, false);
            return new AddImageViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_photo_opt, parent, false);
            return new AddAudioViewHolder(view);
        }else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_photo, parent, false);
            return new ImageViewHolder(view);
        }else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_photo_opt, parent, false);
            return new AddVideoViewHolder(view);
        }else if (viewType == 4) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_photo, parent, false);
            return new EmptyViewHolder(view);
        }
        // Not reached for codes from getItemViewType, which only returns 0 to 4.
        return null;
    }
}
