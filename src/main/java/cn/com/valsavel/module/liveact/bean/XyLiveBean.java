/*
 * BaseLiveBean for the Xy SDK VideoInfo, where a slot's identity is the video info's participant
 * id. setVideoInfo copies the participant id into id, setId writes a parsed id back into the video
 * info of remote beans, and getId reads from the video info whenever one is present.
 * switchVideoInfo exchanges all slot state between two beans. setEmpty installs an
 * XyEmptyVideoInfo placeholder, which the constructor also uses instead of null.
 */
package cn.com.valsavel.module.liveact.bean;

import cn.com.valsavel.util.StringUtils;

import com.valvirex.sdk.otf.VideoInfo;

public class XyLiveBean extends BaseLiveBean<VideoInfo> {
    public static final int ID_LOCAL = -100;

    public XyLiveBean() {
        super();
        this.videoInfo = new XyEmptyVideoInfo();
    }

    /**
     * Treats a null bean as empty, so callers can test a slot without a null check first.
     */
    public static boolean isEmpty(XyLiveBean xyLiveBean) {
        if (xyLiveBean == null) {
            return true;
        }
        return xyLiveBean.isEmpty();
    }

    public static void switchVideoInfo(XyLiveBean liveBean1, XyLiveBean liveBean2) {
        VideoInfo temp = liveBean1.getVideoInfo();
        // Snapshots liveBean1's fields before they are overwritten below. Without it, the second
        // half would copy liveBean2's values back onto itself.
        XyLiveBean liveBean1Copy = (XyLiveBean) liveBean1.clone();

        // setVideoInfo also sets id from the participant id, but the next line replaces it with
        // the other bean's stored id.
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
        // Copies only the scalar fields. The copy keeps its own fresh XyEmptyVideoInfo, which is
        // why switchVideoInfo saves the video info separately in temp.
        XyLiveBean gdLiveBean = new XyLiveBean();
        gdLiveBean.isLocal = isLocal;
        gdLiveBean.trophyCount = trophyCount;
        gdLiveBean.id = id;
        gdLiveBean.playerId = playerId;
        gdLiveBean.isOnStage = isOnStage;
        return gdLiveBean;
    }

    @Override
    public String getId() {
        if (videoInfo == null) {
            return id;
        }
        // While video info exists, the stored id field is ignored. Example: participant id 7
        // returns "7".
        return videoInfo.getParticipantId() + "";
    }

    @Override
    public String getName() {
        if (videoInfo != null && !StringUtils.isNullOrEmpty(videoInfo.getRemoteName())) {
            return videoInfo.getRemoteName();
        }
        return "";
    }

    @Override
    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    @Override
    public boolean isEmpty() {
        // A local bean is never empty, whatever its video info holds.
        if (isLocal()) {
            return false;
        }
        // Any participant id below zero counts as empty.
        return getVideoInfo() == null || getVideoInfo().getParticipantId() < 0;
    }

    @Override
    public void setEmpty() {
        setVideoInfo(new XyEmptyVideoInfo());
    }

    @Override
    public void setId(String id) {
        super.setId(id);
        // Local beans keep their participant id. A non-numeric id such as "" or "abc" only prints
        // a stack trace, leaving the video info unchanged while the id field already holds the new
        // string.
        if (videoInfo != null && !isLocal()) {
            try {
                videoInfo.setParticipantId(Integer.parseInt(id));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        if (videoInfo != null) {
            // A null video info clears the id to "".
            id = videoInfo.getParticipantId() + "";
        } else {
            id = "";
        }
    }

    @Override
    public String toString() {
        return "{videoInfo:" + (videoInfo == null ? "" : (videoInfo.toString() + "}"));
    }

    @Override
    public void updateVideoInfo(BaseLiveBean baseLiveBean) {
        if (baseLiveBean == null) {
            return;
        }

        // Beans of another subclass are ignored.
        if (baseLiveBean instanceof XyLiveBean) {
            XyLiveBean liveBean = (XyLiveBean) baseLiveBean;
            setVideoInfo(liveBean.getVideoInfo());
        }
    }
}
