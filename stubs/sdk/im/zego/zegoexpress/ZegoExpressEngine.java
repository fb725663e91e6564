/*
 * Stand-in for the Zego Express video SDK (im.zego.zegoexpress, a hosted real-time video service
 * with a native engine; not served): the engine. It logs into a room and reports it connected
 * with the host's stream; publishing and playing report their state; mic, camera and speaker
 * state is kept. Events go to the handler on the main thread.
 */
package im.zego.zegoexpress;

import android.os.Handler;
import android.os.Looper;

import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoStreamState;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ZegoExpressEngine {

    private static ZegoExpressEngine engine;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final IZegoEventHandler handler;
    private final List<ZegoStream> streams = new ArrayList<>();
    private final List<String> playing = new ArrayList<>();
    private String roomID;
    private String publishing;
    private boolean micMuted;
    private boolean cameraOn = true;
    private boolean speakerMuted;

    private ZegoExpressEngine(IZegoEventHandler handler) {
        this.handler = handler;
    }

    /**
     * The app ID and app sign are ignored, while the real engine uses them to sign in to the
     * service.
     */
    public static synchronized ZegoExpressEngine createEngine(long appID, String appSign, IZegoEventHandler handler) {
        if (engine == null) {
            engine = new ZegoExpressEngine(handler);
        }
        return engine;
    }

    public static synchronized void destroyEngine() {
        engine = null;
    }

    public void loginRoom(String roomID, ZegoUser user) {
        this.roomID = roomID;
        main.post(() -> {
            handler.onRoomStateUpdate(roomID, ZegoRoomState.CONNECTED, 0);
            // The real SDK reports only streams that other users publish in the room; this stub
            // makes up one host stream, whose ID is "host-" plus the room ID, on each login, so
            // startPlayingStream accepts that ID.
            addStream(new ZegoStream(new ZegoUser("host-" + roomID, "Host"), "host-" + roomID, "{\"publishType\":0}"));
        });
    }

    public void logoutRoom(String roomID) {
        this.roomID = null;
        streams.clear();
        playing.clear();
        publishing = null;
        main.post(() -> handler.onRoomStateUpdate(roomID, ZegoRoomState.DISCONNECTED, 0));
    }

    public void startPublishingStream(String streamID) {
        publishing = streamID;
        // Nothing is sent: the stub reports publishing as soon as it is asked, while the real
        // engine sends the local camera and microphone to the service.
        main.post(() -> handler.onPublisherStateUpdate(streamID, ZegoStreamState.PLAYING, 0));
    }

    public void stopPublishingStream() {
        publishing = null;
    }

    /**
     * This is empty here, while the real engine draws the local camera on the canvas;
     * startPlayingStream likewise ignores its canvas.
     */
    public void startPreview(ZegoCanvas canvas) {
    }

    public void startPlayingStream(String streamID, ZegoCanvas canvas) {
        boolean known = streams.stream().anyMatch(s -> s.streamID.equals(streamID));
        if (known && !playing.contains(streamID)) {
            playing.add(streamID);
        }
        main.post(() -> handler.onPlayerStateUpdate(streamID, known ? ZegoStreamState.PLAYING : ZegoStreamState.NO_PLAY, known ? 0 : 1004));
    }

    public void stopPlayingStream(String streamID) {
        playing.remove(streamID);
    }

    /**
     * The microphone, camera and speaker flags are only stored, while the real engine mutes or
     * stops the device itself.
     */
    public void muteMicrophone(boolean mute) {
        micMuted = mute;
    }

    public void enableCamera(boolean enable) {
        cameraOn = enable;
    }

    public void muteSpeaker(boolean mute) {
        speakerMuted = mute;
    }

    private void addStream(ZegoStream stream) {
        streams.add(stream);
        ArrayList<ZegoStream> added = new ArrayList<>(Collections.singletonList(stream));
        main.post(() -> handler.onRoomStreamUpdate(roomID, ZegoUpdateType.ADD, added));
    }
}
