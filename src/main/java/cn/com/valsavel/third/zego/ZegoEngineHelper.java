/*
 * Wraps a single ZegoExpressEngine behind a lazily created singleton and turns the engine's
 * callbacks into calls on registered OnEventListener objects. Calls are meant to run in this
 * order: initSDK, loginRoom, pushing or pulling streams, exitLiveRoom, then clear. Stream
 * additions and removals go straight into the shared ZegoStreamList. Room, player, publisher,
 * remote camera and mic changes and custom commands go to every listener, with player and
 * publisher states reduced to three ZgVideoState values.
 */
package cn.com.valsavel.third.zego;

import android.view.TextureView;

import cn.com.valsavel.app.AppContext;
import cn.com.valsavel.storage.UserStorage;
import cn.com.valsavel.third.zego.bean.ZgVideoInfo;
import cn.com.valsavel.third.zego.bean.ZgVideoState;
import cn.com.valsavel.third.zego.cmd.LiveCmdCommonBean;
import cn.com.valsavel.third.zego.cmd.LiveCmdSpeakBean;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.pelnevo.common.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoStreamState;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.constants.ZegoViewMode;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;

/**
 * The Zego live room of a class: the engine, the room's streams, the local stream (published under
 * the user id), the mic, camera and speaker, and the room's events for the presenter.
 */
public class ZegoEngineHelper {

    private static final long APP_ID = 0L;
    private static final String APP_SIGN = "YOUR_ZEGO_APP_SIGN";
    private static final String TAG = "zgLiveTag";

    /**
     * Created on the first getInstance call; clear empties it but does not drop it.
     */
    private static ZegoEngineHelper instance;

    /** Room events; override what is needed. */
    public static class OnEventListener {
        public void onConnected() {
        }

        public void onDisconnect(int errorCode, String roomID) {
        }

        public void onRecvCustomCommand(LiveCmdCommonBean cmdCommonBean) {
        }

        public void onPullStreamState(ZgVideoState state, String streamID) {
        }

        public void onPushStreamState(ZgVideoState state, String streamID) {
        }

        public void onCameraChanged(String streamID, boolean enable) {
        }

        public void onMicChanged(String streamID, boolean enable) {
        }
    }

    private final ZegoStreamList streamList = new ZegoStreamList();
    /**
     * Listeners run in registration order; clear empties this list, so screens must register again
     * afterwards.
     */
    private final List<OnEventListener> listeners = new ArrayList<>();
    private ZegoExpressEngine engine;
    /**
     * Set by loginRoom and cleared by exitLiveRoom, which uses it to log out.
     */
    private String roomID;
    /**
     * Tracks the last enableMic request even when no engine exists, so isMicMute answers without
     * asking the SDK.
     */
    private boolean micMute;

    public static synchronized ZegoEngineHelper getInstance() {
        if (instance == null) {
            instance = new ZegoEngineHelper();
        }
        return instance;
    }

    public ZegoStreamList getZegoStreamList() {
        return streamList;
    }

