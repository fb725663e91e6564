/*
 * Receives the whole selection after a pick, with the earlier items first and the newly picked
 * after them.
 */
package cn.com.valsavel.media.picker.options;

import cn.com.valsavel.module.base.bean.BaseResBean;

import java.util.List;

public interface PickerListener {
    void onSelected(List<BaseResBean> list);
}
