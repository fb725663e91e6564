/*
 * Tracks the single member currently on stage and keeps the onStage flags of the roster entries
 * and of the local user's bean in line with it. handleOnStage takes an incoming on-stage person
 * and picks either the self bean or a roster entry (or a freshly built bean) as the new holder. It
 * then refreshes the flags of both the new and the previous holder, and calls onStageBeanAdded
 * followed by onStageCleared on the listener. clearOnStage drops the holder, resets its flag and
 * reports the removed id. Every flag comes from isOnStage, which compares ids against onStageBean,
 * so onStageBean must be assigned before updateStageState runs.
 */
package cn.com.valsavel.module.liveact.ui.onstage;

import cn.com.valsavel.module.liveact.bean.BaseLiveBean;
import cn.com.valsavel.third.xy.layout.PartIdUtil;
import cn.com.valsavel.util.StringUtils;

import com.pelnevo.common.utils.Logger;
import com.pelnevo.cmd.bean.resp.OnStagePersonBean;

import java.util.List;

/**
 * 上台状态管理：记录当前上台成员，同步名单中成员的上台状态并通知监听器
 */
public class OnStageController {
    /**
     * Current stage holder, or null when nobody is on stage; isOnStage, isOnStageId and hasOnStage
     * all read it.
     */
    private BaseLiveBean onStageBean;
    private OnStageListener listener;
    private BaseLiveBean selfBean;
    private List<? extends BaseLiveBean> rosterList;

    public OnStageController(BaseLiveBean selfBean, List<? extends BaseLiveBean> rosterList) {
        this.selfBean = selfBean;
        this.rosterList = rosterList;
    }

    /**
     * Linear scan that returns the first entry whose id matches by PartIdUtil.isSameId, or null
     * when nothing matches.
     */
    private BaseLiveBean findBeanById(String id, List<? extends BaseLiveBean> list) {
        for (BaseLiveBean liveBean : list) {
            if (PartIdUtil.isSameId(liveBean.getId(), id)) {
               return liveBean;
            }
        }

        return null;
    }

    /**
     * The flag is decided from the current onStageBean, not from the argument. Passing the new
     * holder sets its flag to true, while passing the previous holder (after the switch) sets it
     * to false and copies video info from the passed bean.
     */
    private void updateStageState(BaseLiveBean baseLiveBean) {
        if (baseLiveBean == null) {
            return;
        }

        BaseLiveBean find = findBeanById(baseLiveBean.getId(), rosterList);

        if (find != null) {
            if (isOnStage(find)) {
                find.setOnStage(true);
            } else {
                find.setOnStage(false);
                find.updateVideoInfo(baseLiveBean);
            }
        }

        // The self bean may not be in the roster, so it is checked separately against the same id.
        if (PartIdUtil.isSameId(selfBean.getId(), baseLiveBean.getId())) {
            if (isOnStage(selfBean)) {
                selfBean.setOnStage(true);
            } else {
                selfBean.setOnStage(false);
                selfBean.updateVideoInfo(baseLiveBean);
            }
        }
    }

    public void clearOnStage() {
        Logger.d("LiveTag", "上台 清除上台信息====" + onStageBean);
        BaseLiveBean last = onStageBean;
        // Cleared before updateStageState so that isOnStage(last) is false and the previous
        // holder's flag is reset.
        this.onStageBean = null;
        if (last != null && !last.isEmpty()) {
            updateStageState(last);
        }

        if (listener != null) {
            listener.onStageCleared();
            // onStageIdChanged receives the id of the member just removed, or "" when there was
            // none or it was empty.
            String id = "";
            if (last != null && !last.isEmpty()) {
                id = last.getId();
            }
            listener.onStageIdChanged(id);
        }
    }

    public void setListener(OnStageListener listener) {
        this.listener = listener;
    }

