/*
 * Single shared manager between the socket client and the app's screens: incoming JSON strings
 * become typed response beans that are passed to every registered listener, and outgoing request
 * beans are wrapped in an event envelope before sending. The constructor hooks the socket client's
 * receive and connect callbacks, so a stored room-login request is resent on each connect. init
 * retries a failed socket init up to three times, two seconds apart, on a Handler before reporting
 * failure. User list events also update the shared DeviceUserList before listeners here hear of
 * them. destoryConnection tears all of this down and clears the singleton, so the next getInstance
 * starts fresh.
 */
package com.pelnevo.cmd;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnevo.cmd.adpater.ISocketClient;
import com.pelnevo.cmd.bean.CmdEvent;
import com.pelnevo.cmd.bean.req.BaseCmdReqDataBean;
import com.pelnevo.cmd.bean.req.BaseCmdReqInitModelBean;
import com.pelnevo.cmd.bean.req.BaseCmdReqOptModelBean;
import com.pelnevo.cmd.bean.req.CancelHandUpCmdBean;
import com.pelnevo.cmd.bean.req.FeedBackCmdBean;
import com.pelnevo.cmd.bean.req.LeaveUserCmdBean;
import com.pelnevo.cmd.bean.req.LoginRoomCmdBean;
import com.pelnevo.cmd.bean.req.MicMuteCmdBean;
import com.pelnevo.cmd.bean.req.MicUnMuteCmdBean;
import com.pelnevo.cmd.bean.req.MyAnswerCmdBean;
import com.pelnevo.cmd.bean.req.MyHandUpCmdBean;
import com.pelnevo.cmd.bean.resp.BaseCmdRespDataBean;
import com.pelnevo.cmd.bean.resp.CountDownEndBean;
import com.pelnevo.cmd.bean.resp.CountDownStartBean;
import com.pelnevo.cmd.bean.resp.H5EndCmdBean;
import com.pelnevo.cmd.bean.resp.H5StartCmdBean;
import com.pelnevo.cmd.bean.resp.HandsUpEndBean;
import com.pelnevo.cmd.bean.resp.HandsUpStartBean;
import com.pelnevo.cmd.bean.resp.OnStageEndBean;
import com.pelnevo.cmd.bean.resp.OnStagePersonBean;
import com.pelnevo.cmd.bean.resp.QuestionEndCmdBean;
import com.pelnevo.cmd.bean.resp.QuestionStartCmdBean;
import com.pelnevo.cmd.bean.resp.TrophyCmdBean;
import com.pelnevo.cmd.bean.resp.UserAddCmdBean;
import com.pelnevo.cmd.bean.resp.UserCmdBean;
import com.pelnevo.cmd.bean.resp.UserDeleteCmdBean;
import com.pelnevo.cmd.bean.resp.UserListCmdBean;
import com.pelnevo.common.utils.Logger;
import com.pelnevo.oksocket.OkSocketClient;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 类描述：业务命令管理类
 */
public class CmdManager {
    public static final String TAG = "Socket-CmdManger";

    /**
     * Created on the first getInstance call and set back to null by destoryConnection.
     */
    public static CmdManager mManager;
    private List<OnEventListener> mListenerList = new ArrayList<>();
    /*需要保存，断线重连时要用初始化流程*/
    private BaseCmdReqDataBean mLoginRoomCmdBean;
    /**
     * The shared DeviceUserList; user list, add and delete events are written into it before they
     * are passed to this class's listeners.
     */
    private DeviceUserList mUserList;
    //Socket发送接收管理
    private ISocketClient mSocketClient;
    /**
     * Counts init failures since the last init call; init resets it to 0, so each call gets its
     * own retry budget.
     */
    private int mCurrentRetryCount;
    /**
     * Created on the first retry; the no-argument Handler binds to the Looper of the thread that
     * runs that retry.
     */
    private Handler mHandler;
    //初始化最大重试次数
    public static final int INIT_MAX_RETRY_COUNT = 3;
    //初始化重试间隔时间
    public static final int INIT_RETRY_DURATION = 2000;

