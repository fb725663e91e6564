package cn.com.valsavel.module.task.bean;

import cn.com.valsavel.module.exam.bean.EAttachBean;

/**
 * A task's resource; it has the same fields and rules as an exam attachment.
 */
public class TaskResBean extends EAttachBean {

    public TaskResBean() {
    }

    public TaskResBean(String name, String uri) {
        super(name, uri);
    }
}
