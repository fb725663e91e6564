package cn.com.valsavel.module.liveact.bean;

/**
 * Which video service a live lesson runs on.
 */
public enum LiveType {
    LIVE_TYPE_XY, LIVE_TYPE_ZEGO
}
