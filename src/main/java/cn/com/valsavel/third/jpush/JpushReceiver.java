/*
 * Receives JPush SDK callbacks and forwards them into the app. A new registration id is saved in
 * AppSettings, where JpushManager reads it. An arriving notification posts a MessageRefreshEvent
 * on the default EventBus. An opened notification has its extras parsed as JSON into
 * NotificationInfoBean and passed to JpushNotificationUtils. Failed alias or tag operations are
 * reported to JpushManager so it can schedule a retry. The remaining callbacks only log.
 */
package cn.com.valsavel.third.jpush;

import android.content.Context;

import cn.com.valsavel.module.me.event.MessageRefreshEvent;
import cn.com.valsavel.storage.AppSettings;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelnevo.common.utils.Logger;

import org.greenrobot.eventbus.EventBus;

public class JpushReceiver extends JPushMessageReceiver {

    /**
     * Gson gives a null bean for null or empty extras, and that null bean still reaches
     * openNotification. Only malformed JSON is caught here, and in that case no screen opens.
     */
    private void openNotification(Context context, NotificationMessage data) {
        try {
            NotificationInfoBean bean = new Gson().fromJson(data.notificationExtras, NotificationInfoBean.class);
            JpushNotificationUtils.openNotification(context,bean);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }


    /**
     * 接口接收推送下来的自定义消息 推送的自定义消息
     */
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        Logger.info("JpushReceiver","onMessage=====" + customMessage.toString());
    }

    /**
     * 连接状态回调
     */
    @Override
    public void onConnected(Context context, boolean isConnect) {
        Logger.info("JpushReceiver","onConnected=====" + isConnect);
    }

    /**
     * 接口接收推送下来的通知  接收到消息后
     */
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        Logger.info("JpushReceiver","onNotifyMessageArrived=====" + notificationMessage);
        // A refresh event is posted for every arrival, whether or not the user ever opens the
        // notification.
        EventBus.getDefault().post(new MessageRefreshEvent());
    }

    /**
     * 接口接收用户点开后的通知内容
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Logger.info("JpushReceiver","onNotifyMessageOpened=====" + notificationMessage);
        // Unlike most of the other overrides, this one does not call super; the tap is handled
        // only by the app's own navigation.
        openNotification(context, notificationMessage);
    }

    /**
     * 接口接收当前应用的RegistrationID
     */
    @Override
    public void onRegister(Context context, String registrationId) {
        Logger.info("JpushReceiver","onRegister=====" + registrationId);
        // Saving the id lets JpushManager.start and stop read it without asking the SDK.
        AppSettings.getInstance().setPushRegisterId(registrationId);
    }

    /**
     * 接口接收别名操作(setAlias、deleteAlias)的结果
     */
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        Logger.debug("JpushReceiver","onAliasOperatorResult=====" + jPushMessage);
        // A null message counts as success. Any non-zero error code, whether from setAlias or from
        // deleteAlias, calls onAliasFailed.
        if (jPushMessage != null && jPushMessage.getErrorCode() != 0) {
            JpushManager.onAliasFailed();
            Logger.info("JpushReceiver","onAliasOperatorResult=====发送失败，几秒后重新发送");
        } else {
            Logger.debug("JpushReceiver","onTagOperatorResult=====发送成功");
        }
    }

    /**
     * 接口接收标签操作(addTags、cleanTags)的结果
     */
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
        Logger.debug("JpushReceiver","onTagOperatorResult=====" + jPushMessage);
        // Tags follow the same rule: a failure of either addTags or cleanTags calls onTagFailed.
        if (jPushMessage != null && jPushMessage.getErrorCode() != 0) {
            JpushManager.onTagFailed();
            Logger.info("JpushReceiver","onTagOperatorResult=====发送失败，几秒后重新发送");
        } else {
            Logger.debug("JpushReceiver","onTagOperatorResult=====发送成功");
        }
    }

    /**
     * 接口接收通知被删除时发送的内容
     */
    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageDismiss(context, notificationMessage);
        Logger.info("JpushReceiver","onNotifyMessageDismiss=====");
    }

}
