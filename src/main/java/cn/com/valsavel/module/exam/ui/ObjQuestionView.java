/*
 * Shows one objective question of an exam, either as options to pick or as a blank to fill, with
 * its images and attachments. Outside editing, it also shows the correct answer and the analysis.
 * The constructor inflates the layout and wires the option and attachment lists. It then runs
 * bindQuestion, which copies and numbers the options, before bindAnswerState, which gives each
 * option its state from the saved answer and the exam state. Option taps change those states in
 * place. isAnswered and collectAnswer later read them back, and collectAnswer stores a fresh
 * answer bean on the shared overall bean.
 */
package cn.com.valsavel.module.exam.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.app.R;
import cn.com.valsavel.base.BaseListAdapter;
import cn.com.valsavel.module.exam.adapter.ExamOptionAdapter;
import cn.com.valsavel.module.exam.bean.EAnswerBean;
import cn.com.valsavel.module.exam.bean.EObjOptStateBean;
import cn.com.valsavel.module.exam.bean.EObjOptionBean;
import cn.com.valsavel.module.exam.bean.EQuestionBean;
import cn.com.valsavel.module.exam.bean.EQuestionOverallBean;
import cn.com.valsavel.module.exam.bean.ExamState;
import cn.com.valsavel.module.task.adapter.TaskResAdapter;
import cn.com.valsavel.module.task.bean.ObjAnalysisBean;
import cn.com.valsavel.module.task.bean.TaskResBean;
import cn.com.valsavel.module.task.ui.ObjAnalysisView;
import cn.com.valsavel.ui.SpaceItemDecoration;
import cn.com.valsavel.ui.photoView.PhotoViewDyncGridView;
import cn.com.valsavel.util.DateUtils;
import cn.com.valsavel.util.ImageUrlParser;
import cn.com.valsavel.util.StringUtils;
import com.pelnevo.common.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 客观题，展示题目和解析
 * @see ObjAnalysisBean
 */
public class ObjQuestionView extends QuestionBaseView {
    private EditText fillBlankEdit;
    private EQuestionBean questionBean;
    private EAnswerBean answerBean;
    private TextView indexView;
    private TextView scoreView;
    private TextView totalView;
    private TextView timeView;
    private ImageView timeIcon;
    private TextView descriptionView;
    private PhotoViewDyncGridView imageGrid;
    private TextView typeView;
    private ExamOptionAdapter optionAdapter;
    private RecyclerView optionsList;
    private RecyclerView attachmentList;
    /**
     * The same list instance is handed to ExamOptionAdapter, so it is cleared and refilled in
     * place instead of being replaced.
     */
    private List<EObjOptionBean> optionBeans;
    /**
     * Codes as mapped by typeName: 0 single, 1 multiple, 2 judge, 3 fill blank; set in
     * bindQuestion and read by every type test.
     */
    private int questionType;
    private EQuestionOverallBean overallBean;

    /**
     * Replaced by initAttachments before the adapter is built, so the adapter holds that new list.
     */
    private List<TaskResBean> attachBeans = new ArrayList<>();

    private TaskResAdapter attachmentAdapter;
    private ObjAnalysisView analysisView;
    protected Context context;

    public ObjQuestionView(Context context, EQuestionOverallBean overallBean) {
        super(context);
        this.context = context;
        this.overallBean = overallBean;
        initViews(context);
    }

    /**
     * Unknown codes give an empty label.
     */
    private String typeName(int type) {
        if (type == 0) {
            return getContext().getString(R.string.exam_type_single);
        } else if (type == 1) {
            return getContext().getString(R.string.exam_type_multiple);
        } else if (type == 2) {
            return getContext().getString(R.string.exam_type_judge);
        } else if (type == 3) {
            return getContext().getString(R.string.exam_type_fill_blank);
        }
        return "";
    }

    /**
     * 得到这个选项的字母序
     */
    private String letterOf(EObjOptionBean o) {
        if (isChoiceType()) {
            // Only six letters exist: sort 2 gives C, while sort 6 or more, and every non-choice
            // type, gives an empty string.
            String[] letters = new String[]{"A", "B", "C", "D", "E", "F",};
            if (o.getSort() < letters.length)
                return letters[o.getSort()];
        }
        return "";
    }

