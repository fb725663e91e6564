/*
 * Checks three parts of the live screen under Robolectric. A ZegoStreamList tells its listener
 * about streams as they are added and removed. A NoactLiveXyPlayerView sends no second playlist
 * check while paused, and sends one once resumed. An XyVideoView leaves no render task queued
 * after it is stopped. The player test counts requests in the StandInBackend log, so it relies on
 * the log having one line per request.
 */
package cn.com.valsavel.module.liveact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import cn.com.valsavel.host.Session;
import cn.com.valsavel.host.StandInBackend;
import cn.com.valsavel.module.liveact.bean.XyLiveBean;
import cn.com.valsavel.module.liveact.ui.video.XyVideoView;
import cn.com.valsavel.module.video.bean.BaseVideoBean;
import cn.com.valsavel.module.video.ui.NoactLiveXyPlayerView;
import cn.com.valsavel.third.zego.ZegoStreamList;
import cn.com.valsavel.third.zego.bean.ZgVideoInfo;

import im.zego.zegoexpress.entity.ZegoStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveVideoLayersTest {

    @Test
    public void aZegoStreamWithoutAUserIsListedAndRemoved() {
        ZegoStreamList streams = new ZegoStreamList();
        List<ZgVideoInfo> added = new ArrayList<>();
        List<ZgVideoInfo> deleted = new ArrayList<>();
        streams.addEventListener(new ZegoStreamList.OnEventListener() {
            @Override
            public void onAdded(List<ZgVideoInfo> list) {
                added.addAll(list);
            }

            @Override
            public void onDelete(List<ZgVideoInfo> list) {
                deleted.addAll(list);
            }
        });
        // The stream's first argument is null, so it carries no user. Listing and removal must
        // still reach both callbacks with its stream ID.
        List<ZegoStream> guest = Collections.singletonList(new ZegoStream(null, "s-9", ""));
        streams.addList(guest);
        assertEquals("s-9", added.get(0).getStreamID());
        // The same list is removed again, so the delete callback gets the entry that was added for
        // s-9.
        streams.removeList(guest);
        assertEquals("s-9", deleted.get(0).getStreamID());
    }

    @Test
    public void aStreamCheckAnsweredWhilePausedWaitsForTheResume() throws Exception {
        StandInBackend backend = StandInBackend.start();
        NoactLiveXyPlayerView player = new NoactLiveXyPlayerView(RuntimeEnvironment.getApplication(), null);
        player.setVideo(new BaseVideoBean("http://127.0.0.1:18401/files/live.m3u8", "Live"));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs what setting the video posted to the main looper, so the first playlist check goes
        // out before the pause.
        looper.idle();
        player.onPause();
        // The real sleeps let network threads post their replies to the main looper, and the idle
        // calls then run them. idleFor moves the looper clock six seconds ahead, so any delayed
        // recheck would have fired by now.
        Thread.sleep(500);
        looper.idleFor(Duration.ofSeconds(6));
        Thread.sleep(500);
        looper.idle();
        // Only the check made before the pause reached the backend.
        assertEquals(1, checks(backend));
        player.onResume();
        // Resuming must trigger one more check. The await polls until the count reaches 2, and the
        // assert below fails if it has gone past 2 in the meantime.
        Session.await(() -> checks(backend) == 2);
        assertEquals(2, checks(backend));
    }

    /**
     * Matches on the method and path prefix only, so requests are counted whatever their logged
     * status.
     */
    private static long checks(StandInBackend backend) {
        return backend.log.stream().filter(l -> l.startsWith("GET /files/live.m3u8")).count();
    }

    @Test
    public void anXyVideoStopsRenderingAfterItsBeanIsCleared() {
        XyVideoView video = new XyVideoView(RuntimeEnvironment.getApplication());
        video.setLiveBean(new XyLiveBean());
        video.startRender();
        video.setLiveBean(null);
        video.stopRender();
        // Both fields are private and are read by reflection. The assert holds only if stopRender
        // removed the queued task even though the bean was already null.
        Handler handler = ReflectionHelpers.getField(video, "handler");
        assertFalse(handler.hasCallbacks(ReflectionHelpers.getField(video, "renderTask")));
    }
}
