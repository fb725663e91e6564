package cn.com.valsavel.module.me.bean;

/**
 * A sex the user can choose: its title and the value sent for it.
 */
public class SexBean {
    private final String title;
    private final String type;

    public SexBean(String title, String type) {
        this.title = title;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
