/*
 * Wraps the NemoSDK singleton for joining an XY meeting and relays its events to app callbacks on
 * the Android main thread. initSdk sets the SDK up once. registerSdkListener installs a listener
 * whose handlers post each event through RxJava to the main thread and loop over the shared
 * callbacks list. joinMeeting combines listener registration, setup and makeCall. hangup ends the
 * call, releases layout and camera, drops the listener and empties the callbacks, so callbacks
 * must be added again before the next meeting.
 */
package cn.com.valsavel.third.xy.layout;

import android.content.Context;
import android.log.L;

import cn.com.valsavel.app.AppContext;
import cn.com.valsavel.storage.UserStorage;
import android.util.Log;

import com.valvirex.sdk.model.AICaptionInfo;
import com.valvirex.sdk.model.AIParam;
import com.valvirex.sdk.otf.ConnectNemoCallback;
import com.valvirex.sdk.otf.LayoutPolicy;
import com.valvirex.sdk.otf.LoginResponseData;
import com.valvirex.sdk.otf.MakeCallResponse;
import com.valvirex.sdk.otf.NemoSDK;
import com.valvirex.sdk.otf.NemoSDKListener;
import com.valvirex.sdk.otf.Roster;
import com.valvirex.sdk.otf.RosterWrapper;
import com.valvirex.sdk.otf.Settings;
import com.valvirex.sdk.otf.Speaker;
import com.valvirex.sdk.otf.VideoInfo;
import com.valvirex.sdk.otf.WhiteboardChangeListener;
import com.pelnevo.common.utils.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class XySdkManager {
    /**
     * Created lazily by getInstance; the constructor is private, so all access goes through
     * getInstance.
     */
    private static XySdkManager instance;

    /**
     * Built on the first initSdk and kept for the life of the singleton.
     */
    private Settings settings;
    /**
     * Callbacks are iterated on the main thread. addCallback skips duplicates, and hangup empties
     * the list.
     */
    private List<MeetingCallback> callbacks = new ArrayList<>();
    /**
     * Set at the end of the first initSdk and never cleared, so every later initSdk call returns
     * at once, including the ones joinMeeting makes after hangup.
     */
    private boolean initialized = false;
    /**
     * Target of whiteboardListener. Each event checks it for null on the main thread, so events
     * that arrive while it is null are dropped.
     */
    private WhiteboardListener whiteboardCallback;
    //白板支持回调消息
    private WhiteboardChangeListener whiteboardListener = new WhiteboardChangeListener() {
        @Override
        public void onWhiteboardMessage(String message) {
            Observable.just(0).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer value) throws Exception {
                            if (whiteboardCallback != null) {
                                whiteboardCallback.onMessage(message);
                            }
                        }
                    });
        }

        @Override
        public void onWhiteboardMessages(final ArrayList<String> messages) {
            Observable.just(0).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer value) throws Exception {
                            if (whiteboardCallback != null) {
                                ArrayList<String> list = new ArrayList<>();
                                // Copies the SDK's list before handing it over, so the whiteboard
                                // callback gets its own ArrayList.
                                list.addAll(messages);
                                whiteboardCallback.onMessages(list);
                            }
                        }
                    });
        }

        /**
         * 开始白板回调
         */
        @Override
        public void onWhiteboardStart() {
            Observable.just(0).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer value) throws Exception {
                            // Logged before the null check, so the start is recorded even when no
                            // whiteboardCallback is set.
                            L.i("xyLiveSDK", "onWhiteboardStart");
                            if (whiteboardCallback != null) {
                                whiteboardCallback.onStart();
                            }
                        }
                    });
        }

        @Override
        public void onWhiteboardStop() {
            Observable.just(0).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer value) throws Exception {
                            if (whiteboardCallback != null) {
                                whiteboardCallback.onStop();
                            }
                        }
                    });
        }
    };

    private XySdkManager() {
    }

    public static XySdkManager getInstance() {
        if (instance == null) {
            instance = new XySdkManager();
        }
        return instance;
    }

    public static void logout() {
        Logger.warn("xyLiveTag", "xySDK logout====");
        NemoSDK.getInstance().logout();
    }

    /**
     * 注册xy的会议监听回调
     */
    private void registerSdkListener() {
        // Each call installs a new listener that replaces the previous one. Both initSdk and
        // joinMeeting call this, and hangup removes it.
        NemoSDK.getInstance().setNemoSDKListener(new NemoSDKListener() {
            // Only val 3 and val 0 are forwarded, as started and stopped; any other value reaches
            // no callback. It runs on the main thread, called from onDualStreamStateChange.
            private void onDualStateNotification(int val, NemoDualState dualState, Integer value) throws Exception {
                if (val == 3) {
                    for (MeetingCallback callback : callbacks) {
                        callback.onDualStateStarted(dualState);
                    }
                } else if (val == 0) {
                    for (MeetingCallback callback : callbacks) {
                        callback.onDualStateStopped(dualState);
                    }
                }
            }

            // Receives anything thrown while the dual-stream event is delivered, so the failure is
            // logged instead of going to the default Rx error handler.
            private void handleDualError(Throwable throwable) throws Exception {
                L.e("xyLiveSDK", "dual stream got an error: " + throwable.getMessage());
            }

            /**
             * 当前会议的状态 CONNECTED ：已连接， DISCONNECTED： 断开连接
             */
            @Override
            public void onCallStateChange(CallState callState, final String reason) {
                Log.i("xyLiveSDK", "onCallStateChangeNemoSdk state=="+callState+"="+"reason=="+reason);
                // subscribeOn only decides where just emits; delivery still ends on the main
                // thread. Only CONNECTED and DISCONNECTED reach callbacks, with the disconnect
                // carrying the SDK's reason string, and every other state is ignored.
                Observable.just(callState).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<CallState>() {
                            @Override
                            public void accept(CallState callState) {
                                switch (callState) {
                                    case DISCONNECTED:
                                        for (MeetingCallback callback : callbacks) {
                                            callback.onDisconnected(reason);
                                        }
                                        break;

                                    case CONNECTED:
                                        for (MeetingCallback callback : callbacks) {
                                            callback.onConnected();
                                        }
                                        break;
                                }
                            }
                        });
            }

            /**
             * 参会人员列表改变
             */
            @Override
            public void onRosterChange(RosterWrapper wrapper) {
                // A null wrapper is dropped before any scheduling. Otherwise each callback
                // receives the same roster list returned by getRosters.
                if (wrapper == null) {
                    return;
                }
                Observable.just(wrapper).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RosterWrapper>() {
                    @Override
                    public void accept(final RosterWrapper wrapper) throws Exception {
                        for (MeetingCallback callback : callbacks) {
                            callback.onRosterChanged(wrapper.getRosters());
                        }
                    }
                });
            }

            /**
             * 当前platform 推流列表
             */
            @Override
            public void onVideoDataSourceChange(List<VideoInfo> sourceList, boolean isBackUpServer) {
                Observable.just(sourceList).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<VideoInfo>>() {
                    @Override
                    public void accept(List<VideoInfo> videoInfos) {
                        // One copy is made per event and shared by all callbacks, so a callback
                        // that changes the list affects the callbacks after it.
                        ArrayList<VideoInfo> infos = new ArrayList<>();
                        infos.addAll(videoInfos);
                        for (MeetingCallback callback : callbacks) {
                            callback.onVideoSourceChanged(infos);
                        }
                    }
                });
            }

            @Override
            public void onCaptionNotification(String fromCall, String context, String type, String action) {
            }

            @Override
            public void onAiCaption(AICaptionInfo aiCaptionInfo) {
            }

            @Override
            public void onRecordStatusNotification(int sessionId, boolean mark, String type) {
            }

            @Override
            public void onVideoStatusChange(int type) {
                L.i("xyLiveSDK", "onVideoStatusChange called. videoStatus=" + type);
                // The status is only logged; the main-thread consumer does nothing with it.
                Observable.just(type).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                    }
                });
            }

            @Override
            public void onAiFace(AIParam aiParam, boolean b) {
            }

            @Override
            public void onDualStreamStateChange(final NemoDualState nemoDualState, String str, final int type) {
                L.i("xyLiveSDK", "onDualStreamStateChange 共享 state: " + nemoDualState + " type: " + type);
                // The two-argument subscribe routes anything thrown by onDualStateNotification to
                // handleDualError.
                Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe(i -> {
                    onDualStateNotification(type, nemoDualState, i);
                }, throwable -> {
                    handleDualError(throwable);
                });
            }

            @Override
            public void onNetworkIndicatorLevel(int callIndex) {
            }

            /**
             * 通道会议状态
             */
            @Override
            public void onConfMgmtStateChanged(final int callIndex, final String oper, boolean mute, String status) {
                Logger.info("xyLiveSDK", "onConfMgmtStateChanged==callIndex:%d , operation:%s ,isMuteDisable:%s", callIndex, oper, mute);
                // Only callIndex and the operation string are forwarded; mute is only logged and
                // status is dropped.
                Observable.just(oper).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        for (MeetingCallback callback : callbacks) {
                            callback.onConfMgmtStateChanged(callIndex, oper);
                        }
                    }
                });
            }

            /**
             * 监听会控事件，被踢出房间
             */
            @Override
            public void onKickOut(int callIndex, final int errorCode) {
                Logger.info("xyLiveSDK", "onKickOut==code:%d , reason:%d ", callIndex, errorCode);
                // Callbacks are told of the kick-out without the error code, which is only logged.
                Observable.just(errorCode).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer errorCode) throws Exception {
                        for (MeetingCallback callback : callbacks) {
                            callback.onKickedOut();
                        }
                    }
                });
            }

            @Override
            public void onCallReceive(String str, String str2, int i) {

            }

            @Override
            public void onCallInvite(CallState state, int i, String str, String str2) {

            }

            @Override
            public void onIMNotification(int i, String str, String str2) {

            }

            /**
             * 檢測說話人
             */
            @Override
            public void onSpeakerChanged(List<Speaker> arrayList) {

            }
        });
    }

    public void setOrientation(int orientation) {
        NemoSDK.getInstance().setOrientation(orientation);
    }

    /**
     * The initialized guard means only the first call builds Settings, initialises NemoSDK and
     * registers the listener. The Context passed to any later call is ignored.
     */
    public void initSdk(Context context) {
        if (initialized) {
            return;
        }
        Logger.warn("xyLiveSDK", "initSDK==================");
        settings = new Settings("YOUR_XY_APP_ID");
        settings.setVideoMaxResolutionTx("640_360");

        NemoSDK.getInstance().init(context, settings);
        registerSdkListener();
        initialized = true;
    }

    /**
     * Null and already-present callbacks are skipped, so a given callback receives each event
     * once. The list is emptied by hangup.
     */
    public void addCallback(MeetingCallback callback) {
        if (null != callback && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void setLayoutBuilder(LayoutPolicy.LayoutBuilder layoutBuilder) {
        NemoSDK.getInstance().setLayoutBuilder(layoutBuilder);
    }

    /**
     * Forwards success and failure to the caller's callback after a null check, and drops the
     * topology-detection event.
     */
    public void loginExternalAccount(String userToken, String userExternalId, final ConnectNemoCallback callback) {
        NemoSDK.getInstance().loginExternalAccount(userToken, userExternalId, new ConnectNemoCallback() {
            @Override
            public void onFailed(int state) {
                if (callback != null) {
                    callback.onFailed(state);
                }
            }

            @Override
            public void onNetworkTopologyDetectionFinished(LoginResponseData loginResponseData) {
            }

            @Override
            public void onSuccess(LoginResponseData loginResponseData, boolean isClientCached) {
                if (callback != null) {
                    callback.onSuccess(loginResponseData, isClientCached);
                }
            }
        });
    }

    /**
     * A null callback is allowed; the call result is then discarded, as happens in joinMeeting.
     */
    public void makeCall(String pin, String roomName, final MakeCallResponse callback) {
        NemoSDK.getInstance().makeCall(pin, roomName, new MakeCallResponse() {
            @Override
            public void onCallFail(int code, String msg) {
                if (callback != null) {
                    callback.onCallFail(code, msg);
                }
            }

            @Override
            public void onCallSuccess() {
                if (callback != null) {
                    callback.onCallSuccess();
                }
            }
        });
    }

    /**
     * 加入通道
     */
    public void joinMeeting(String callId, boolean enableVideo) {
        // Re-registering restores the SDK listener after hangup has cleared it.
        registerSdkListener();
        Logger.warn("xyLiveTag", "xySDK joinMeeting====meetingNumber:" + callId);
        // The meeting is joined by a call to its number, once the SDK is set up.
        initSdk(AppContext.getContext());
        // The stored user name is passed as roomName, and the call result is not observed.
        makeCall(callId, UserStorage.getUserName(), null);
    }

    public void setVideoMute(boolean mute) {
        NemoSDK.getInstance().setVideoMute(mute);
    }

    public void enableMic(boolean mute, boolean fromUser) {
        NemoSDK.getInstance().enableMic(mute, fromUser);
    }

    /**
     * After the listener is removed and the callbacks are cleared, main-thread events that were
     * already posted find an empty list and reach no callback. initialized stays true, so the next
     * joinMeeting skips init but still registers the listener again.
     */
    public void hangup() {
        Logger.verbose("xyLiveTag", "xySDK hangup");
        NemoSDK.getInstance().hangup();
        NemoSDK.getInstance().releaseLayout();
        NemoSDK.getInstance().releaseCamera();
        NemoSDK.getInstance().setNemoSDKListener(null);
        callbacks.clear();
    }

    public void setSpeakerMute(boolean mute) {
        NemoSDK.getInstance().setSpeakerMute(mute);
    }

    public boolean isMicMuted() {
        return NemoSDK.getInstance().isMicMuted();
    }

    /**
     * Every method is an empty default, so subclasses override only the events they need. Each one
     * is called on the main thread.
     */
    public static class MeetingCallback {
        public void onConnected() {
        }

        public void onVideoSourceChanged(List<VideoInfo> videoInfos) {
        }

        public void onDualStateStarted(NemoSDKListener.NemoDualState dualState) {
        }

        public void onDualStateStopped(NemoSDKListener.NemoDualState dualState) {
        }

        public void onKickedOut() {
        }

        //会控事件
        public void onConfMgmtStateChanged(int callIndex, String operation) {
        }

        //会议断开连接
        public void onDisconnected(String reason) {
        }

        public void onRosterChanged(ArrayList<Roster> rosterList) {

        }
    }

    /**
     * Empty defaults like MeetingCallback, called on the main thread from whiteboardListener.
     */
    public static class WhiteboardListener {
        public void onStart() {
        }

        public void onMessage(String message) {
        }

        public void onMessages(ArrayList<String> message) {
        }

        public void onStop() {
        }
    }
}
