/*
 * Stand-in for the Zego Express video SDK (im.zego.zegoexpress, a hosted real-time video service
 * with a native engine; not served): the engine's events; override what is needed.
 */
package im.zego.zegoexpress.callback;

import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoStreamState;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;

import java.util.ArrayList;

public abstract class IZegoEventHandler {
    public void onRoomStateUpdate(String roomID, ZegoRoomState state, int errorCode) {
    }

    public void onRoomStreamUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoStream> streamList) {
    }

    public void onPlayerStateUpdate(String streamID, ZegoStreamState state, int errorCode) {
    }

    public void onPublisherStateUpdate(String streamID, ZegoStreamState state, int errorCode) {
    }

    public void onRemoteCameraStateUpdate(String streamID, boolean open) {
    }

    public void onRemoteMicStateUpdate(String streamID, boolean open) {
    }

    public void onIMRecvCustomCommand(String roomID, ZegoUser fromUser, String command) {
    }
}
