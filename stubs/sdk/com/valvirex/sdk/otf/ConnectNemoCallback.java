/*
 * Stand-in for the XY video-meeting SDK (com.valvirex, a hosted meeting service with a native
 * renderer; not served): the answer to a login.
 */
package com.valvirex.sdk.otf;

public interface ConnectNemoCallback {
    void onFailed(int code);

    void onNetworkTopologyDetectionFinished(LoginResponseData data);

    void onSuccess(LoginResponseData data, boolean isClientCached);
}
