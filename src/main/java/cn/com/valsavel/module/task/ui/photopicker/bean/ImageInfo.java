/*
 * Holds one picked image: its path, display name, source type and add time. The type is compared
 * against IMAGE_URL (0) for a network image or IMAGE_FILE (1) for a local file; the no-argument
 * constructor leaves the type at 0, so such an object counts as IMAGE_URL until setImageType
 * changes it.
 */
package cn.com.valsavel.module.task.ui.photopicker.bean;

import cn.com.valsavel.app.AppContext;
import cn.com.res.R;

/**
 * 说    明：图片实体类
 */
public class ImageInfo {
    private String imagePath; //路径地址
    private String imageName; //图片名称
    private int imageType;  //图片类型
    public static final int IMAGE_URL = 0; //来自网络图片
    public static final int IMAGE_FILE = 1;//来自本地文件
    private long addTime;//添加时间

    public ImageInfo() {
    }
    /**
     * The name is not taken from the path but read from the default_image_name string resource
     * through the application context, so that context must already exist when this runs.
     */
    public ImageInfo(int imageType,String imagePath) {
        this.imageType = imageType;
        this.imagePath = imagePath;
        this.imageName = AppContext.getInstance().getString(R.string.default_image_name);
    }

    public long getAddTime() {
        return addTime;
    }

    public String getImageName() {
        return imageName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getImageType() {
        return imageType;
    }

    /**
     * The add time is only stored here; nothing in this class sets it, so it stays 0 unless a
     * caller sets it.
     */
    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

}
