/*
 * Stand-in for the XY video-meeting SDK (com.valvirex, a hosted meeting service with a native
 * renderer; not served): what the SDK tells the app's layout builder about the meeting.
 */
package com.valvirex.sdk.otf;

import java.util.List;

import vulture.module.call.sdk.CallSdkJniListener;

public class LayoutPolicy {

    public interface LayoutBuilder {
        List<LayoutElement> compute(LayoutPolicy policy);
    }

    private final CallSdkJniListener.PostRosterInfo rosterInfo;

    public LayoutPolicy(CallSdkJniListener.PostRosterInfo rosterInfo) {
        this.rosterInfo = rosterInfo;
    }

    public CallSdkJniListener.PostRosterInfo getRosterInfo() {
        return rosterInfo;
    }
}
