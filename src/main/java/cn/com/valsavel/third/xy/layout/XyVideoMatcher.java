/*
 * Both overloads reduce their input to a device id and compare it, through PartIdUtil.isIdRelated,
 * with the main and teacher image ids of MainVideoInfo.
 */
package cn.com.valsavel.third.xy.layout;

import cn.com.valsavel.module.liveact.bean.MainVideoInfo;
import cn.com.valsavel.module.liveact.bean.XyRosterList;

import com.valvirex.sdk.otf.Roster;
import com.valvirex.sdk.otf.VideoInfo;

/**
 * Whether a participant or a video is the classroom's main camera (or the teacher's).
 */
public class XyVideoMatcher {

    public static boolean isMainVideo(Roster roster, MainVideoInfo main) {
        return roster != null && matches(roster.getDeviceId(), main);
    }

    public static boolean isMainVideo(VideoInfo video, MainVideoInfo main) {
        // A video carries a participant id, so its device id is looked up in XyRosterList first.
        return video != null && matches(XyRosterList.getInstance().getDeviceIdById(video.getParticipantId()), main);
    }

    private static boolean matches(String deviceId, MainVideoInfo main) {
        // Any null input, or an empty MainVideoInfo, gives false.
        if (main == null || main.isEmpty() || deviceId == null) {
            return false;
        }
        return PartIdUtil.isIdRelated(main.getMainImage(), deviceId) || PartIdUtil.isIdRelated(main.getTeacherMainImage(), deviceId);
    }
}
