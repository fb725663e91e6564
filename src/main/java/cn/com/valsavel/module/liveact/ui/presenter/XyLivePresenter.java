/*
 * Drives a live-lesson video screen on top of the meeting SDK. It joins a meeting, turns roster
 * and video-item callbacks from a roster layout into a list of remote participant beans plus a
 * main bean and a sub bean, and pushes them to the thumbnail view. A stage controller shares the
 * bean list and the local bean, and its callbacks move the on-stage participant to the front,
 * toggle the avatar and redraw trophies. Selection state lives in two integers, mainIndex and
 * subIndex, where only values above zero count as selected. They decide which bean the view binds
 * and how many tiles the layout groups.
 */
package cn.com.valsavel.module.liveact.ui.presenter;

import android.log.L;

import cn.com.app.res.CallCodes;
import cn.com.valsavel.base.ErrorMessages;
import cn.com.valsavel.module.liveact.TrophyManager;
import cn.com.valsavel.module.liveact.bean.BaseLiveBean;
import cn.com.valsavel.module.liveact.bean.LiveCallBean;
import cn.com.valsavel.module.liveact.bean.XyLiveBean;
import cn.com.valsavel.module.liveact.ui.onstage.OnStageController;
import cn.com.valsavel.module.liveact.ui.video.ThumbContracts;
import cn.com.valsavel.storage.UserStorage;
import cn.com.valsavel.third.xy.layout.GalleryOption;
import cn.com.valsavel.third.xy.layout.PartIdUtil;
import cn.com.valsavel.third.xy.layout.XySdkManager;
import cn.com.valsavel.third.xy.layout.XyVideoMatcher;
import cn.com.valsavel.util.StringUtils;

import com.valvirex.sdk.otf.Roster;
import com.valvirex.sdk.otf.VideoInfo;
import com.pelnevo.cmd.bean.resp.OnStagePersonBean;
import com.pelnevo.common.utils.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The view is both the render target and the gatekeeper for list changes: adds, removals and moves
 * here only go ahead when the matching view call returns true.
 */
public class XyLivePresenter implements ThumbContracts.ThumbPresenter {
    /**
     * 云课实例信息
     */
    private LiveCallBean liveCall;
    /**
     * 小鱼视频回调视图
     */
    private RosterView layout;
    /**
     * 小鱼SDK管理类
     */
    private XySdkManager xyClient;
    /**
     * 视频预览模块
     */
    private ThumbContracts.ThumbItemControl view;
    /**
     * 需要展示的对象信息
     */
    private XyLiveBean mainBean, //主视图Bean对象
            subBean;
    /**
     * Remote participant beans in display order; the same list instance is passed to the stage
     * controller when it is built.
     */
    private List<XyLiveBean> beanList;
    //上奖杯以及获奖记录管理器
    public TrophyManager trophyManager;
    //上台模块的管理器
    private OnStageController stageManager;
    /**
     * 用户本地视频流信息
     */
    private XyLiveBean localBean;
    /**
     * Main participant id and sub-view selection value; -1 means unset, and only values above zero
     * count as selected, see isMainSelected and isSubSelected.
     */
    private int mainIndex = -1, subIndex = -1;

    /**
     * When the participant is the one on stage, the stage bean gets the info first and the stage
     * is notified. Then the first list bean with the same participant id gets the info and its
     * on-stage flag. The stage-cleared notification at the end is sent whether or not anything
     * matched.
     */
    public void updateVideoInfo(VideoInfo info) {
        if (isMainVideo(info)) {
            BaseLiveBean bean = stageManager.getOnStageBean();
            if (bean instanceof XyLiveBean) {
                XyLiveBean latest = (XyLiveBean) bean;
                latest.setVideoInfo(info);
            }
            stageManager.notifyOnStageChanged();
        }
        //查找临时的数据集中存储的是否存在
        for (int i = 0; i < beanList.size(); i++) {
            if (PartIdUtil.isSameId(beanList.get(i).getId(), "" + info.getParticipantId())) {
                beanList.get(i).setVideoInfo(info);
                beanList.get(i).setOnStage(isMainVideo(info) ? true : false);
                break;
            }
        }
        stageManager.notifyStageCleared();
    }

    /**
     * Field initializers, including both callback objects, run before this body, so rosterCallback
     * already exists when it is registered. initModels must come before initXyClient because the
     * meeting and roster callbacks read stageManager, beanList and localBean.
     */
    public XyLivePresenter(final LiveCallBean liveCall, ThumbContracts.ThumbItemControl view) {
        this.view = view;
        this.liveCall = liveCall;
        layout = new XyRosterPresenter();//初始化设置小鱼layout布局对象
        layout.setListener(rosterCallback);

        initModels(); //初始化数据模型信息
        initXyClient(); //启动小鱼接入服务
    }

