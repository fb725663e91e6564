package cn.com.valsavel.module.liveact.event;

/**
 * Asks the live class to switch full screen.
 */
public class FullScreenRequestEvent {
}
