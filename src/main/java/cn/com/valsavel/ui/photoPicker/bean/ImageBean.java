/*
 * Holds a picked local file's name, path and type. The getters overridden from BaseResBean report
 * that name and path, and the constructor sets the inherited uri type to URI_FILE for every
 * instance.
 */
package cn.com.valsavel.ui.photoPicker.bean;

import cn.com.valsavel.module.base.bean.BaseResBean;
import cn.com.valsavel.module.base.bean.FileType;
import cn.com.valsavel.module.base.bean.UriType;

/**
 * A picked local file: an image, or with the VIDEO type a video.
 */
public class ImageBean extends BaseResBean {
    /**
     * All three fields are final and set only in the constructor.
     */
    private final String name;
    private final String path;
    private final FileType fileType;

    public ImageBean(String name, String path, FileType fileType) {
        this.name = name;
        this.path = path;
        this.fileType = fileType;
        mUriType = UriType.URI_FILE;
    }

    @Override
    public String getResName() {
        return name;
    }

    @Override
    public String getResPath() {
        return path;
    }

    public FileType getFileType() {
        return fileType;
    }
}
