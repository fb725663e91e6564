/*
 * Classifies a ZEGO stream by the publishType field in its extra-info JSON: 0 means a camera
 * stream and 1 means a screen stream.
 */
package cn.com.valsavel.third.xy.layout;

import cn.com.valsavel.third.zego.bean.ZgVideoInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * zego 推流类型工具类
 */
public class PublishTypeUtil {

    /**
     * Gives false when the stream id or extra info is missing, when the text is not a JSON object,
     * or when publishType is absent or not an integer, because the JSONException is swallowed.
     */
    public static boolean isCameraStream(ZgVideoInfo info) {
        if (info == null || info.getStreamID() == null || info.getExtraInfo() == null) {
            //异常数据请过滤
            return false;
        }

        try {
            JSONObject json = new JSONObject(info.getExtraInfo());
            int publishType = json.getInt("publishType");
            if (publishType == 0) {
                return true;
            }
        } catch (JSONException e) {
        }
        return false;
    }

    /**
     * Runs the same checks as isCameraStream, so a stream is never both, and one with any other
     * publishType is neither.
     */
    public static boolean isScreenStream(ZgVideoInfo info) {
        if (info == null || info.getStreamID() == null || info.getExtraInfo() == null) {
            //异常数据请过滤
            return false;
        }

        try {
            JSONObject json = new JSONObject(info.getExtraInfo());
            int publishType = json.getInt("publishType");
            if (publishType == 1) {
                return true;
            }
        } catch (JSONException e) {
        }
        return false;
    }

}
