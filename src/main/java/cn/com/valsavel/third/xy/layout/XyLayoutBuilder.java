/*
 * Builds the list of streams, each with a resolution, that the SDK receives each time it calls
 * compute. compute reads the roster from the LayoutPolicy and reports on the main thread whether a
 * screen share is present. It then updates GalleryOption's content id so the tile levels are
 * recomputed. Finally it emits the share stream first, followed by one element for each gallery
 * participant found in the roster.
 */
package cn.com.valsavel.third.xy.layout;

import cn.com.valsavel.module.liveact.bean.XyVideoSizeInfo;

import com.valvirex.sdk.otf.LayoutElement;
import com.valvirex.sdk.otf.LayoutPolicy;
import com.valvirex.sdk.otf.ResolutionRatio;
import com.pelnevo.common.utils.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import vulture.module.call.sdk.CallSdkJniListener.MiniRosterInfo;
import vulture.module.call.sdk.CallSdkJniListener.PostRosterInfo;

public class XyLayoutBuilder implements LayoutPolicy.LayoutBuilder {

    private boolean contentEnabled = true;
    private LayoutPolicy layoutPolicy;
    private GalleryOption gallery;

    public XyLayoutBuilder(GalleryOption gallery, SizeListener listener) {
        this.gallery = gallery;
        this.listener = listener;
    }

    /**
     * Maps a GalleryOption level to a receive resolution: 2 gives 720p, 1 gives 360p, and anything
     * else, including the 0 given to idle tiles, gives 180p.
     */
    private ResolutionRatio toResolution(int size) {
        if (size == 2) {
            return ResolutionRatio.RESO_720P_HIGH;
        }
        if (size == 1) {
            return ResolutionRatio.RESO_360P_NORMAL;
        }
        return ResolutionRatio.RESO_180P_BASE;
    }

    private SizeListener listener;

    public static class SizeListener {
        public void onSizeChanged(int contentId) {
        }
    }

    /**
     * Linear search by participant id; a null result is treated by compute as no share.
     */
    private MiniRosterInfo findRoster(int deviceId, List<MiniRosterInfo> infos) {
        for (MiniRosterInfo info : infos) {
            if (deviceId == info.getParticipantId()) {
                return info;
            }
        }

        return null;
    }

    /**
     * 在主线程通知监听者 共享状态
     */
    private void notifyContentShared(final int contentId) {
        Observable.just(contentId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                if (listener != null) {
                    listener.onSizeChanged(contentId);
                }
            }
        });

    }

    /**
     * 每种视角的包含的人的元数据都有可能变化
     */
    @Override
    public List<LayoutElement> compute(LayoutPolicy layoutPolicy) {
        this.layoutPolicy = layoutPolicy;
        // GalleryOption.setPartIds swaps in a new list, so it is read on each compute.
        List<XyVideoSizeInfo> sizeInfos = gallery.getVideoSizeInfos();
        List<LayoutElement> elements = new ArrayList<>();
        List<MiniRosterInfo> validRosterList = new ArrayList<>();
        // A null roster yields an empty list, so no streams are requested.
        PostRosterInfo rosterInfo = this.layoutPolicy.getRosterInfo();
        if (rosterInfo != null) {
            //共享id
            int contentSenderPid = rosterInfo.getContentSenderPid();
            //说话id
            rosterInfo.getActiveSpeakerPid();
            //共享数据
            List<MiniRosterInfo> shareList = rosterInfo.getContentRosterElements();
            //参会人员的通栏信息
            List<MiniRosterInfo> peopleList = rosterInfo.getPeopleRosterElements();

            if (contentEnabled) {
                //通知集合拥有 共享屏幕 内部数据是否已经更新改变，如果没有共享就通知没有
                if (shareList != null && shareList.size() > 0 && contentSenderPid != 0) {
                    MiniRosterInfo info = findRoster(contentSenderPid, shareList);
                    if (info != null) {
                        validRosterList.add(info);
                        notifyContentShared(contentSenderPid);
                    } else {
                        notifyContentShared(-1);
                    }
                } else {
                    notifyContentShared(-1);
                }
            }
            //据集合拥有 通栏类型 内部数据是否已经更新改变
            if (peopleList != null && peopleList.size() > 0) {
                validRosterList.addAll(peopleList);
            }

            // Resetting to -1 recomputes the levels as if there were no share. A match below sets
            // the real id and recomputes again, so after compute the levels reflect the current
            // share.
            gallery.setContentId(-1);
            //当共享屏通知层里面有数据的时候，先加入共享流
            if (contentEnabled) {
                for (MiniRosterInfo miniRosterInfo : validRosterList) {
                    // The share element uses the gallery-wide size: for example, 2 (720p) when no
                    // one is on stage, or 1 (360p) when someone is.
                    if (contentSenderPid > 0 && contentSenderPid == miniRosterInfo.getParticipantId()) {
                        Logger.debug("xyLiveTag", "共享 info: deviceName:%s, deviceAlias:%s, partId:%d"
                                , miniRosterInfo.getDeviceName(), miniRosterInfo.getDeviceAlias(), miniRosterInfo.getParticipantId());
                        gallery.setContentId(contentSenderPid);
                        //按照dll组装数据
                        LayoutElement element = new LayoutElement();
                        element.setParticipantId(miniRosterInfo.getParticipantId());
                        element.setResolutionRatio(toResolution(gallery.getSize()));
                        elements.add(element);
                    }

                }
            }

            // Elements follow the order of the gallery's id list, and the break keeps only the
            // first roster match for each id. Gallery ids that are not in the roster get no
            // element, and neither do people who are in the roster but not in the gallery.
            for (int i = 0; i < sizeInfos.size(); i++) {
                for (MiniRosterInfo miniRosterInfo : validRosterList) {
                    // sizeInfos is the same list whose entries setContentId just updated, so
                    // getSize returns the freshly computed level.
                    XyVideoSizeInfo videoSizeInfo = sizeInfos.get(i);
                    if (PartIdUtil.isPartIdEqual(videoSizeInfo.getPartId(), miniRosterInfo.getParticipantId())) {
                        //按照dll组装数据
                        LayoutElement element = new LayoutElement();
                        element.setParticipantId(miniRosterInfo.getParticipantId());
                        element.setResolutionRatio(toResolution(videoSizeInfo.getSize()));
                        elements.add(element);
                        break;
                    }
                }
            }
        }
        //返回给dll
        return elements;
    }
}
