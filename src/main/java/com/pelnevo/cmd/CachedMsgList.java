/*
 * Keeps a bounded list of messages, each stamped with the wall-clock time it was added, so
 * isTimeOut can later judge an entry against a one-minute window.
 */
package com.pelnevo.cmd;

import com.pelnevo.cmd.adpater.ICustomSenable;
import com.pelnevo.cmd.bean.CachedReqMsgBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 类描述：带缓存时间的消息缓存列表
 */
public class CachedMsgList {
    /*当前缓存最大数量*/
    public static final int MAX_COUNT = 30;
    /*当前缓存最大时长*/
    public static final long TIME_OUT_DURATION = 60 * 1000;
    private List<CachedReqMsgBean> mCachedList = new ArrayList<>();
    public void add(ICustomSenable msg){
        CachedReqMsgBean cachedMsgBean = new CachedReqMsgBean();
        cachedMsgBean.setCachedTime(new Date().getTime());
        cachedMsgBean.setMsgBean(msg);
        mCachedList.add(cachedMsgBean);
        // Drops the oldest entry once a 31st is added, so after any add the list holds 30 entries
        // or fewer.
        if (mCachedList.size() > MAX_COUNT){
            mCachedList.remove(0);
        }
    }
    /**
     * Returns the live list, not a copy, so changes made by the caller affect this cache.
     */
    public List<CachedReqMsgBean> getCachedList(){
        return mCachedList;
    }
    public boolean isTimeOut(CachedReqMsgBean bean){
        if (bean == null){
            return true;
        }
        long cachedTime = bean.getCachedTime();
        Calendar calendar = Calendar.getInstance();
        long mnow = calendar.getTimeInMillis();
        // The comparison is strict: an entry exactly 60000 ms old still counts as fresh, while a
        // null bean always counts as expired.
        return mnow - cachedTime > TIME_OUT_DURATION;
    }

}
