/*
 * Stand-in for the XY video-meeting SDK (com.valvirex, a hosted meeting service with a native
 * renderer; not served): the SDK's settings.
 */
package com.valvirex.sdk.otf;

public class Settings {
    private final String appId;
    private String videoMaxResolutionTx;

    public Settings(String appId) {
        this.appId = appId;
    }

    public void setVideoMaxResolutionTx(String resolution) {
        this.videoMaxResolutionTx = resolution;
    }
}
