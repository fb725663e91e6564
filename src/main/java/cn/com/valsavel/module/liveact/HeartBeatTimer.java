/*
 * Keeps a lesson's heartbeat going: while running, a request carrying the device kind, lesson id
 * and student id is sent every 15 seconds. start parses the lesson id, does nothing more if the
 * timer is already running, and schedules a runnable that reposts itself on a Handler. stop clears
 * that schedule and sends one last heartbeat. lastSuccessTime holds the time at which the most
 * recent successful request was built; start sets it to the start time.
 */
package cn.com.valsavel.module.liveact;

import android.os.Handler;

import cn.com.valsavel.app.AppContext;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.storage.UserStorage;
import cn.com.valsavel.util.DateUtils;

import com.pelnevo.common.utils.Logger;

import java.util.HashMap;

/**
 * 上课中 心跳计时器
 */

public class HeartBeatTimer {
    /**
     * 15 * 1000 ms, so beats are 15 seconds apart; the first one comes after one interval, not at
     * start.
     */
    private static final long HEARTBEAT_INTERVAL = 15 * 1000;

    private Handler handler;
    private boolean running = false;
    /**
     * Set from the time captured when the request was built, not when the response arrived, and
     * only after a successful response.
     */
    public long lastSuccessTime;

    private void sendHeartBeat() {
        HashMap<String, Object> params = new HashMap<>();
        final long now = DateUtils.getCurrentTime();
        params.put("device", AppContext.isPad() ? "ANDROID_PAD" : "ANDROID_PHONE");
        params.put("lessonId", lessonId);
        params.put("studentId", UserStorage.getInstance().getUserId());
        ServiceFactory.getValsaVelService().saveHeartBeat(params).enqueue(new ValsaVelCallBack<Object>() {
            @Override
            protected void onSuccess(Object data) {
                lastSuccessTime = now;
            }

            @Override
            protected void onError(ErrorCode ec) {
            }
        });
    }

    public void stop() {
        Logger.debug("LiveStaticsPresenter", "endTimer==============");
        running = false;
        if (handler != null) {
            handler.removeMessages(0);
            // Removing all pending callbacks drops the reposting runnable; running = false also
            // makes a runnable already under way return without sending.
            handler.removeCallbacksAndMessages(null);
        }

        sendHeartBeat();
    }

    private Long lessonId;

    public void start(String lessonId) {
        Logger.debug("LiveStaticsPresenter", "startTimer==============");
        try {
            // The id is parsed before the running check, so calling start again while running
            // still replaces the lesson id used by the next beats. A non-numeric id returns
            // without starting.
            this.lessonId = Long.parseLong(lessonId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        if (running) {
            return;
        }
        this.running = true;
        if (handler == null) {
            // The no-argument Handler binds to the looper of the thread that first calls start,
            // and every beat is scheduled on it.
            handler = new Handler();
        }

        handler.removeMessages(0);
        handler.removeCallbacksAndMessages(null);

        lastSuccessTime = DateUtils.getCurrentTime();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!running) {
                    return;
                }

                HeartBeatTimer.this.sendHeartBeat();
                // The runnable reposts itself after each send, so beats continue until stop sets
                // running to false.
                handler.postDelayed(this, HEARTBEAT_INTERVAL);
            }
        }, HEARTBEAT_INTERVAL);

    }
}
