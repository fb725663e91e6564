package cn.com.valsavel.module.task.ui.photopicker.bean;

/**
 * 说    明：空白占位符实体类
 */
public class EmptyOptInfo extends OptInfo {
}
