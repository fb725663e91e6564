package cn.com.valsavel.module.preview.bean;

import java.io.Serializable;

/**
 * Returned by the backend; the app reads none of its fields yet.
 */
public class PreviewListBean implements Serializable {
}
