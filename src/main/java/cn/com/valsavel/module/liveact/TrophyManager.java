/*
 * Keeps per-participant trophy counts for a meeting and matches them to video players. init stores
 * the meeting number and registers listeners on the shared device user list and command channel. A
 * trophy command triggers refresh, which fetches the list from the server, replaces the stored
 * trophies, resolves each trophy's player id from its user id and notifies the change listener.
 * User-list events re-resolve the player ids, and only a full user list also notifies the
 * listener. getCupCount looks up a count by player id, and release removes both registered
 * listeners.
 */
package cn.com.valsavel.module.liveact;

import cn.com.valsavel.module.liveact.bean.BaseLiveBean;
import cn.com.valsavel.module.liveact.bean.TrophyBean;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.third.xy.layout.PartIdUtil;

import com.pelnevo.cmd.CmdManager;
import com.pelnevo.cmd.DeviceUserList;
import com.pelnevo.cmd.bean.resp.BaseCmdRespDataBean;
import com.pelnevo.cmd.bean.resp.TrophyCmdBean;
import com.pelnevo.cmd.bean.resp.UserCmdBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖杯管理器
 */

public class TrophyManager {

    /**
     * Replaced as a whole only by a successful fetch with a non-null list; a failed fetch keeps
     * the old counts.
     */
    private List<TrophyBean> trophies = new ArrayList<>();
    private TrophyChangeListener listener;
    private String meetNumber;
    private DeviceUserList.OnEventListener userListener;
    private CmdManager.OnEventListener cmdListener;

    /**
     * A class with an empty method, so callers override onChanged only when they need it.
     */
    public static class TrophyChangeListener {
        public void onChanged() {

        }
    }

    /**
     * Each call adds another pair of global listeners; release() removes them.
     */
    private void registerListeners() {
        // Each listener is stored in a field while it is registered, so release can remove the
        // same object later.
        DeviceUserList.getInstance().addListener(userListener = new DeviceUserList.OnEventListener() {
            @Override
            public void onUserList(List<UserCmdBean> userList) {
                updatePlayerIds();
                if (listener != null) {
                    listener.onChanged();
                }
            }

            @Override
            public void onUserAdd() {
                // Adding or removing a user re-resolves the player ids without notifying the
                // change listener.
                updatePlayerIds();
            }

            @Override
            public void onUserDelete() {
                updatePlayerIds();
            }
        });
        CmdManager.getInstance().addListener(cmdListener = new CmdManager.OnEventListener() {
            @Override
            public void onCmdReceived(BaseCmdRespDataBean cmdBean) {
                if (cmdBean instanceof TrophyCmdBean) {
                    refresh();
                }
            }
        });
    }

    public int getCupCount(BaseLiveBean liveBean) {
        if (liveBean == null) {
            return 0;
        }
        for (TrophyBean trophy : trophies) {
            // Returns the count of the first trophy whose player id is related to the bean's; 0
            // when none matches or the bean is null.
            if (PartIdUtil.isIdRelated(liveBean.getPlayerId(), trophy.getPlayerId())) {
                return trophy.getCupCount();
            }
        }

        return 0;
    }

    public void refresh() {
        fetchTrophies();
    }

    private void fetchTrophies() {
        ServiceFactory.getValsaVelService().getTrophyList(meetNumber).enqueue(new ValsaVelCallBack<ArrayList<TrophyBean>>() {
            @Override
            protected void onSuccess(ArrayList<TrophyBean> data) {
                handleTrophies(data);
            }

            @Override
            protected void onError(ErrorCode ec) {
            }

            protected void handleTrophies(ArrayList<TrophyBean> data) {
                // A null list leaves the stored trophies unchanged and sends no notification.
                if (data != null) {
                    trophies.clear();
                    trophies.addAll(data);
                    // Player ids are resolved right after the list is replaced, because the server
                    // data is keyed by user id.
                    updatePlayerIds();
                    if (listener != null) {
                        listener.onChanged();
                    }
                }
            }
        });
    }

    public void setListener(TrophyChangeListener listener) {
        this.listener = listener;
    }

    public void init(String meetNumber) {
        this.meetNumber = meetNumber;
        // Must be called before refresh, since the fetch uses meetNumber and the trophy command
        // listener is only registered here.
        registerListeners();
    }

    /** The class is left: the shared user list and command channel stop calling this manager. */
    public void release() {
        // Uses the static fields and skips the removal when the shared object does not exist.
        if (DeviceUserList.mInstance != null) {
            DeviceUserList.mInstance.removeListener(userListener);
        }
        if (CmdManager.mManager != null) {
            CmdManager.mManager.removeListener(cmdListener);
        }
    }

    public void updatePlayerIds() {
        for (TrophyBean trophy : trophies) {
            // The numeric user id becomes a string by concatenation with "" for the lookup; the
            // result overwrites the trophy's player id.
            trophy.setPlayerId(DeviceUserList.getInstance().getPlayerIdByUserId("" + trophy.getUserId()));
        }
    }
}
