/*
 * Stand-in for the XY video-meeting SDK (com.valvirex, a hosted meeting service with a native
 * renderer; not served): the resolutions a layout can ask for.
 */
package com.valvirex.sdk.otf;

public enum ResolutionRatio {
    RESO_720P_HIGH, RESO_360P_NORMAL, RESO_180P_BASE
}
