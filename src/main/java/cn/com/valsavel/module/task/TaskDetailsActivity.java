/*
 * Loads in a chain: first the task by user and id, then the user's answer sheet for it, creating
 * one when the backend returns none, and only then one QuestionView per question. A loading dialog
 * stays up through the chain and is dismissed in showTask or on any error. Submitting sends
 * finishStatus 1 for the sheet, posts RefreshEvent and reloads the whole chain. A TaskAnswerEvent
 * updates the matching question's answer in place, without a reload.
 */
package cn.com.valsavel.module.task;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valsavel.R;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.module.task.bean.AnswerBean;
import cn.com.valsavel.module.task.bean.AnswerListBean;
import cn.com.valsavel.module.task.bean.QuestionBean;
import cn.com.valsavel.module.task.bean.QuestionOverallBean;
import cn.com.valsavel.module.task.bean.TaskItemBean;
import cn.com.valsavel.module.task.event.RefreshEvent;
import cn.com.valsavel.module.task.event.TaskAnswerEvent;
import cn.com.valsavel.module.task.ui.QuestionView;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.storage.UserStorage;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A task with its questions (extra task_id). The user's work on the task is fetched, or created
 * on the first visit; each question shows with the user's answer and the teacher's mark. Answers
 * can change until the task is reviewed; an unfinished task can be submitted.
 */
public class TaskDetailsActivity extends BaseActivity {

