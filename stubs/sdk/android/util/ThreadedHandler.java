/*
 * Stand-in for the XY video-meeting SDK's android.util.ThreadedHandler (not served): a Handler on
 * a thread of its own.
 */
package android.util;

import android.os.Handler;
import android.os.HandlerThread;

public class ThreadedHandler extends Handler {

    public ThreadedHandler(String name) {
        super(start(name).getLooper());
    }

    private static HandlerThread start(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return thread;
    }
}
