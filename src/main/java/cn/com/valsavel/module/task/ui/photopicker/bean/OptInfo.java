package cn.com.valsavel.module.task.ui.photopicker.bean;

/**
 * A cell of the photo grid that is an action (add image, audio or video), not a photo.
 */
public class OptInfo extends ImageInfo {
}
