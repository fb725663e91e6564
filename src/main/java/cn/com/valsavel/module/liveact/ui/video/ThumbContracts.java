/*
 * Declares the contracts of the video thumbnail area. ThumbItemControl lists the operations on a
 * single thumbnail: avatar, rank, nickname, volume, video start and stop, and bean binding.
 * ThumbPresenter extends LiveActPresenter with room, stage, camera, microphone and screen-share
 * calls. Only signatures live here; the panel views in this package receive a ThumbPresenter
 * through setVideoPresenter and keep it in a public field.
 */
package cn.com.valsavel.module.liveact.ui.video;

import cn.com.valsavel.module.liveact.bean.BaseLiveBean;
import cn.com.valsavel.module.liveact.ui.base.LiveActPresenter;

import com.pelnevo.cmd.bean.resp.OnStagePersonBean;

/**
 * Contracts for the video thumb panel's presenter and its thumb items.
 */
public interface ThumbContracts {

    /**
     * 缩略图View的方法
     */
    public interface ThumbItemControl{

        public void hideAvatar();

        public void showAvatar();

        public void updateRank(BaseLiveBean baseLiveBean);

        public void bindLiveBean(BaseLiveBean baseLiveBean);

        public void unbindLiveBean(BaseLiveBean baseLiveBean);

        public boolean isSameBean(BaseLiveBean bean);

        public void setPreviewBean(BaseLiveBean baseLiveBean);

        public void setNickname(String name);

        public void setVolume(int vol);

        public void setVideoEnabled(boolean open);

        public void setStatusText(int statusType, String id);

        /**
         * Returns a boolean so callers can tell whether the swap took place, the same shape as
         * ThumbPanel.moveThumb.
         */
        public boolean swapPosition(int src, int target);

        public boolean isOnStageBean(BaseLiveBean bean);

        public void showTrophy(BaseLiveBean baseLiveBean);

        public void startVideo();

        public void stopVideo();
    }

    /**
     * 缩略图面板的Presenter接口
     */
    public interface ThumbPresenter extends LiveActPresenter {
        public void onRoomReady();

        public void resetStage();

        public void setCameraOn(boolean on);

        public void setMicOn(boolean on);

        public void setScreenShared(boolean on);

        public void onReconnect();

        public void showOnStagePerson(OnStagePersonBean bean);

        public int getStageCount();

        public void onRoomLeft();

        public boolean isStageFull();

        public boolean isHandRaised();
    }
}
