package cn.com.valsavel.module.login.bean;

import java.io.Serializable;

/**
 * A region the user can belong to, named in Chinese and in English.
 */
public class RegionBean implements Serializable {
    private long id;
    private String name;
    private String name_zh;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getName_zh() {
        return name_zh;
    }
}
