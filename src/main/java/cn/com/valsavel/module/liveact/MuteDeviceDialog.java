/*
 * Lists a meeting's devices with their mute state and lets the user mute or unmute a single device
 * or every device of the mutable types. open requests the device list. Each response either
 * updates the dialog if it is showing or shows it and starts a 15-second reload loop. Tapping a
 * row sends a mute or unmute request for that device, and the switch sends one for all devices of
 * the mutable types. A response of true reloads the list. setManagerData works out allMuted; once
 * the views exist it also copies the list into the adapter's backing list and restores the scroll
 * position. dismiss stops the reload loop.
 */
package cn.com.valsavel.module.liveact;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.module.liveact.adapter.DeviceStatusAdapter;
import cn.com.valsavel.module.liveact.bean.LiveCallBean;
import cn.com.valsavel.module.liveact.bean.ManagerDeviceBean;
import cn.com.valsavel.module.liveact.bean.MuteBean;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.common.CommonCallBack;
import cn.com.valsavel.network.retrofit.common.CommonRsplModel;
import cn.com.res.R;

import com.pelnevo.common.ui.dialog.LoadingDialog;
import com.pelnevo.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 设备列表弹窗
 */

public class MuteDeviceDialog extends Dialog implements View.OnClickListener {

    protected Context context;
    private ImageView ivClose;
    private TextView tvSwitch;
    private RecyclerView recyclerView;
    private LiveCallBean liveCall;
    /**
     * The same list object is handed to the adapter, so it is refreshed in place with clear and
     * addAll instead of being replaced.
     */
    private List<ManagerDeviceBean.DeviceStatusBean> deviceStatusList;
    private double widthRatio;
    private LinearLayoutManager layoutManager;
    private DeviceStatusAdapter adapter;
    private LoadingDialog loadingDialog;
    /**
     * Together with savedOffset, holds the first visible row and its top, captured on a tap and
     * reapplied after each refresh so the list keeps its scroll position.
     */
    private int savedPosition;
    private int savedOffset;
    /**
     * True when every device of a mutable type is muted; it sets the switch text and which way
     * muteAll goes.
     */
    private Boolean allMuted;
    private ManagerDeviceBean managerData;
    private Handler handler;

    private void muteDevice(ManagerDeviceBean.DeviceStatusBean deviceBean, boolean mute) {
        // Does nothing when there is no status or the status has no device.
        if (deviceBean == null || deviceBean.getDevice() == null) {
            return;
        }
        ArrayList<ManagerDeviceBean.DeviceStatusBean.DeviceBean> list = new ArrayList<>();;
        list.add(deviceBean.getDevice());
        sendMute(list, mute);
    }

    private void sendMute(List<ManagerDeviceBean.DeviceStatusBean.DeviceBean> list, boolean mute) {
        MuteBean bean = new MuteBean();
        bean.setCallNumber(liveCall.meetNumber);
        List<MuteBean.MuteDeviceBean> deviceList = new ArrayList<>();
        for (ManagerDeviceBean.DeviceStatusBean.DeviceBean curDevice : list) {
            MuteBean.MuteDeviceBean mdb = new MuteBean.MuteDeviceBean();
            // Only the device identifiers are copied; the external user id is sent as an empty
            // string.
            mdb.setExternalUserId("");  //外部用户ID置空
            mdb.setId(curDevice.getId());
            mdb.setParticipantId(curDevice.getParticipantId());
            mdb.setParticipantNumber(curDevice.getParticipantNumber());
            mdb.setType(curDevice.getType());
            deviceList.add(mdb);
        }
        bean.setXyDeviceDTOList(deviceList);

        Call<CommonRsplModel<Boolean>> call;
        if (mute) {
            // Mute requests are marked force; unmute requests leave that field unset.
            bean.setForce(true);
            call = ServiceFactory.getCommonService().mute(bean);
        } else {
            call = ServiceFactory.getCommonService().unMute(bean);
        }
        call.enqueue(new CommonCallBack<Boolean>() {
            @Override
            protected void onSuccess(Boolean data) {
                handleMuteResult(data);
            }

            protected void handleMuteResult(Boolean data) {
                // The list is reloaded only when the server answers true; errors are ignored and
                // the list stays as shown.
                if (data) {
                    loadDeviceList();
                }
            }

            @Override
            protected void onError(ErrorCode ec) {

            }
        });
    }

    private void muteAll(boolean mute) {
        ArrayList<ManagerDeviceBean.DeviceStatusBean.DeviceBean> list = new ArrayList<>();
        // Only devices of mutable types are collected; if none qualify, no request is sent.
        for (ManagerDeviceBean.DeviceStatusBean deviceStatus : deviceStatusList) {
            ManagerDeviceBean.DeviceStatusBean.DeviceBean curDevice = deviceStatus.getDevice();
            if (curDevice == null) {
                continue;
            }
            if (isMuteType(curDevice.getType())) {
                list.add(curDevice);
            }
        }
        if (list.size() > 0) {
            sendMute(list, mute);
        }
    }

    /**
     * Decides which device types take part in mute-all and in the all-muted check.
     */
    private boolean isMuteType(int type) {
        return type == 1 || type == 5 || type == 10;
    }

    private KeyEventListener keyListener;

    public interface KeyEventListener {
        boolean onKeyEvent(KeyEvent event);
    }