    public void addOnEventListener(OnEventListener listener) {
        // Registering the same listener twice keeps a single entry, so it isn't called twice per
        // event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Any nonzero error code wins, so PLAYING with an error still gives STOPED_ERROR; without an
     * error, only PLAYING gives RECEIVED_SUCCESS and every other state gives REQUETING.
     */
    private static ZgVideoState state(ZegoStreamState state, int errorCode) {
        if (errorCode != 0) {
            return ZgVideoState.STOPED_ERROR;
        }
        return state == ZegoStreamState.PLAYING ? ZgVideoState.RECEIVED_SUCCESS : ZgVideoState.REQUETING;
    }

    private final IZegoEventHandler handler = new IZegoEventHandler() {
        @Override
        public void onRoomStateUpdate(String room, ZegoRoomState state, int errorCode) {
            // A copy is iterated so a listener may add or remove listeners during the call without
            // a ConcurrentModificationException; room states other than CONNECTED and DISCONNECTED
            // reach no listener.
            for (OnEventListener l : new ArrayList<>(listeners)) {
                if (state == ZegoRoomState.CONNECTED) {
                    l.onConnected();
                } else if (state == ZegoRoomState.DISCONNECTED) {
                    l.onDisconnect(errorCode, room);
                }
            }
        }

        @Override
        public void onRoomStreamUpdate(String room, ZegoUpdateType updateType, ArrayList<ZegoStream> streams) {
            // Any update type other than ADD is treated as a removal, and no listener gets a call
            // for this event.
            if (updateType == ZegoUpdateType.ADD) {
                streamList.addList(streams);
            } else {
                streamList.removeList(streams);
            }
        }

        @Override
        public void onPlayerStateUpdate(String streamID, ZegoStreamState state, int errorCode) {
            for (OnEventListener l : new ArrayList<>(listeners)) {
                l.onPullStreamState(state(state, errorCode), streamID);
            }
        }

        @Override
        public void onPublisherStateUpdate(String streamID, ZegoStreamState state, int errorCode) {
            for (OnEventListener l : new ArrayList<>(listeners)) {
                l.onPushStreamState(state(state, errorCode), streamID);
            }
        }

        @Override
        public void onRemoteCameraStateUpdate(String streamID, boolean open) {
            for (OnEventListener l : new ArrayList<>(listeners)) {
                l.onCameraChanged(streamID, open);
            }
        }

        @Override
        public void onRemoteMicStateUpdate(String streamID, boolean open) {
            for (OnEventListener l : new ArrayList<>(listeners)) {
                l.onMicChanged(streamID, open);
            }
        }

        @Override
        public void onIMRecvCustomCommand(String room, ZegoUser fromUser, String command) {
            LiveCmdCommonBean bean;
            try {
                // A missing cmd makes get return null, so getAsString throws; a non-object or
                // malformed string also throws, and all of these are RuntimeExceptions caught
                // below.
                String cmd = JsonParser.parseString(command).getAsJsonObject().get("cmd").getAsString();
                // A speak command becomes a LiveCmdSpeakBean, so listeners can test the type; any
                // other cmd is read as the common bean.
                bean = new Gson().fromJson(command, LiveCmdSpeakBean.CMD.equals(cmd) ? LiveCmdSpeakBean.class : LiveCmdCommonBean.class);
            } catch (RuntimeException e) {
                // A bad command is logged and dropped, and no listener is called.
                Logger.warn(TAG, "bad custom command " + command);
                return;
            }
            for (OnEventListener l : new ArrayList<>(listeners)) {
                l.onRecvCustomCommand(bean);
            }
        }
    };

    public boolean initSDK() {
        engine = ZegoExpressEngine.createEngine(APP_ID, APP_SIGN, handler);
        // Must run before loginRoom and the stream calls; the result reports whether createEngine
        // returned an engine.
        return engine != null;
    }

    public void loginRoom(String roomID) {
        // The room id is kept even without an engine, and the user id is turned into a String by
        // concatenation.
        this.roomID = roomID;
        String userId = "" + UserStorage.getInstance().getUserId();
        if (engine != null) {
            engine.loginRoom(roomID, new ZegoUser(userId, UserStorage.getUserName()));
        }
    }

    public void startPushingStream(ZgVideoInfo info, TextureView view) {
        if (engine != null) {
            // The local preview is bound to the view before publishing under the stream id taken
            // from info.
            engine.startPreview(new ZegoCanvas(view));
            engine.startPublishingStream(info.getStreamID());
        }
    }

    public void startPullStream(ZgVideoInfo info, TextureView view, ZegoViewMode viewMode) {
        ZegoCanvas canvas = new ZegoCanvas(view);
        // The view mode decides how the remote picture is scaled into the view.
        canvas.viewMode = viewMode;
        engine.startPlayingStream(info.getStreamID(), canvas);
    }

    public void startPullAudioStream(ZgVideoInfo info) {
        // No canvas is given, so the stream plays without being drawn to any view.
        engine.startPlayingStream(info.getStreamID(), null);
    }

    public void stopPullStream(ZgVideoInfo info) {
        if (engine != null) {
            engine.stopPlayingStream(info.getStreamID());
        }
    }

    public void enableMic(boolean enable) {
        micMute = !enable;
        if (engine != null) {
            engine.muteMicrophone(micMute);
        }
    }

    public boolean isMicMute() {
        return micMute;
    }

    public void enableCamera(boolean enable) {
        if (engine != null) {
            engine.enableCamera(enable);
        }
    }

    public void setSpeakerOn(boolean on) {
        if (engine != null) {
            engine.muteSpeaker(!on);
        }
    }

    public void exitLiveRoom() {
        if (engine != null && roomID != null) {
            // Publishing stops before logout. roomID is cleared even when there is no engine, so a
            // second call skips the SDK.
            engine.stopPublishingStream();
            engine.logoutRoom(roomID);
        }
        roomID = null;
    }

    /** Forgets the room's streams and listeners and releases the engine. */
    public void clear() {
        streamList.clear();
        listeners.clear();
        // Setting the field to null after the static destroyEngine call makes every
        // engine-checking method a no-op until initSDK runs again.
        ZegoExpressEngine.destroyEngine();
        engine = null;
        Logger.debug(TAG, "engine released for " + AppContext.getContext().getPackageName());
    }
}
