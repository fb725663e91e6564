/*
 * Shows the analysis of an answered objective question. It has a correct or wrong verdict whose
 * wording and color both follow isCorrect, the right answer placed into a string resource, and the
 * explanation text. The three views come from the inflated layout, and setAnalysisBean fills all
 * of them on each call.
 */
package cn.com.valsavel.module.task.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valsavel.R;
import cn.com.valsavel.module.task.bean.ObjAnalysisBean;

/**
 * Whether an objective answer is correct, the right answer and the explanation.
 */
public class ObjAnalysisView extends LinearLayout {

    private final TextView resultText;
    private final TextView rightAnswerText;
    private final TextView analysisText;

    public ObjAnalysisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_obj_analysis, this);
        resultText = findViewById(R.id.tv_analysis_result);
        rightAnswerText = findViewById(R.id.tv_analysis_right_answer);
        analysisText = findViewById(R.id.tv_analysis_text);
    }

    public void setAnalysisBean(ObjAnalysisBean bean) {
        // One flag picks both the text and the color, so the two always agree.
        resultText.setText(bean.isCorrect() ? R.string.analysis_correct : R.string.analysis_wrong);
        resultText.setTextColor(getResources().getColor(bean.isCorrect() ? R.color.answer_correct_text : R.color.answer_wrong_text));
        // The right answer fills the placeholder of analysis_right_answer instead of being shown
        // bare.
        rightAnswerText.setText(getContext().getString(R.string.analysis_right_answer, bean.getRightAnswer()));
        analysisText.setText(bean.getAnalysis());
    }
}
