package cn.com.valsavel.module.me.event;

/**
 * Posted when a push message arrives, so the message list reloads.
 */
public class MessageRefreshEvent {
}
