/*
 * Keeps the app running as a foreground service while a live session is open. The static startLive
 * and stopLive methods start and stop the service from an activity. onCreate and onStartCommand
 * both promote the service with startForeground, using the notification from buildNotification,
 * and onDestroy removes that notification. On Android O and later, startLive uses
 * startForegroundService, so the service must reach startForeground soon after it is created.
 */
package cn.com.valsavel.module.liveact;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import cn.com.valsavel.app.AppContext;
import cn.com.res.R;

import com.pelnevo.common.utils.Logger;

/**
 * 直播持久化前台服务
 */
public class ActLivePersistService extends Service {
    private static final String TAG = "ActLivePersistService";
    /**
     * User-visible channel name shown in system settings; the channel id "live_notice" is written
     * out twice below, and both copies must match.
     */
    private static final CharSequence channelName = "直播通知";

    /**
     * Builds the ongoing notification, whose tap reopens ActLiveActivity, and on O and later first
     * registers the low-importance "live_notice" channel that the builder refers to;
     * re-registering an existing channel id does not create a duplicate.
     */
    private Notification buildNotification() {
        Intent intent = new Intent(this, ActLiveActivity.class);
        // Apps targeting Android 12 or later must give every PendingIntent a mutability flag;
        // FLAG_UPDATE_CURRENT reuses the pending intent with request code 0 and refreshes its
        // extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "live_notice")
                .setSmallIcon(R.mipmap.notification_icon)
                .setContentTitle(getString(R.string.live_notification_title))
                .setContentText(getString(R.string.live_notification_content))
                .setAutoCancel(true)
                .setOngoing(true)
                .setContentIntent(pendingIntent);
        // Notification channels exist only from API 26; below that the builder's channel id is
        // ignored.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("live_notice", channelName, NotificationManager.IMPORTANCE_LOW);
            channel.setDescription("live_channel");
            notificationManager.createNotificationChannel(channel);
        }
        return builder.build();
    }


    public static void startLive(Activity activity) {
        Intent intent = new Intent(AppContext.getContext(), ActLivePersistService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Logger.d(TAG, "startForegroundService=====" + Thread.currentThread().getId());
            // After startForegroundService the service has only a short time to call
            // startForeground, which onCreate does.
            activity.startForegroundService(intent);
        } else {
            activity.startService(intent);
            Logger.d(TAG, "startService=====" + Thread.currentThread().getId());
        }
    }

    public static void stopLive(Activity activity) {
        Intent intent = new Intent(AppContext.getContext(), ActLivePersistService.class);
        // Stopping the service leads to onDestroy, which takes the notification down.
        activity.stopService(intent);
        Logger.d(TAG, "stopService=====" + Thread.currentThread().getId());
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started and stopped.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            Logger.d(TAG, "onCreate  startForeground before=====" + Thread.currentThread().getId());
            // Notification id 1 is shared with onStartCommand, so later calls update the same
            // notification instead of posting a second one. Exceptions are caught so a refused
            // foreground start does not crash the service.
            startForeground(1, buildNotification());
            Logger.d(TAG, "onCreate  startForeground after=====" + Thread.currentThread().getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            Logger.d(TAG, "onStartCommand  startForeground before=====" + Thread.currentThread().getId());
            startForeground(1, buildNotification());
            Logger.d(TAG, "onStartCommand  startForeground after=====" + Thread.currentThread().getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // START_STICKY asks the system to recreate the service after it is killed; onCreate then
        // promotes it again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 停止前台服务
        stopForeground(true);
    }
}