    private void initViews(Context context) {
        this.context=context;
        LayoutInflater.from(context).inflate(R.layout.exam_obj_question_view, this);
        indexView = findViewById(R.id.tv_question_index);
        this.totalView = findViewById(R.id.tv_question_total);
        typeView = findViewById(R.id.tv_question_type);
        scoreView = findViewById(R.id.tv_question_score);
        timeIcon =findViewById(R.id.iv_time);
        timeView = findViewById(R.id.tv_time);
        descriptionView = findViewById(R.id.tv_question_description);
        optionsList = findViewById(R.id.rv_options);
        fillBlankEdit = findViewById(R.id.et_fill_blank);
        analysisView = findViewById(R.id.view_analysis);
        imageGrid = findViewById(R.id.grid_images);
        attachmentList = findViewById(R.id.rv_attachments);
        optionBeans = new ArrayList<>();
        optionAdapter = new ExamOptionAdapter(context, optionBeans);
        // The options list does not scroll by itself; the attachment list is set up the same way.
        optionsList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        optionsList.setAdapter(optionAdapter);
        optionAdapter.setOnItemClickListener(new ExamOptionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //只看，不能点
                if(overallBean.getExamState()==ExamState.VIEW)return;
                //单选和判断，点了就独占
                if(ObjQuestionView.this.questionType==0||ObjQuestionView.this.questionType==2){
                    // For types 0 and 2 every option is cleared before the toggle, so tapping the
                    // already chosen option clears it and then reselects it. A single choice
                    // therefore cannot be emptied by tapping, while type 1 toggles freely.
                    for(EObjOptionBean optionBean:ObjQuestionView.this.optionBeans){
                        optionBean.getOptState().setSelected(false);
                    }
                }
                //可编辑则反选
                EObjOptionBean option = optionBeans.get(position);
                EObjOptStateBean optState = option.getOptState();
                // Only states built in the EIDT state are editable, since bindAnswerState turns
                // editing off in every other state.
                if(optState.isEditable()){
                    optState.setSelected(!optState.isSelected());
                }
                // The whole list is refreshed because the clearing step may have changed rows
                // other than the tapped one.
                optionAdapter.notifyDataSetChanged();
            }
        });
        // bindQuestion must run before bindAnswerState: it fills optionBeans and sets
        // questionType, which the answer binding iterates over and tests.
        initAttachments();
        bindQuestion();
        bindAnswerState();
    }

    private void initAttachments() {
        this.attachBeans = new ArrayList<>();
        attachmentAdapter = new TaskResAdapter(context, attachBeans);
        attachmentList.setAdapter(attachmentAdapter);
        attachmentList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        attachmentList.addItemDecoration(new SpaceItemDecoration(DensityUtils.dpToPx(12.0F), 0, 0));
        attachmentAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opening goes through the base class, which reuses one opener.
                openTaskRes(attachBeans.get(position));
            }
            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }
    /**
     * 绑定向题目信息
     */
    private void bindQuestion() {
        // The index is zero-based, so index 0 is shown as 1.
        this.indexView.setText((overallBean.getIndex() + 1) + "");
        this.totalView.setText(overallBean.getTotal() + "");
        questionBean = overallBean.getQuestionBean();
        // Without a question the options stay empty and nothing after this point is filled in.
        if (questionBean == null) return;
        if (descriptionView == null) return;
        // Must be set before the numbering loop below, since letterOf reads it.
        this.questionType = questionBean.getType();
        if (isFillBlank()) {
            fillBlankEdit.setVisibility(VISIBLE);
            optionsList.setVisibility(GONE);
        } else {
            fillBlankEdit.setVisibility(GONE);
            optionsList.setVisibility(VISIBLE);
        }
        optionBeans.clear();
        if (questionBean.getOptionList() != null) {
            optionBeans.addAll(questionBean.getOptionList());
        }
        //先排好序号
        for (int i = 0; i < optionBeans.size(); i++) {
            // Sort is the list position: a multiple choice question with four options gets the
            // letters A to D, while judge and fill-blank options get empty letters.
            EObjOptionBean optionBean = optionBeans.get(i);
            optionBean.setSort(i);
            optionBean.setLetter(letterOf(optionBean));
            optionBean.setQuestionType(questionType);
        }
        optionAdapter.notifyDataSetChanged();
        if (questionBean == null) return;
        typeView.setText(this.typeName(this.questionType));
        this.descriptionView.setText(questionBean.getDescription() + "");
        // A score of 5 shows as (5分).
        scoreView.setText("(" + questionBean.getScore() + "分)");
        //图片
        List<String> imageUrls = ImageUrlParser.parse(questionBean.getImageUrls());
        if (imageUrls.size() == 0) {
            imageGrid.setVisibility(View.GONE);
        } else {
            imageGrid.setData(imageUrls);
            imageGrid.setVisibility(View.VISIBLE);
        }
        //附件
        if (questionBean.getAttachFileList() == null) {
            // Only a null list hides the attachments; an empty list leaves the section visible but
            // empty.
            attachmentList.setVisibility(GONE);
        } else {
            attachmentList.setVisibility(VISIBLE);
            attachBeans.clear();
            attachBeans.addAll(questionBean.getAttachFileList());
            attachmentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 绑定了答案状态
     */
    private void bindAnswerState() {
        if(overallBean.getExamState()==ExamState.VIEW){
            timeView.setVisibility(GONE);
            timeIcon.setVisibility(GONE);
        }else{
            timeView.setVisibility(VISIBLE);
            timeIcon.setVisibility(VISIBLE);
        }
        answerBean = overallBean.getAnswerBean();
        fillBlankEdit.setText(answerBean==null?"":answerBean.getFillBlankContent());
        // EIDT is the editing state: each option gets a new editable state, replacing any earlier
        // one.
        if (overallBean.getExamState() == ExamState.EIDT) {
            timeView.setVisibility(VISIBLE);
            timeIcon.setVisibility(VISIBLE);
            analysisView.setVisibility(GONE);//不答题不显示解析
            fillBlankEdit.setEnabled(true);//可以点
            List<String> answerList=answerBean==null?null:answerBean.getOptionList();//答案,考试界面就是选中的
            if (!isFillBlank()) {//选择题且可以作答
                // Saved answers hold option ids as strings, so an option with id 12 is selected
                // when the list contains "12"; collectAnswer writes the same form, so a saved
                // selection is restored.
                for (EObjOptionBean optionBean : optionBeans) {
                    EObjOptStateBean optState = new EObjOptStateBean();
                    optState.setEditable(true);
                    if (answerList != null)
                        optState.setSelected(answerList.contains(optionBean.getId() + ""));
                    optionBean.setOptState(optState);
                }
                optionAdapter.notifyDataSetChanged();
            }
        } else {
            // Every state other than EIDT is read-only and shows the analysis.
            timeView.setVisibility(GONE);
            timeIcon.setVisibility(GONE);
            analysisView.setVisibility(VISIBLE);
            //不允许改
            fillBlankEdit.setEnabled(false);
            fillBlankEdit.setText(answerBean == null ? "" : answerBean.getFillBlankContent());
            List<String> answerList=answerBean==null?null:answerBean.getOptionList();
            for (EObjOptionBean optionBean : optionBeans) {
                //不能改了 并且变样式
                EObjOptStateBean optState = optionBean.getOptState();
                // Here the existing state objects are reused, so options must already carry one; a
                // correctStatus of 1 then marks the option correct.
                optState.setEditable(false);
                //有答案则选中
                if (answerList != null)
                    optState.setSelected(answerList.contains(optionBean.getId() + ""));
                //标记正确选项
                optState.setCorrect(optionBean.getCorrectStatus() == 1);
            }
            //有解析
            ObjAnalysisBean analysisBean = new ObjAnalysisBean();
            // The analysis flag comes from the answer bean's own isCorrect, not from comparing the
            // selected options here.
            analysisBean.setAnalysis(this.questionBean.getAnalysis());
            // An unanswered question is reviewed as wrong.
            analysisBean.setCorrect(this.answerBean != null && this.answerBean.isCorrect());
            analysisBean.setRightAnswer(getRightAnswer());
            analysisView.setAnalysisBean(analysisBean);
        }
    }

    /**
     * 是不是填空题
     */
    private boolean isFillBlank() {
        return this.questionType == 3;
    }

    /**
     * 是不是选择题（含单选和多选，不含判断）
     */
    private boolean isChoiceType() {
        return this.questionType == 1 || this.questionType == 0;
    }

    /**
     * 获取正确答案
     */
    private String getRightAnswer() {
        // A fill-blank question keeps its expected text as the first option's description; with no
        // options the answer is empty.
        if (isFillBlank()) {
            return optionBeans.size() > 0 ? optionBeans.get(0).getDescription() : "";
        }
        StringBuilder sb = new StringBuilder();
        for (EObjOptionBean o : optionBeans) {
            if (o.getCorrectStatus() == 1) {
                // Choice types list letters and type 2 lists descriptions, each followed by a
                // space: correct options B and D give "B D ".
                sb.append(isChoiceType() ? letterOf(o) : o.getDescription()).append(" ");
            }
        }
        return sb.toString();
    }

    @Override
    public boolean isAnswered() {
        // Only the count matters: any selected option, or a blank holding non-whitespace text,
        // counts as answered.
        List<Long> answeredOptionIds = new ArrayList<>();
        for(EObjOptionBean optionBean:optionBeans){
            if(optionBean.getOptState().isSelected()){
                answeredOptionIds.add(optionBean.getId());
            }
        }
        String explain = fillBlankEdit.getText().toString().trim();
        return answeredOptionIds.size()!=0||!StringUtils.isNullOrEmpty(explain);
    }

    @Override
    public void collectAnswer() {
        String explain = fillBlankEdit.getText().toString().trim();
        List<String> optionIds = new ArrayList<>();
        for(int i=0;i<optionBeans.size();i++){
            if(optionBeans.get(i).getOptState().isSelected()){
                optionIds.add(optionBeans.get(i).getId()+"");
            }
        }
        EAnswerBean answerBean = new EAnswerBean();
        // Only one field is filled per type, so selected options on a fill-blank question, or
        // blank text on a choice question, are dropped.
        if (isFillBlank()) {
            answerBean.setFillBlankContent(explain);
        } else {
            answerBean.setOptionList(optionIds);
        }
        // Replaces the previous answer on the overall bean rather than merging with it.
        overallBean.setAnswerBean(answerBean);
    }

    @Override
    public void setTime(int timeLeftSeconds) {
        // Seconds become milliseconds for formatting: 90 becomes 90000.
        if(timeView!=null)
        timeView.setText(DateUtils.formatDuration(timeLeftSeconds * 1000));
    }
}
