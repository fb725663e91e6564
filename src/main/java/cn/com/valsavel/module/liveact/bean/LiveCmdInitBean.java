package cn.com.valsavel.module.liveact.bean;

import java.io.Serializable;

/**
 * Returned by the backend; the app reads none of its fields yet.
 */
public class LiveCmdInitBean implements Serializable {
}
