package cn.com.valsavel.media.picker.options;

import android.app.Activity;

import cn.com.valsavel.media.picker.PickerTask;
import cn.com.valsavel.module.base.bean.BaseResBean;

import java.util.ArrayList;

/**
 * What to pick: images (media type 1) or videos (2), how many at most, and those already chosen.
 */
public class PickerBuilder {
    final Activity activity;
    int maxCount = 9;
    ArrayList<BaseResBean> selected = new ArrayList<>();
    int mediaType = 1;

    public PickerBuilder(Activity activity) {
        this.activity = activity;
    }

    public PickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public PickerBuilder setSelected(ArrayList<BaseResBean> selected) {
        this.selected = selected == null ? new ArrayList<>() : selected;
        return this;
    }

    public PickerBuilder setMediaType(int mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    /** The system picker takes no flags. */
    public PickerBuilder setFlags(int flags) {
        return this;
    }

    public PickerTask build() {
        return new PickerTask(activity, maxCount, selected, mediaType);
    }
}