    /**
     * 上台组件SDK回调
     */
    private OnStageController.OnStageListener stageCallback = new OnStageController.OnStageListener() {

        // A new on-stage id hides the avatar and drops that id from the layout's primary set.
        @Override
        public void onStageIdChanged(String id) {
            view.hideAvatar();
            layout.removePrimaryId(id);
        }

        @Override
        public void onStageCleared() {
            view.showAvatar();
        }

        // For a non-centre stage bean, a position above zero triggers a reorder before the id is
        // added as primary. For example, if the on-stage bean S sits at index 2 of [A,B,S],
        // fixStagePosition turns the list into [S,A,B]. Trophies are redrawn for the stage bean in
        // every case.
        @Override
        public void onStageBeanAdded(BaseLiveBean bean, boolean center, int pos) {
            if (!center) {
                if (pos > 0) fixStagePosition();
                if (bean instanceof XyLiveBean) {
                    layout.addPrimaryId(bean.getId());
                }
            }
            view.showTrophy(stageManager.getOnStageBean());
        }

        @Override
        public void onStageBeanSet(BaseLiveBean bean) {
            view.showTrophy(stageManager.getOnStageBean());
        }
    };

    /**
     * layout回调接口事件
     */
    private RosterView.RosterListener rosterCallback = new RosterView.RosterListener() {
        /**
         * 监听视频变更信号
         */
        @Override
        public void onVideoSizeChanged(int width, int height) {
            // Height is used as the sub-view selection value, so any height above zero selects the
            // sub view and zero or less clears it; the thumb count is then passed on as the
            // volume.
            setSubIndex(height);
            view.setVolume(layout.getThumbCount());
        }

        @Override
        public void onItemUpdated(XyLiveBean bean) {
            // The updated bean becomes the sub bean; refreshViews binds it only while subIndex is
            // above zero.
            subBean = bean;
            refreshViews();
        }


        @Override
        public void onRosterDeleted(List<Roster> rosters) {
            // Only rosters matching the call's main video info reset the main selection, and
            // setMainIndex(-1) removes the previous id from the primary set.
            for (Roster bean : rosters) {
                if (XyVideoMatcher.isMainVideo(bean, liveCall.getMainVideoInfo())) {
                    Logger.info("xyLiveTag", "RosterList onMainDelete===" + bean.getParticipantId());
                    setMainIndex(-1);
                }
            }
            view.setVolume(layout.getThumbCount());
        }

        @Override
        public void onItemsDeleted(Collection<XyLiveBean> removed) {
            // Deleted items whose ids are no longer in the list are skipped.
            for (XyLiveBean rm : removed) {
                if (hasItem(rm.getId(), beanList)) {
                    removeItem(rm);
                }
            }
        }

        @Override
        public void onRosterAdded(List<Roster> rosters) {
            for (Roster bean : rosters) {
                // The main participant's numeric id becomes mainIndex and is added to the layout's
                // primary set.
                if (XyVideoMatcher.isMainVideo(bean, liveCall.getMainVideoInfo())) {
                    Logger.info("xyLiveTag", "RosterList onMainAdd===" + bean.getParticipantId());
                    setMainIndex(bean.getParticipantId());
                }
            }
            view.setVolume(layout.getThumbCount());
        }

        @Override
        public void onItemsAdded(Collection<XyLiveBean> items) {
            for (XyLiveBean bean : items) {
                // The main video replaces mainBean and is not put into the list. Any other item
                // first updates the stage bean if it is on stage. It then either refreshes an
                // existing list entry with the same id and previews it, or goes through addItem.
                if (XyVideoMatcher.isMainVideo(bean.getVideoInfo(), liveCall.getMainVideoInfo())) {
                    mainBean = bean;
                    refreshViews();
                } else {
                    if (stageManager.isOnStageId(bean.getId())) {
                        updateVideoInfo(bean.getVideoInfo());
                    }
                    Object object = findItem(bean.getId(), beanList);
                    if (object instanceof XyLiveBean) {
                        XyLiveBean xyLiveBean = (XyLiveBean) object;
                        xyLiveBean.setVideoInfo(bean.getVideoInfo());
                        showBean(xyLiveBean);
                    } else {
                        addItem(bean);
                    }
                }
            }
            // After the whole batch, the on-stage participant is moved to the front, and trophy
            // counts are recomputed for every list bean and the local bean.
            fixStagePosition();
            updateTrophies();
        }

        @Override
        public GalleryOption getGroup() {
            // Tells the layout which participant is main and which is on stage when it builds a
            // group; mainIndex is -1 when no main video is present.
            final GalleryOption option = new GalleryOption();
            option.setMainId(mainIndex);
            option.setOnStageId(stageManager.getOnStageId());
            return option;
        }
    };

