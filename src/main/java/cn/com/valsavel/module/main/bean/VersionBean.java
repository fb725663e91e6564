/*
 * Read-only description of a released version: its name, notes, whether the update is mandatory
 * and its numeric version.
 */
package cn.com.valsavel.module.main.bean;

import java.io.Serializable;

/**
 * A released app version as the backend describes it.
 */
public class VersionBean implements Serializable {
    private String versionName;
    private String description;
    private boolean mandatory;
    /**
     * Being an int, it can be compared with other version numbers.
     */
    private int versionNum;

    public String getVersionName() {
        return versionName;
    }

    public String getDescription() {
        return description;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public int getVersionNum() {
        return versionNum;
    }
}
