package cn.com.valsavel.module.task.ui.photopicker.bean;

/**
 * The add-audio cell of the photo grid.
 */
public class AddAudioOptInfo extends OptInfo {
}
