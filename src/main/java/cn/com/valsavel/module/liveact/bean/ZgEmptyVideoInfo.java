/*
 * Zego video info built with three empty strings, for a tile with no stream.
 */
package cn.com.valsavel.module.liveact.bean;

import cn.com.valsavel.third.zego.bean.ZgVideoInfo;

/**
 * No Zego stream.
 */
public class ZgEmptyVideoInfo extends ZgVideoInfo {
    public ZgEmptyVideoInfo() {
        super("", "", "");
    }
}