    /**
     * -1 when the task_id extra is missing.
     */
    private long taskId;
    /**
     * Built by concatenation, so it holds the user id as text, and it is passed in that form to
     * the service calls and the create params.
     */
    private String userId;
    private TaskItemBean task;
    /**
     * The user's answer sheet: submitTask updates it by its id, and every question refers to that
     * id through setAnswerPaperId.
     */
    private AnswerListBean work;
    private LinearLayout questionLayout;
    private View submitButton;
    /**
     * questions and questionViews are parallel: index i in one matches index i in the other, and
     * both follow the task's question order.
     */
    private final List<QuestionOverallBean> questions = new ArrayList<>();
    private final List<QuestionView> questionViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_details);
        setTitle(R.string.task_details_title);
        taskId = getIntent().getLongExtra("task_id", -1L);
        userId = "" + UserStorage.getInstance().getUserId();
        questionLayout = findViewById(R.id.ll_task_questions);
        submitButton = findViewById(R.id.btn_task_submit);
        submitButton.setOnClickListener(v -> submitTask());
        loadTask();
    }

    private void loadTask() {
        showLoadingDialog();
        // The dialog is not dismissed on success, because loadWork and showTask carry it on.
        ServiceFactory.getValsaVelService().getTaskDetails(userId, taskId).enqueue(new ValsaVelCallBack<TaskItemBean>() {
            @Override
            protected void onSuccess(TaskItemBean data) {
                task = data;
                loadWork();
            }

            @Override
            protected void onError(ErrorCode errorCode) {
                dismissLoadingDialog();
                handleError(errorCode);
            }
        });
    }

    /** The user's work on the task, created when there is none yet. */
    private void loadWork() {
        ServiceFactory.getValsaVelService().getTaskAnswerById(userId, taskId).enqueue(new ValsaVelCallBack<AnswerListBean>() {
            @Override
            protected void onSuccess(AnswerListBean data) {
                // An existing sheet is shown directly, while null means none exists yet, so one is
                // created.
                if (data != null) {
                    showTask(data);
                    return;
                }
                HashMap<String, Object> params = new HashMap<>();
                params.put("userId", userId);
                // The task id is sent under the key workId.
                params.put("workId", taskId);
                ServiceFactory.getValsaVelService().createTaskAnswer(params).enqueue(new ValsaVelCallBack<AnswerListBean>() {
                    @Override
                    protected void onSuccess(AnswerListBean created) {
                        if (created == null) {
                            // Calls this inner callback's onError, so a null created sheet
                            // dismisses the dialog and is handled like a network error.
                            onError(ErrorCode.RESULT_ERROR_OTHER);
                        } else {
                            showTask(created);
                        }
                    }

                    @Override
                    protected void onError(ErrorCode errorCode) {
                        dismissLoadingDialog();
                        handleError(errorCode);
                    }
                });
            }

            @Override
            protected void onError(ErrorCode errorCode) {
                dismissLoadingDialog();
                handleError(errorCode);
            }
        });
    }

    private void showTask(AnswerListBean userWork) {
        dismissLoadingDialog();
        work = userWork;
        // A static setter, so the sheet id is shared by all QuestionOverallBean instances rather
        // than set per question.
        QuestionOverallBean.setAnswerPaperId(work.getId());
        ((TextView) findViewById(R.id.tv_task_title)).setText(task.getTitle());
        ((TextView) findViewById(R.id.tv_task_description)).setText(task.getDescription());
        // Status 2 locks the answers and hides submit; status 1, the value submitTask sends, also
        // hides submit but keeps the answers editable.
        boolean reviewed = task.getFinishStatus() == 2;
        submitButton.setVisibility(task.getFinishStatus() == 1 || reviewed ? View.GONE : View.VISIBLE);
        // Clearing first makes the reload after a submit rebuild the list instead of appending a
        // second copy.
        questions.clear();
        questionViews.clear();
        questionLayout.removeAllViews();
        // A null question list shows no questions instead of failing.
        List<QuestionBean> list = task.getQuestionList() == null ? new ArrayList<>() : task.getQuestionList();
        for (int i = 0; i < list.size(); i++) {
            QuestionOverallBean overall = new QuestionOverallBean();
            overall.setIndex(i);
            overall.setTotal(list.size());
            overall.setQuestionBean(list.get(i));
            overall.setTaskId(taskId);
            overall.setAnswerEditable(!reviewed);
            // A question with no saved answer gets null answer and mark beans.
            AnswerBean answer = findAnswer(list.get(i).getId());
            overall.setAnswerBean(answer);
            overall.setMarkBean(answer == null ? null : answer.getMark());
            QuestionView view = new QuestionView(this, overall);
            questions.add(overall);
            questionViews.add(view);
            questionLayout.addView(view);
        }
    }

    /**
     * A linear search over the sheet's answers that returns the first one with a matching question
     * id, or null.
     */
    private AnswerBean findAnswer(long questionId) {
        if (work.getAnswerList() != null) {
            for (AnswerBean answer : work.getAnswerList()) {
                if (answer.getQuestionId() == questionId) {
                    return answer;
                }
            }
        }
        return null;
    }

    private void submitTask() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", work.getId());
        params.put("finishStatus", 1);
        showLoadingDialog();
        ServiceFactory.getValsaVelService().updateTaskStatus(params).enqueue(new ValsaVelCallBack<String>() {
            @Override
            protected void onSuccess(String data) {
                dismissLoadingDialog();
                showShortToast(getString(R.string.task_submitted));
                // Posted before reloading; the reload reads finishStatus again, so the button
                // hides once the backend reports 1.
                EventBus.getDefault().post(new RefreshEvent());
                loadTask();
            }

            @Override
            protected void onError(ErrorCode errorCode) {
                dismissLoadingDialog();
                handleError(errorCode);
            }
        });
    }

    @Override
    public void onEventMainThread(Object event) {
        if (!(event instanceof TaskAnswerEvent)) {
            return;
        }
        QuestionOverallBean answered = ((TaskAnswerEvent) event).getQuestionOverallBean();
        for (int i = 0; i < questions.size(); i++) {
            // Matched by question id; only the answer is copied in, the mark stays as loaded, and
            // the view at the same index redraws.
            if (questions.get(i).getQuestionBean().getId() == answered.getQuestionBean().getId()) {
                questions.get(i).setAnswerBean(answered.getAnswerBean());
                questionViews.get(i).refresh();
            }
        }
    }
}
