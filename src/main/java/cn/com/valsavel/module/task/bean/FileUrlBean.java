package cn.com.valsavel.module.task.bean;

import java.io.Serializable;

/**
 * Where an uploaded file can be fetched.
 */
public class FileUrlBean implements Serializable {
    public String CloudUrl;

    public String getCloudUrl() {
        return CloudUrl;
    }
}