    public void handleOnStage(OnStagePersonBean onStagePerson) {
        Logger.d("LiveTag", "上台 信息====" + onStagePerson);
        if (onStagePerson != null && !StringUtils.isNullOrEmpty(onStagePerson.getPlayerid())) {
            // A person whose player id is related to the current holder's is treated as already on
            // stage, and the call is ignored.
            if (onStageBean == null || !PartIdUtil.isIdRelated(onStageBean.getPlayerId(), onStagePerson.getPlayerid())) {
                BaseLiveBean last = onStageBean;

                // The local user takes priority: selfBean itself becomes the holder and the
                // listener is told isSelf=true with index -1.
                if (PartIdUtil.isIdRelated(selfBean.getPlayerId(), onStagePerson.getPlayerid())) {
                    onStageBean = selfBean;
                    updateStageState(onStageBean);
                    updateStageState(last);
                    // State is updated even without a listener; only the callbacks are skipped.
                    if (listener == null) {
                        return;
                    }
                    listener.onStageBeanAdded(onStageBean, true, -1);
                    listener.onStageCleared();
                } else {
                    String partId = PartIdUtil.resolvePartId(BaseLiveBean.getLiveType(selfBean), onStagePerson.getPlayerid());

                    if (!StringUtils.isNullOrEmpty(partId)) {
                        // A fresh bean carrying only the resolved part id is built first so that
                        // isOnStage can match roster entries by that id.
                        onStageBean = BaseLiveBean.createLiveBean(BaseLiveBean.getLiveType(selfBean));
                        onStageBean.setId("" + partId);
                        int index = -1;
                        // The loop keeps the last matching index. For example, with roster ids [a,
                        // b, c] and partId b, index becomes 1 and roster entry b becomes the
                        // holder. If nothing matches, the fresh bean stays and index stays -1.
                        for (int i = 0; i < rosterList.size(); i++) {
                            BaseLiveBean liveBean = rosterList.get(i);
                            if (isOnStage(liveBean)) {
                                index = i;
                            }
                        }
                        if(index>=0){
                            onStageBean = rosterList.get(index);
                        }
                        updateStageState(onStageBean);
                        updateStageState(last);
                        if (listener == null) {
                            return;
                        }

                        // onStageCleared is fired after onStageBeanAdded, both here and in the
                        // self branch.
                        listener.onStageBeanAdded(onStageBean, false, index);
                        listener.onStageCleared();

                    } else {
                        Logger.d("LiveTag", "上台 rosterlist 不含有上台是用户信息，不进行上台操作");
                    }
                }
            } else {
                Logger.d("LiveTag", "上台 该学员正在上台，不予处理=======");
            }
        } else {
            Logger.d("LiveTag", "上台 忽略信息=====");
        }
    }

    public boolean isOnStage(BaseLiveBean liveBean) {
        return onStageBean != null && liveBean != null && PartIdUtil.isSameId(onStageBean.getId(),liveBean.getId());
    }

    /**
     * Returns false for a null or empty id, even when someone is on stage.
     */
    public boolean isOnStageId(String id) {
        return onStageBean != null && !StringUtils.isNullOrEmpty(id) && PartIdUtil.isSameId(onStageBean.getId(),id);
    }

    public String getOnStageId() {
        return onStageBean == null ? "" : onStageBean.getId();
    }

    public BaseLiveBean getOnStageBean() {
        return onStageBean;
    }

    public void notifyOnStageChanged() {
        if (listener != null) {
            listener.onStageBeanSet(onStageBean);
        }
    }

    public void notifyStageCleared() {
        if (listener != null) {
            listener.onStageCleared();
        }
    }

    public boolean hasOnStage() {
        return onStageBean != null;
    }

    public boolean isSelfOnStage() {
        if (onStageBean != null) {
            if (PartIdUtil.isSameId(onStageBean.getId(),selfBean.getId())) {
                return true;
            } else {
               return false;
            }
        }

        return false;
    }

    /**
     * Base class with empty callbacks, so a subscriber overrides only the ones it needs.
     */
    static public class OnStageListener {
        public void onStageBeanSet(BaseLiveBean bean) {

        }

        /**
         *
         * @param bean    上台成员
         * @param isSelf  是否是本人
         * @param index   在名单中的位置，不在名单中时为 -1
         */
        public void onStageBeanAdded(BaseLiveBean bean, boolean isSelf,int index) {

        }

        public void onStageIdChanged(String id) {

        }

        public void onStageCleared() {

        }
    }


}