    /**
     * A positive index is added as primary. Zero or less removes the previous id, but only if that
     * one was positive. E.g. with mainIndex 57, setMainIndex(-1) removes "57". Calling it again
     * with the current positive value calls addPrimaryId again, which resumeLandscape relies on.
     */
    private void setMainIndex(int index) {
        int old = mainIndex;
        this.mainIndex = index;
        if (index > 0) {
            layout.addPrimaryId(index + "");
        } else {
            if (index <= 0 && old > 0) {
                layout.removePrimaryId(old + "");
            }
        }
        updateLayoutCount();
        refreshViews();
    }

    /**
     * The list is reordered only after the view accepts the swap, so list and view keep the same
     * order. The move is remove-then-insert, so moving index 2 to 0 in [A,B,C] yields [C,A,B], and
     * that order then goes to the layout. Exceptions such as an out-of-range index are printed and
     * swallowed.
     */
    private void moveItem(int formIndex, int index) {
        try {
            Logger.debug("xyLiveTag", "changeToIndex==fromIndex:" + formIndex + ", toIndex==" + index);
            if (view.swapPosition(formIndex, index)) {
                XyLiveBean bean = beanList.remove(formIndex);
                beanList.add(index, bean);
                layout.adjustOrder(beanList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showBean(XyLiveBean bean) {
        view.setPreviewBean(bean);
    }

    /**
     * 查询用户是否再存在
     */
    private boolean hasItem(String removed, Collection<?> list) {
        return findItem(removed, list) != null;
    }

    /**
     * Linear search that returns the first element whose id matches under PartIdUtil.isSameId. It
     * accepts beans, video infos and plain id strings in the same collection. Beans marked empty
     * never match, and a null or empty id returns null without scanning.
     */
    private Object findItem(String id, Collection<?> list) {
        if (StringUtils.isNullOrEmpty(id)) {
            return null;
        }
        for (Object one : list) {
            if (one instanceof XyLiveBean) {
                XyLiveBean bean = ((XyLiveBean) one);
                if (!bean.isEmpty() && PartIdUtil.isSameId(bean.getId(), id)) {
                    return one;
                }
            } else if (one instanceof VideoInfo) {
                VideoInfo info = ((VideoInfo) one);
                if (info != null && PartIdUtil.isSameId("" + info.getParticipantId(), id)) {
                    return one;
                }
            } else if (one instanceof String) {
                if (one != null && PartIdUtil.isSameId(id, one.toString())) {
                    return one;
                }
            }
        }
        return null;
    }

    private void setSubIndex(int index) {
        // The selection is stored before the group size and bindings are recomputed, since both
        // read the selection flags.
        this.subIndex = index;
        updateLayoutCount();
        refreshViews();
    }

    /**
     * A null bean is ignored, and the bean is appended only when the view's isSameBean check
     * returns true.
     */
    private void addItem(XyLiveBean bean) {
        Logger.debug("xyLiveTag", "addItem====" + bean);
        if (bean == null) return;
        if (view.isSameBean(bean)) {
            beanList.add(bean);
        }
    }

    /**
     * Removes the bean at index only if the view's isOnStageBean check passes, and clears the
     * stage when that bean was on stage. Returns the removed bean, or null when nothing was
     * removed or the index was out of range, which is caught and printed.
     */
    private XyLiveBean removeAt(int index) {
        try {
            XyLiveBean bean = beanList.get(index);
            Logger.debug("xyLiveTag", "removeIndex index:" + index + " , bean:" + bean);
            if (view.isOnStageBean(bean)) {
                beanList.remove(bean);
                if (stageManager.isOnStage(bean)) {
                    Logger.info("xyLiveTag", "移除上台信息====");
                    stageManager.clearOnStage();
                }
                return bean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Calls removeAt for each list index whose id matches the given bean's id.
     */
    private void removeItem(XyLiveBean remove) {
        Logger.debug("xyLiveTag", "removeItem  , bean:" + remove);
        for (int i = 0; i < beanList.size(); i++) {
            if (PartIdUtil.isSameId(beanList.get(i).getId(), remove.getId())) {
                removeAt(i);
            }
        }
    }

    /**
     * 初始化数据模型信息
     */
    private void initModels() {
        // The list and the local bean must exist before the stage controller is built, since its
        // constructor receives both.
        beanList = new ArrayList<>();
        mainBean = new XyLiveBean();
        subBean = new XyLiveBean();
        localBean = createLocalBean();
        // The local bean carries the call's player id, while its participant id stays the fixed
        // "-100" set in createLocalBean.
        localBean.setPlayerId("" + liveCall.playerId);

        stageManager = new OnStageController(localBean, beanList);

        // Trophy records are scoped to the call's lesson id, and any change recomputes every
        // bean's count through updateTrophies.
        trophyManager = new TrophyManager();
        trophyManager.init(liveCall.lessionId);

        stageManager.setListener(stageCallback);
        trophyManager.setListener(new TrophyManager.TrophyChangeListener() {
            @Override
            public void onChanged() {
                updateTrophies();
            }
        });
    }

    private void initXyClient() {
        xyClient = XySdkManager.getInstance();
        layout.start();//开始初始化组件信息

        // The meeting callback is registered before joinMeeting, so it is in place when the join
        // starts.
        xyClient.addCallback(new XySdkManager.MeetingCallback() {
            @Override
            public void onConnected() {
                Logger.info("xyLiveTag", "小鱼 onConnected====");
                setupLandscape();
            }

            @Override
            public void onConfMgmtStateChanged(int id, String action) {
                // Mute and unmute map to status values 0 and 1 for the local player; any other
                // action only logs the mic state.
                if ("mute".equalsIgnoreCase(action)) {
                    view.setStatusText(0, liveCall.playerId + "");
                } else if ("unmute".equalsIgnoreCase(action)) {
                    view.setStatusText(1, liveCall.playerId + "");
                }
                L.i("xyLiveTag", "isMicMutedNow=" + xyClient.isMicMuted());
            }

            @Override
            public void onDisconnected(String reason) {
                int code;
                // Known reasons are replaced by their messages and STATUS_OK becomes empty text.
                // Any other reason is shown unchanged.
                if ("CANCEL".equals(reason)) {
                    code = CallCodes.CANCEL_REASON;
                    reason = ErrorMessages.getMessage(code);
                } else if ("BUSY".equals(reason)) {
                    code = CallCodes.BUSY_REASON;
                    reason = ErrorMessages.getMessage(code);
                } else if ("STATUS_OK".equals(reason)) {
                    reason = "";
                } else if ("SIG:424".equalsIgnoreCase(reason)) {
                    code = CallCodes.SIG_424_REASON;
                    reason = ErrorMessages.getMessage(code);
                }
                view.setNickname(reason);
                Logger.info("xyLiveTag", "小鱼 onDisconnected===reason:" + reason);
            }

            @Override
            public void onKickedOut() {
                view.setNickname(ErrorMessages.getMessage(CallCodes.FAILURE_REASON));
            }
        });
        xyClient.joinMeeting(liveCall.meetNumber, true);
    }


    /**
     * Runs on connect. Unlike resumeLandscape, it stops the view's video and leaves trophies and
     * the main selection alone.
     */
    private void setupLandscape() {
        Logger.debug("xyLiveTag", "设置localLiveBean横屏=====");
        xyClient.setOrientation(3);
        view.stopVideo();
        view.updateRank(localBean);

    }

    /**
     * Used on resume: besides orientation and rank, it reloads trophies and re-applies the current
     * mainIndex, so the primary id and the bound views are restored.
     */
    private void resumeLandscape() {
        Logger.debug("xyLiveTag", "设置localLiveBean横屏=====");
        xyClient.setOrientation(3);
        view.updateRank(localBean);
        trophyManager.refresh();
        setMainIndex(mainIndex);
    }

    private void refreshViews() {
        // An unselected bean is emptied before binding, so data left from an earlier selection is
        // not shown. The sub bean takes priority over the main one, and video is enabled only when
        // both are selected.
        if (!isSubSelected()) subBean.setEmpty();
        if (!isMainSelected()) mainBean.setEmpty();

        if (isSubSelected()) {
            view.bindLiveBean(subBean);
            view.unbindLiveBean(mainBean);
        } else {
            view.bindLiveBean(mainBean);
            view.unbindLiveBean(subBean);
        }
        view.setVideoEnabled(isSubSelected() && isMainSelected());
    }

    /**
     * 调整上台的位置信息
     */
    private void fixStagePosition() {
        // There is nothing to move when nobody is on stage or when the local user is.
        if (!stageManager.hasOnStage() || stageManager.isSelfOnStage()) {
            return;
        }
        //移动上台人员到首位
        int onStateIndex = 0;
        for (int i = 0; i < beanList.size(); i++) {
            if (stageManager.isOnStageId(beanList.get(i).getId())) {
                onStateIndex = i;
                break;
            }
        }
        if (onStateIndex > 0) {
            Logger.warn("xyLiveTag", "fixOnStagePosition==onStateIndex:" + onStateIndex);
            moveItem(onStateIndex, 0);
        }
    }

    private void pauseLayout() {
        layout.nextGroup();
    }

    private void resumeLayout() {
        layout.nextOne();
    }

    private boolean isMainSelected() {
        return mainIndex > 0;
    }

    private boolean isSubSelected() {
        return subIndex > 0;
    }

    private void updateTrophies() {
        Logger.debug("xyLiveTag", "udpdateTrophyView======");
        for (int i = 0; i < beanList.size(); i++) {
            XyLiveBean bean = beanList.get(i);
            bean.setTrophyCount(trophyManager.getCupCount(bean));
        }
        localBean.setTrophyCount(trophyManager.getCupCount(localBean));
        view.startVideo();
    }

    private XyLiveBean createLocalBean() {
        VideoInfo info = new VideoInfo();
        info.setLayoutVideoState("kLayoutStateReceived");
        info.setDataSourceID("LocalPreviewID");
        info.setRemoteName(UserStorage.getUserName());

        XyLiveBean liveBean = new XyLiveBean();
        liveBean.setVideoInfo(info);
        liveBean.setLocal(true);
        liveBean.setId("-100"); //默认设置为本地视图
        return liveBean;
    }

    private void updateLayoutCount() {
        // Main and sub both selected gives 3 + 1 = 4; main only gives 4 + 1 = 5; sub only or
        // neither gives 4.
        int groupSize = isSubSelected() && isMainSelected() ? 3 : 4;
        if (isMainSelected()) groupSize++;
        layout.setGroupSize(groupSize);
    }

    @Override
    public void resume() {
        resumeLandscape();
    }

    @Override
    public void showOnStagePerson(OnStagePersonBean bean) {
        stageManager.handleOnStage(bean);
    }

    @Override
    public void setMicOn(boolean turn) {
        xyClient.enableMic(turn, true);
    }

    @Override
    public void disconnect() {
        // Disconnecting reuses the reconnect teardown: the layout is cleared, the call is hung up
        // and trophies are released.
        onReconnect();
    }

    @Override
    public void setCameraOn(boolean turn) {
        xyClient.setVideoMute(turn);
    }

    /**
     * Main here means on stage: a null info is never main; otherwise its participant id, as a
     * string, must match the stage id.
     */
    public boolean isMainVideo(VideoInfo info) {
        if (info == null) {
            return false;
        }
        return stageManager.isOnStageId("" + info.getParticipantId());
    }

    @Override
    public void onRoomReady() {
        // A ready room starts with the stage cleared, which in turn fires the stage listener.
        stageManager.clearOnStage();
    }

    @Override
    public void setScreenShared(boolean tag) {
        Logger.debug("xyLiveTag", tag ? "小鱼打开扬声器===" : "小鱼关闭扬声器=====");
        // Speaker mute is the inverse of the flag, so true unmutes the speaker.
        xyClient.setSpeakerMute(!tag);
    }

    @Override
    public void onRoomLeft() {
        resumeLayout();
    }

    @Override
    public void resetStage() {
        pauseLayout();
    }

    @Override
    public boolean isStageFull() {
        int size = layout.getThumbCount();
        int maxSize = layout.getGroupSize();
        Logger.logFormat("xyLiveTag", "haveNext====RoerstSize: %d, maxRemoteSize: %d", size, maxSize);
        // Full means more thumbnails than fit in one group, e.g. 6 thumbs with a group size of 5
        // returns true.
        return layout.getThumbCount() > layout.getGroupSize();
    }

    @Override
    public boolean isHandRaised() {
        // Returns the SDK's mic-muted state as the hand-raised value.
        return xyClient.isMicMuted();
    }

    @Override
    public int getStageCount() {
        return 0;
    }

    @Override
    public void onReconnect() {
        // Order of teardown: layout cleared, call hung up if a client was set, then trophy records
        // released.
        layout.clear();
        if (xyClient != null) xyClient.hangup();
        trophyManager.release();
    }

}
