/*
 * Stand-in for the JPush Android client (not served): the receiver the app extends. It turns the
 * broadcasts JPushInterface defines into its callbacks.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = String.valueOf(intent.getAction());
        switch (action) {
            case JPushInterface.ACTION_REGISTRATION:
                onRegister(context, intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID));
                break;
            case JPushInterface.ACTION_CONNECTION:
                onConnected(context, intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTED, false));
                break;
            case JPushInterface.ACTION_ALIAS_RESULT:
                onAliasOperatorResult(context, result(intent));
                break;
            case JPushInterface.ACTION_TAG_RESULT:
                onTagOperatorResult(context, result(intent));
                break;
            case JPushInterface.ACTION_MESSAGE:
                CustomMessage message = new CustomMessage();
                message.message = intent.getStringExtra(JPushInterface.EXTRA_CONTENT);
                message.extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRAS);
                onMessage(context, message);
                break;
            case JPushInterface.ACTION_NOTIFICATION_ARRIVED:
                onNotifyMessageArrived(context, notification(intent));
                break;
            case JPushInterface.ACTION_NOTIFICATION_OPENED:
                onNotifyMessageOpened(context, notification(intent));
                break;
            case JPushInterface.ACTION_NOTIFICATION_DISMISSED:
                onNotifyMessageDismiss(context, notification(intent));
                break;
            default:
                break;
        }
    }

    private static JPushMessage result(Intent intent) {
        return new JPushMessage(intent.getIntExtra(JPushInterface.EXTRA_SEQUENCE, 0),
                intent.getIntExtra(JPushInterface.EXTRA_ERROR_CODE, 0), intent.getStringExtra(JPushInterface.EXTRA_ALIAS));
    }

    private static NotificationMessage notification(Intent intent) {
        NotificationMessage message = new NotificationMessage();
        message.notificationTitle = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
        message.notificationContent = intent.getStringExtra(JPushInterface.EXTRA_CONTENT);
        message.notificationExtras = intent.getStringExtra(JPushInterface.EXTRA_EXTRAS);
        return message;
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }
}
