package cn.com.valsavel.module.main.bean;

/**
 * One language choice: its numeric type (see LanguageHelper) and its name.
 */
public class LanguageBean {
    private int type;
    private String name;

    public LanguageBean(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