    private CmdManager() {
        mUserList = DeviceUserList.getInstance();
        mSocketClient = OkSocketClient.getInstance();
        // Registered once per instance, since getInstance is the only caller of this private
        // constructor.
        mSocketClient.setOnEventListener(new ISocketClient.OnEventListener() {
            @Override
            public void onReceiveMsg(String content) {
                CmdManager.this.onReceiveMsg(content);
            }

            @Override
            public void onSocketConnect() {
                // After every connect or reconnect the saved login request is sent again so the
                // room is set up anew; while it is null, nothing is sent.
                if (mLoginRoomCmdBean != null) {
                    CmdManager.this.sendMessage(mLoginRoomCmdBean);
                }
            }
        });
    }

    /**
     * Builds the instance on the first call, or on the first call after destoryConnection has
     * cleared it.
     */
    public static CmdManager getInstance() {
        if (mManager == null) {
            mManager = new CmdManager();
        }
        return mManager;
    }

    /**
     * Notifies listeners in the order they were added.
     */
    private void onCmdReceived(BaseCmdRespDataBean data) {
        for (OnEventListener listener : mListenerList) {
            listener.onCmdReceived(data);
        }
    }

    /**
     * Adding a listener that is already registered has no effect.
     */
    public void addListener(OnEventListener listener) {
        if (!mListenerList.contains(listener)){
            mListenerList.add(listener);
        }
    }

    /*建立连接*/
    public void connect() {
        mSocketClient.connect();
    }

