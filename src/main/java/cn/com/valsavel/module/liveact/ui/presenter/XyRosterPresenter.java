/*
 * Keeps the set of participants whose video is requested from the SDK and reconciles it with the
 * streams that arrive. start wires roster events from XyRosterList and SDK callbacks from
 * XySdkManager into this object. Roster changes and paging calls choose target ids, store them in
 * targetIdList and send a layout request. updateVideoList later diffs the incoming video infos
 * against itemList and targetIdList and reports the result to the listener. Primary ids lead every
 * chosen list and are never trimmed, the group is capped by the static maxGroupSize, and start
 * must run first because it creates itemList and fetches rosterList.
 */
package cn.com.valsavel.module.liveact.ui.presenter;

import cn.com.valsavel.module.liveact.bean.XyLiveBean;
import cn.com.valsavel.module.liveact.bean.XyRosterList;
import cn.com.valsavel.third.xy.layout.GalleryOption;
import cn.com.valsavel.third.xy.layout.PartIdUtil;
import cn.com.valsavel.third.xy.layout.XyLayoutBuilder;
import cn.com.valsavel.third.xy.layout.XySdkManager;
import cn.com.valsavel.util.StringUtils;

import com.valvirex.sdk.otf.Roster;
import com.valvirex.sdk.otf.VideoInfo;
import com.pelnevo.common.utils.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 根据roster/videoInfo数据，构建自己要请求的布局
 */
public class XyRosterPresenter implements RosterView {

    @Override
    public void start() {
        itemList = new ArrayList<>();
        rosterList = XyRosterList.getInstance();

        XyRosterList.OnEventListener rosterListener = new XyRosterList.OnEventListener() {

            @Override
            public void onAdded(List<Roster> list) {
                if (listener != null) {
                    listener.onRosterAdded(list);
                }
                // Refresh only while the group still has free slots; with maxGroupSize 5 and five
                // ids already shown, a new roster entry changes nothing until a paging call.
                List<String> currentIdList = collectIds();
                if (currentIdList.size() < maxGroupSize) {
                    refreshList();
                } else {
                    Logger.debug("xyLiveTag", "RosterList onAdded===no need fresh");
                }
            }

            @Override
            public void onDelete(List<Roster> list) {
                if (listener != null) {
                    listener.onRosterDeleted(list);
                }
                // Removal runs before counting, so departed ids leave primaryIdSet and itemList
                // and their slots count as free.
                onRosterRemoved(list);
                List<String> currentIdList = collectIds();
                if (currentIdList.size() < maxGroupSize) {
                    refreshList();
                } else {
                    Logger.debug("xyLiveTag", "RosterList onDelete===no need fresh");
                }
            }

        };
        rosterList.addOnEventListener(rosterListener);

        streamManager = XySdkManager.getInstance();
        registerStreamListener();

        // activeIndex already starts at -1, so this call changes nothing and neither notifies nor
        // refreshes.
        setActiveIndex(-1);
    }

    public void updateRosterList(List<Roster> roles) {
        rosterList.updateList(roles);
    }

