package cn.com.valsavel.module.liveact;

/**
 * Width to height ratios of the live class's video areas.
 */
public class LiveLayoutRatio {

    /** The classroom area. */
    public static float getRatio() {
        return 16f / 9f;
    }

    /** The main video tile. */
    public static float mainRatio() {
        return 16f / 9f;
    }

    /** A thumbnail tile. */
    public static float thumbRatio() {
        return 16f / 9f;
    }

    /** A thumbnail's width as a share of the main tile's. */
    public static float thumbScale() {
        return 1f;
    }
}
