/*
 * Declares the roster presenter contract for ZgLiveBean items. It has the same start, primary id,
 * group size, ordering and paging calls as RosterView, plus onItemUpdated on the presenter itself,
 * and callbacks go through ZgRosterListener.
 */
package cn.com.valsavel.module.liveact.ui.presenter;

import cn.com.valsavel.module.liveact.bean.ZgLiveBean;
import cn.com.valsavel.third.zego.bean.ZgVideoInfo;

import java.util.Collection;
import java.util.List;

public interface ZgRosterView {

    void start();

    void setListener(ZgRosterListener listener);

    void addPrimaryId(String id);

    void setGroupSize(int size);

    int getGroupSize();

    void removePrimaryId(String id);

    void adjustOrder(List<ZgLiveBean> list);

    void nextGroup();

    void nextOne();

    int getThumbCount();

    void onItemUpdated(ZgLiveBean bean);

    /**
     * Empty default bodies let a caller override only the callbacks it uses; hooks for a single
     * item and for a batch sit side by side for both adds and deletes.
     */
    class ZgRosterListener {

        /**
         * 批量更新列表
         */
        public void onItemsAdded(Collection<ZgLiveBean> list) {}

        /**
         * 添加了单个的
         */
        public void onItemAdded(ZgLiveBean item) {}

        /**
         * 删除了单个的
         */
        public void onItemDeleted(ZgLiveBean bean) {}

        /**
         * 批量删除列表
         */
        public void onItemsDeleted(Collection<ZgLiveBean> list) {}

        public void onVideoInfoAdded(Collection<ZgVideoInfo> list) {}

        public void onVideoInfoDeleted(Collection<ZgVideoInfo> list) {}

    }

}
