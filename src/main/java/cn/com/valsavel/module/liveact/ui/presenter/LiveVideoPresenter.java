/*
 * Presents a live class's video thumbnails. It keeps an ordered list of remote participant beans,
 * a main camera bean and a content-share bean, and pushes their changes to the ThumbItemControl
 * view. Roster callbacks, Zego engine events, on-stage controller events and trophy changes all
 * arrive here and end in view updates. The same liveBeans list is handed to OnStageController, so
 * reordering or removal here is what the stage logic sees. The constructor wires everything
 * through init, start() logs into the room through enterRoom, and stop() tears down through
 * onReconnect.
 */
package cn.com.valsavel.module.liveact.ui.presenter;

import cn.com.valsavel.module.liveact.TrophyManager;
import cn.com.valsavel.module.liveact.bean.BaseLiveBean;
import cn.com.valsavel.module.liveact.bean.LiveCallBean;
import cn.com.valsavel.module.liveact.bean.LiveType;
import cn.com.valsavel.module.liveact.bean.XyLiveBean;
import cn.com.valsavel.module.liveact.bean.ZgLiveBean;
import cn.com.valsavel.module.liveact.ui.onstage.OnStageController;
import cn.com.valsavel.module.liveact.ui.video.ThumbContracts;
import cn.com.valsavel.storage.UserStorage;
import cn.com.valsavel.third.xy.layout.PartIdUtil;
import cn.com.valsavel.third.xy.layout.PublishTypeUtil;
import cn.com.valsavel.third.zego.ZegoEngineHelper;
import cn.com.valsavel.third.zego.bean.ZgVideoInfo;
import cn.com.valsavel.third.zego.cmd.LiveCmdCommonBean;
import cn.com.valsavel.third.zego.cmd.LiveCmdSpeakBean;
import cn.com.valsavel.util.StringUtils;

import com.pelnevo.cmd.bean.resp.OnStagePersonBean;
import com.pelnevo.common.utils.Logger;

