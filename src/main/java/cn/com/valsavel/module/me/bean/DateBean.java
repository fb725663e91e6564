/*
 * Immutable value: the constructor fixes year, month and day, and the getters only read them back.
 */
package cn.com.valsavel.module.me.bean;

/**
 * A day; the month is zero-based, as Calendar's.
 */
public class DateBean {
    private final int year;
    /**
     * 0 is January and 11 is December.
     */
    private final int month;
    private final int day;

    public DateBean(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
