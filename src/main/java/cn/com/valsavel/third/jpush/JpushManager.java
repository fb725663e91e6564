/*
 * Runs the JPush lifecycle for the signed-in user. init registers the SDK. start resumes pushing,
 * creates the notification channel and binds the user id as the alias and the organization id as a
 * tag. stop removes both and halts pushing. Results for alias and tag requests arrive later in
 * JpushReceiver, which calls onAliasFailed or onTagFailed. Those hand off to one shared static
 * RetryHelper, whose callback runs setAlias or addTags again. configure has to run before any
 * failure callback, because configure is what creates that helper.
 */
package cn.com.valsavel.third.jpush;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.com.valsavel.app.AppContext;
import cn.com.valsavel.storage.AppSettings;
import cn.com.valsavel.storage.UserStorage;
import cn.jpush.android.api.JPushInterface;

import com.pelnevo.common.application.BaseApplication;
import com.pelnevo.common.utils.Logger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class JpushManager {

    /**
     * Null until the first configure call creates it; after that the same instance is reused.
     */
    private static RetryHelper retryHelper;

    public static void start() {
        Logger.debug("JpushManager","push====to start==");
        JPushInterface.resumePush(BaseApplication.getContext());//开启推送
        createNotificationChannel();//通知通道
        configure();//标签、别名
        // The stored id is written by JpushReceiver.onRegister; if it is empty, the SDK is asked
        // for the id directly.
        String registerIdStr = AppSettings.getInstance().getPushRegisterId();//注册ID
        if (TextUtils.isEmpty(registerIdStr)) {
            registerIdStr = JPushInterface.getRegistrationID(BaseApplication.getContext());
        }
        // If neither source gives an id, nothing further is prepared.
        if (TextUtils.isEmpty(registerIdStr)) {
            Logger.info("JpushManager", "registerId is null");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserStorage.getInstance().getUserId());
        params.put("registrationId", registerIdStr);

    }

    /**
     * 请在Application中初始化调用接口 保证初始化最早
     */
    public static void init(Context context) {
        // Debug mode is set before init, so it is already in effect while init runs.
        JPushInterface.setDebugMode(AppContext.getInstance().isFlagEnabled());
        JPushInterface.init(context);
        Logger.debug("JpushManager","push====init==");
    }

    public static void configure() {
        // initRetry runs first, so a helper exists before a failure result for the following
        // requests can reach onAliasFailed or onTagFailed.
        initRetry();
        setAlias();
        addTags();
    }

    public static void onAliasFailed() {
        retryHelper.scheduleAliasRetry();
    }

    public static void onTagFailed() {
        retryHelper.scheduleTagRetry();
    }


    public static void stop() {
        Logger.debug("JpushManager","push====to stop==");
        // The helper exists only after configure, so stop can run before any start.
        if (retryHelper != null) {
            retryHelper.reset();
        }
        // Alias and tag removal are requested before stopPush, while the push service is still
        // active.
        deleteAlias();
        cleanTags();
        JPushInterface.stopPush(BaseApplication.getContext());
        String registerId = AppSettings.getInstance().getPushRegisterId();
        registerId = TextUtils.isEmpty(registerId) ? JPushInterface.getRegistrationID(BaseApplication.getContext()) : registerId;
        if (TextUtils.isEmpty(registerId)) {
            Logger.info("JpushManager","registerId  is null");
        }
    }

    static void retryAlias() {
        setAlias();
    }

    private static void initRetry() {
        if (retryHelper == null) {
            retryHelper = new RetryHelper();
            retryHelper.setCallback(new RetryHelper.Callback() {
                @Override
                public void onTagRetry() {
                    addTags();
                }

                @Override
                public void onAliasRetry() {
                    retryAlias();
                }
            });
        }

        // reset is called on every configure, including when the helper already existed.
        retryHelper.reset();
    }

    private static void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // Android keeps the importance of a channel once it has been created, so calling
                // this again on each start with the same id leaves the existing channel as it is.
                NotificationChannel notificationChannel = new NotificationChannel("message_notice", "消息通知", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    private static void setAlias() {
        // Concatenating with an empty string turns the user id into text whatever its declared
        // type.
        String alias = UserStorage.getInstance().getUserId() + "";
        // Alias requests use sequence 10000 and tag requests use 10001; the SDK echoes the
        // sequence back in the JPushMessage passed to the receiver.
        int sequence = 10000;
        JPushInterface.setAlias(AppContext.getContext(), sequence, alias);
    }

    private static void deleteAlias() {
        int sequence = 10000;
        JPushInterface.deleteAlias(AppContext.getContext(), sequence);
    }

    private static void addTags() {
        Set<String> tags = new HashSet<>();
        tags.add(UserStorage.resolveOrganizationId());
        int sequence = 10001;
        JPushInterface.addTags(AppContext.getContext(), sequence, tags);
    }


    private static void cleanTags() {
        int sequence = 10001;
        // cleanTags removes every tag on the device, not only the one that addTags set.
        JPushInterface.cleanTags(AppContext.getContext(), sequence);
    }

}
