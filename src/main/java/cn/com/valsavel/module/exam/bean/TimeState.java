package cn.com.valsavel.module.exam.bean;

/**
 * Declared in time order from not started to finished, so ordinal() and compareTo follow that
 * order.
 */
public enum TimeState{
        UNSTART,//考试未开始
        WILL_START,//考试即将开始
        ONGOING,//考试进行中
        FINISHED,//考试结束
    }
