package cn.com.valsavel.module.task.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's tasks.
 */
public class TaskListBean implements Serializable {
    private List<TaskItemBean> records;

    public List<TaskItemBean> getRecords() {
        return records;
    }
}
