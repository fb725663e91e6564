package cn.com.valsavel.module.me.bean;

import java.io.Serializable;

/**
 * Returned by the backend; the app reads none of its fields yet.
 */
public class MessageListBean implements Serializable {
}
