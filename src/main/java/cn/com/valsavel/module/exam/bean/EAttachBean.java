/*
 * Describes an attachment resource whose JSON keys type, path and name map onto fields through
 * Gson's SerializedName. The type is kept as a text tag. getFileType turns that tag into a
 * FileType and setFileType writes the matching tag back, so the two form a round trip for the
 * eight named kinds.
 */
package cn.com.valsavel.module.exam.bean;

import cn.com.valsavel.module.base.bean.BaseResBean;
import cn.com.valsavel.module.base.bean.FileType;
import cn.com.valsavel.module.base.bean.UriType;

import com.google.gson.annotations.SerializedName;

/**
 * Description: 附件信息
 */
public class EAttachBean extends BaseResBean implements Cloneable {
    private String description;
    @SerializedName("type")
    private String fileTypeDesc; //资源类型 （img、video、audio、pdf、ppt、word、excel、H5、other）
    @SerializedName("path")
    private String mResPath;    //资源路径
    @SerializedName("name")
    private String mResName;    //资源名称

    public EAttachBean() {
    }

    /**
     * Builds an attachment from a name and a URL-style path and sets the base class's mUriType to
     * URI_URL; the no-argument constructor leaves that base field untouched.
     */
    public EAttachBean(String name, String URI) {
        mResPath = URI;
        mResName = name;
        mUriType = UriType.URI_URL;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getDescription() {
        return description;
    }
    /**
     * Tags match ignoring case, so "IMG" and "img" both give IMAGE; a null or unknown tag such as
     * "image" gives OTHER.
     */
    public FileType getFileType() {
        if ("img".equalsIgnoreCase(fileTypeDesc)) {
            return FileType.IMAGE;
        }
        if ("ppt".equalsIgnoreCase(fileTypeDesc)) {
            return FileType.PPT;
        }
        if ("video".equalsIgnoreCase(fileTypeDesc)) {
            return FileType.VIDEO;
        }
        if ("audio".equalsIgnoreCase(fileTypeDesc)) {
            return FileType.AUDIO;
        }
        if ("pdf".equalsIgnoreCase(fileTypeDesc)) {
            return FileType.PDF;
        }
        if ("H5".equalsIgnoreCase(fileTypeDesc)) {
            return FileType.H5;
        }
        if ("word".equalsIgnoreCase(fileTypeDesc)) {
            return FileType.WORD;
        }
        if ("excel".equalsIgnoreCase(fileTypeDesc)) {
            return FileType.EXCEL;
        }
        return FileType.OTHER;
    }
    @Override
    public String getResName() {
        return mResName;
    }
    @Override
    public String getResPath() {
        return mResPath;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    /**
     * Unlisted types, OTHER and null all store "other"; for example setFileType(FileType.PDF)
     * stores "pdf", which getFileType maps back to PDF.
     */
    public void setFileType(FileType fileType) {
        String s = "other";
        if (fileType == FileType.IMAGE) {
            s = "img";
        } else if (fileType == FileType.AUDIO) {
            s = "audio";
        } else if (fileType == FileType.VIDEO) {
            s = "video";
        } else if (fileType == FileType.PDF) {
            s = "pdf";
        } else if (fileType == FileType.PPT) {
            s = "ppt";
        } else if (fileType == FileType.EXCEL) {
            s = "excel";
        } else if (fileType == FileType.WORD) {
            s = "word";
        } else if (fileType == FileType.H5) {
            s = "H5";
        }
        fileTypeDesc = s;
    }
    public void setResName(String resName) {
        mResName = resName;
    }
    public void setResPath(String resPath) {
        mResPath = resPath;
    }
}
