/*
 * Stand-in for the XY video-meeting SDK (com.valvirex, a hosted meeting service with a native
 * renderer; not served): the answer to a call.
 */
package com.valvirex.sdk.otf;

public interface MakeCallResponse {
    void onCallFail(int code, String message);

    void onCallSuccess();
}
