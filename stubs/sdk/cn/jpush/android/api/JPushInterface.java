/*
 * Stand-in for the JPush Android client (not served). It does the device's part: a registration
 * id made once and kept, push on and off, alias and tags kept on the device. Every result reaches
 * the app's receiver as a broadcast to the app's own package, with the actions below; alias and
 * tag operations fail with 6002 (timeout) while the device has no network, as the real client's do.
 * A push server cannot be had: a notification is delivered by sending the receiver the
 * ACTION_NOTIFICATION_ARRIVED or ACTION_NOTIFICATION_OPENED intent with EXTRA_EXTRAS (JSON).
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.Set;
import java.util.UUID;

public class JPushInterface {

    public static final String ACTION_REGISTRATION = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_ALIAS_RESULT = "cn.jpush.android.intent.ALIAS_RESULT";
    public static final String ACTION_TAG_RESULT = "cn.jpush.android.intent.TAG_RESULT";
    public static final String ACTION_CONNECTION = "cn.jpush.android.intent.CONNECTION";
    public static final String ACTION_MESSAGE = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_ARRIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_DISMISSED = "cn.jpush.android.intent.NOTIFICATION_DISMISSED";
    public static final String EXTRA_REGISTRATION_ID = "registration_id";
    public static final String EXTRA_SEQUENCE = "sequence";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_ALIAS = "alias";
    public static final String EXTRA_CONNECTED = "connected";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_EXTRAS = "extras";

    private static final int ERROR_TIMEOUT = 6002;

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE);
    }

    private static void deliver(Context context, Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }

    /**
     * The flag is only written to the Android log here, while the real JPush client uses it to
     * turn its own debug logging on or off.
     */
    public static void setDebugMode(boolean debug) {
        Log.i("JPush", "debug " + debug);
    }

    public static void init(Context context) {
        String id = store(context).getString("registration_id", null);
        if (id == null) {
            // The real client gets its registration id from the JPush server, but this stub makes
            // one on the device from a random UUID and keeps it in shared preferences.
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
            store(context).edit().putString("registration_id", id).apply();
            deliver(context, new Intent(ACTION_REGISTRATION).putExtra(EXTRA_REGISTRATION_ID, id));
        }
        resumePush(context);
    }

    public static void resumePush(Context context) {
        store(context).edit().putBoolean("stopped", false).apply();
        deliver(context, new Intent(ACTION_CONNECTION).putExtra(EXTRA_CONNECTED, true));
    }

    public static void stopPush(Context context) {
        store(context).edit().putBoolean("stopped", true).apply();
        deliver(context, new Intent(ACTION_CONNECTION).putExtra(EXTRA_CONNECTED, false));
    }

    public static String getRegistrationID(Context context) {
        return store(context).getString("registration_id", "");
    }

    private static boolean online(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    private static void operate(Context context, String action, int sequence, Runnable change, String alias) {
        int error = online(context) ? 0 : ERROR_TIMEOUT;
        if (error == 0) {
            change.run();
        }
        deliver(context, new Intent(action).putExtra(EXTRA_SEQUENCE, sequence).putExtra(EXTRA_ERROR_CODE, error).putExtra(EXTRA_ALIAS, alias));
    }

    public static void setAlias(Context context, int sequence, String alias) {
        operate(context, ACTION_ALIAS_RESULT, sequence, () -> store(context).edit().putString("alias", alias).apply(), alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        operate(context, ACTION_ALIAS_RESULT, sequence, () -> store(context).edit().remove("alias").apply(), null);
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
        operate(context, ACTION_TAG_RESULT, sequence, () -> {
            Set<String> all = new java.util.HashSet<>(store(context).getStringSet("tags", new java.util.HashSet<>()));
            all.addAll(tags);
            store(context).edit().putStringSet("tags", all).apply();
        }, null);
    }

    public static void cleanTags(Context context, int sequence) {
        operate(context, ACTION_TAG_RESULT, sequence, () -> store(context).edit().remove("tags").apply(), null);
    }
}
