package cn.com.valsavel.module.liveact.bean;

import com.valvirex.sdk.otf.VideoInfo;

/**
 * No XY video: a participant id no participant has.
 */
public class XyEmptyVideoInfo extends VideoInfo {
    public XyEmptyVideoInfo() {
        setParticipantId(-1);
    }
}
