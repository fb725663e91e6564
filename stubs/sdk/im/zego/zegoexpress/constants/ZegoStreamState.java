/*
 * Stand-in for the Zego Express video SDK (im.zego.zegoexpress, a hosted real-time video service
 * with a native engine; not served): the state of playing or publishing a stream.
 */
package im.zego.zegoexpress.constants;

public enum ZegoStreamState {
    NO_PLAY, PLAY_REQUESTING, PLAYING
}
