package com.pelnevo.common.utils;

import android.text.TextUtils;

import cn.com.valsavel.util.PrefsStore;

import java.util.Locale;

/**
 * The user's area: the region stored by the app, else the device's country.
 */
public class AreaUtils {

    public static String getArea() {
        String region = PrefsStore.getRegion(null);
        return TextUtils.isEmpty(region) ? Locale.getDefault().getCountry() : region;
    }
}
