/*
 * Base view for exam questions: subclasses override isAnswered, collectAnswer and setTime, whose
 * defaults report unanswered and do nothing, and they call openTaskRes to open task resources.
 */
package cn.com.valsavel.module.exam.ui;

import android.content.Context;
import android.widget.FrameLayout;

import cn.com.valsavel.module.task.TaskResOpener;
import cn.com.valsavel.module.task.bean.TaskResBean;

/**
 * 考试题目的基类
 */
public class QuestionBaseView extends FrameLayout {
    private Context context;
    private TaskResOpener taskLauncher;
    public QuestionBaseView(Context context) {
        super(context);
        this.context=context;
    }

    /**
     * 打开任务
     * @param taskResBean 任务
     */
    protected void openTaskRes(TaskResBean taskResBean) {
        // The opener is created on first use and reused afterwards.
        if (taskLauncher == null) {
            taskLauncher = new TaskResOpener();
        }
        taskLauncher.open(context, taskResBean);
    }

    /**
     * 题目有没有答
     * @return true答了 false没答
     */
    public boolean isAnswered(){
        return false;
    }

    /**
     * 本界面信息提交给父页面
     */
    public void collectAnswer(){

    }

    /**
     * 更新倒计时
     * @param seconds 剩余时间（秒）
     */
    public void setTime(int seconds) {
    }
}
