/*
 * Renders one objective-question option from an EObjOptionBean and its EObjOptStateBean.
 * Construction inflates the layout and looks up the child views. Rendering only happens once
 * setOptionBean supplies a bean, which also caches that bean's state object. Each render picks
 * which text views show from the question type. It then chooses background, letter style and
 * status icon from the state's editable, correct and selected flags, and finally writes the letter
 * and description.
 */
package cn.com.valsavel.module.exam.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.app.R;
import cn.com.valsavel.module.exam.bean.EObjOptStateBean;
import cn.com.valsavel.module.exam.bean.EObjOptionBean;

/**
 * 选择题选项按钮
 * @see EObjOptStateBean
 */
public class EObjOptionView extends LinearLayout {
    private ViewGroup optionContainer;
    private TextView letterView;
    private TextView descriptionView;
    private ImageView correctIcon;
    private TextView textDescriptionView;
    private Context context;
    private EObjOptionBean optionBean;
    /**
     * Taken from optionBean in setOptionBean; updateView reads it without a null check, so the
     * bean must carry a state object.
     */
    private EObjOptStateBean optState;

    public EObjOptionView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        initView();
    }
    private void initView(){
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.exam_obj_option_view, this);

        letterView = findViewById(R.id.tv_option_letter);
        descriptionView = findViewById(R.id.tv_option_description);
        correctIcon = findViewById(R.id.iv_option_state);
        optionContainer = findViewById(R.id.layout_option);
        textDescriptionView=findViewById(R.id.tv_option_text);

        // This call returns at once, since no bean has been set yet; rendering really happens
        // later through setOptionBean.
        updateView();
    }

    private void updateView(){
        if(this.optionBean==null)return;
        if(this.optionContainer==null)return;
        //判断题不显示字母
        if(optionBean.getQuestionType()== 2){
            // The plain text view replaces the lettered description view as well, not only the
            // letter.
            textDescriptionView.setVisibility(VISIBLE);
            descriptionView.setVisibility(GONE);
            letterView.setVisibility(GONE);
        }else{
            textDescriptionView.setVisibility(GONE);
            descriptionView.setVisibility(VISIBLE);
            letterView.setVisibility(VISIBLE);
        }
        //只读，显示对错
        if(!optState.isEditable()){
            //正确
            if(optState.isCorrect()) {
                // Correctness is checked before selection, so in read-only mode a correct option
                // gets the right styling and icon whether or not the user picked it.
                this.optionContainer.setBackgroundResource(R.drawable.bg_option_right);
                letterView.setBackgroundResource(R.drawable.bg_option_letter_right);
                letterView.setTextColor(getResources().getColor(R.color.option_letter_checked));
                correctIcon.setImageResource(R.drawable.ic_option_right);
                correctIcon.setVisibility(VISIBLE);
            }

            //错误
            else if(optState.isSelected()&&(!optState.isCorrect())) {
                // Reached only for a selected option that is not correct; the isCorrect test in
                // the condition is already implied by the first branch failing.
                this.optionContainer.setBackgroundResource(R.drawable.bg_option_wrong);
                letterView.setBackgroundResource(R.drawable.bg_option_letter_wrong);
                letterView.setTextColor(getResources().getColor(R.color.option_letter_checked));
                correctIcon.setImageResource(R.drawable.ic_option_wrong);
                correctIcon.setVisibility(VISIBLE);
            }

            //未选中
            else {
                // Covers options that are neither correct nor selected: plain background, no
                // letter badge and no icon.
                this.optionContainer.setBackgroundResource(R.drawable.bg_option_normal);
                letterView.setBackground(null);
                letterView.setTextColor(getResources().getColor(R.color.option_letter_normal));
                correctIcon.setVisibility(GONE);
            }
        }
        //作答中
        else{
            if(optState.isSelected()) {
                // While answering, a chosen option reuses the right styling only to mark
                // selection; it says nothing about correctness.
                this.optionContainer.setBackgroundResource(R.drawable.bg_option_right);
                letterView.setBackgroundResource(R.drawable.bg_option_letter_right);
                letterView.setTextColor(getResources().getColor(R.color.option_letter_checked));
                correctIcon.setImageResource(R.drawable.ic_option_right);
            }
            else {
                this.optionContainer.setBackgroundResource(R.drawable.bg_option_normal);
                letterView.setBackground(null);
                letterView.setTextColor(getResources().getColor(R.color.option_letter_normal));
            }
            // The status icon stays hidden in every editable case, so the icon image set above for
            // a selected option is not shown.
            correctIcon.setVisibility(GONE);
        }
        letterView.setText(optionBean.getLetter()+"");
        // Both description views get the same text; only the one made visible above is seen.
        descriptionView.setText(optionBean.getDescription());
        textDescriptionView.setText(optionBean.getDescription());
    }

    public void setOptionBean(EObjOptionBean optionBean){
        this.optionBean = optionBean;
        // optionBean must not be null, as its state is read right away.
        this.optState = optionBean.getOptState();
        updateView();
    }
}
