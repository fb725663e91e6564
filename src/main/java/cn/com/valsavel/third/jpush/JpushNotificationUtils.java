/*
 * Turns an opened push notification into navigation. openNotification sends logged-out users to
 * the login screen. For logged-in users it starts the main tab screen if that screen is not
 * running, then calls handleNotification. handleNotification opens the message list for systemType
 * 1. For any other type it reports the message as read to the server and maps openType through
 * getIntentForType to a destination screen; an unknown type opens nothing. Every launch adds
 * FLAG_ACTIVITY_NEW_TASK because the context passed in can be a non-activity context, such as the
 * receiver's.
 */
package cn.com.valsavel.third.jpush;

import android.content.Context;
import android.content.Intent;

import cn.com.valsavel.module.appoint.AppointCourseListActivity;
import cn.com.valsavel.module.level.LevelStartActivity;
import cn.com.valsavel.module.login.LoginActivity;
import cn.com.valsavel.module.main.MainTabActivity;
import cn.com.valsavel.module.me.AlAboutUsActivity;
import cn.com.valsavel.module.me.ChangeUserInfoActivity;
import cn.com.valsavel.module.me.MessageListActivity;
import cn.com.valsavel.module.preview.PreviewListActivity;
import cn.com.valsavel.module.task.TaskListActivity;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.storage.UserStorage;
import cn.com.valsavel.util.DeviceInfo;

import com.pelnevo.common.utils.Logger;

import java.util.HashMap;

public class JpushNotificationUtils {

    /**
     * Maps the server's openType code to a screen. Codes 1, 5 and 6 all open the main tab screen
     * and differ only in the tab_type extra, which is 0, 1 or 2. Any code outside 1 to 9 gives
     * null, which callers must check before starting an activity.
     */
    public static Intent getIntentForType(Context context,int openType) {
        Intent intent = null;
        switch (openType) {
            case 1:// 全部
                intent = new Intent(context, MainTabActivity.class);
                intent.putExtra("tab_type",0);//第一个
                break;
            case 2:// 预习
                intent = new Intent(context, PreviewListActivity.class);
                break;
            case 3://任务
                intent = new Intent(context, TaskListActivity.class);
                break;
            case 4://直播课
                intent = new Intent(context, AppointCourseListActivity.class);
                break;
            case 5://点播课
                intent = new Intent(context, MainTabActivity.class);//点播
                intent.putExtra("tab_type",1);//第二个
                break;
            case 6://套餐课
                intent = new Intent(context, MainTabActivity.class);//套餐
                intent.putExtra("tab_type",2);//第三个
                break;
            case 7://分层测试
                intent = new Intent(context, LevelStartActivity.class);
                break;
            case 8://升级
                intent = new Intent(context, AlAboutUsActivity.class);
                break;
            case 9://完善资料
                intent = new Intent(context, ChangeUserInfoActivity.class);
                break;
            default:
                intent = null;
                break;
        }
        return intent;
    }


    public static void openNotification(Context context, NotificationInfoBean notificationInfoBean) {
        // If the user is logged out, the notification is dropped after the redirect to login; its
        // payload is not kept for after sign-in.
        if (UserStorage.isLoggedIn()) {
            // Starting the main tab screen first gives the app its root screen before
            // handleNotification opens the target screen.
            if (!DeviceInfo.isActivityRunning(context, MainTabActivity.class)) {
                Logger.info("JpushNotificationUtils","app not running, Start mainActivity======");
                Intent intent = new Intent(context, MainTabActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }else {
                Logger.info("JpushNotificationUtils","app is running======");
            }
            handleNotification(context,notificationInfoBean);
        } else {
            Logger.info("JpushNotificationUtils","no login, 去登录====");
            Intent intent = new Intent(context, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * A null bean returns at once. Otherwise the message id is sent in a map under the key id.
     * Both callbacks are empty, so the result of the read request has no effect on navigation.
     */
    private static void markMessageRead(NotificationInfoBean bean) {
        if (bean == null) return;
        HashMap<String, Object> param = new HashMap<>();
        param.put("id", bean.getMessageId());
        ServiceFactory.getValsaVelService().messageReadOne(param).enqueue(new ValsaVelCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(ErrorCode code) {

            }
        });
    }

    public static void handleNotification(Context context, NotificationInfoBean notificationInfoBean) {
        // The try also covers a null bean: calling getSystemType on null throws, the exception is
        // caught and printed, and no screen opens from here.
        try {
            if (notificationInfoBean.getSystemType() == 1) {//自定义消息
                Logger.info("JpushNotificationUtils","自定义消息, open MessageActivity");
                Intent intent = new Intent(context, MessageListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {//系统推送
                // The read request goes out before the openType check, so messages with unmapped
                // types are still reported as read.
                markMessageRead(notificationInfoBean);
                Intent intent = getIntentForType(context, notificationInfoBean.getOpenType());
                Logger.info("JpushNotificationUtils","系统消息, type: "+notificationInfoBean.getOpenType());
                // For an unknown openType the method stops after logging, so the only effects are
                // the read request and, if it was started, the main screen.
                if (intent == null) {
                    return;
                }
                Logger.info("JpushNotificationUtils","系统消息, open "+intent.getComponent());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
