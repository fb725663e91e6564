/*
 * Single shared store of the current room's users, filled by CmdManager's user list, add and
 * delete events; after each change it notifies its own listeners. setUserList replaces the whole
 * list, addUser appends only when no stored entry has the same userId, and deleteUser removes the
 * first entry with a matching userId. Listeners are notified on every add or delete call, even
 * when nothing changed. OnEventListener is a class with empty methods, so a subclass overrides
 * only the callbacks it needs.
 */
package com.pelnevo.cmd;

import android.text.TextUtils;

import com.pelnevo.cmd.bean.resp.UserAddCmdBean;
import com.pelnevo.cmd.bean.resp.UserCmdBean;
import com.pelnevo.cmd.bean.resp.UserDeleteCmdBean;
import com.pelnevo.cmd.bean.resp.UserListCmdBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：房间内用户列表管理
 */
public class DeviceUserList {
    private List<UserCmdBean> mDeviceList = new ArrayList<>();
    public static DeviceUserList mInstance ;
    private List<OnEventListener> mListenerList = new ArrayList<>();

    private DeviceUserList(){
    }

    public static DeviceUserList getInstance(){
        if (mInstance == null){
            mInstance = new DeviceUserList();
        }
        return mInstance;
    }
    /**
     * Only drops the shared instance so the next getInstance builds a new empty one; anyone still
     * holding this object keeps its list and listeners.
     */
    public void clear(){
        mInstance = null;
    }
    /**
     * Adding a listener that is already registered has no effect.
     */
    public void addListener(OnEventListener listener){
        if (!mListenerList.contains(listener)){
            mListenerList.add(listener);
        }
    }
    public void removeListener(OnEventListener listener){
        mListenerList.remove(listener);
    }
    /**
     * Clears the list before copying, so a user list event fully replaces earlier users; listeners
     * receive the internal list itself, not a copy.
     */
    public void setUserList(UserListCmdBean userlist){
        mDeviceList.clear();
        mDeviceList.addAll(userlist.getUserList());
        for (OnEventListener listener : mListenerList) {
            listener.onUserList(mDeviceList);
        }

    }

    /**
     * Returns an empty string for an empty userId or when no user matches; the first match in list
     * order wins.
     */
    public String getPlayerIdByUserId(String userId){
        if (TextUtils.isEmpty(userId)){
            return "";
        }
        for (UserCmdBean bean : mDeviceList) {
            if (userId.equals(bean.getUserId())){
                return bean.getPlayId();
            }
        }
        return "";
    }

    public void addUser(UserAddCmdBean user){
        UserCmdBean newUser = user.getUserInfo();
        boolean isFind = false;
        for (int i=0;i<mDeviceList.size();i++) {
            // The duplicate check compares userIds, so an add for an id already present keeps the
            // existing entry and ignores the new details.
            if (mDeviceList.get(i).getUserId().equals(newUser.getUserId())){
                isFind = true;
                break;
            }
        }
        if (!isFind){
            mDeviceList.add(newUser);
        }
        for (OnEventListener listener : mListenerList) {
            listener.onUserAdd();
        }
    }
    public void deleteUser(UserDeleteCmdBean deleteUser){
        // Stops at the first matching userId, so at most one entry is removed per event.
        for (int i=0;i<mDeviceList.size();i++) {
            if (mDeviceList.get(i).getUserId().equals(deleteUser.getUserId())){
                mDeviceList.remove(i);
                break;
            }
        }
        for (OnEventListener listener : mListenerList) {
            listener.onUserDelete();
        }
    }

    /**
     * Callbacks carry no data for add and delete; a listener that needs the current list must get
     * it from onUserList.
     */
    public static class OnEventListener {
        public void onUserList(List<UserCmdBean> userList) {

        }

        public void onUserAdd() {

        }

        public void onUserDelete() {

        }
    }
}