    public void updateVideoList(List<VideoInfo> videoInfos) {
        Logger.warn("xyLiveTag", "updateVideoList===========start===========");
        // A null list is handled as an empty one, so every shown item is then deleted.
        if (videoInfos == null) {
            videoInfos = new ArrayList<VideoInfo>();
        }
        if (true) {
            Logger.debug("xyLiveTag", "updateVideoList primaryIdList====" + primaryIdSet);
            Logger.debug("xyLiveTag", "updateVideoList currentIdList=====" + idsOf(itemList));
            Logger.debug("xyLiveTag", "updateVideoList tartgetIdList====" + targetIdList);
            Logger.debug("xyLiveTag", "updateVideoList videoInfoIdList=====" + idsOf(videoInfos));
        }

        {
            //过滤掉空Item
            Iterator<XyLiveBean> it = itemList.iterator();
            while (it.hasNext()) {
                XyLiveBean item = it.next();
                // Placeholder items are dropped before diffing, so they are never reported as
                // deleted.
                if (item.isEmpty()) {
                    it.remove();
                }
            }
        }
        //先更新共享流
        VideoInfo videoInfo = null;
        // Only a positive index selects a shared stream. Its video info is the one whose
        // participant id matches the index; it is kept in sharedItem and reported through
        // onItemUpdated, not through the item lists.
        if (activeIndex > 0) {
            Object info = findMatch(activeIndex + "", videoInfos);
            if (info instanceof VideoInfo) {
                videoInfo = (VideoInfo) info;
            }
        }
        if (videoInfo != null) {
            if (sharedItem == null) {
                sharedItem = new XyLiveBean();
            }
            Logger.info("xyLiveTag", "updateVideoList 更新共享流信息：" + videoInfo.getParticipantId());
            sharedItem.setVideoInfo(videoInfo);
            if (listener != null) {
                listener.onItemUpdated(sharedItem);
            }
        }

        Set<XyLiveBean> deleteList = new HashSet<XyLiveBean>();// 待删除
        List<XyLiveBean> addList = new ArrayList<XyLiveBean>();// 待添加
        Set<XyLiveBean> updateList = new HashSet<XyLiveBean>();// 待更新的栏位
        {
            for (XyLiveBean item : itemList) {
                if (!XyLiveBean.isEmpty(item)) {
                    // An item goes when its stream vanished or its id is no longer targeted.
                    // Example: targetIdList 1,2,3, items 1,2,4 and video infos 1,3,4 delete items
                    // 2 and 4, update 1, add 3 and skip stream 4, which leaves items 1 and 3.
                    if (!containsId(item.getId(), videoInfos) || !containsId(item.getId(), targetIdList)) {
                        deleteList.add(item);
                    }
                }
            }

            for (VideoInfo videoItem : videoInfos) {
                String partiId = videoItem.getParticipantId() + "";
                if (containsId(partiId, targetIdList)) {
                    if (!containsId(partiId, itemList)) {
                        // 加入新列表
                        XyLiveBean item = new XyLiveBean();
                        item.setVideoInfo(videoItem);
                        item.setPlayerId(rosterList.getDeviceIdById(videoItem.getParticipantId()));
                        addList.add(item);
                        continue;
                    }
                    // 替换
                    if (containsId(partiId, itemList)) {
                        Object itemObj = findMatch(partiId, itemList);
                        if (itemObj instanceof XyLiveBean) {
                            XyLiveBean item = (XyLiveBean) itemObj;
                            item.setVideoInfo(videoItem);
                            updateList.add(item);
                        }
                    }
                }
            }

            // Deletes are applied only after both scans, so the scans see the list unchanged.
            for (XyLiveBean item : deleteList) {
                itemList.remove(item);
            }
        }

        if (listener != null) {
            if (deleteList.size() > 0) {
                Logger.debug("xyLiveTag", "updateVideoList onDeleteItems====" + idsOf(deleteList));
                listener.onItemsDeleted(deleteList);
            }

            if (updateList.size() > 0) {
                Logger.debug("xyLiveTag", "updateVideoList onUpdateItems====" + idsOf(updateList));
            }
        }

        for (XyLiveBean item : addList) {
            itemList.add(item);
        }

        if (listener != null) {
            if (addList.size() > 0) {
                Logger.debug("xyLiveTag", "updateVideoList onAddItems====" + idsOf(addList));
            }
            Logger.debug("xyLiveTag", "updateVideoList newCurrentIdList====" + idsOf(itemList));
            // The listener gets the whole current list after deletions and additions, not only the
            // new items.
            listener.onItemsAdded(itemList);
        }

        List<String> currentIdList = collectIds();
        // Refill when the group is short and the roster holds enough thumbs for a full group.
        if (currentIdList.size() < maxGroupSize && rosterList.getThumbListSize() >= maxGroupSize) {
            Logger.warn("xyLiveTag", "不满一组，刷新数据======");
            refreshList();
        }
    }

    @Override
    public void nextOne() {
        List<String> currentIdList = collectIds();
        // The working list is first cut to maxGroupSize, dropping non-primary ids from the tail of
        // itemList.
        trimToGroupSize(currentIdList);

        // Asks for one more id than the free slots, so the group moves even when it is full.
        // Example: maxGroupSize 4 with four ids gives emptySize 1, and the fifth id makes the size
        // 5. The first non-primary item is then dropped and sent to the end of the roster.
        int emptySize = maxGroupSize + 1 - currentIdList.size();

        ArrayList<String> moreList = rosterList.getNextIdList(currentIdList, emptySize);

        if (moreList.size() > 0) {
            currentIdList.addAll(moreList);

            if (currentIdList.size() > maxGroupSize) {
                String idString = firstUnprimaryId();
                if (idString != null) {
                    currentIdList.remove(idString);
                    moveIdToEnd(idString);
                }

            }
            Logger.debug("xyLiveTag", "onNextOne moreList====%s ,  mMaxRemoteSize: %d", moreList.toString(), maxGroupSize);
            // targetIdList must be replaced before the request, so the next updateVideoList keeps
            // only streams with these ids.
            replaceTargetIds(currentIdList);

            XyLayoutBuilder builder = buildRequest(currentIdList);
            XySdkManager.getInstance().setLayoutBuilder(builder);
        } else {
            Logger.warn("xyLiveTag", "onNextOne no more====");
        }
    }

