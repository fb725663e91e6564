/*
 * Holds the tile-level state for a video gallery and turns it into a per-participant size level
 * that XyLayoutBuilder reads. setPartIds rebuilds the participant list, while setMainId and
 * setOnStageId only store their values. setContentId stores the share id and then recomputes every
 * level, so the main and on-stage ids take effect only once setContentId runs after them.
 */
package cn.com.valsavel.third.xy.layout;

import cn.com.valsavel.module.liveact.bean.XyVideoSizeInfo;
import cn.com.valsavel.util.StringUtils;

import com.pelnevo.common.utils.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GalleryOption {

    private List<XyVideoSizeInfo> videoSizeInfos = new ArrayList<>();
    /**
     * Levels are 2, 1 or 0; size is the gallery-wide level that XyLayoutBuilder gives to the share
     * stream.
     */
    private int size = 2;//current tile level
    private int activeSize = 2;
    private int speakerSize = 1;
    private String onStageId = "";
    private int mainId = -1;
    //共享屏幕id
    private int contentId = -1;

    /**
     * Without a share, both size and activeSize are 1 when someone is on stage and 2 when not.
     * With a share (contentId and mainId both positive), the main tile drops to 1, and size is 1
     * with an on-stage id or 2 without. Example: mainId 5, contentId 7 and an empty onStageId give
     * size 2, participant "5" level 1 and every other participant 0.
     */
    private void calculateSize() {
        speakerSize = 1;
        if (contentId > 0 && mainId > 0) {
            activeSize = 1;
            if (!StringUtils.isNullOrEmpty(onStageId)) {
                size = 1;
            } else {
                size = 2;
            }
        } else {
            if (!StringUtils.isNullOrEmpty(onStageId)) {
                size = 1;
                activeSize = 1;
            } else {
                size = 2;
                activeSize = 2;
            }
        }
        // The main id is checked first, so it wins when a participant also matches the on-stage
        // id; a participant matching neither gets level 0.
        for (XyVideoSizeInfo info : videoSizeInfos) {
            int infoSize = 0;
            if (PartIdUtil.isPartIdEqual(info.getPartId(), mainId)) {
                infoSize = activeSize;
            } else if (PartIdUtil.isSameId(info.getPartId(), onStageId)){
                infoSize = speakerSize;
            }
            info.setSize(infoSize);
        }
    }

    public int getSize() {
        return size;
    }

    public void setMainId(int mainId) {
        this.mainId = mainId;
    }

    //切换说话人
    public void setOnStageId(String id) {
        onStageId = id;
    }

    public void setPartIds(Collection<String> ids) {
       // This replaces the list instead of clearing it. Anyone holding the old reference keeps the
       // old entries; XyLayoutBuilder reads the list again on each compute.
       videoSizeInfos = new ArrayList<>();
        for (String id : ids) {
            videoSizeInfos.add(new XyVideoSizeInfo(id));
        }
    }

    public List<XyVideoSizeInfo> getVideoSizeInfos() {
        return videoSizeInfos;
    }

    //是否共享
    public void setContentId(int id) {
        contentId = id;
        calculateSize();
        Logger.debug("xyLiveTag", "GallaryOption ====calculateSize mMainID: %d, mContentId: %d , mOnStageId: %s", mainId, contentId, onStageId);
    }
}