import im.zego.zegoexpress.constants.ZegoViewMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LiveVideoPresenter implements ThumbContracts.ThumbPresenter {

    private static final String TAG = "zgLiveTag_Presenter";

    /**
     * Built in init from the call's lesson id. Its change listener makes refreshTrophies recount
     * cups for every bean.
     */
    public TrophyManager lessonManager;


    private LiveCallBean liveCall;

    /**
     * Thumbnail order shown by the view. moveItem changes it only after the view agrees to the
     * swap, and then hands the new order to the roster, so list, view and roster stay in step.
     */
    private List<ZgLiveBean> liveBeans;
    private ZgRosterView playerController;
    private ZgLiveBean contentShareBean; // 正在操作内容共享的view视图
    private ZgLiveBean mainLiveBean;  // 正在操作主画面的view视图
    /**
     * A non-blank id means the camera stream is on. onVideoInfoDeleted writes an empty string to
     * mark it off.
     */
    private String mainVideoId;
    /**
     * Same convention as mainVideoId, for the screen-share stream.
     */
    private String contentShareId;
    private OnStageController onStageManager;


    /**
     * Returns the removed bean, or null when the view rejects the bean or any exception occurs (an
     * index out of range included). removeItem relies on that null to decide whether to step its
     * index back.
     */
    private ZgLiveBean removeAt(int index) {
        try {
            ZgLiveBean liveBean = liveBeans.get(index);
            Logger.debug(TAG, "removeIndex index:" + index + " , bean:" + describeBean(liveBean));
            if (!view.isOnStageBean(liveBean)) {
                return null;
            }
            liveBeans.remove(liveBean);
            // If the removed bean was on stage, the stage state is cleared so it no longer points
            // at a bean that has left the list.
            if (onStageManager.isOnStage(liveBean)) {
                Logger.warn(TAG, "移除上台信息====");
                onStageManager.clearOnStage();
            }
            return liveBean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 查找集合中与指定id匹配的对象
     *
     * @param stateId      指定id
     * @param beanList 列表
     * @return 匹配对象
     */

    private Object findMatch(String stateId, Collection<?> beanList) {
        // A null or empty id matches nothing, so the scan is skipped.
        if (StringUtils.isNullOrEmpty(stateId)) {
            return null;
        }
        // The first match wins. Beans compare by id and are skipped when empty, video infos
        // compare by stream id, and strings compare by their own value. Other element types are
        // ignored.
        for (Object object : beanList) {
            if (object instanceof ZgLiveBean) {
                ZgLiveBean liveBean = (ZgLiveBean) object;
                if (!liveBean.isEmpty() && PartIdUtil.isSameId(liveBean.getId(), stateId)) {
                    return object;
                }
            } else if (object instanceof ZgVideoInfo) {
                ZgVideoInfo videoInfo = (ZgVideoInfo) object;
                if (videoInfo != null && PartIdUtil.isSameId(videoInfo.getStreamID(), stateId)) {
                    return object;
                }
            } else if (object instanceof String) {
                if (object != null && PartIdUtil.isSameId(stateId, object.toString())) {
                    return object;
                }
            }
        }
        return null;
    }

    /**
     * Builds log text only: "null", id_name for a bean, or streamId_userName for a video info.
     */
    private String describeBean(Object object) {
        if (object == null) {
            return "null";
        }
        if (object instanceof ZgLiveBean) {
            ZgLiveBean liveBean = (ZgLiveBean) object;
            return liveBean.getId() + "_" + liveBean.getName();
        } else if (object instanceof ZgVideoInfo) {
            ZgVideoInfo videoInfo = (ZgVideoInfo) object;
            return videoInfo.getStreamID() + "_" + videoInfo.getUserName();
        } else {
            return object.toString();
        }
    }

    /**
     * Remove then insert at toIndex. For example, [A,B,C] with moveItem(2,0) becomes [C,A,B].
     * Exceptions are swallowed, which leaves list and view as they were after whatever step
     * failed.
     */
    private void moveItem(int fromIndex, int toIndex) {
        try {
            Logger.debug(TAG, "changeToIndex==fromIndex:" + fromIndex + ", toIndex==" + toIndex);
            if (view.swapPosition(fromIndex, toIndex)) {
                ZgLiveBean fromData = liveBeans.remove(fromIndex);
                liveBeans.add(toIndex, fromData);
                playerController.adjustOrder(liveBeans);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Connecting stops the view's video, a disconnect shows the room id through setNickname, and
     * custom commands go to handleCustomCommand. Each override calls super first to keep the base
     * listener's behaviour.
     */
    private ZegoEngineHelper.OnEventListener zegoEventListener = new ZegoEngineHelper.OnEventListener() {
        @Override
        public void onConnected() {
            super.onConnected();
            view.stopVideo();

        }


        @Override
        public void onDisconnect(int errorCode, String roomID) {
            super.onDisconnect(errorCode, roomID);
            view.setNickname(roomID);
        }


        @Override
        public void onRecvCustomCommand(LiveCmdCommonBean cmdCommonBean) {
            handleCustomCommand(cmdCommonBean);
        }
    };

    /**
     * Only speak commands are handled, and only for the local user's id. Opened sets status 1,
     * quiet sets status 0, and anything else changes nothing.
     */
    private void handleCustomCommand(LiveCmdCommonBean cmdCommonBean) {
        if (cmdCommonBean instanceof LiveCmdSpeakBean) {
            LiveCmdSpeakBean liveCmdBean = (LiveCmdSpeakBean) cmdCommonBean;
            if (liveCmdBean.isSpeakOpened(localBean.getVideoInfo().getUserID())) {
                view.setStatusText(1, PartIdUtil.resolvePartId(LiveType.LIVE_TYPE_ZEGO, localBean.getVideoInfo().getUserID()));
            } else if (liveCmdBean.isSpeakQuiet(localBean.getVideoInfo().getUserID())) {
                view.setStatusText(0, PartIdUtil.resolvePartId(LiveType.LIVE_TYPE_ZEGO, localBean.getVideoInfo().getUserID()));
            }
        }
    }

    private void setMainVideoId(String mainVideoId) {
        Logger.warn(TAG, "setMainVideoId=====" + mainVideoId);
        // The old id is kept so it can be dropped from the roster's primary ids when the stream
        // turns off.
        String preMainId = this.mainVideoId;
        this.mainVideoId = mainVideoId;
        if (isMainVideoOn()) {
            playerController.addPrimaryId("" + mainVideoId); // 设置主画面
        } else {
            if (PartIdUtil.isNotBlank(preMainId)) {
                playerController.removePrimaryId(preMainId);
            }
            // With the id blank, the main bean becomes null, so the binding below hands null to
            // the view for it.
            mainLiveBean = null;
        }
        // Group size and view bindings both depend on the two ids, so both are recomputed after
        // every change.
        updateLayoutMode();
        updateMainAndTeacherInfo();
    }

    private void setContentShareId(String contentShareId) {
        Logger.warn(TAG, "setContentShareId=====" + contentShareId);
        // Mirrors setMainVideoId for the screen-share stream.
        String preContentId = this.contentShareId;
        this.contentShareId = contentShareId;
        if (isContentShareOn()) {
            playerController.addPrimaryId(this.contentShareId); // 设置主画面
        } else {
            if (PartIdUtil.isNotBlank(preContentId)) {
                playerController.removePrimaryId(preContentId);
            }
            contentShareBean = null;
        }

        updateLayoutMode();
        updateMainAndTeacherInfo();
    }

    /**
     * Null beans are ignored. A bean is appended only when view.isSameBean accepts it, and no
     * duplicate check is made here.
     */
    private void addItem(ZgLiveBean liveBean) {
        if (liveBean == null) {
            return;
        }
        if (view.isSameBean(liveBean)) {
            Logger.debug(TAG, "addItem bean:" + describeBean(liveBean));
            liveBeans.add(liveBean);
        }
    }

    private void removeItem(ZgLiveBean liveBean) {
        Logger.debug(TAG, "removeItem  , bean:" + describeBean(liveBean));

        // Removes every entry with the same id, not just the first. After a successful removal,
        // i-- re-checks the slot the next element shifted into. For [A(1),B(2),C(1)] removing id
        // 1, A goes at i=0, B is then checked at 0, and C goes at 1.
        for (int i = 0; i < liveBeans.size(); i++) {
            if (PartIdUtil.isSameId(liveBeans.get(i).getId(), liveBean.getId())) {
                if (removeAt(i) != null) {
                    i--;
                }
            }
        }


    }

    private ThumbContracts.ThumbItemControl view;
    private ZgRosterView.ZgRosterListener playerListener = new ZgRosterView.ZgRosterListener() {

        @Override
        public void onItemAdded(ZgLiveBean liveBean) {
            // Camera streams replace the main bean and screen streams replace the content bean.
            // Any other stream only refreshes the video info of an existing list entry with the
            // same id and sets the preview; this single-item path does not append to the list.
            if (PublishTypeUtil.isCameraStream(liveBean.getVideoInfo())) {
                mainLiveBean = liveBean;
                updateMainAndTeacherInfo();

            } else if (PublishTypeUtil.isScreenStream(liveBean.getVideoInfo())) {
                contentShareBean = liveBean;
                updateMainAndTeacherInfo();

            } else {
                Object existLiveBean = findMatch(liveBean.getId(), liveBeans);
                if (existLiveBean instanceof ZgLiveBean) {
                    ((ZgLiveBean) existLiveBean).setVideoInfo(liveBean.getVideoInfo());
                }
                view.setPreviewBean(liveBean);
            }
            // Keeps the stage copy current, then moves the stage holder to the front.
            if (onStageManager.isOnStage(liveBean)) {
                updateOnStage(liveBean);
            }
            fixOnStagePosition();
        }

        @Override
        public void onItemsAdded(Collection<ZgLiveBean> liveBeans) {
            // Batch version. Non-camera, non-screen beans are appended through addItem, and the
            // front position is re-fixed after each bean.
            for (ZgLiveBean liveBean : liveBeans) {
                if (PublishTypeUtil.isCameraStream(liveBean.getVideoInfo())) {
                    mainLiveBean = liveBean;
                    updateMainAndTeacherInfo();


                } else if (PublishTypeUtil.isScreenStream(liveBean.getVideoInfo())) {
                    contentShareBean = liveBean;
                    updateMainAndTeacherInfo();

                } else {
                    addItem(liveBean);
                }
                if (onStageManager.isOnStage(liveBean)) {
                    updateOnStage(liveBean);
                }
                fixOnStagePosition();
            }
        }

        @Override
        public void onItemDeleted(ZgLiveBean liveBean) {
            localBean = liveBean;
            view.updateRank(localBean);
        }

        @Override
        public void onItemsDeleted(Collection<ZgLiveBean> liveBeans) {
            // Each deleted bean is removed by id through removeItem.
            for (ZgLiveBean liveBean : liveBeans) {
                removeItem(liveBean);
            }
        }

        @Override
        public void onVideoInfoAdded(Collection<ZgVideoInfo> videoInfos) {
            // Only camera and screen infos change state here. The roster's thumb count then goes
            // to view.setVolume.
            for (ZgVideoInfo videoInfo : videoInfos) {
                if (PublishTypeUtil.isCameraStream(videoInfo)) {
                    setMainVideoId(videoInfo.getStreamID());
                } else if (PublishTypeUtil.isScreenStream(videoInfo)) {
                    setContentShareId(videoInfo.getStreamID());
                }
            }
            view.setVolume(playerController.getThumbCount());

        }

        @Override
        public void onVideoInfoDeleted(Collection<ZgVideoInfo> videoInfos) {
            for (ZgVideoInfo videoInfo : videoInfos) {
                if (PublishTypeUtil.isCameraStream(videoInfo)) {
                    // An empty id switches the stream off and drops its previous primary id.
                    setMainVideoId("");
                } else if (PublishTypeUtil.isScreenStream(videoInfo)) {
                    setContentShareId("");
                }
            }
            view.setVolume(playerController.getThumbCount());

        }
    };

    public LiveVideoPresenter(LiveCallBean liveCall, ThumbContracts.ThumbItemControl view) {
        this.view = view;
        this.liveCall = liveCall;
        init();
    }

    /**
     * The order matters: liveBeans and localBean must exist before OnStageController takes them.
     * The main and share beans start as empty ASPECT_FIT placeholders rather than null. The local
     * bean reaches the roster before the roster listener is attached.
     */
    private void init() {
        liveBeans = new ArrayList<>();
        mainLiveBean = new ZgLiveBean();
        contentShareBean = new ZgLiveBean();
        localBean = createLocalBean();
        mainLiveBean.setViewMode(ZegoViewMode.ASPECT_FIT);
        contentShareBean.setViewMode(ZegoViewMode.ASPECT_FIT);
        onStageManager = new OnStageController(localBean, liveBeans);
        lessonManager = new TrophyManager();
        lessonManager.init(liveCall.lessionId);
        onStageManager.setListener(onStageListener);
        lessonManager.setListener(trophyChangeListener);
        playerController = new RosterManager();
        playerController.onItemUpdated(localBean);
        playerController.setListener(playerListener);
    }

    private TrophyManager.TrophyChangeListener trophyChangeListener = new TrophyManager.TrophyChangeListener() {
        @Override
        public void onChanged() {
            refreshTrophies();
        }
    };

    /**
     * On a new stage bean, an index above 0 pulls it to the front, and an XyLiveBean's id becomes
     * a primary id. Updates skip both steps. Every case refreshes the trophy display for the
     * current stage bean.
     */
    private OnStageController.OnStageListener onStageListener = new OnStageController.OnStageListener() {
        @Override
        public void onStageCleared() {
            view.showAvatar();
        }

        @Override
        public void onStageBeanAdded(BaseLiveBean stageBean, boolean isUpdate, int index) {
            if (!isUpdate) {
                if (index > 0) {
                    fixOnStagePosition();
                }
                if (stageBean instanceof XyLiveBean) {
                    playerController.addPrimaryId(stageBean.getId());
                }
            }
            view.showTrophy(onStageManager.getOnStageBean());
        }

        @Override
        public void onStageIdChanged(String badId) {
            // The replaced id stops being a primary stream.
            view.hideAvatar();
            playerController.removePrimaryId(badId);
        }

        @Override
        public void onStageBeanSet(BaseLiveBean stageBean) {
            view.showTrophy(onStageManager.getOnStageBean());
        }
    };


    private ZgLiveBean localBean;

    private ZgLiveBean createLocalBean() {
        // The stored user id, as a string, serves as the bean id. The player id is taken from the
        // video info's user id. Audio and video start unmuted.
        long localId = UserStorage.getInstance().getUserId();
        ZgVideoInfo currentVideo = new ZgVideoInfo("" + localId, UserStorage.getUserName(), "" + localId);
        currentVideo.setAudioMute(false);
        currentVideo.setVideoMute(false);
        ZgLiveBean localBean = new ZgLiveBean();
        localBean.setId("" + UserStorage.getInstance().getUserId());
        localBean.setLocal(true);
        localBean.setPlayerId(currentVideo.getUserID());
        localBean.setVideoInfo(currentVideo);
        return localBean;
    }

    private void updateLayoutMode() {

        // One extra slot is used when either the main or the share stream is on. isStageFull
        // compares the thumb count against this value.
        int groupSize = isMainVideoOn() || isContentShareOn() ? 5 : 4;
        playerController.setGroupSize(groupSize);
    }

    private void updateMainAndTeacherInfo() {
        Logger.info(TAG, "updateMainAndTeacherInfo===mContentShareBean " + describeBean(contentShareBean));
        Logger.info(TAG, "updateMainAndTeacherInfo===mMainLiveBean " + describeBean(mainLiveBean));

        // Content share takes precedence: when it is on, the share bean is bound and the main bean
        // unbound, and otherwise the reverse. Video is enabled only while both streams are on.
        if (isContentShareOn()) {
            view.bindLiveBean(contentShareBean);
            view.unbindLiveBean(mainLiveBean);
        } else {
            view.bindLiveBean(mainLiveBean);
            view.unbindLiveBean(contentShareBean);
        }
        view.setVideoEnabled(isContentShareOn() && isMainVideoOn());
    }


    private boolean isContentShareOn() {
        return PartIdUtil.isNotBlank(contentShareId);
    }

    private boolean isMainVideoOn() {
        return PartIdUtil.isNotBlank(mainVideoId);
    }


    @Override
    public void start() {
        enterRoom();
    }

    private void refreshTrophies() {
        // Recounts cups for every listed bean and for the local bean, which is not in the list,
        // then restarts the view's video.
        for (int i = 0; i < liveBeans.size(); i++) {
            ZgLiveBean liveBean = liveBeans.get(i);
            liveBean.setTrophyCount(lessonManager.getCupCount(liveBean));
        }
        localBean.setTrophyCount(lessonManager.getCupCount(localBean));
        view.startVideo();
    }

    // 有人上台且不是自己时，把上台者移到列表首位
    private void fixOnStagePosition() {
        if (!onStageManager.hasOnStage() || onStageManager.isSelfOnStage()) {
            return;
        }
        // The index defaults to 0, so a stage holder that is missing and one already first both
        // leave the order untouched.
        int onStateIndex = 0;
        for (int i = 0; i < liveBeans.size(); i++) {
            if (onStageManager.isOnStageId(liveBeans.get(i).getId())) {
                onStateIndex = i;
                break;
            }
        }
        if (onStateIndex > 0) {
            Logger.info(TAG, "fixOnStagePosition==onStateIndex:" + onStateIndex);
            moveItem(onStateIndex, 0);
        }
    }

    public void updateOnStage(ZgLiveBean bean) {
        // Returns early unless the bean is on stage.
        if (!isOnStage(bean)) {
            return;
        }
        BaseLiveBean onStageBean = onStageManager.getOnStageBean();
        // Copies the new video info into the stage controller's bean and into the first list entry
        // with the same id, then sets that entry's on-stage flag from a fresh check.
        if (onStageBean instanceof ZgLiveBean) {
            ((ZgLiveBean) onStageBean).setVideoInfo(bean.getVideoInfo());
        }
        onStageManager.notifyOnStageChanged();
        for (int i = 0; i < liveBeans.size(); i++) {
            if (PartIdUtil.isSameId(liveBeans.get(i).getId(), bean.getId())) {
                liveBeans.get(i).setVideoInfo(bean.getVideoInfo());
                boolean isOnStage = isOnStage(bean);
                liveBeans.get(i).setOnStage(isOnStage);
                break;
            }
        }
        // Runs after the list entry has been updated.
        onStageManager.notifyStageCleared();


    }

    @Override
    public void showOnStagePerson(OnStagePersonBean onStagePersonBean) {
        onStageManager.handleOnStage(onStagePersonBean);
    }


    @Override
    public void setMicOn(boolean micMute) {
        // The engine receives the inverse of the flag: micMute true disables the mic. The local
        // mute state and its rank display follow, and the stage is refreshed only when the local
        // user holds it.
        ZegoEngineHelper.getInstance().enableMic(!micMute);
        localBean.getVideoInfo().setAudioMute(micMute);
        view.updateRank(localBean);
        if (onStageManager.isSelfOnStage()) {
            onStageManager.notifyOnStageChanged();
        }

    }

    @Override
    public void stop() {
        onReconnect();
    }

    @Override
    public void setCameraOn(boolean cameraOff) {
        // Same pattern as setMicOn, for the camera.
        ZegoEngineHelper.getInstance().enableCamera(!cameraOff);
        localBean.getVideoInfo().setVideoMute(cameraOff);
        view.updateRank(localBean);
        if (onStageManager.isSelfOnStage()) {
            onStageManager.notifyOnStageChanged();
        }


    }

    public boolean isOnStage(ZgLiveBean bean) {
        return onStageManager.isOnStage(bean);
    }

    @Override
    public void onRoomReady() {
        onStageManager.clearOnStage();
    }


    @Override
    public void setScreenShared(boolean on) {
        Logger.debug(TAG, on ? "Zego打开扬声器===" : "Zego关闭扬声器=====");
        // The flag is passed straight to the engine's speaker setting.
        ZegoEngineHelper.getInstance().setSpeakerOn(on);
    }

    @Override
    public void onRoomLeft() {
        playerController.nextOne();
    }

    @Override
    public void resetStage() {
        playerController.nextGroup();
    }

    @Override
    public boolean isStageFull() {
        // The comparison is strictly greater, so a thumb count equal to the group size is not
        // full. For example, with 5 slots, 5 thumbs gives false and 6 gives true.
        int remoteCount = playerController.getThumbCount();
        int maxRemoteSize = playerController.getGroupSize();
        Logger.logFormat(TAG, "haveNext====RoerstSize: %d, maxRemoteSize: %d", remoteCount, maxRemoteSize);
        return playerController.getThumbCount() > playerController.getGroupSize();
    }

    @Override
    public boolean isHandRaised() {
        // Returns the engine's current mic-mute state.
        return ZegoEngineHelper.getInstance().isMicMute();
    }

    @Override
    public int getStageCount() {
        // A fixed count of 3.
        return 3;
    }

    @Override
    public void onReconnect() {
        // Exits the room, clears the engine, then releases the trophy manager. stop() also ends up
        // here.
        ZegoEngineHelper.getInstance().exitLiveRoom();
        ZegoEngineHelper.getInstance().clear();
        lessonManager.release();
    }

    public void enterRoom() {
        // The listener is registered before login so that login events reach it. Login runs only
        // if initSDK succeeds, while the rank update and trophy refresh run either way.
        ZegoEngineHelper.getInstance().addOnEventListener(zegoEventListener);
        playerController.start();
        if (ZegoEngineHelper.getInstance().initSDK()) {
            ZegoEngineHelper.getInstance().loginRoom(liveCall.lessionId);
        }
        view.updateRank(localBean);
        lessonManager.refresh();

    }


}
