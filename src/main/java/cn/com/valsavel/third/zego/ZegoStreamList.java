/*
 * Keeps the ordered list of remote streams in a room as ZgVideoInfo records and tells registered
 * listeners when streams come and go. addList and removeList take batches of engine ZegoStream
 * objects and update mStreamList. Each then calls onAdded or onDelete once per batch, passing only
 * the records that actually changed, and removeList also asks ZegoEngineHelper to stop pulling
 * each removed stream. Camera and mic changes for a stream not yet in the list wait in
 * mUnFindOptList until addList creates that stream. Query methods pick streams that are not yet in
 * use, and moveToEnd and moveToIndex reorder the list, which sets the order those queries return.
 */
package cn.com.valsavel.third.zego;

import cn.com.valsavel.third.xy.layout.PartIdUtil;
import cn.com.valsavel.third.zego.bean.ZgMicCameraInfo;
import cn.com.valsavel.third.zego.bean.ZgVideoInfo;
import cn.com.valsavel.third.zego.bean.ZgVideoState;
import cn.com.valsavel.util.StringUtils;

import com.pelnevo.common.utils.Logger;

import im.zego.zegoexpress.entity.ZegoStream;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ZegoStreamList {
    /**
     * Ordered stream records, kept free of duplicate non-empty IDs by the isExist check in
     * addList. Their order is what getNextVideoList and getRestVideoList return, and moveToEnd and
     * moveToIndex change it.
     */
    private List<ZgVideoInfo> mStreamList = new ArrayList<>();
    /**
     * Mute states that arrived before their stream: type 2 holds a camera (video) state and type 1
     * a mic (audio) state. onCameraChanged and onMicChanged update an existing entry for the same
     * stream and type rather than adding a second one.
     */
    private List<ZgMicCameraInfo> mUnFindOptList = new ArrayList<>();
    /**
     * Registered listeners; addEventListener keeps the same listener from being added twice, so
     * each is notified once per event.
     */
    private List<OnEventListener> mListenerList = new ArrayList<>();

    /**
     * 监听器
     * */
    public static abstract class OnEventListener {
        // 删除
        public void onDelete(List<ZgVideoInfo> zgVideoInfos) {

        }

        // 新增
        public void onAdded(List<ZgVideoInfo> zgVideoInfos) {

        }
    }

    /**
     * 创建流信息
     * */
    private ZgVideoInfo createVideoInfo(ZegoStream stream) {
        // Stream ID and extra info are always copied; user ID and name are set only when the
        // stream carries a user, otherwise they keep ZgVideoInfo's defaults.
        ZgVideoInfo videoStreamInfo = new ZgVideoInfo();
        videoStreamInfo.setStreamID(stream.streamID);
        if (stream.user != null) {
            videoStreamInfo.setUserID(stream.user.userID);
            videoStreamInfo.setUserName(stream.user.userName);

        }
        videoStreamInfo.setExtraInfo(stream.extraInfo);
        return videoStreamInfo;
    }

    /**
     * 是否存在
     * */
    private boolean isExist(ZegoStream stream) {
        // Exact string match on stream ID. Records with a null or empty ID are skipped, so an
        // incoming stream counts as new unless a record holds the same non-empty ID.
        for (ZgVideoInfo info : mStreamList) {
            if (!StringUtils.isNullOrEmpty(info.getStreamID())
                    && info.getStreamID().equals(stream.streamID)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 添加监听器
     * */
    public void addEventListener(OnEventListener listener) {
        if (!mListenerList.contains(listener)) {
            mListenerList.add(listener);
        }
    }

    /**
     * 添加流信息
     * */
    public void addList(List<ZegoStream> streamList) {
        if (streamList == null) {
            return;
        }

        // Only streams not already present are collected, so a batch that contains only known
        // streams notifies no one.
        List<ZgVideoInfo> addList = new ArrayList<> ();
        for (ZegoStream info : streamList) {
            if (!isExist(info)) {
                ZgVideoInfo videoStreamInfo = createVideoInfo(info);
                mStreamList.add(videoStreamInfo);
                addList.add(videoStreamInfo);
                Logger.logFormat("zgLiveTag","房间流 增加 totalSize : %d, streamID : %s, userName : %s, extraInfo : %s", mStreamList.size(), info.streamID, videoStreamInfo.getUserName(), info.extraInfo);

                // Applies and discards any parked states for this stream. For example,
                // onCameraChanged("s1", false) before s1 existed left (2, "s1", true), so the new
                // record starts with videoMute true. Removing through the iterator avoids a
                // ConcurrentModificationException.
                Iterator<ZgMicCameraInfo> iterator = mUnFindOptList.iterator();
                while (iterator.hasNext()) {
                    ZgMicCameraInfo cameraInfo = iterator.next();
                    if (cameraInfo.getStreamId().equals(info.streamID)) {
                        if (cameraInfo.getType() == 2) {
                            videoStreamInfo.setVideoMute(cameraInfo.isMute());
                        } else if (cameraInfo.getType() == 1) {
                            videoStreamInfo.setAudioMute(cameraInfo.isMute());
                        }
                        iterator.remove();
                    }
                }
            }
        }

        // Listeners run after the whole batch is in mStreamList, so they see the final list and
        // receive every new record in one call.
        if (addList.size() > 0) {
            for (OnEventListener listener : mListenerList) {
                listener.onAdded(addList);
            }
        }
    }

    /**
     * 清除
     * */
    public void clear() {
        // Listeners are dropped as well, so callers must register again after clear; parked states
        // in mUnFindOptList are left as they are.
        mListenerList.clear();
        mStreamList.clear();
    }

    /**
     * 根据用户 ID 获取流信息
     */
    public String getIdByPlayerId(String userID) {
        // The first record whose user ID equals userID wins. Returns an empty string rather than
        // null when nothing matches.
        for (ZgVideoInfo info : mStreamList) {
            if (!StringUtils.isNullOrEmpty(info.getUserID())&&info.getUserID().equals(userID)) {
                return info.getStreamID();
            }
        }

        return "";
    }

    /**
     * 获取下一个视频流
     */
    public ArrayList<ZgVideoInfo> getNextVideoList(List<String> usedList, int needCount) {
        // Walks mStreamList in order, skips any record whose ID PartIdUtil.isSameId pairs with an
        // entry of usedList, and stops after needCount picks. For example, list [a, b, c, d], used
        // [b] and needCount 2 give [a, c]. A needCount of 0 or less returns an empty list.
        ArrayList<ZgVideoInfo> retList = new ArrayList<>();

        for (ZgVideoInfo info : mStreamList) {
            boolean hasUsed = false;
            for (String id : usedList) {
                if (PartIdUtil.isSameId(id, info.getStreamID())) {
                    hasUsed = true;
                    break;
                }
            }

            if (!hasUsed && retList.size() < needCount) {
                retList.add(info);
            }

            if (retList.size() >= needCount) {
                break;
            }
        }

        return retList;
    }

    /**
     * 获取剩余的视频流
     */
    public ArrayList<ZgVideoInfo> getRestVideoList(List<String> usedList) {
        // Same filter as getNextVideoList with no limit; list order is preserved.
        ArrayList<ZgVideoInfo> retList = new ArrayList<>();

        for (ZgVideoInfo info : mStreamList) {
            boolean hasUsed = false;
            for (String id : usedList) {
                if (PartIdUtil.isSameId(id, info.getStreamID())) {
                    hasUsed = true;
                    break;
                }
            }

            if (!hasUsed) {
                retList.add(info);
            }
        }

        return retList;
    }

    /**
     * 获取列表长度
     * */
    public int getThumbListSize() {
        // Counts by iterating, which gives the same value as mStreamList.size().
        int nCount = 0;
        for (ZgVideoInfo info : mStreamList) {
            nCount ++;
        }

        return nCount;
    }

    /**
     * 通过 ID 获得名称
     * */
    public String getUserNameByStreamId(String streamId) {
        // Uses plain equals rather than PartIdUtil; returns an empty string when no record
        // matches.
        for (ZgVideoInfo info : mStreamList) {
            if (info.getStreamID() != null && info.getStreamID().equals(streamId)) {
                return info.getUserName();
            }
        }

        return "";
    }

    /**
     * 获取 ZgVideoInfo
     */
    public ZgVideoInfo getVideoInfo(String streamID) {
        // A null or empty ID returns null at once; otherwise the result is the first record that
        // PartIdUtil.isSameId accepts.
        if (StringUtils.isNullOrEmpty(streamID)) {
            return null;
        }

        for (ZgVideoInfo info : mStreamList) {
            if (PartIdUtil.isSameId(streamID, info.getStreamID())) {
                return info;
            }
        }

        return null;
    }

    /**
     * 移动到尾部
     * */
    public void moveToEnd(String streamId) {
        // Exact ID match; an unknown ID leaves the list unchanged. For example, [a, b, c] with
        // moveToEnd("a") becomes [b, c, a].
        int nIndex = -1;
        for (int i = 0; i < mStreamList.size(); ++i) {
            ZgVideoInfo info = mStreamList.get(i);
            if (!StringUtils.isNullOrEmpty(info.getStreamID()) && info.getStreamID().equals(streamId)) {
                nIndex = i;
                break;
            }
        }

        if (nIndex >= 0) {
            ZgVideoInfo removeThumbItem = mStreamList.remove(nIndex);
            mStreamList.add(removeThumbItem);
        }
    }

    /**
     * 移动到指定位置
     * */
    public void moveToIndex(int index, String streamId) {
        // The target must be an existing position. Because index < size before the removal, it is
        // still a valid insert position after one item is removed. For example, [a, b, c] with
        // moveToIndex(0, "c") becomes [c, a, b].
        if (index < 0 || index >= mStreamList.size()) {
            return;
        }

        int nIndex = -1;
        for (int i = 0; i < mStreamList.size(); ++i) {
            ZgVideoInfo info = mStreamList.get(i);
            if (!StringUtils.isNullOrEmpty(info.getStreamID()) && info.getStreamID().equals(streamId)) {
                nIndex = i;
                break;
            }
        }

        if (nIndex >= 0) {
            ZgVideoInfo removeStreamInfo = mStreamList.remove(nIndex);
            mStreamList.add(index, removeStreamInfo);
        }
    }

    /**
     * 当摄像头改变
     * */
    public void onCameraChanged(String streamID, boolean bOpen) {
        // bOpen false stores videoMute true. A known stream is updated directly; otherwise the
        // state is parked as a type 2 entry, updating one that is already there, and addList
        // applies it later.
        boolean bFind = false;
        for (ZgVideoInfo info : mStreamList) {
            if (info.getStreamID().equals(streamID)) {
                info.setVideoMute(!bOpen);
                bFind = true;
                break;
            }
        }

        if (!bFind) {
            boolean bInOptList = false;
            for (ZgMicCameraInfo cameraInfo : mUnFindOptList) {
                if (cameraInfo.getStreamId().equals(streamID) && cameraInfo.getType() == 2) {
                    cameraInfo.setMute(!bOpen);
                    bInOptList = true;
                    break;
                }
            }

            if (!bInOptList) {
                mUnFindOptList.add(new ZgMicCameraInfo(2, streamID, !bOpen));
            }
        }
    }

    /**
     * 当麦克风改变
     * */
    public void onMicChanged(String streamID, boolean bOpen) {
        // Mirrors onCameraChanged for audio: bOpen false stores audioMute true, and an unknown
        // stream gets a parked type 1 entry.
        boolean bFind = false;
        for (ZgVideoInfo info : mStreamList) {
            if (info.getStreamID().equals(streamID)) {
                info.setAudioMute(!bOpen);
                bFind = true;
                break;
            }
        }

        if (!bFind) {
            boolean bInOptList = false;
            for (ZgMicCameraInfo cameraInfo : mUnFindOptList) {
                if (cameraInfo.getStreamId().equals(streamID) && cameraInfo.getType() == 1) {
                    cameraInfo.setMute(!bOpen);
                    bInOptList = true;
                    break;
                }
            }

            if (!bInOptList) {
                mUnFindOptList.add(new ZgMicCameraInfo(1, streamID, !bOpen));
            }
        }
    }

    /**
     * 当拉流结果
     * */
    public void onPullStreamResult(String streamId, ZgVideoState zgVideoState) {
        // Sets the state on the first exact ID match. Unknown IDs are ignored rather than parked.
        for (ZgVideoInfo info : mStreamList) {
            if (info.getStreamID().equals(streamId)) {
                info.setVideoState(zgVideoState);
                break;
            }
        }
    }

    /**
     * 移除监听器
     * */
    public void removeEventListener(OnEventListener listener) {
        if (mListenerList.contains(listener)) {
            mListenerList.remove(listener);
        }
    }

    /**
     * 删除流信息
     * */
    public void removeList(List<ZegoStream> streamList) {
        if (streamList == null) {
            return;
        }

        List<ZgVideoInfo> removeList = new ArrayList<>();

        for (ZegoStream stream : streamList) {
            // Each incoming stream removes at most one record, the first with a matching non-empty
            // ID. The break right after the removal keeps the index loop from running on a shifted
            // list.
            for (int i = 0; i < mStreamList.size(); ++i) {
                ZgVideoInfo info = mStreamList.get(i);
                if (!StringUtils.isNullOrEmpty(info.getStreamID()) && info.getStreamID().equals(stream.streamID)) {
                    mStreamList.remove(info);
                    removeList.add(info);
                    Logger.logFormat("zgLiveTag","房间流 删除 totalSize : %d, streamID : %s, userName : %s, extraInfo : %s", mStreamList.size(), stream.streamID, info.getUserName(), stream.extraInfo);

                    break;
                }
            }
        }

        // Pulling stops only after every removal is done, and before listeners are told.
        for (ZgVideoInfo info : removeList) {
            ZegoEngineHelper.getInstance().stopPullStream(info);
        }

        // Listeners get one call with all removed records, and no call when nothing matched.
        if (removeList.size() > 0) {
            for (OnEventListener listener : mListenerList) {
                listener.onDelete(removeList);
            }
        }
    }
}
