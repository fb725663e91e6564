/*
 * Process-wide list of Xy SDK Roster entries in display order, with listeners told about
 * membership changes. updateList diffs a new roster against the current one by participant id:
 * missing entries are removed, new ones are appended, and listeners get onDelete and then onAdded
 * with only the changed entries. Entries that survive keep their position and their old Roster
 * object, so orderings made by moveToEnd and moveToIndex outlast updates. clear drops the
 * instance, so the next getInstance starts with an empty list and no listeners.
 */
package cn.com.valsavel.module.liveact.bean;

import cn.com.valsavel.third.xy.layout.PartIdUtil;
import cn.com.valsavel.util.StringUtils;

import com.valvirex.sdk.otf.Roster;
import com.pelnevo.common.utils.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XyRosterList {
    /**
     * Created lazily by getInstance and set back to null by clear.
     */
    public static XyRosterList mInstance;
    private List<Roster> mDataList = new ArrayList<>();
    private List<OnEventListener> mListenerList = new ArrayList<>();

    private XyRosterList() {
    }

    public static XyRosterList getInstance() {
        if (mInstance == null) {
            mInstance = new XyRosterList();
        }
        return mInstance;
    }

    public static void clear() {
        mInstance = null;
    }

    public void addOnEventListener(OnEventListener l) {
        // A listener already registered is not added again, so it hears each event once.
        if (!mListenerList.contains(l)) {
            mListenerList.add(l);
        }
    }

    /**
     * Returns the device id of the first roster with an exact participant id match, or "" if none
     * matches.
     */
    public String getDeviceIdById(long participantId) {
        for (Roster roster : mDataList) {
            if (roster.getParticipantId() == participantId) {
                return roster.getDeviceId();
            }
        }
        return "";
    }

    /**
     * Device ids are matched with PartIdUtil.isIdRelated rather than equality, and the first
     * related roster wins. A null or empty device id, or no match, gives -1.
     */
    public int getIdByDeviceId(String deviceId) {
        if (StringUtils.isNullOrEmpty(deviceId)) {
            return -1;
        }
        for (Roster roster : mDataList) {
            if (PartIdUtil.isIdRelated(roster.getDeviceId(), deviceId)) {
                return roster.getParticipantId();
            }
        }
        return -1;
    }

    /**
     * Walks the roster in order and collects up to size participant ids, as strings, that
     * PartIdUtil.isPartIdEqual finds nowhere in collection. Example: roster 1,2,3,4 with
     * collection {"2"} and size 2 gives ["1","3"]. A size of 0 or less gives an empty list.
     */
    public ArrayList<String> getNextIdList(Collection<String> collection, int size) {
        ArrayList<String> result = new ArrayList<>();
        for (Roster roster : mDataList) {
            boolean isExist = false;
            for (String id : collection) {
                if (PartIdUtil.isPartIdEqual(id, roster.getParticipantId())) {
                    isExist = true;
                    break;
                }
            }

            if (!isExist && result.size() < size) {
                result.add(roster.getParticipantId() + "");
            }

            if (result.size() >= size) {
                break;
            }
        }
        return result;
    }

    /**
     * Counts every roster entry, so the result equals getTotalSize.
     */
    public int getThumbListSize() {
        int result = 0;
        for (Roster roster : mDataList) {
            result++;
        }
        return result;
    }

    public int getTotalSize() {
        return mDataList.size();
    }

    /**
     * Moves the first entry whose participant id matches to the end. If nothing matches, the list
     * is unchanged.
     */
    public void moveToEnd(String id) {
        int index = -1;
        for (int i = 0; i < mDataList.size(); i++) {
            if (PartIdUtil.matchesPartId(mDataList.get(i).getParticipantId(), id)) {
                index = i;
                break;
            }
        }

        if (index >= 0) {
            Roster videoInfo = mDataList.remove(index);
            mDataList.add(videoInfo);
        }
    }

    public void moveToIndex(int toIndex, String id) {
        // toIndex is checked against the size before removal, so it must be between 0 and size
        // minus 1. Example: [A,B,C] with moveToIndex(2, A) gives [B,C,A].
        if (toIndex < 0 || toIndex >= mDataList.size()) {
            return;
        }

        int index = -1;
        for (int i = 0; i < mDataList.size(); i++) {
            if (PartIdUtil.matchesPartId(mDataList.get(i).getParticipantId(), id)) {
                index = i;
                break;
            }
        }

        if (index >= 0) {
            Roster videoInfo = mDataList.remove(index);
            mDataList.add(toIndex, videoInfo);
        }
    }

    public void removeOnEventListener(OnEventListener l) {
        if (l != null) {
            mListenerList.remove(l);
        }
    }

    public void updateList(List<Roster> list) {
        // Works on a copy of the input list, so later changes by the caller do not affect this
        // pass.
        CopyOnWriteArrayList<Roster> rosterList = new CopyOnWriteArrayList<>(list);
        List<Roster> deleteList = new ArrayList<>();
        Logger.d("xyLiveTag", "RosterList totalSize===" + rosterList.size());
        StringBuilder sbRosterList = new StringBuilder();
        sbRosterList.append("{\n");
        for (Roster r : rosterList) {
            sbRosterList.append("[");
            sbRosterList.append("partId:" + r.getParticipantId());
            sbRosterList.append(",  deviceAlias: " + r.getDeviceAlias());
            sbRosterList.append(",  deviceId: " + r.getDeviceId());
            sbRosterList.append(",  deviceName: " + r.getDeviceName());
            sbRosterList.append("],\n");
        }
        sbRosterList.append("}");
        Logger.log("xyLiveTag", "RosterList ==" + sbRosterList.toString());
        // First pass: removes current entries whose participant id is absent from the new roster.
        for (int i = 0; i < mDataList.size(); i++) {
            boolean exist = false;
            for (Roster roster : rosterList) {
                if (mDataList.get(i).getParticipantId() == roster.getParticipantId()) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                Roster videoInfo = mDataList.get(i);
                Logger.log("xyLiveTag", "RosterList delete==" + videoInfo.getDeviceName() + " ," + videoInfo.getParticipantId());
                deleteList.add(videoInfo);
                mDataList.remove(i);
                // the next element has shifted into this index
                i--;
            }
        }

        List<Roster> addList = new ArrayList<>();
        // Second pass: appends new participants after the survivors, in the new roster's order. A
        // repeated participant id in the input is added only once, because its first copy is
        // already in mDataList.
        for (Roster roster : rosterList) {
            boolean exist = false;
            for (Roster dataRoster : mDataList) {
                if (dataRoster.getParticipantId() == roster.getParticipantId()) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                Logger.log("xyLiveTag", "RosterList add==" + roster.getDeviceName() + " ," + roster.getParticipantId());
                addList.add(roster);
                mDataList.add(roster);
            }
        }

        // Listeners hear deletions before additions, and only for a non-empty change list.
        if (deleteList.size() > 0) {
            for (OnEventListener listener : mListenerList) {
                listener.onDelete(deleteList);
            }
        }

        if (addList.size() > 0) {
            for (OnEventListener listener : mListenerList) {
                listener.onAdded(addList);
            }
        }
    }

    /**
     * Callbacks from updateList, each receiving only the rosters that changed in that update.
     */
    public interface OnEventListener {

        public void onAdded(List<Roster> list);

        public void onDelete(List<Roster> list);
    }
}
