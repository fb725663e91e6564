/*
 * Shows one student's score summary for a task. The id comes from the "task_id" extra and is used
 * to fetch the task. Its user work record fills the star rating, score, level text, answer counts,
 * subject average and the teacher comment block. onCreate runs initView before loadTaskDetails
 * because the callback's bindResult writes into the views initView looks up. The details button
 * opens the details screen for the same task, and back finishes. Pausing stops task audio.
 */
package cn.com.valsavel.module.task;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.app.R;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.util.ImageLoader;
import cn.com.valsavel.util.StatusBarHelper;
import cn.com.valsavel.util.NumberUtil;
import cn.com.valsavel.module.task.bean.AnswerListBean;
import cn.com.valsavel.module.task.bean.TaskItemBean;
import cn.com.valsavel.module.task.audio.TaskAudioManager;
import cn.com.valsavel.module.task.ui.StarView;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.storage.UserStorage;
import cn.com.valsavel.ui.BorderCircleImageView;
import cn.com.valsavel.ui.CircleImageView;

import com.pelnevo.common.ui.RoundedView.RoundedLinearLayout;
import com.pelnevo.common.ui.RoundedView.RoundedTextView;
import com.text.spannable.SpanBuilder;

public class TaskResultActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private StarView starView;
    private TextView scoreText;
    private TextView scoreLevelText;
    private TextView correctCountText;
    private TextView wrongCountText;
    private TextView subjectAvgText;
    private ImageView studentAvatar;
    private TextView studentNameText;
    private ViewGroup scoreLayout;
    private ImageView teacherAvatar;
    private TextView teacherNameText;
    private TextView commentText;
    private ViewGroup commentLayout;
    private ViewGroup noCommentLayout;
    private View detailsButton;

    private long taskId;
    /**
     * Null until the fetch succeeds; bindResult returns early while it is null.
     */
    private AnswerListBean answerList;

    private Handler handler;

    /**
     * Picks one of five level strings by inclusive upper bound. For example, 2.5 is above 2 and at
     * most 3, so it gets task_level3. Zero or negative scores get task_level1, and anything above
     * 4 gets task_level5.
     */
    private String scoreLevelText(double score) {
        return getString(
                score <= 1 ? R.string.task_level1 :
                        score <= 2 ? R.string.task_level2 :
                                score <= 3 ? R.string.task_level3 :
                                        score <= 4 ? R.string.task_level4 : R.string.task_level5);
    }

    private void initView() {
        backButton = findViewById(R.id.iv_back);
        starView = findViewById(R.id.sv_score);
        scoreText = findViewById(R.id.tv_score);
        scoreLevelText = findViewById(R.id.tv_score_desc);
        correctCountText = findViewById(R.id.tv_correct_count);
        wrongCountText = findViewById(R.id.tv_wrong_count);
        subjectAvgText = findViewById(R.id.tv_subject_avg);
        studentAvatar = findViewById(R.id.civ_student_avatar);
        studentNameText = findViewById(R.id.tv_student_name);
        scoreLayout = findViewById(R.id.ll_score_desc);
        teacherAvatar = findViewById(R.id.civ_teacher_avatar);
        teacherNameText = findViewById(R.id.tv_teacher_name);
        commentText = findViewById(R.id.tv_teacher_comment);
        commentLayout = findViewById(R.id.rll_comment);
        noCommentLayout = findViewById(R.id.rll_no_comment);
        detailsButton = findViewById(R.id.rtv_details);

        backButton.setOnClickListener(this);
        detailsButton.setOnClickListener(this);

        // The star view only displays the score, so taps on it are disabled.
        starView.setClickable(false);
    }

    private void bindResult() {
        if (answerList == null) return;
        // Student avatar and name come from local user storage, not from the fetched record.
        ImageLoader.display(activity, UserStorage.getInstance().getAvatarUrl(), R.drawable.default_avatar, studentAvatar);
        studentNameText.setText(UserStorage.getUserName());
        starView.setSelectNum(answerList.getScore());
        String score = NumberUtil.formatNumber(answerList.getScore(), 1);
        scoreText.setText(score);
        scoreLevelText.setText(scoreLevelText(answerList.getScore()));
        correctCountText.setText("" + answerList.getCorrectCount());
        wrongCountText.setText("" + answerList.getWrongCount());

        // Unanswered count is the total minus correct minus wrong; e.g. 10 questions with 6
        // correct and 3 wrong gives 1. It goes negative if the counts exceed the total.
        int noAnswerCount = answerList.getQuestionCount() - answerList.getCorrectCount() - answerList.getWrongCount();
        String hintText = String.format(getString(R.string.task_not_answer), noAnswerCount);
        // Builds one styled text: the formatted subject average, then the hint in color
        // text_color33 at 12dp, since the second AbsoluteSizeSpan argument means
        // density-independent pixels.
        SpanBuilder spannableBuilder = new SpanBuilder();
        spannableBuilder.append(NumberUtil.formatNumber(answerList.getSubjectAvgScore(), 1));
        spannableBuilder.appendSpans(hintText,
                new ForegroundColorSpan(activity.getResources().getColor(R.color.text_color33)),
                new AbsoluteSizeSpan(12, true));
        subjectAvgText.setText(spannableBuilder);

        // A null or empty comment hides the comment block and shows the placeholder instead;
        // exactly one of the two is visible.
        if (TextUtils.isEmpty(answerList.getComment())) {
            commentLayout.setVisibility(View.GONE);
            noCommentLayout.setVisibility(View.VISIBLE);
        } else {
            commentLayout.setVisibility(View.VISIBLE);
            noCommentLayout.setVisibility(View.GONE);
            commentText.setText(answerList.getComment());
        }

        ImageLoader.display(this, answerList.getTeacherIcon(), R.drawable.default_avatar, teacherAvatar);
        teacherNameText.setText(answerList.getTeacherName());
    }

    private void loadTaskDetails() {
        showLoadingDialog();
        String userId = "" + UserStorage.getInstance().getUserId();
        ServiceFactory.getValsaVelService().getTaskDetails(userId, taskId).enqueue(new ValsaVelCallBack<TaskItemBean>() {
            protected void onLoaded(TaskItemBean data) {
                // Only the user work record is kept from the task response.
                answerList = data.getUserWork();
                bindResult();
                // The loading dialog is dismissed after binding, so it covers the whole update.
                dismissLoadingDialog();
            }

            @Override
            protected void onError(ErrorCode code) {
                dismissLoadingDialog();
                handleError(code);
            }

            @Override
            protected void onSuccess(TaskItemBean o) {
                onLoaded(o);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the stored fields.
        if (v == detailsButton) {

            Intent intent = new Intent(activity, TaskDetailsActivity.class);
            intent.putExtra("task_id", taskId);
            startActivity(intent);
        } else if (v == backButton) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarDarkFont(this, false);
        this.setContentView(R.layout.activity_task_result);
        // Volume keys on this screen adjust the audio stream that TaskAudioManager plays on.
        this.setVolumeControlStream(TaskAudioManager.STREAM_TYPE);
        // Defaults to -1 when the extra is absent, and the request is still sent with that value.
        taskId = getIntent().getLongExtra("task_id", -1L);

        handler = new Handler();
        initView();
        loadTaskDetails();
        this.setPageName("作业-综合评分");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued messages with what 0 once the activity is gone.
        handler.removeMessages(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the screen leaves the foreground, not only on destroy.
        TaskAudioManager.getInstance().stop();
    }
}