    @Override
    public void nextGroup() {
        List<String> currentIdList = collectIds();
        trimToGroupSize(currentIdList);

        // Free slots here ignore the current non-primary ids, because that whole part is replaced.
        // Example: maxGroupSize 5 with two primary ids requests 3 new ids.
        int emptySize = maxGroupSize - primaryIdSet.size();
        ArrayList<String> moreList = rosterList.getNextIdList(currentIdList, emptySize);

        // If no ids come back, nothing changes: no roster reordering, no new target ids and no
        // request.
        if (moreList.size() > 0) {
            for (String id : primaryIdSet) {
                moreList.add(0, id);
            }

            for (String id : currentIdList) {
                if (!containsId(id, primaryIdSet)) {
                    moveIdToEnd(id);
                }
            }
            Logger.debug("xyLiveTag", "onNextGroup groupList====%s , mMaxRemoteSize: %d", moreList.toString(), maxGroupSize);
            replaceTargetIds(moreList);

            XyLayoutBuilder builder = buildRequest(moreList);
            XySdkManager.getInstance().setLayoutBuilder(builder);
        } else {
            Logger.warn("xyLiveTag", "onNextGroup no more====");
        }
    }

    @Override
    public int getThumbCount() {
        return rosterList.getThumbListSize();
    }

    @Override
    public void clear() {
        // Clears the shared static roster data, not this presenter's own lists; itemList,
        // primaryIdSet and targetIdList keep their contents.
        XyRosterList.clear();// 清除所有数据
    }

    // 调整顺序，不刷新列表，不调用layoutBuilder
    @Override
    public void adjustOrder(List<XyLiveBean> viewList) {
        // A null viewList leaves the order as is. Example: items A, B, C with viewList C, A give
        // B, C, A. Items absent from viewList stay in front in their old order, and viewList
        // entries with no matching item are dropped.
        if (viewList == null) {
            return;
        }
        List<XyLiveBean> newCurrentList = new ArrayList<XyLiveBean>();
        // 将不在列表里的元素排在前面
        for (XyLiveBean item : itemList) {
            if (!containsId(item.getId(), viewList)) {
                newCurrentList.add(item);
            }
        }
        for (XyLiveBean item : viewList) {
            Object itemObj = findMatch(item.getId(), itemList);
            if (itemObj instanceof XyLiveBean) {
                newCurrentList.add((XyLiveBean) itemObj);
            }
        }

        Logger.debug("xyLiveTag_loader", "adjustOrderByList===orgList==" + idsOf(itemList));
        itemList = newCurrentList;
        Logger.debug("xyLiveTag_loader", "adjustOrderByList===CurrentList===" + idsOf(itemList));
    }

    @Override
    public void setGroupSize(int size) {
        // Sizes of zero or less are ignored and larger ones are capped at 5, so 8 becomes 5.
        if (size <= 0) {
            return;
        }
        if (maxGroupSize != size) {
            // maxGroupSize is static, so this changes the group size for every instance.
            maxGroupSize = Math.min(5, size);

            Logger.warn("xyLiveTag_loader", "setGroupSize====" + maxGroupSize);
            refreshList();
        }
    }

    @Override
    public int getGroupSize() {
        return maxGroupSize;
    }

    @Override
    public void setListener(RosterListener listener) {
        this.listener = listener;
    }

