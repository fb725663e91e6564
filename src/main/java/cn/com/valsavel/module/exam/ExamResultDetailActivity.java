/*
 * Shows the summary of one exam result passed in through the launching Intent. onCreate sets the
 * layout and status-bar styling, then reads the ExamResultBean stored under the extra key "bean".
 * Only when that bean is present does it run initViews and then bindData, in that order, because
 * bindData writes into the views that initViews looks up. Back and close both just finish the
 * screen.
 */
package cn.com.valsavel.module.exam;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.util.StatusBarHelper;
import cn.com.valsavel.module.exam.bean.ExamResultBean;
import cn.com.app.R;

public class ExamResultDetailActivity extends BaseActivity {
    private ExamResultBean resultBean;
    private ImageView backButton;
    private TextView nameText;
    private TextView typeText;
    private TextView scoreText;
    private TextView questionCountText;
    private TextView timeLimitText;
    private ViewGroup closeLayout;


    /**
     * Looks up the text views from activity_exam_result_detail and wires the close area and back
     * arrow, each of which ends the activity.
     */
    private void initViews() {

        backButton = findViewById(R.id.back_image);
        nameText = findViewById(R.id.exam_name_text);
        typeText = findViewById(R.id.exam_type_text);
        scoreText = findViewById(R.id.total_score_text);
        questionCountText = findViewById(R.id.question_count_text);
        timeLimitText = findViewById(R.id.time_limit_text);
        closeLayout = findViewById(R.id.close_layout);

        closeLayout.setOnClickListener(v -> onCloseClicked(v));
        backButton.setOnClickListener(v -> onBackClicked(v));
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onCloseClicked(View v) {
        finish();
    }

    private void bindData() {
        // Returns early if initViews has not run or no result arrived; backButton serves as the
        // marker that the views were looked up.
        if (backButton == null || resultBean == null) {
            return;
        }

        nameText.setText(resultBean.getName());
        typeText.setText(resultBean.getType());
        String score = getResources().getString(R.string.total_score_format);
        // The score is turned into a String before formatting, so a total of 100 fills the
        // resource format with the text "100".
        score = String.format(score, ""+resultBean.getTotalScore());
        scoreText.setText(score);

        String qcnt = getResources().getString(R.string.question_count_format);
        // A missing question list counts as zero questions rather than failing.
        int num = resultBean.getQuestionList() == null ? 0 : resultBean.getQuestionList().size();
        qcnt = String.format(qcnt, ""+num);
        questionCountText.setText(qcnt);

        String tl = getResources().getString(R.string.time_limit_format);
        tl = String.format(tl, ""+resultBean.getTimeLimit());
        timeLimitText.setText(tl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_result_detail);
        StatusBarHelper.setStatusBarDarkFont(this, true);
        StatusBarHelper.setNavigationBar(this, Color.WHITE, true);

        // Without the extra the method returns before wiring the views, so the layout shows but
        // the back and close controls do nothing.
        resultBean = (ExamResultBean) getIntent().getSerializableExtra("bean");
        if (resultBean == null) {
            return;
        }

        initViews();
        bindData();
    }
}
