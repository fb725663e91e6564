/*
 * BaseLiveBean for ZgVideoInfo stream info used with the ZEGO Express SDK. A slot's identity is
 * its stream ID: setVideoInfo copies the stream ID into id and the user ID into playerId, and
 * isEmpty checks the stream ID. Each bean also carries a ZegoViewMode, defaulting to ASPECT_FILL.
 * switchVideoInfo exchanges all slot state between two beans.
 */
package cn.com.valsavel.module.liveact.bean;

import cn.com.valsavel.third.zego.bean.ZgVideoInfo;
import cn.com.valsavel.util.StringUtils;

import im.zego.zegoexpress.constants.ZegoViewMode;

public class ZgLiveBean extends BaseLiveBean<ZgVideoInfo> {

    /**
     * The view mode is neither cloned nor swapped, so it stays with the bean rather than following
     * the stream.
     */
    private ZegoViewMode viewMode = ZegoViewMode.ASPECT_FILL;

    public ZgLiveBean() {
        super();
        this.videoInfo = new ZgEmptyVideoInfo();
    }

    /**
     * Treats a null bean as empty, so callers can test a slot without a null check first.
     */
    public static boolean isEmpty(ZgLiveBean zegoLiveBean) {
        return zegoLiveBean == null || zegoLiveBean.isEmpty();
    }

    public static void switchVideoInfo(ZgLiveBean liveBean1, ZgLiveBean liveBean2) {
        ZgVideoInfo temp = liveBean1.getVideoInfo();
        // Snapshots liveBean1's fields before they are overwritten. Without it, liveBean2 would
        // receive its own values back.
        ZgLiveBean liveBean1Copy = (ZgLiveBean) liveBean1.clone();

        // setVideoInfo also resets id and playerId from the stream, and the following lines then
        // replace them with liveBean2's stored values.
        liveBean1.setVideoInfo(liveBean2.getVideoInfo());
        liveBean1.id = liveBean2.id;
        liveBean1.playerId = liveBean2.playerId;
        liveBean1.isLocal = liveBean2.isLocal;
        liveBean1.trophyCount = liveBean2.trophyCount;
        liveBean1.isOnStage = liveBean2.isOnStage;

        liveBean2.setVideoInfo(temp);
        liveBean2.id = liveBean1Copy.id;
        liveBean2.playerId = liveBean1Copy.playerId;
        liveBean2.isLocal = liveBean1Copy.isLocal;
        liveBean2.trophyCount = liveBean1Copy.trophyCount;
        liveBean2.isOnStage = liveBean1Copy.isOnStage;
    }

    @Override
    protected Object clone() {
        // The copy gets a fresh ZgEmptyVideoInfo and the default view mode, so only the scalar
        // fields carry over.
        ZgLiveBean gdLiveBean = new ZgLiveBean();
        gdLiveBean.isLocal = isLocal;
        gdLiveBean.trophyCount = trophyCount;
        gdLiveBean.id = id;
        gdLiveBean.playerId = playerId;
        gdLiveBean.isOnStage = isOnStage;
        return gdLiveBean;
    }

    @Override
    public String getName() {
        if (videoInfo != null && !StringUtils.isNullOrEmpty(videoInfo.getUserName())) {
            return videoInfo.getUserName();
        }
        return "";
    }

    @Override
    public ZgVideoInfo getVideoInfo() {
        return videoInfo;
    }

    public ZegoViewMode getViewMode() {
        return viewMode;
    }

    @Override
    public boolean isEmpty() {
        // A stream ID that is null or empty marks the slot as empty.
        return videoInfo == null || StringUtils.isNullOrEmpty(videoInfo.getStreamID());
    }

    /**
     * Returns true for every bean, whatever its state.
     */
    public boolean isLocalPushEnabed() {
        return true;
    }

    @Override
    public void setEmpty() {
        setVideoInfo(new ZgEmptyVideoInfo());
    }

    @Override
    public void setVideoInfo(ZgVideoInfo zegoPlayStreamInfo) {
        this.videoInfo = zegoPlayStreamInfo;
        // With no video info, playerId is cleared to "". A null user ID is stored as is, but
        // getPlayerId turns it into "".
        String pId = "";
        if (zegoPlayStreamInfo != null) {
            this.id = zegoPlayStreamInfo.getStreamID();
            pId = zegoPlayStreamInfo.getUserID();
        } else {
            this.id = "";
        }
        this.playerId = pId;
    }

    public void setViewMode(ZegoViewMode viewMode) {
        this.viewMode = viewMode;
    }

    @Override
    public String toString() {
        // Includes all base fields, unlike XyLiveBean, which prints only its video info.
        return "ZegoLiveBean{" +
                "id='" + id + '\'' +
                ", videoInfo=" + videoInfo +
                ", playerId='" + playerId + '\'' +
                ", isLocal=" + isLocal +
                ", trophyCount=" + trophyCount +
                ", isOnStage=" + isOnStage +
                '}';
    }

    @Override
    public void updateVideoInfo(BaseLiveBean baseLiveBean) {
        if (baseLiveBean == null) {
            return;
        }

        // Beans of another subclass are ignored.
        if (baseLiveBean instanceof ZgLiveBean) {
            ZgLiveBean liveBean = (ZgLiveBean) baseLiveBean;
            setVideoInfo(liveBean.getVideoInfo());
        }
    }
}
