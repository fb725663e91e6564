package cn.com.valsavel.module.task.bean;

/**
 * A file about to be uploaded.
 */
public class FileInfoBean {
    public String fileType;
    public String filePath;
    public String fileName;
    public long fileSize;
}
