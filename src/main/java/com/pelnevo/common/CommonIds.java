package com.pelnevo.common;

import cn.com.common.R;

/**
 * Resource ids the common module reads.
 */
public final class CommonIds {

    public static final class BoolIds {
        public static final int flagEnabled = R.bool.flag_enabled;
    }
}