    /**
     * Pending retries are cancelled first so a delayed doInit cannot run against the destroyed
     * client, and the socket listener is detached before destroying so no late callbacks reach
     * this manager. Clearing mUserList only drops DeviceUserList's shared instance, and nulling
     * mManager makes the next getInstance build a new manager.
     */
    public void destoryConnection() {
        if (mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
        mSocketClient.setOnEventListener(null);
        mSocketClient.destoryConnection();
        mUserList.clear();
        mListenerList.clear();
        mManager = null;
    }
    /*初始化*/
    public void init(OnInitListener listener) {
        mCurrentRetryCount = 0;
        doInit(listener);
    }

    private void doInit(OnInitListener listener) {
        mSocketClient.init(new ISocketClient.OnInitListener() {
            @Override
            public void onSuccess(String ip) {
                Logger.d(TAG, "socket===初始化成功 ip:" + ip);
                if (listener != null) {
                    listener.onSuccess(ip);
                }
            }

            @Override
            public void onFailed(String exp) {
                Logger.d(TAG, "socket===初始化失败");
                // Trace: failures 1, 2 and 3 give counts 1 to 3, each of which is at most 3, so
                // each schedules a retry; the fourth failure gives 4 and reaches the listener.
                // That makes four attempts in all, one initial and three retries.
                mCurrentRetryCount++;
                if (mCurrentRetryCount <= INIT_MAX_RETRY_COUNT) {
                    CmdManager.this.retryInitDelay(listener);
                } else if (listener != null) {
                    listener.onFailed(exp);
                }
            }
        });
    }

    /**
     * Waits INIT_RETRY_DURATION, 2000 ms, before trying again, and reuses the same caller listener
     * so the final success or failure reaches it.
     */
    private void retryInitDelay(OnInitListener listener) {
        Logger.d(TAG, "socket===重新尝试初始化" + mCurrentRetryCount);
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CmdManager.this.doInit(listener);
            }
        }, INIT_RETRY_DURATION);
    }

    /**
     * Expects a JSON object with an int code, a string event and a data field. Any parse or field
     * error is caught and printed, so a bad message is dropped without notifying anyone.
     */
    public void onReceiveMsg(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            int code = jsonObject.getInt("code");
            String event = jsonObject.getString("event");
            // 映射对象
            BaseCmdRespDataBean data = null;
            Gson gson = new Gson();
            if (CmdEvent.CUP.getValue().equals(event)) {
                // 奖杯
                TrophyCmdBean trophyCmd = gson.fromJson(jsonObject.getString("data"), TrophyCmdBean.class);
                data = trophyCmd;
                Logger.d(TAG, "接受信令===奖杯");
            } else if (CmdEvent.HANDUP.getValue().equals(event)) {
                // 开始举手 结束举手
                HandsUpStartBean handsUpStartCmd = gson.fromJson(jsonObject.getString("data"), HandsUpStartBean.class);
                // Hand-up messages go on only when playerid is the string "-100". Then instruct
                // 10001 yields a start bean and 10002 yields an end bean carrying only the room id
                // and instruct; any other value is dropped.
                if (!"-100".equals(handsUpStartCmd.getPlayerid())) return;
                if (handsUpStartCmd.getInstruct() == 10001) {
                    data = handsUpStartCmd;
                    Logger.d(TAG, "接受信令===开始举手");
                } else if(handsUpStartCmd.getInstruct() == 10002) {
                    Logger.d(TAG, "接受信令===结束举手");
                    HandsUpEndBean end = new HandsUpEndBean();
                    end.setRoomid(handsUpStartCmd.getRoomid());
                    end.setInstruct(10002);
                    data = end;
                }else{
                    return;
                }
            } else if (CmdEvent.ON_STAGE.getValue().equals(event)) {
                // 学生 上台 下台
                OnStagePersonBean handsUpStartCmd = gson.fromJson(jsonObject.getString("data"), OnStagePersonBean.class);
                // For this event and the question, countdown and H5 events below, 10001 means
                // start and any other instruct value gives a new empty end bean; no fields from
                // the message are copied into it.
                if (handsUpStartCmd.getInstruct() == 10001) {
                    data = handsUpStartCmd;
                    Logger.d(TAG, "接受信令===学生 上台===");
                } else {
                    Logger.d(TAG, "接受信令===学生 下台===");
                    OnStageEndBean end = new OnStageEndBean();
                    data = end;
                }
            } else if (CmdEvent.QUESTION.getValue().equals(event)) {
                // 开始答题 结束答题
                QuestionStartCmdBean questionStart = gson.fromJson(jsonObject.getString("data"), QuestionStartCmdBean.class);
                if (questionStart.getInstruct() == 10001) {
                    data = questionStart;
                    Logger.d(TAG, "接受信令===开始答题");
                } else {
                    Logger.d(TAG, "接受信令===结束答题");
                    QuestionEndCmdBean questionEnd = new QuestionEndCmdBean();
                    data = questionEnd;
                }
            } else if (CmdEvent.COUNT_DOWN.getValue().equals(event)) {
                // 开始倒计时 倒计时结束
                CountDownStartBean countDownStart = gson.fromJson(jsonObject.getString("data"), CountDownStartBean.class);
                if (countDownStart.getInstruct() == 10001) {
                    data = countDownStart;
                    Logger.d(TAG, "接受信令===开始倒计时");
                } else {
                    Logger.d(TAG, "接受信令===结束倒计时");
                    CountDownEndBean countDownEnd = new CountDownEndBean();
                    data = countDownEnd;
                }
            } else if (CmdEvent.USER_LIST.getValue().equals(event)) {
                //用户列表
                Logger.d(TAG, "接受信令===用户列表");
                // TypeToken captures the generic ArrayList<UserCmdBean> type, which a plain class
                // literal cannot express to Gson.
                Type typeOfT = new TypeToken<ArrayList<UserCmdBean>>() {
                }.getType();
                ArrayList<UserCmdBean> userCmd = gson.fromJson(jsonObject.getString("data"), typeOfT);
                UserListCmdBean userList = new UserListCmdBean();
                data = userList;
                userList.getUserList().addAll(userCmd);
                // Replaces DeviceUserList's contents, which notifies its own listeners before
                // onCmdReceived notifies the listeners here.
                mUserList.setUserList(userList);
            } else if (CmdEvent.USER_ADD.getValue().equals(event)) {
                //新增用户
                Logger.d(TAG, "接受信令===新增用户");
                Type typeOfT = new TypeToken<ArrayList<UserCmdBean>>() {
                }.getType();
                // The add event's data holds a single user object, not a list.
                UserCmdBean user = gson.fromJson(jsonObject.getString("data"), UserCmdBean.class);
                UserAddCmdBean userAddCmdBean = new UserAddCmdBean(user);
                data = userAddCmdBean;
                mUserList.addUser(userAddCmdBean);
            } else if (CmdEvent.USER_DELETE.getValue().equals(event)) {
                //删除用户
                Logger.d(TAG, "接受信令===删除用户");
                // The delete event's data string is passed straight to the bean's constructor
                // without Gson mapping.
                UserDeleteCmdBean userDeleteCmdBean = new UserDeleteCmdBean(jsonObject.getString("data"));
                data = userDeleteCmdBean;
                mUserList.deleteUser(userDeleteCmdBean);
            } else if (CmdEvent.H5.getValue().equals(event)) {
                //H5开始 结束
                H5StartCmdBean h5StartCmdBean = gson.fromJson(jsonObject.getString("data"), H5StartCmdBean.class);
                if (h5StartCmdBean.getInstruct() == 10001) {
                    data = h5StartCmdBean;
                    Logger.d(TAG, "接受信令===Html开始");
                } else {
                    Logger.d(TAG, "接受信令===Html结束");
                    H5EndCmdBean h5EndCmdBean = new H5EndCmdBean();
                    data = h5EndCmdBean;
                }
            } else {
                // Unknown events return here, so listeners never receive a null bean.
                return;
            }
            // Single dispatch point for all recognised events.
            onCmdReceived(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void removeListener(OnEventListener listener) {
        if (mListenerList.contains(listener)){
            mListenerList.remove(listener);
        }
    }

    /**
     * A LoginRoomCmdBean is wrapped as an INIT event and also saved for resending on reconnect.
     * The other listed types are wrapped with their own event names, and a message matching none
     * of them sends nothing beyond any init wrapper. Hand-up and cancel share HANDUP, and mute and
     * unmute share MIC_MUTE, so the bean payload tells them apart.
     */
    public void sendMessage(BaseCmdReqDataBean msg) {
        BaseCmdReqInitModelBean<BaseCmdReqDataBean> initModel = null;
        BaseCmdReqOptModelBean<BaseCmdReqDataBean> commonModel = null;
        if (msg instanceof LoginRoomCmdBean) {
            initModel = new BaseCmdReqInitModelBean<>(CmdEvent.INIT, msg);
            mLoginRoomCmdBean = msg;
            Logger.d(TAG, "发送信令===房间初始化");
        }
        if (initModel != null) {
            mSocketClient.sendMessage(initModel);
        }
        //typeCheck
        if (msg instanceof MyHandUpCmdBean) {
            //我的举手
            commonModel = new BaseCmdReqOptModelBean<>(CmdEvent.HANDUP, msg);
            Logger.d(TAG, "发送信令===我的举手");
        }else if (msg instanceof MyAnswerCmdBean) {
            //我的答题
            commonModel = new BaseCmdReqOptModelBean<>(CmdEvent.ANSWER, msg);
            Logger.d(TAG, "发送信令===我的答题");
        }else if (msg instanceof CancelHandUpCmdBean) {
            //取消举手
            commonModel = new BaseCmdReqOptModelBean<>(CmdEvent.HANDUP, msg);
            Logger.d(TAG, "发送信令===取消举手");
        }else if (msg instanceof FeedBackCmdBean) {
            //及时反馈
            commonModel = new BaseCmdReqOptModelBean<>(CmdEvent.FEEDBACK, msg);
            Logger.d(TAG, "发送信令===及时反馈");
        }else if (msg instanceof LeaveUserCmdBean) {
            //离开房间
            commonModel = new BaseCmdReqOptModelBean<>(CmdEvent.LEAVE_ROOM, msg);
            Logger.d(TAG, "发送信令===我离开房间");
        }else if (msg instanceof MicUnMuteCmdBean) {
            //取消 麦克风 静音
            commonModel = new BaseCmdReqOptModelBean<>(CmdEvent.MIC_MUTE, msg);
            Logger.d(TAG, "发送信令===麦克风 解除静音");
        }else if (msg instanceof MicMuteCmdBean) {
            //麦克风 静音
            commonModel = new BaseCmdReqOptModelBean<>(CmdEvent.MIC_MUTE, msg);
            Logger.d(TAG, "发送信令===麦克风 静音");
        }
        if (commonModel != null) {
            mSocketClient.sendMessage(commonModel);
        }
    }

    /**
     * Stores the login request without sending it; it goes out on the next socket connect.
     */
    public void setInitRoomCmd(LoginRoomCmdBean msg) {
        mLoginRoomCmdBean = msg;
    }




    /**
     * Receives each decoded response bean from onReceiveMsg.
     */
    public interface OnEventListener {
        void onCmdReceived(BaseCmdRespDataBean data);
    }

    /**
     * Hears of init success with the IP, or of failure only after all retries are used up.
     */
    public interface OnInitListener {
        void onSuccess(String ip);

        void onFailed(String exp);
    }
}
