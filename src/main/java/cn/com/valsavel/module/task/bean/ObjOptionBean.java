package cn.com.valsavel.module.task.bean;

import cn.com.valsavel.module.exam.bean.EObjOptionBean;

/**
 * An option of a task's objective question; it has the same fields as an exam option.
 */
public class ObjOptionBean extends EObjOptionBean {
}
