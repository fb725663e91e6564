/*
 * Common state for one participant's video slot in a live session, generic over the SDK-specific
 * video info type T. createLiveBean picks a subclass from a LiveType, and getLiveType maps a bean
 * back to its LiveType. Subclasses decide the name, what counts as empty, and how video info is
 * taken from another bean.
 */
package cn.com.valsavel.module.liveact.bean;

import cn.com.valsavel.util.StringUtils;

public abstract class BaseLiveBean<T> {
    /**
     * These int constants are not what createLiveBean and getLiveType compare; those two use the
     * LiveType values.
     */
    public static final int LIVE_TYPE_XY = 0;
    public static final int LIVE_TYPE_ZEGO = 1;
    public static final int LIVE_TYPE_UNKNOWN = -1;

    protected String id = "";
    protected T videoInfo;
    protected String playerId = "";
    protected boolean isLocal;
    protected int trophyCount;
    protected boolean isOnStage;

    /**
     * Any other LiveType, including null, yields an UnKnownLiveBean, so callers never get null
     * from here.
     */
    public static BaseLiveBean createLiveBean(LiveType liveType) {
        if (liveType == LiveType.LIVE_TYPE_XY) {
            return new XyLiveBean();
        } else if (liveType == LiveType.LIVE_TYPE_ZEGO) {
            return new ZgLiveBean();
        }
        return new UnKnownLiveBean();
    }

    /**
     * Returns null for a null bean or for any subclass other than the two checked, so callers must
     * handle null.
     */
    public static LiveType getLiveType(BaseLiveBean baseLiveBean) {
        if (baseLiveBean instanceof XyLiveBean) {
            return LiveType.LIVE_TYPE_XY;
        } else if (baseLiveBean instanceof ZgLiveBean) {
            return LiveType.LIVE_TYPE_ZEGO;
        }
        return null;
    }

    public String getId() {
        return id;
    }

    public abstract String getName();

    public String getPlayerId() {
        // Never returns null: a null or empty stored value comes back as "".
        return StringUtils.isNullOrEmpty(playerId) ? "" : playerId;
    }

    public int getTrophyCount() {
        return trophyCount;
    }

    public T getVideoInfo() {
        return videoInfo;
    }

    public abstract boolean isEmpty();

    public boolean isLocal() {
        return isLocal;
    }

    public boolean isOnStage() {
        return isOnStage;
    }

    public abstract void setEmpty();

    public void setId(String id) {
        this.id = id;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setOnStage(boolean onStage) {
        isOnStage = onStage;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setTrophyCount(int trophyCount) {
        this.trophyCount = trophyCount;
    }

    public void setVideoInfo(T videoInfo) {
        this.videoInfo = videoInfo;
    }

    /**
     * Implementations copy video info only from a bean of their own subclass.
     */
    public abstract void updateVideoInfo(BaseLiveBean baseLiveBean);
}
