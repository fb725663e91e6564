/*
 * A playable video given by URL or local path, title and cover image. Only the URL has a setter,
 * so the title and cover come from the constructor or from direct field filling. toString leaves
 * out the cover.
 */
package cn.com.valsavel.module.video.bean;

import java.io.Serializable;

/**
 * A video to play: its URL (or local path), title and cover image.
 */
public class BaseVideoBean implements Serializable {
    private String url;
    private String title;
    private String cover;

    public BaseVideoBean() {
    }

    public BaseVideoBean(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    @Override
    public String toString() {
        return "BaseVideoBean{url=" + url + ", title=" + title + "}";
    }
}
