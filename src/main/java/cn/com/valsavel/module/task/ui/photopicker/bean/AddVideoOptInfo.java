package cn.com.valsavel.module.task.ui.photopicker.bean;

/**
 * 说    明：增加视频按钮实体类
 */
public class AddVideoOptInfo extends OptInfo {
}
