package cn.com.valsavel.module.exam.bean;

import java.io.Serializable;

/**
 * Description: 考试状态
 */
public enum ExamState implements Serializable {
    /**
     * Java serializes enum constants by name, so renaming EIDT or VIEW breaks reading data
     * serialized earlier.
     */
    EIDT,   //考试答卷
    VIEW    //查看考试结果
}
