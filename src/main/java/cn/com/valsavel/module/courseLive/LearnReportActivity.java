/*
 * Shows one student's report for a single lesson: the lesson id comes from the launching intent, a
 * report request is sent when the screen is created, and the returned statistics are written into
 * the views. onCreate inflates the layout, caches every view in initViews and only then starts
 * loadReport, so all view fields are set before any data arrives. The callback stores the response
 * in courseStatics and calls bindReport, which reads only that field. The loading dialog shown
 * when the request starts is dismissed on both success and error.
 */
package cn.com.valsavel.module.courseLive;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valsavel.R;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.module.courseLive.bean.CourseStaticsBean;
import cn.com.valsavel.module.main.ui.record.CircleProgressView;
import cn.com.valsavel.module.task.ui.StarView;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.storage.UserStorage;
import cn.com.valsavel.ui.BorderCircleImageView;
import cn.com.valsavel.ui.CircleImageView;
import cn.com.valsavel.util.ImageLoader;
import cn.com.valsavel.util.NumberUtil;
import cn.com.valsavel.util.StatusBarHelper;
import cn.com.valsavel.util.StringUtils;

import java.util.HashMap;

public class LearnReportActivity extends BaseActivity implements View.OnClickListener {

    private ViewGroup contentLayout;

    private ImageView backButton;

    private TextView lessonNameView;

    private BorderCircleImageView userAvatar;

    private TextView userNameView;

    private StarView starView;

    private ViewGroup starLayout;
    private TextView scoreView;

    private ViewGroup commentLayout;
    private CircleImageView teacherAvatar;

    private TextView teacherNameView;

    private TextView commentView;

    private ImageView previewStatusIcon;

    private CircleProgressView progressView;

    private TextView durationView;

    private ImageView homeworkStatusIcon;

    private ViewGroup cupLayout;
    private ImageView cupIcon;

    private TextView onStageCountView;

    private TextView raiseHandCountView;

    private TextView answerCountView;

    private TextView cupCountView;

    private TextView cupEvaluationView;

    /**
     * Read from the intent extra "id" in onCreate and put into the request map as lessonId; if the
     * extra is absent it stays null and that null goes into the map.
     */
    private String lessonId;

