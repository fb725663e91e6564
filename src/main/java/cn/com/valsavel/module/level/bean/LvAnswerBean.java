package cn.com.valsavel.module.level.bean;

import java.io.Serializable;

/**
 * Returned by the backend; the app reads none of its fields yet.
 */
public class LvAnswerBean implements Serializable {
}
