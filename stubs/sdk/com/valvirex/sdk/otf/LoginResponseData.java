/*
 * Stand-in for the XY video-meeting SDK (com.valvirex, a hosted meeting service with a native
 * renderer; not served): a data holder the SDK hands out; the app reads none of it.
 */
package com.valvirex.sdk.otf;

public class LoginResponseData {
}
