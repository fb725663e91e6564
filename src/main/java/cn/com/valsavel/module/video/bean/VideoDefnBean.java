package cn.com.valsavel.module.video.bean;

import java.io.Serializable;

/**
 * One quality of a video: its name and URL.
 */
public class VideoDefnBean implements Serializable {
    private String name;
    private String play_url;

    public String getName() {
        return name;
    }

    public String getPlay_url() {
        return play_url;
    }
}
