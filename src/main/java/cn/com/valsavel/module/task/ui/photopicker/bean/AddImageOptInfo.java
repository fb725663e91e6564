package cn.com.valsavel.module.task.ui.photopicker.bean;

/**
 * The add-image cell of the photo grid.
 */
public class AddImageOptInfo extends OptInfo {
}
