/*
 * Holds the main video's two image values, a general one and a teacher's. It is serializable so it
 * can travel inside LiveCallBean.
 */
package cn.com.valsavel.module.liveact.bean;

import cn.com.valsavel.util.StringUtils;

import java.io.Serializable;

public class MainVideoInfo implements Serializable {

    public String mainImage;
    public String teacherMainImage;

    public String getMainImage() {
        return mainImage;
    }

    public String getTeacherMainImage() {
        return teacherMainImage;
    }

    /**
     * True only when both values are null or empty. For example, mainImage "" and teacherMainImage
     * null gives true.
     */
    public boolean isEmpty() {
        return StringUtils.isNullOrEmpty(mainImage) && StringUtils.isNullOrEmpty(teacherMainImage);
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public void setTeacherMainImage(String teacherMainImage) {
        this.teacherMainImage = teacherMainImage;
    }

    @Override
    public String toString() {
        // Null fields print as the text null inside the quotes.
        return "{" +
                "mainImage='" + mainImage + '\'' +
                ", teacherMainImage='" + teacherMainImage + '\'' +
                '}';
    }
}
