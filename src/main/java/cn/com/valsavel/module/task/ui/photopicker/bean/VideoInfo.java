/*
 * Holds one picked video: its path, display name, source type and add time. The type is compared
 * against VIDEO_URL (0) for a network video or VIDEO_FILE (1) for a local file, and the
 * no-argument constructor leaves it at 0, i.e. VIDEO_URL, with null path and name.
 */
package cn.com.valsavel.module.task.ui.photopicker.bean;

/**
 * 说    明：视频实体类
 */
public class VideoInfo {
    private String videoPath; //路径地址
    private String videoName; //视频名称
    private int videoType;  //视频类型
    public static final int VIDEO_URL = 0; //来自网络
    public static final int VIDEO_FILE = 1;//来自本地文件
    private long addTime;//添加时间

    public VideoInfo() {
    }
    /**
     * Unlike ImageInfo, the default name is a fixed literal rather than a string resource, so this
     * constructor needs no application context.
     */
    public VideoInfo(int videoType, String videoPath) {
        this.videoType = videoType;
        this.videoPath = videoPath;
        this.videoName = "视频";
    }

    public long getAddTime() {
        return addTime;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

}
