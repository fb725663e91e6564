/*
 * Shows a correct or wrong message on a matching background colour, then hides itself three
 * seconds later.
 */
package cn.com.valsavel.module.liveact.ui.answerTool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import cn.com.valsavel.R;

/**
 * Tells the student for a few seconds whether the answer was right.
 */
public class LiveAnswerResultView extends TextView {

    private static final int SHOW_MS = 3000;
    private final Runnable hide = () -> setVisibility(GONE);

    public LiveAnswerResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void showResult(boolean correct) {
        setText(correct ? R.string.live_answer_correct : R.string.live_answer_wrong);
        setBackgroundColor(getResources().getColor(correct ? R.color.answer_correct_text : R.color.answer_wrong_text));
        setVisibility(VISIBLE);
        // Cancels an earlier hide, so a second result shown within the three seconds stays up for
        // its own full three seconds.
        removeCallbacks(hide);
        postDelayed(hide, SHOW_MS);
    }
}
