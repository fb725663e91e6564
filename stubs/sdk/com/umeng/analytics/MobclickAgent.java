/*
 * Stand-in for Umeng analytics (its work is sending to the vendor's servers, which must not be
 * contacted here): each call logs, under the tag "Umeng", what would be sent.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    private static void send(String what) {
        Log.i("Umeng", what);
    }

    public static void onResume(Context context) {
        send("resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        send("pause " + context.getClass().getSimpleName());
    }

    public static void onPageStart(String page) {
        send("page start " + page);
    }

    public static void onPageEnd(String page) {
        send("page end " + page);
    }

    public static void onEvent(Context context, String eventId) {
        send("event " + eventId);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        send("event " + eventId + " " + params);
    }

    public static void setPageCollectionMode(PageMode mode) {
        send("page mode " + mode);
    }

    public static void onProfileSignIn(String userId) {
        send("sign in " + userId);
    }

    public static void onProfileSignOff() {
        send("sign off");
    }

    public static void onKillProcess(Context context) {
        send("kill process");
    }
}
