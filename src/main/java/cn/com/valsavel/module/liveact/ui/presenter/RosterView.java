/*
 * Declares the presenter contract a control panel drives. A caller starts the presenter, gives it
 * a listener, marks primary ids, sets the group size, and pages through the roster by group or by
 * single id. RosterListener carries the results back, and each of its callbacks does nothing by
 * default.
 */
package cn.com.valsavel.module.liveact.ui.presenter;

import cn.com.valsavel.module.liveact.bean.XyLiveBean;
import cn.com.valsavel.third.xy.layout.GalleryOption;

import com.valvirex.sdk.otf.Roster;

import java.util.Collection;
import java.util.List;

public interface RosterView {

    void start();

    void setListener(RosterListener listener);

    void addPrimaryId(String id);

    void setGroupSize(int size);

    int getGroupSize();

    void removePrimaryId(String id);

    void adjustOrder(List<XyLiveBean> list);

    void nextGroup();

    void nextOne();

    int getThumbCount();

    void clear();

    /**
     * A concrete class with empty bodies, so a caller overrides only the callbacks it needs.
     */
    class RosterListener {

        /**
         * 布局变化信号
         * @param activeIndex 上一个按需订阅的索引
         * @param newIndex 当前按需订阅的索引
         */
        public void onVideoSizeChanged(int activeIndex, int newIndex) {
        }

        /**
         * 提供布局选项
         */
        public GalleryOption getGroup() {
            // Returning null leaves the presenter to build a default layout option.
            return null;
        }

        /**
         * 批量更新列表
         */
        public void onItemsAdded(Collection<XyLiveBean> list) {
        }

        /**
         * 批量删除列表
         */
        public void onItemsDeleted(Collection<XyLiveBean> list) {
        }

        /**
         * 更新某一个条目
         */
        public void onItemUpdated(XyLiveBean bean) {
        }

        public void onRosterAdded(List<Roster> list) {
        }

        /**
         * sdk添加和删除数据
         */
        public void onRosterDeleted(List<Roster> list) {
        }
    }
}