    @Override
    public void addPrimaryId(String personId) {
        try {
            // Only ids that parse to a positive int are kept. Text that does not parse is printed
            // by the catch and ignored, and an id already present is skipped without a refresh.
            int intId = Integer.parseInt(personId);
            if (intId > 0 && !primaryIdSet.contains(personId)) {
                Logger.warn("xyLiveTag_loader", "addToPrimaryList===" + personId);

                primaryIdSet.add(personId);
                refreshList();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removePrimaryId(String personId) {
        try {
            int intId = Integer.parseInt(personId);
            if (intId > 0 && primaryIdSet.contains(personId)) {
                Logger.warn("xyLiveTag_loader", "removeFromPrimaryList===" + personId);

                primaryIdSet.remove(personId);
                refreshList();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void refreshList() {
        List<String> currentIdList = collectIds();
        // After trimming, emptySize is the number of free slots; with maxGroupSize 5 and three
        // ids, two more are requested.
        trimToGroupSize(currentIdList);
        int emptySize = maxGroupSize - currentIdList.size();
        ArrayList<String> moreList = rosterList.getNextIdList(currentIdList, emptySize);

        currentIdList.addAll(moreList);

        Logger.debug("xyLiveTag", "onRefreshList refreshList====%s , mMaxRemoteSize: %d", currentIdList.toString(),
                maxGroupSize);
        // targetIdList is replaced and the layout request is sent even when no more ids came back.
        replaceTargetIds(currentIdList);

        XyLayoutBuilder builder = buildRequest(currentIdList);
        XySdkManager.getInstance().setLayoutBuilder(builder);
    }

    private void onRosterRemoved(List<Roster> list) {
        Set<XyLiveBean> deleteVideoList = new HashSet<XyLiveBean>();
        for (Roster item : list) {
            String partiId = item.getParticipantId() + "";
            // A departing participant also loses primary status, so it is not put back at the
            // front of later groups.
            if (primaryIdSet.contains(partiId)) {
                removeMatch(partiId, primaryIdSet);
            }
            if (containsId(partiId, itemList)) {
                // removeMatch takes out the first non-empty item with this id and returns it for
                // the deletion report.
                deleteVideoList.add((XyLiveBean) removeMatch(partiId, itemList));
            }
        }

        {
            //过滤掉空Item
            Iterator<XyLiveBean> it = itemList.iterator();
            while (it.hasNext()) {
                XyLiveBean item = it.next();
                if (item.isEmpty()) {
                    it.remove();
                }
            }
        }

        if (deleteVideoList.size() > 0 && listener != null) {
            Logger.debug("xyLiveTag_loader", "roster deleteVideoList==" + idsOf(deleteVideoList));
            listener.onItemsDeleted(deleteVideoList);
        }
    }

    /**
     * 记录上一个与当前的索引，索引变化时通知监听并刷新列表
     */
    private void setActiveIndex(int index) {
        // lastIndex keeps the old value so the listener sees both indexes. listener is used
        // without a null check, so it must be set before any index change reaches here.
        lastIndex = activeIndex;
        activeIndex = index;
        if (lastIndex != activeIndex) {
            listener.onVideoSizeChanged(lastIndex, activeIndex);
            refreshList();// 切换屏分的Index，需要刷新列表
        }
    }

    /**
     * Returns the first entry that matches id: non-empty beans and strings by PartIdUtil.isSameId,
     * and video infos by PartIdUtil.matchesPartId. Other element types never match, and a null or
     * empty id returns null.
     */
    private Object findMatch(String id, Collection<?> list) {
        if (StringUtils.isNullOrEmpty(id)) {
            return null;
        }
        for (Object item : list) {
            Object object = null;
            if (item instanceof XyLiveBean) {
                XyLiveBean liveItem = (XyLiveBean) item;
                if (!liveItem.isEmpty() && PartIdUtil.isSameId(liveItem.getId(), id)) {
                    object = item;
                }
            } else if (item instanceof VideoInfo) {
                VideoInfo videoItem = (VideoInfo) item;
                if (videoItem != null && PartIdUtil.matchesPartId(videoItem.getParticipantId(), id)) {
                    object = item;
                }
            } else if (item instanceof String) {
                if (item != null && PartIdUtil.isSameId(id, item.toString())) {
                    object = item;
                }
            }
            if (object != null) {
                return object;
            }
        }
        return null;
    }

    private boolean containsId(String id, Collection<?> list) {
        return findMatch(id, list) != null;
    }

    /**
     * Returns the removed element, or null when nothing matched or the collection did not remove
     * it.
     */
    private Object removeMatch(String id, Collection<?> list) {
        Object value = findMatch(id, list);
        if (value != null && list.remove(value)) {
            return value;
        } else {
            return null;
        }
    }

    private void registerStreamListener() {
        XySdkManager.MeetingCallback callback = new XySdkManager.MeetingCallback() {

            @Override
            public void onRosterChanged(ArrayList<Roster> rosterList) {
                updateRosterList(rosterList);
            }

            @Override
            public void onVideoSourceChanged(List<VideoInfo> videoList) {
                updateVideoList(videoList);
            }

        };
        streamManager.addCallback(callback);
    }

    private void moveIdToEnd(String id) {
        Logger.debug("xyLiveTag", "moveToEnd==" + id);
        if (PartIdUtil.isNotBlank(id)) {
            rosterList.moveToEnd(id);
        }
    }

    /**
     * Strings and other element types are skipped; the result is used only for logging.
     */
    private List<String> idsOf(Collection<?> list) {
        List<String> idList = new ArrayList<String>();
        for (Object item : list) {
            if (item instanceof XyLiveBean) {
                idList.add(((XyLiveBean) item).getId() + "");
            } else if (item instanceof VideoInfo) {
                idList.add(((VideoInfo) item).getParticipantId() + "");
            }
        }
        return idList;
    }

    /**
     * Removes non-primary ids picked from the tail of itemList, one still listed each pass. Primary
     * ids are never trimmed.
     */
    private void trimToGroupSize(Collection<String> currentIdList) {
        int limit = maxGroupSize;
        int overCount = currentIdList.size() - limit;
        if (overCount > 0) {
            // Each pass removes at most one id. When only primary ids remain, a pass removes
            // nothing and the list stays above the limit. Example: limit 3 with ids p1, a, b, c
            // (a, b, c in itemList order) removes c.
            for (int i = 0; i < overCount; i++) {
                String idString = lastUnprimaryId(currentIdList);
                if (idString != null) {
                    currentIdList.remove(idString);
                }
            }
        }
    }

    private void replaceTargetIds(Collection<String> moreList) {
        // targetIdList is the filter updateVideoList uses to decide which streams to keep or add.
        targetIdList.clear();
        targetIdList.addAll(moreList);
    }

    //======================== fields ========================
    private RosterListener listener;
    private XySdkManager streamManager;
    private XyRosterList rosterList;

    /**
     * Current group items, in display order after adjustOrder; it may hold placeholder items,
     * which each video update filters out.
     */
    private List<XyLiveBean> itemList;

    /**
     * Primary ids are stored as the strings given, and they lead every list built by collectIds.
     */
    private Set<String> primaryIdSet = new HashSet<String>();// 只存放IDs
    private XyLiveBean sharedItem;

    /**
     * The layout builder's current position; only values above 0 select a shared stream in
     * updateVideoList.
     */
    private int activeIndex = -1;
    private int lastIndex = -1;

    /**
     * Passed to every layout request, so position changes reported by the builder come back
     * through setActiveIndex.
     */
    private XyLayoutBuilder.SizeListener indexListener = new XyLayoutBuilder.SizeListener() {

        @Override
        public void onSizeChanged(int curPosition) {
            setActiveIndex(curPosition);
        }

    };

    public static int maxGroupSize = 5;
    private List<String> targetIdList = new ArrayList<String>();// 只存放差集需要的IDs

    // 构建布局规则
    private XyLayoutBuilder buildRequest(Collection<String> idList) {
        // A listener-supplied option is reused and gets the part ids written into it; without one,
        // a default option is built.
        GalleryOption group = null;
        if (listener != null) {
            group = listener.getGroup();
        }
        if (group == null) {
            group = new GalleryOption();
        }

        group.setPartIds(idList);
        return new XyLayoutBuilder(group, indexListener);

    }

    /**
     * Both scans return null when itemList is empty or holds only primary ids; the last one also
     * skips ids that are not in the given list.
     */
    private String firstUnprimaryId() {
        for (int i = 0; i < itemList.size(); i++) {
            XyLiveBean item = itemList.get(i);
            if (!primaryIdSet.contains(item.getId())) {
                return item.getId();
            }
        }
        return null;
    }

    private String lastUnprimaryId(Collection<String> idList) {
        // Scans from the tail, so trimming drops ids near the end of itemList first.
        for (int i = itemList.size() - 1; i >= 0; i--) {
            XyLiveBean item = itemList.get(i);
            if (!primaryIdSet.contains(item.getId()) && idList.contains(item.getId())) {
                return item.getId();
            }
        }
        return null;
    }

    private List<String> collectIds() {
        // Primary ids come first in set iteration order, then non-empty items in list order, with
        // duplicates skipped. The result is not capped, so callers trim it. Example: primaries {9}
        // and items 3, 9 give 9, 3.
        List<String> idList = new ArrayList<String>();
        // 先加收藏的
        for (String id : primaryIdSet) {
            idList.add(id);
        }
        // 加当前组列表的
        for (XyLiveBean item : itemList) {
            if (!item.isEmpty() && !idList.contains(item.getId())) {
                idList.add(item.getId());
            }
        }
        return idList;
    }
}
