package cn.com.valsavel.third.umeng.event;

/**
 * An analytics event the app reports.
 */
public class UmengEvent {
}
