/*
 * Sends analytics events through MobclickAgent and skips everything when UmengManager.isNotXiaomi
 * returns false. The object overload turns a recognised event subclass into an event id plus a
 * parameter map, while the string overload sends a bare event id.
 */
package cn.com.valsavel.third.umeng;

import cn.com.valsavel.app.AppContext;
import cn.com.valsavel.third.umeng.event.UmengEvent;
import cn.com.valsavel.third.umeng.event.UmengLiveEvent;
import cn.com.valsavel.util.StringUtils;

import com.pelnevo.common.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UmengEventReporter {
    /**
     * 上传事件，单参数和多参数
     * */
    public static void reportEvent(UmengEvent event) {
        if (!UmengManager.isNotXiaomi()) return;
        String eventId = "";
        Map<String, Object> params = new HashMap<>();
        // UmengLiveEvent is the only subclass recognised here; any other event leaves eventId
        // empty, and nothing is sent.
        if (event instanceof UmengLiveEvent){
            UmengLiveEvent tEvent = (UmengLiveEvent) event;
            params.put("livecourse_online_time", tEvent.getOnlineTime());
            eventId = "livecourse_online";
        }
        // The map form is used when there is both an id and at least one parameter, for example
        // livecourse_online with livecourse_online_time set to the online time.
        if (!StringUtils.isNullOrEmpty(eventId) && !params.isEmpty()){// 包含两个参数
            Logger.debug("Umeng", "EventID: "+eventId+", params:"+params);
            MobclickAgent.onEventObject(AppContext.getContext(), eventId, params);
        }else if (!StringUtils.isNullOrEmpty(eventId)){
            // 只有一个参数
            Logger.debug("Umeng", "EventID: "+eventId);
            MobclickAgent.onEvent(AppContext.getContext(), eventId);
        }
    }

    /**
     * 单个参数
     * */
    public static void reportEvent(String eventId){
        if (!UmengManager.isNotXiaomi()) return;
        Logger.debug("Umeng", "EventID: "+eventId);
        MobclickAgent.onEvent(AppContext.getContext(), eventId);
    }

}
