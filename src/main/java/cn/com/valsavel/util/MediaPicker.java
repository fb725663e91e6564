/*
 * Opens the media picker from an Activity and forwards the picked items to a SelectCallback.
 * openPicker and openGallery build a PickerTask the same way and differ only in the media type
 * passed to the builder. Both store the callback in one shared field, and the picker's listener
 * reads that field at the moment a selection arrives.
 */
package cn.com.valsavel.util;

import android.app.Activity;
import android.content.Context;

import cn.com.valsavel.media.picker.PickerTask;
import cn.com.valsavel.media.picker.options.PickerBuilder;
import cn.com.valsavel.media.picker.options.PickerListener;
import cn.com.valsavel.module.base.bean.BaseResBean;

import java.util.ArrayList;
import java.util.List;

public class MediaPicker {

    private Context context;
    private SelectCallback callback;

    public MediaPicker(Context context) {
        this.context = context;
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException. A null context
     * returns at once and the callback is never called.
     */
    public void openPicker(int maxCount, ArrayList<BaseResBean> selectedList, SelectCallback callback){
        if(context == null) return;

        // A later open call replaces this field, so a picker that is still open reports its
        // selection to the newest callback.
        this.callback = callback;

        PickerTask task = (new PickerBuilder((Activity) context)).setMaxCount(maxCount).setSelected(selectedList).setMediaType(1).setFlags(0).build();
        task.setListener(new PickerListener() {
            @Override
            public void onSelected(List<BaseResBean> list) {
                // With a null callback the selection is dropped.
                if(MediaPicker.this.callback != null){
                    MediaPicker.this.callback.onResult(list);
                }
            }
        });
        task.start();
    }

    public void openGallery(int maxCount, ArrayList<BaseResBean> selectedList, SelectCallback callback){
        if(context == null) return;

        this.callback = callback;

        PickerTask task = (new PickerBuilder((Activity)context)).setMaxCount(maxCount).setSelected(selectedList).setMediaType(2).setFlags(0).build();
        task.setListener(new PickerListener() {
            @Override
            public void onSelected(List<BaseResBean> list) {
                if(MediaPicker.this.callback != null){
                    MediaPicker.this.callback.onResult(list);
                }
            }
        });
        task.start();
    }

    public static abstract class SelectCallback{
        public abstract void onResult(List<BaseResBean> list);
    }

}
