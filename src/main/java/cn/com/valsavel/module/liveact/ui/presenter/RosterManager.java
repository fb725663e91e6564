/*
 * Keeps a capped roster of remote video beans, filled from the engine's ZegoStreamList, and
 * reports additions, removals and state changes to a ZgRosterListener. Stream-list add and delete
 * events and engine pull, push, camera and mic events feed into beanList. Every refill path trims
 * the list to maxRemoteSize, adds streams not yet shown, then starts audio pulls for streams
 * outside the roster. Ids in primaryIds are pinned and are skipped when trimming or rotating.
 * start() must run first because it creates beanList and streamList. Several paths call the
 * listener without a null check, so setListener must come before any events.
 */
package cn.com.valsavel.module.liveact.ui.presenter;

import cn.com.valsavel.module.liveact.bean.ZgLiveBean;
import cn.com.valsavel.third.xy.layout.PartIdUtil;
import cn.com.valsavel.third.zego.ZegoEngineHelper;
import cn.com.valsavel.third.zego.ZegoStreamList;
import cn.com.valsavel.third.zego.bean.ZgVideoInfo;
import cn.com.valsavel.third.zego.bean.ZgVideoState;
import cn.com.valsavel.util.StringUtils;

import com.pelnevo.common.utils.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class RosterManager implements ZgRosterView {

  private List<ZgLiveBean> beanList;//在线列表
  private ZgLiveBean currentBean;
  private ZgRosterView.ZgRosterListener listener;
  /**
   * Static, so the group size is shared by every RosterManager instance; setGroupSize clamps it to
   * at most 5.
   */
  public static int maxRemoteSize = 5;
  /**
   * Pinned stream ids; trimBeanList, nextGroup and nextOne evict only beans whose ids are not in
   * this set.
   */
  private Set<String> primaryIds = new HashSet<>();
  private ZegoStreamList streamList;

  /**
   * Reacts to changes in the engine's stream list by forwarding them to the listener, then either
   * refilling the roster or pulling audio for the overflow.
   */
  private ZegoStreamList.OnEventListener streamListener = new ZegoStreamList.OnEventListener() {

    @Override
    public void onAdded(List<ZgVideoInfo> newList) {
      Logger.i("zgLiveTag_loader", "RosterList onAdded==" + describeList(newList));

      if (listener != null) {
        listener.onVideoInfoAdded(newList);
      }

      // Below capacity, refreshList fills the free slots and pulls the rest itself; at capacity,
      // only streams outside the roster get audio pulls.
      int containSize = getActiveIds().size();
      if (containSize < maxRemoteSize) {
        refreshList();
      } else {
        pullRestStreams();
        Logger.e("zgLiveTag_loader", "RosterList onAdded===no need fresh");
      }
    }

    @Override
    public void onDelete(List<ZgVideoInfo> deleteVideoList) {

      Logger.i("zgLiveTag_loader", "RosterList onDelete==" + describeList(deleteVideoList));

      if (listener != null) {
        listener.onVideoInfoDeleted(deleteVideoList);
      }

      // Removal runs before counting so that the deleted streams free their slots for refreshList.
      removeStreams(deleteVideoList);

      int containSize = getActiveIds().size();

      if (containSize < maxRemoteSize) {
        refreshList();
      } else {
        pullRestStreams();
        Logger.e("zgLiveTag_loader", "RosterList onDelete===no need fresh");
      }
    }
  };

  /**
   * Builds log text: "id_name" for beans and "streamID_userName" for video infos; any other
   * element type is skipped, so a set of strings yields an empty list.
   */
  private List<String> describeList(Collection<?> deleteVideoList) {
    List<String> deletes = new ArrayList<>();

    for (Object item : deleteVideoList) {
      if (item instanceof ZgLiveBean) {
        ZgLiveBean bean = (ZgLiveBean) item;

        deletes.add(bean.getId() + "_" + bean.getName());
      } else if (item instanceof ZgVideoInfo) {
        ZgVideoInfo video = (ZgVideoInfo) item;

        deletes.add(video.getStreamID() + "_" + video.getUserName());
      } else {
        continue;
      }
    }
    return deletes;
  }

  private boolean containsStream(String streamID, Collection<?> deleteVideoList) {
    return findStream(streamID, deleteVideoList) != null;
  }

  /**
   * Returns the element actually removed, or null if no match was found or the collection did not
   * change.
   */
  private Object removeStream(String streamID, Collection<?> deleteVideoList) {

    Object streamItem = findStream(streamID, deleteVideoList);
    if (streamItem != null && deleteVideoList.remove(streamItem)) {

      return streamItem;
    }
    return null;
  }

  /**
   * Updates reuse onItemAdded, and the listener is not null-checked here.
   */
  private void notifyBeanChanged(ZgLiveBean item) {
    listener.onItemAdded(item);
  }

  /**
   * Wraps each new video in a fresh bean appended to beanList; because the check scans beanList
   * including beans added in this loop, a stream repeated in videoList is added only once.
   */
  private void addStreams(List<ZgVideoInfo> videoList) {
    List<ZgLiveBean> addItems = new ArrayList<>();

    for (ZgVideoInfo video : videoList) {
      //检查是否列表里已经存在
      if (!containsStream(video.getStreamID(), beanList)) {
        ZgLiveBean bean = new ZgLiveBean();
        bean.setVideoInfo(video);
        addItems.add(bean);
        beanList.add(bean);
      }
    }
    if (addItems.size() > 0) {
      Logger.e("zgLiveTag_loader", "addStreamItem==" + describeList(addItems));
      listener.onItemsAdded(addItems);
    } else {
      Logger.e("zgLiveTag_loader", "addStreamItem==failed(already in list)" + describeList(addItems));
    }

    // If the roster is still short of a group while the thumb list holds at least a group,
    // refreshList runs, which can call back into addStreams.
    if (getActiveIds().size() < maxRemoteSize &&
        streamList.getThumbListSize() >= maxRemoteSize) {
      Logger.d("zgLiveTag", "不满一组，刷新数据======");
      refreshList();
    }
  }

  /**
   * Matches ids with PartIdUtil.isSameId rather than equals and returns the first match; empty
   * beans are never matched, and a null or empty id returns null without scanning.
   */
  private Object findStream(String streamID, Collection<?> deleteVideoList) {
    if (StringUtils.isNullOrEmpty(streamID)) {
      return null;
    }

    for (Object item : deleteVideoList) {
      if (item instanceof ZgLiveBean) {
        ZgLiveBean bean = (ZgLiveBean) item;

        if (!bean.isEmpty() && PartIdUtil.isSameId(bean.getId(), streamID)) {
          return item;
        }
      } else if (item instanceof ZgVideoInfo) {
        ZgVideoInfo video = (ZgVideoInfo) item;
        if (video != null &&
            PartIdUtil.isSameId(video.getStreamID(), streamID)) {

          return item;
        }
      } else if (item instanceof String) {
        String id = (String) item;
        if (id != null && PartIdUtil.isSameId(streamID, id)) {
          return item;
        }
      }
    }
    return null;
  }

  private void moveStreamToEnd(String streamID) {
    Logger.e("zgLiveTag_loader", "moveToEnd==" + streamID);

    if (PartIdUtil.isNotBlank(streamID)) {
      streamList.moveToEnd(streamID);
    }
  }

  private void removeStreams(List<ZgVideoInfo> deleteVideoList) {

    Set<ZgLiveBean> deleteVideos = new HashSet<>();

    for (ZgVideoInfo video : deleteVideoList) {
      // String concatenation turns a null stream id into the text "null" instead of passing null
      // on.
      String deleteStreamID = "" + video.getStreamID();

      // A stream that leaves also loses its pinned status.
      if (primaryIds.contains(deleteStreamID)) {

        removeStream(deleteStreamID, primaryIds);
      }

      if (containsStream(deleteStreamID, beanList)) {
        deleteVideos.add((ZgLiveBean) removeStream(deleteStreamID, beanList));
      }
    }

    // Any empty bean is pruned as well, including beans not named in deleteVideoList.
    Iterator<ZgLiveBean> it = beanList.iterator();
    while (it.hasNext()) {
      ZgLiveBean bean = it.next();
      if (bean.isEmpty()) {
        it.remove();
      }
    }

    if (deleteVideos.size() > 0 && listener != null) {
      Logger.e("zgLiveTag_loader", "roster deleteVideoList==" + describeList(deleteVideos));

      listener.onItemsDeleted(deleteVideos);
    }
  }

  /**
   * Starts audio-only pulls for every stream the stream list reports as outside the current active
   * ids.
   */
  private void pullRestStreams() {

    List<ZgVideoInfo> pullList = streamList.getRestVideoList(getActiveIds());
    for (ZgVideoInfo video : pullList) {
      //启动拉流
      ZegoEngineHelper.getInstance().startPullAudioStream(video);
    }
  }

  /**
   * Removes beans from the end, skipping pinned ones. Example: maxRemoteSize 3, beans
   * A(pinned),B,C,D,E gives overSize 2, so E then D are removed. If only pinned beans remain, the
   * index is -1 and the list can stay above the limit.
   */
  private void trimBeanList() {
    int overSize = beanList.size() - maxRemoteSize;
    List<ZgLiveBean> deleteList = new ArrayList<>();

    if (overSize > 0) {
      for (int i = 0; i < overSize; i++) {
        int index = findLastUnprimaryIndex();

        if (index >= 0) {
          ZgLiveBean delete = beanList.remove(index);
          deleteList.add(delete);
        }
      }
    }
    if (deleteList.size() > 0) {
      listener.onItemsDeleted(deleteList);
    }
  }

  /**
   * Distinct ids of non-empty beans, in roster order; its size is the occupancy compared against
   * maxRemoteSize.
   */
  private List<String> getActiveIds() {
    List<String> containIds = new ArrayList<>();
    for (ZgLiveBean item : beanList) {
      if (!item.isEmpty()) {
        if (!containIds.contains(item.getId())) {
          containIds.add(item.getId());
        }
      }
    }
    return containIds;
  }

  /**
   * Returns the id of the earliest bean that is not pinned, or null; uses exact set lookup, unlike
   * the isSameId matching in findStream.
   */
  private String findFirstUnprimaryId() {
    for (int index = 0; index < beanList.size(); ++index) {
      ZgLiveBean bean = beanList.get(index);
      if (!primaryIds.contains(bean.getId())) {
        return bean.getId();
      }
    }
    return null;
  }

  private int findLastUnprimaryIndex() {
    for (int index = beanList.size() - 1; index >= 0; --index) {
      ZgLiveBean bean = beanList.get(index);
      if (!primaryIds.contains(bean.getId())) {
        return index;
      }
    }
    return -1;
  }

  @Override
  public void start() {
    beanList = new ArrayList<>();
    //连接视频流
    streamList = ZegoEngineHelper.getInstance().getZegoStreamList();
    streamList.addEventListener(streamListener);

    ZegoEngineHelper.getInstance().addOnEventListener(engineListener);
  }

  /**
   * Non-positive sizes are ignored. Example: a request of 8 while the size is 5 still passes the
   * inequality, sets min(5, 8) = 5 and refreshes again.
   */
  @Override
  public void setGroupSize(int groupSize) {
    if (groupSize <= 0) {
      return;
    }
    if (maxRemoteSize != groupSize) {
      maxRemoteSize = Math.min(5, groupSize);

      Logger.d("zgLiveTag_loader", "setMaxRemoteSize====" + maxRemoteSize);
      refreshList();
    }
  }

  /**
   * Mirrors engine stream events onto the matching roster beans and forwards pull and device
   * changes to streamList.
   */
  private ZegoEngineHelper.OnEventListener engineListener = new ZegoEngineHelper.OnEventListener() {
    @Override
    public void onPullStreamState(ZgVideoState state, String streamID) {
      Object streamItem = findStream(streamID, beanList);
      if (streamItem instanceof ZgLiveBean) {
        ZgLiveBean bean = (ZgLiveBean) streamItem;
        if (bean != null && !bean.isEmpty()) {
          ZgVideoState old = bean.getVideoInfo().getVideoState();
          bean.getVideoInfo().setVideoState(state);

          // Notifies on a transition into RECEIVED_SUCCESS and on every non-success state, so
          // repeated success reports are suppressed.
          if ((state == ZgVideoState.RECEIVED_SUCCESS && old != ZgVideoState.RECEIVED_SUCCESS)
              || (state != ZgVideoState.RECEIVED_SUCCESS)) {
            notifyBeanChanged(bean);
          }
        }
      }

      // The stream list is told the result even when the stream is not in the roster.
      streamList.onPullStreamResult(streamID, state);
    }

    @Override
    public void onCameraChanged(String streamID, boolean enable) {
      super.onCameraChanged(streamID, enable);

      streamList.onCameraChanged(streamID, enable);

      Object streamItem = findStream(streamID, beanList);

      if (streamItem instanceof ZgLiveBean) {
        ZgLiveBean bean = (ZgLiveBean) streamItem;

        if (bean != null && !bean.isEmpty()) {
          bean.getVideoInfo().setVideoMute(!enable);

          notifyBeanChanged(bean);
        }
      }
    }

    @Override
    public void onMicChanged(String streamID, boolean enable) {
      streamList.onMicChanged(streamID, enable);

      Object streamItem = findStream(streamID, beanList);
      if (streamItem instanceof ZgLiveBean) {
        ZgLiveBean bean = (ZgLiveBean) streamItem;

        if (bean != null && !bean.isEmpty()) {
          bean.getVideoInfo().setAudioMute(!enable);

          notifyBeanChanged(bean);
        }
      }
    }

    // Tracks the bean stored by onItemUpdated rather than looking up streamID; nothing happens
    // until onItemUpdated has supplied one.
    @Override
    public void onPushStreamState(ZgVideoState state, String streamID) {
      if (currentBean == null) {
        return;
      }
      ZgVideoState old = currentBean.getVideoInfo().getVideoState();

      currentBean.getVideoInfo().setVideoState(state);
      // Same transition rule as for pulled streams, but the change is reported through
      // onItemDeleted.
      if ((state == ZgVideoState.RECEIVED_SUCCESS && old != ZgVideoState.RECEIVED_SUCCESS)
          || (state != ZgVideoState.RECEIVED_SUCCESS)) {
        listener.onItemDeleted(currentBean);
      }
    }
  };

  @Override
  public void onItemUpdated(ZgLiveBean zgLiveBean) {
    currentBean = zgLiveBean;
  }

  @Override
  public void setListener(ZgRosterListener zgRosterListener) {
    listener = zgRosterListener;
  }

  /**
   * Pins the id. If it is not yet shown, its video info is fetched and added, and then refreshList
   * trims non-pinned beans if the roster is now over capacity. Null, empty or already-pinned ids
   * are ignored.
   */
  @Override
  public void addPrimaryId(String streamId) {
    try {
      if ("".equals(streamId)) {
        return;
      }
      if (!StringUtils.isNullOrEmpty(streamId)) {
        if (!primaryIds.contains(streamId)) {
          Logger.d("zgLiveTag_loader", "addToPrimaryList===" + streamId);
          primaryIds.add(streamId);
          if (!containsStream(streamId, beanList)) {
            List<ZgVideoInfo> updateList = new ArrayList<>();
            ZgVideoInfo videoInfo = streamList.getVideoInfo(streamId);
            if (videoInfo != null) {
              updateList.add(videoInfo);
              addStreams(updateList);
            }
          }
          //重新拉取更多流
          refreshList();
        }
      }
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
  }

  /**
   * Rebuilds beanList: beans not named in videoList come first in their current order, then
   * matching beans in videoList order. Entries in videoList with no matching bean are dropped, and
   * the roster list is replaced by the new one.
   */
  @Override
  public void adjustOrder(List<ZgLiveBean> videoList) {
    if (videoList == null) {
      return;
    }
    List<ZgLiveBean> orgList = new ArrayList<>();

    //first add others
    for (ZgLiveBean origin : beanList) {
      if (!containsStream(origin.getId(), videoList)) {
        orgList.add(origin);
      }
    }
    //then add order items
    for (ZgLiveBean newVideo : videoList) {
      Object video = findStream(newVideo.getId(), beanList);
      if (video instanceof ZgLiveBean) {
        orgList.add((ZgLiveBean) video);
      }
    }

    Logger.e("zgLiveTag_loader", "adjustOrderByList===orgList==" + describeList(beanList));
    beanList = orgList;

    Logger.e("zgLiveTag_loader", "adjustOrderByList===CurrentList===" + describeList(beanList));
  }

  @Override
  public int getGroupSize() {
    return maxRemoteSize;
  }

  /**
   * Unpinning and refreshing lets this bean be trimmed if the roster is over capacity.
   */
  @Override
  public void removePrimaryId(String streamId) {
    try {
      if ("".equals(streamId)) {
        return;
      }
      if (!StringUtils.isNullOrEmpty(streamId)) {
        if (primaryIds.contains(streamId)) {
          Logger.d("zgLiveTag_loader", "removeFromPrimaryList===" + streamId);
          primaryIds.remove(streamId);
          refreshList();
        }
      }
    } catch (NumberFormatException e) {

    }
  }

  /**
   * Swaps every non-pinned bean for a fresh batch. Example: maxRemoteSize 5 with 1 pinned id asks
   * for up to 4 streams not already shown, and nothing changes if none are returned.
   */
  @Override
  public void nextGroup() {
    trimBeanList();

    //已经存在的流
    List<String> containIds = getActiveIds();
    int remainSize = maxRemoteSize - primaryIds.size();
    List<ZgVideoInfo> groupList = streamList.getNextVideoList(containIds, remainSize);
    Logger.e("zgLiveTag_loader", "onNextGroup groupList====%s , mMaxRemoteSize: %d",
        describeList(groupList), maxRemoteSize);

    if (groupList.size() > 0) {
      //clean old
      List<ZgLiveBean> deleteList = new ArrayList<>();
      Iterator<ZgLiveBean> it = beanList.iterator();
      while (it.hasNext()) {
        ZgLiveBean bean = it.next();

        // Pinned status is tested here with isSameId matching; removed streams are moved to the
        // end of the stream list so they come up last in later batches.
        if (!containsStream(bean.getId(), primaryIds)) {
          it.remove();
          deleteList.add(bean);
          moveStreamToEnd(bean.getId());
        }
      }
      listener.onItemsDeleted(deleteList);

      //add new
      addStreams(groupList);
      pullRestStreams();
    } else {
      Logger.d("zgLiveTag_loader", "onNextGroup no more====");
    }
  }

  @Override
  public void nextOne() {
    trimBeanList();

    List<String> containIds = getActiveIds();
    // Asks for one more than the free slots. Example: 5 active with size 5 asks for 1; 3 active
    // asks for 3, which fills without eviction.
    int extentSize = maxRemoteSize + 1 - containIds.size();
    ArrayList<ZgVideoInfo> moreList = streamList.getNextVideoList(containIds, extentSize);
    Logger.e("zgLiveTag_loader", "onNextOne moreList====%s ,  mMaxRemoteSize: %d",
        describeList(moreList), maxRemoteSize);
    if (moreList.size() > 0) {

      // Example: 5 active plus 1 new gives 6 > 5, so the earliest non-pinned bean is evicted and
      // its stream moved to the end of the stream list.
      if (containIds.size() + moreList.size() > maxRemoteSize) {
        String removeId = findFirstUnprimaryId();

        if (removeId != null) {
          List<ZgLiveBean> deleteList = new ArrayList<>();

          containIds.remove(removeId);
          //move to last
          moveStreamToEnd(removeId);

          Object remove = findStream(removeId, beanList);
          if (remove != null && remove instanceof ZgLiveBean) {
            beanList.remove(remove);//移除旧列表
            deleteList.add((ZgLiveBean) remove);
            listener.onItemsDeleted(deleteList);
          }
        }
      }

      addStreams(moreList);
      pullRestStreams();
    } else {
      Logger.d("zgLiveTag_loader", "onNextOne no more====");
    }
  }

  @Override
  public int getThumbCount() {
    return streamList.getThumbListSize();
  }

  /**
   * Trims to capacity, fills free slots with streams not yet shown, then pulls audio for the rest;
   * it is re-run after size changes, pin changes and stream events.
   */
  public void refreshList() {

    trimBeanList();

    List<String> containIds = getActiveIds();//列表已包含的
    int extentSize = maxRemoteSize - containIds.size();
    List<ZgVideoInfo> expandList = streamList.getNextVideoList(containIds, extentSize);
    if (expandList.size() > 0) {
      addStreams(expandList);
    }

    Logger.e("zgLiveTag_loader", "onRefreshList refreshList====%s , mMaxRemoteSize: %d",
        describeList(beanList), maxRemoteSize);
    pullRestStreams();
  }
}
