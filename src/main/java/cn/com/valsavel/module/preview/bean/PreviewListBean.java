package cn.com.valsavel.module.preview.bean;

import cn.com.valsavel.module.task.bean.TaskResBean;

import java.io.Serializable;
import java.util.List;

/**
 * The resources the user is to look at before lessons.
 */
public class PreviewListBean implements Serializable {
    private List<TaskResBean> records;

    public List<TaskResBean> getRecords() {
        return records;
    }
}