    /**
     * Null until a successful response arrives; bindReport returns early while it is null, so a
     * null response body leaves the views as inflated.
     */
    private CourseStaticsBean courseStatics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_learn_report);
        StatusBarHelper.setStatusBarDarkFont(this, false);

        lessonId = getIntent().getStringExtra("id");

        // initViews must follow setContentView because findViewById searches the inflated layout,
        // and it must precede loadReport so the callback finds every view assigned.
        initViews();
        loadReport();

        setPageName("学习报告");
    }

    private void initViews() {

        contentLayout = findViewById(R.id.learnReport_content);
        backButton = findViewById(R.id.toolbar_backImageButton);

        lessonNameView = findViewById(R.id.learnReport_lessonName);
        userAvatar = findViewById(R.id.learnReport_userAvatar);
        userNameView = findViewById(R.id.learnReport_userName);

        starView = findViewById(R.id.learnReport_starView);
        starLayout = findViewById(R.id.learnReport_starLayout);

        scoreView = findViewById(R.id.learnReport_score);

        commentLayout = findViewById(R.id.learnReport_commentLayout);
        teacherAvatar = findViewById(R.id.learnReport_teacherAvatar);
        teacherNameView = findViewById(R.id.learnReport_teacherName);
        commentView = findViewById(R.id.learnReport_comment);

        previewStatusIcon = findViewById(R.id.learnReport_previewStatusIcon);

        progressView = findViewById(R.id.learnReport_progressView);
        durationView = findViewById(R.id.learnReport_duration);

        homeworkStatusIcon = findViewById(R.id.learnReport_homeworkStatusIcon);

        cupLayout = findViewById(R.id.learnReport_cupLayout);
        cupIcon = findViewById(R.id.learnReport_cupIcon);
        onStageCountView = findViewById(R.id.learnReport_onStageCount);
        raiseHandCountView = findViewById(R.id.learnReport_raiseHandCount);
        answerCountView = findViewById(R.id.learnReport_answerCount);
        cupCountView = findViewById(R.id.learnReport_cupCount);
        cupEvaluationView = findViewById(R.id.learnReport_cupEvaluation);

        backButton.setOnClickListener(this);
        starView.setClickable(false);
    }


    private void bindReport() {
        if(courseStatics == null) {
            return;
        }

        // The user's name and avatar come from local UserStorage rather than from the report's
        // student fields.
        ImageLoader.load(activity, UserStorage.getInstance().getAvatarUrl(), R.drawable.info_head_defect, userAvatar);
        userNameView.setText(UserStorage.getUserName());

        // The mark arrives as a string; a value that fails to parse leaves mark at 0, so the star
        // row still shows, with a star count of 0 and a score formatted from 0.
        if(! StringUtils.isNullOrEmpty(courseStatics.getStudentMark())) {
            double mark = 0;
            try {
                mark = Double.parseDouble(courseStatics.getStudentMark());
            } catch (Exception e) {
                e.printStackTrace();
            }

            starLayout.setVisibility(View.VISIBLE);
            starView.setSize(5);
            starView.setClickable(false);
            // Math.round rounds half up to a whole star count out of 5: a mark of 3.5 selects 4,
            // and 4.4 also selects 4.
            starView.setSelectNum(Math.round(mark));
            scoreView.setText("" + NumberUtil.format(mark, 1));
        } else {
            starLayout.setVisibility(View.GONE);
        }

        // The teacher's avatar and name are loaded only when a comment exists; otherwise the whole
        // block is hidden.
        if(StringUtils.isNullOrEmpty(courseStatics.getComment())) {
            commentLayout.setVisibility(View.GONE);
        } else {

            ImageLoader.load(activity, courseStatics.getTeacherAvatar(), R.drawable.info_head_defect, teacherAvatar);
            teacherNameView.setText(courseStatics.getTeacherName());

            commentView.setText(courseStatics.getComment());
        }

        // Distinct icons exist only for 0, 1 and 2; any other value leaves the icon unchanged.
        if(courseStatics.getPreviewed() == 0) {
            previewStatusIcon.setImageResource(R.drawable.zhuanxiang_weiwancheng);
        } else if(courseStatics.getPreviewed() == 1) {
            previewStatusIcon.setImageResource(R.drawable.xiaoxi_yuan);
        } else if(courseStatics.getPreviewed() == 2) {
            previewStatusIcon.setImageResource(R.drawable.zhuanxiang_yiwancheng);
        }

        // A workPublishStatus of 0 forces the first icon whatever finishHomework holds; otherwise
        // 1 gives the second icon and every other value, such as 2 or -1, gives the third. For
        // example, finishHomework 2 with workPublishStatus 0 shows the first icon.
        if(courseStatics.getFinishHomework() == 0 || courseStatics.getWorkPublishStatus() == 0) {
            homeworkStatusIcon.setImageResource(R.drawable.zhuanxiang_weiwancheng);
        } else if(courseStatics.getFinishHomework() == 1) {
            homeworkStatusIcon.setImageResource(R.drawable.xiaoxi_yuan);
        } else {
            homeworkStatusIcon.setImageResource(R.drawable.zhuanxiang_yiwancheng);
        }

        progressView.setIsShowProgress(true);
        // Progress is on a 0 to 100 scale; lessonProgress is rounded half up and narrowed to int,
        // so 67.5 shows as 68.
        progressView.setMaxProgress(100);
        progressView.setCurrentProgress((int) Math.round(courseStatics.getLessonProgress()));

        durationView.setText(courseStatics.getLessonDuration() + getString(R.string.minute));

        lessonNameView.setText(courseStatics.getLessonName());

        cupCountView.setText("× " + courseStatics.getCupCount());

        // There are three tiers by cup count: zero or negative uses cup_tip_3, exactly 1 (the only
        // int above 0 and below 2) uses cup_tip_2, and 2 or more uses cup_tip_1.
        if (courseStatics.getCupCount() <= 0) {
            cupEvaluationView.setText(R.string.cup_tip_3);
        } else if (courseStatics.getCupCount() < 2) {
            cupEvaluationView.setText(R.string.cup_tip_2);
        } else {
            cupEvaluationView.setText(R.string.cup_tip_1);
        }

        onStageCountView.setText("" + courseStatics.getOnStageCount());
        raiseHandCountView.setText("" + courseStatics.getRaiseHandCount());
        answerCountView.setText("" + courseStatics.getAnswerQuestionCount());


    }

    private void loadReport() {
        // Both callback branches below dismiss this dialog.
        showLoadingDialog();

        HashMap<String, Object> params = new HashMap<>();
        params.put("lessonId", lessonId);
        params.put("studentId", UserStorage.getInstance().getUserId());

        ServiceFactory.getValsaVelService().getStudentLessonReport(params).enqueue(new ValsaVelCallBack<CourseStaticsBean>() {
            @Override
            protected void onSuccess(CourseStaticsBean data) {
                applyReport(data);
            }

            // Order matters: courseStatics must be assigned before bindReport, which reads only
            // the field, and the dialog is dismissed after the views are filled.
            protected void applyReport(CourseStaticsBean data) {
                courseStatics = data;
                bindReport();
                dismissLoadingDialog();
            }

            @Override
            protected void onError(ErrorCode errorCode) {
                // The dialog is closed before handleError runs, and courseStatics keeps its
                // earlier value, which is null on the first load.
                dismissLoadingDialog();
                handleError(errorCode);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // initViews registers only the back button with this listener, so it is the only view
        // handled here; it closes the screen.
        if(v == backButton) {
            finish();
        }
    }
}
