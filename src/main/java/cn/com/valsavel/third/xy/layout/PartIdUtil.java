/*
 * Static helpers that map device ids to participant id strings and compare ids, where a null or
 * empty string never counts as a match.
 */
package cn.com.valsavel.third.xy.layout;

import cn.com.valsavel.module.liveact.bean.LiveType;
import cn.com.valsavel.module.liveact.bean.XyRosterList;
import cn.com.valsavel.third.zego.ZegoEngineHelper;
import cn.com.valsavel.util.StringUtils;

public class PartIdUtil {

    /**
     * For XY, the roster's numeric id becomes its decimal string and a negative id becomes an
     * empty string. For ZEGO, the stream list's answer is returned as is, and any other type gives
     * an empty string.
     */
    public static String resolvePartId(LiveType type, String deviceId) {
        if (type == LiveType.LIVE_TYPE_XY) {
            int partId = XyRosterList.getInstance().getIdByDeviceId(deviceId);
            if (partId < 0) {
                return "";
            }
            return partId + "";
        } else if (type == LiveType.LIVE_TYPE_ZEGO) {
            return ZegoEngineHelper.getInstance().getZegoStreamList().getIdByPlayerId(deviceId);
        }
        return "";
    }

    /**
     * Compares by decimal text, so 12 matches "12" but not "012" or " 12".
     */
    public static boolean matchesPartId(long old, String rosDeviceId) {
        if (StringUtils.isNullOrEmpty(rosDeviceId)) {
            return false;
        }
        return rosDeviceId.equals(old + "");
    }

    public static boolean isNotBlank(String str) {
        if (StringUtils.isNullOrEmpty(str)) {
            return false;
        }
        return true;
    }

    /**
     * Same test with the arguments swapped, so callers can pass the string first.
     */
    public static boolean isPartIdEqual(String v1, long v2) {
        return matchesPartId(v2, v1);
    }

    public static boolean isSameId(String id1, String id2) {
        if (StringUtils.isNullOrEmpty(id1) || StringUtils.isNullOrEmpty(id2)) {
            return false;
        }
        return id1.equals(id2);
    }

    /**
     * Two ids are related when either string contains the other, so "12" and "123" match; this is
     * looser than isSameId.
     */
    public static boolean isIdRelated(String id, String deviceId) {
        if (StringUtils.isNullOrEmpty(id) || StringUtils.isNullOrEmpty(deviceId)) {
            return false;
        }
        return id.contains(deviceId) || deviceId.contains(id) || id.equals(deviceId);
    }
}