    private void loadDeviceList() {
        ServiceFactory.getCommonService().getManagerClassList(liveCall.meetNumber).enqueue(new CommonCallBack<ManagerDeviceBean>() {
            @Override
            protected void onSuccess(ManagerDeviceBean data) {
                handleManagerClassList(data);
            }

            protected void handleManagerClassList(ManagerDeviceBean data) {
                dismissLoading();
                if (data.getDeviceStatusList() == null) {
                    // A response without a device list triggers another load at once, with no
                    // delay, until a list arrives.
                    loadDeviceList();
                    return;
                }
                refreshDialog(data);
            }

            @Override
            protected void onError(ErrorCode ec) {
                dismissLoading();
            }
        });
    }

    private void refreshDialog(ManagerDeviceBean data) {
        // When showing, the dialog is updated in place; otherwise it is shown and its auto-refresh
        // loop starts.
        if (isShowing()) {
            setManagerData(data);
        } else {
            showWithAutoRefresh(data);
        }
    }

    protected MuteDeviceDialog() {
        super(null);
    }

    /** The teacher's dialog of the meeting's devices, as wide as the given share of the screen. */
    public MuteDeviceDialog(Context context, LiveCallBean liveCall, double widthRatio) {
        super(context, cn.com.app.R.style.LoadingDialog);
        this.context = context;
        this.liveCall = liveCall;
        this.widthRatio = widthRatio;
        this.handler = new Handler();
        this.deviceStatusList = new ArrayList<>();
    }

    /** Loads the devices and shows them, refreshed every 15 s until dismissed. */
    public void open() {
        loadDeviceList();
    }

    public void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_device_status_list, null);
        setContentView(rootView);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is the screen width times widthRatio, for example 1920 * 0.4 = 768 px; the height
        // is the full screen height.
        lp.width = (int) (AppUtils.getScreenWidth(context) * widthRatio);
        lp.height = AppUtils.getScreenHeight(context);
        dialogWindow.setAttributes(lp);
        bindViews(rootView);
    }

    public void bindViews(View rootView) {
        ivClose = rootView.findViewById(R.id.iv_close);
        tvSwitch = rootView.findViewById(R.id.tv_switch);
        recyclerView = rootView.findViewById(R.id.rv_switch);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When everything is muted the switch unmutes every device of a mutable type;
                // otherwise it mutes them.
                muteAll(!allMuted);
            }
        });

        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DeviceStatusAdapter(context, deviceStatusList);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new DeviceStatusAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The scroll position is saved before the request, because a successful change
                // reloads the list and setManagerData scrolls back to it.
                View firstView = layoutManager.getChildAt(0);
                savedOffset = firstView.getTop();
                savedPosition = layoutManager.getPosition(firstView);
                // A muteStatus of 1 counts as muted, so tapping such a row unmutes it; any other
                // status mutes it.
                if (deviceStatusList.get(position).getMuteStatus() == 1) {
                    muteDevice(deviceStatusList.get(position), false);
                } else {
                    muteDevice(deviceStatusList.get(position), true);
                }
            }
        });

        // Applies data that arrived before the views existed; on the first show, setManagerData
        // ran with tvSwitch still null and only stored it.
        setManagerData(managerData);
    }

    public void setManagerData(ManagerDeviceBean data) {
        this.managerData = data;

        if (managerData != null) {
            List<ManagerDeviceBean.DeviceStatusBean> deviceStatuses = managerData.getDeviceStatusList();
            // Starts true and turns false at the first device of a mutable type whose status is
            // not 1. If there are no such devices it stays true.
            allMuted = true;
            for (ManagerDeviceBean.DeviceStatusBean deviceStatus : deviceStatuses) {
                // A status without a device is skipped, as in muteAll.
                if (deviceStatus.getDevice() == null || !isMuteType(deviceStatus.getDevice().getType())) {
                    continue;
                }
                if (deviceStatus.getMuteStatus() != 1) {
                    allMuted = false;
                    break;
                }
            }
        }

        // Before onCreate has built the views, only managerData and allMuted are stored.
        if (tvSwitch == null) {
            return;
        }

        if (managerData != null && managerData.getDeviceStatusList() != null) {
            deviceStatusList.clear();
            deviceStatusList.addAll(managerData.getDeviceStatusList());
            adapter.notifyDataSetChanged();
        }
        try {
            // Any exception from restoring the scroll position is ignored.
            layoutManager.scrollToPositionWithOffset(savedPosition, savedOffset);
        } catch (Exception e) {
        }

        // The text names what the switch will do next: allow all when everything is muted, mute
        // all otherwise.
        if (allMuted) {
            tvSwitch.setText(R.string.allow_all);
        } else {
            tvSwitch.setText(R.string.mute_all);
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Interval of the reload loop: 15 * 1000 ms.
     */
    private final int HEARTBEAT_INTERVAL = 15 * 1000;

    public void showWithAutoRefresh(ManagerDeviceBean data) {
        setManagerData(data);
        // show runs onCreate the first time, and bindViews then reapplies the data stored by the
        // line above.
        show();

        handler.removeMessages(0);
        // The runnable reloads the list and reposts itself every 15 seconds until dismiss removes
        // all callbacks.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadDeviceList();
                handler.postDelayed(this, HEARTBEAT_INTERVAL);
            }
        }, HEARTBEAT_INTERVAL);
    }

    @Override
    public void dismiss() {
        handler.removeMessages(0);
        // 停止自动刷新
        handler.removeCallbacksAndMessages(null);
        super.dismiss();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When a key listener is set and returns true, the event is consumed; otherwise the normal
        // dialog dispatch handles it.
        if (keyListener == null || !keyListener.onKeyEvent(event)) {
            return super.dispatchKeyEvent(event);
        }
        return true;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Neither the back key nor a touch outside closes the dialog; the close icon does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

}
