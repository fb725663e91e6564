package cn.com.valsavel.module.level.bean;

import java.io.Serializable;

/**
 * The level test the user is to take: its name, what it is about, its size and length, and the
 * user's result once taken.
 */
public class LvTestDetailBean implements Serializable {
    private String name;
    private String description;
    private int questionCount;
    private int duration;
    private String level;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public int getDuration() {
        return duration;
    }

    public String getLevel() {
        return level;
    }
}
