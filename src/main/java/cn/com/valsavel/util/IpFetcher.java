/*
 * Looks up the first non-loopback IPv4 address on a new thread for each fetch, then posts the
 * result to the main thread, where the callback gets either the address or a failure message. The
 * stopped flag is written by stop and read on the main thread just before the callback, so
 * stopping there before the post runs drops the result.
 */
package cn.com.valsavel.util;

import android.os.Handler;
import android.os.Looper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's IPv4 address on its network interfaces (not loopback), found on a worker thread
 * and reported on the main thread unless stopped before.
 */
public class IpFetcher {

    public interface IpCallback {
        void onSuccess(String address);

        void onFailed(String error);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Volatile because stop may run on another thread than the main thread, which reads the flag.
     * It is never reset, so after stop no fetch of this instance reports again.
     */
    private volatile boolean stopped;

    public void fetch(IpCallback callback) {
        new Thread(() -> {
            String address = null;
            try {
                // All interfaces and addresses are walked, but only the first match is kept.
                for (NetworkInterface nic : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    for (InetAddress ip : Collections.list(nic.getInetAddresses())) {
                        if (address == null && ip instanceof Inet4Address && !ip.isLoopbackAddress()) {
                            address = ip.getHostAddress();
                        }
                    }
                }
            } catch (Exception e) {
                // An exception midway throws away an address already found, so the callback
                // reports failure.
                address = null;
            }
            final String found = address;
            main.post(() -> {
                if (stopped) {
                    return;
                }
                if (found != null) {
                    callback.onSuccess(found);
                } else {
                    callback.onFailed("no network address");
                }
            });
        }, "ip-fetcher").start();
    }

    public void stop() {
        stopped = true;
    }
}
