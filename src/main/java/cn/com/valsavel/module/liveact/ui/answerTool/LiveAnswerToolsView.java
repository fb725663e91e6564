/*
 * Runs one question at a time. startQuestion stores the question, builds the option buttons or
 * shows the text field according to the answer type, and shows the card unfolded. The submit
 * button gathers the checked positions and the matching option ids, or the trimmed text, and hands
 * them to the listener. The fold button and startQuestion both go through setCollapsed, which
 * reports each fold state to the listener. After a submit or endQuestion the card is hidden and
 * holds no question.
 */
package cn.com.valsavel.module.liveact.ui.answerTool;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.com.valsavel.R;

import com.pelnevo.cmd.bean.resp.QuestionStartCmdBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer card of a question in class: option buttons A, B, C... (one or several may be chosen,
 * as the answer type says) or a text field, and submit. The card can be folded away.
 */
public class LiveAnswerToolsView extends LinearLayout {

    /**
     * Compared with getAnswertype(). Any value other than TYPE_MULTIPLE or TYPE_TEXT behaves as
     * single choice.
     */
    public static final int TYPE_SINGLE = 30001;
    public static final int TYPE_MULTIPLE = 30002;
    public static final int TYPE_TEXT = 30003;

    public interface OnEventListener {
        void onStateChanged(boolean collapsed);

        void onAnswer(QuestionStartCmdBean question, AnswerBean answer);
    }

    private final LinearLayout optionsLayout;
    private final EditText textInput;
    private final View body;
    private final TextView foldButton;
    private final List<ToggleButton> options = new ArrayList<>();
    private OnEventListener listener;
    private QuestionStartCmdBean question;

    public LiveAnswerToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_live_answer_tools, this);
        optionsLayout = findViewById(R.id.ll_answer_options);
        textInput = findViewById(R.id.et_answer_text);
        body = findViewById(R.id.ll_answer_body);
        foldButton = findViewById(R.id.tv_answer_fold);
        foldButton.setOnClickListener(v -> setCollapsed(!isCollapsed()));
        findViewById(R.id.btn_answer_submit).setOnClickListener(v -> submit());
    }

    public void setOnEventListener(OnEventListener listener) {
        this.listener = listener;
    }

    public void startQuestion(QuestionStartCmdBean question) {
        this.question = question;
        // Clears the previous question's buttons and text, so nothing checked or typed carries
        // over.
        options.clear();
        optionsLayout.removeAllViews();
        textInput.setText("");
        boolean text = question.getAnswertype() == TYPE_TEXT;
        textInput.setVisibility(text ? VISIBLE : GONE);
        optionsLayout.setVisibility(text ? GONE : VISIBLE);
        // Uses the size of the option id list when there is one, and the bare count otherwise.
        int count = question.getOptionids() != null ? question.getOptionids().size() : question.getCount();
        // The !text test means a text question builds no buttons at all.
        for (int i = 0; i < count && !text; i++) {
            ToggleButton option = new ToggleButton(getContext());
            // Letters run from A, so the third option, i = 2, is C.
            String letter = String.valueOf((char) ('A' + i));
            option.setText(letter);
            option.setTextOn(letter);
            option.setTextOff(letter);
            option.setOnClickListener(v -> {
                // The button has already toggled when this runs. Setting each button to whether it
                // is the clicked one therefore leaves exactly the clicked option checked, even if
                // it was checked before. The test reads the captured question, not the field.
                if (question.getAnswertype() != TYPE_MULTIPLE) {
                    for (ToggleButton other : options) {
                        other.setChecked(other == v);
                    }
                }
            });
            options.add(option);
            optionsLayout.addView(option);
        }
        setVisibility(VISIBLE);
        setCollapsed(false);
    }

    private void submit() {
        // Submitting after endQuestion, or after a finished submit, does nothing.
        if (question == null) {
            return;
        }
        List<Integer> chosen = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).isChecked()) {
                chosen.add(i);
                // An id is added only when the list has one at that position. Without ids, a
                // choice answer is an empty string, but its positions are still sent.
                if (question.getOptionids() != null && i < question.getOptionids().size()) {
                    ids.add(question.getOptionids().get(i));
                }
            }
        }
        // Example: with options 0 and 2 checked and ids "11", "12", "13", the answer is "11,13"
        // and the positions are [0, 2].
        String answer = question.getAnswertype() == TYPE_TEXT ? textInput.getText().toString().trim() : TextUtils.join(",", ids);
        // A text question never has chosen positions, so empty or blank text sends nothing. A
        // choice question needs at least one checked option.
        if (answer.isEmpty() && chosen.isEmpty()) {
            return;
        }
        // Kept aside because endQuestion clears the field. Ending first also hides the card and
        // turns a repeated click into a no-op before the listener runs.
        QuestionStartCmdBean answered = question;
        endQuestion();
        if (listener != null) {
            listener.onAnswer(answered, new AnswerBean(answer, chosen));
        }
    }

    public void endQuestion() {
        question = null;
        setVisibility(GONE);
    }

    public boolean isCollapsed() {
        // Folded means the body is not visible, so a body that is GONE or INVISIBLE counts as
        // folded.
        return body.getVisibility() != VISIBLE;
    }

    private void setCollapsed(boolean collapsed) {
        body.setVisibility(collapsed ? GONE : VISIBLE);
        foldButton.setText(collapsed ? R.string.live_answer_unfold : R.string.live_answer_fold);
        // Called on every fold change, including the unfold done by startQuestion.
        if (listener != null) {
            listener.onStateChanged(collapsed);
        }
    }
}
