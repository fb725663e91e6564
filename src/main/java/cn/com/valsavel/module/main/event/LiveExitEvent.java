package cn.com.valsavel.module.main.event;

/**
 * Posted when the live class is left.
 */
public class LiveExitEvent {
}
