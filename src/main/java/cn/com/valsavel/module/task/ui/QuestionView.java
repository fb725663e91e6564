/*
 * Renders one question of a task from a QuestionOverallBean. It shows the 1-based position and
 * total, a type label, the description, parsed images and a non-scrolling attachment list, plus
 * the answer and teacher-mark sections. The constructor inflates the layout, wires the clicks and
 * calls refresh. refresh reads the question, answer and mark beans, then shows or hides each
 * section from the bean's flags. The answer button and the answer's edit control both open
 * TaskSubjCommitActivity with the same bean, differing only in the "type" extra.
 */
package cn.com.valsavel.module.task.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.base.BaseListAdapter;
import cn.com.valsavel.module.task.adapter.TaskResAdapter;
import cn.com.valsavel.module.task.TaskSubjCommitActivity;
import cn.com.valsavel.module.task.bean.AnswerBean;
import cn.com.valsavel.module.task.bean.QuestionBean;
import cn.com.valsavel.module.task.bean.QuestionOverallBean;
import cn.com.valsavel.module.task.bean.TaskResBean;
import cn.com.valsavel.module.task.bean.TeacherMarkBean;
import cn.com.valsavel.ui.SpaceItemDecoration;
import cn.com.valsavel.ui.photoView.PhotoViewDyncGridView;
import cn.com.valsavel.util.ImageUrlParser;
import cn.com.app.res.R;

import com.pelnevo.common.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionView extends BaseView {
    protected Context context;

    private LinearLayout contentLayout;
    private TextView indexView, totalView, typeView, descriptionView;
    private PhotoViewDyncGridView imageGrid;
    private RecyclerView attachmentList;
    private TeacherMarkView markView;
    private AnswerView answerView;
    private ViewGroup answerContainer;
    private View answerButton;
    private LinearLayout markLayout;

    /**
     * Source of everything shown; refresh reads it again on each call, so changes to this same
     * bean object appear after calling refresh.
     */
    private QuestionOverallBean questionOverall;
    private QuestionBean question;
    private AnswerBean answer;
    private TeacherMarkBean mark;

    /**
     * The adapter holds this exact list instance, so refresh updates it with clear and addAll
     * rather than assigning a new list; setupAttachmentList replaces the initial instance before
     * building the adapter.
     */
    private List<TaskResBean> attachments = new ArrayList<>();
    private TaskResAdapter attachmentAdapter;

    private String getTypeName(int qType) {
        return context.getString(R.string.question_type_comment);
    }

    public QuestionView(Context context, QuestionOverallBean questionOverall) {
        super(context);
        this.context = context;
        this.questionOverall = questionOverall;
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_task_question,this);

        indexView = findViewById(R.id.tv_task_question_index);
        totalView = findViewById(R.id.tv_task_question_count_total);
        typeView = findViewById(R.id.tv_task_question_type);
        contentLayout = findViewById(R.id.ll_content);
        descriptionView = findViewById(R.id.tv_task_question_description);
        imageGrid = findViewById(R.id.gv_new_answer_image);
        answerView = findViewById(R.id.v_task_question);
        markLayout = findViewById(R.id.ll_mark_content);
        markView = findViewById(R.id.v_teacher_mark);
        answerContainer = findViewById(R.id.vg_question_answer_container);
        answerButton = findViewById(R.id.btn_answer);
        attachmentList = findViewById(R.id.rv_new_answer_attachment);


        answerButton.setOnClickListener(this::startCommit);
        answerView.getEditView().setOnClickListener(this::startAnswerEdit);

        // Must run before refresh, which fills attachments and notifies attachmentAdapter.
        setupAttachmentList();

        refresh();
    }

    private void startAnswerEdit(View view) {
        Intent intent = new Intent(context, TaskSubjCommitActivity.class);
        intent.putExtra("question",questionOverall);
        // Type 1 is sent when editing an existing answer; startCommit sends 0 from the answer
        // button.
        intent.putExtra("type",1);
        context.startActivity(intent);
    }

    private void setupAttachmentList() {
        attachments = new ArrayList<>();
        attachmentAdapter = new TaskResAdapter(context,(ArrayList<TaskResBean>) attachments);
        attachmentList.setAdapter(attachmentAdapter);
        // Vertical scrolling is turned off so the rows move with the surrounding layout instead of
        // scrolling inside the list.
        attachmentList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        attachmentList.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(12.0F), 0 ,0));

        attachmentAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes attachments directly because the adapter displays that same
                // list.
                openTaskRes(attachments.get(position));
            }

            @Override
            public void onItemDelete(View view, int position) {

            }
        });
    }

    private void startCommit(View view) {
        Intent intent = new Intent(context, TaskSubjCommitActivity.class);
        intent.putExtra("question",questionOverall);
        intent.putExtra("type",0);
        context.startActivity(intent);

    }

    private void updateAnswerContainer() {
        // The container holding the answer button is shown only while the question has no answer,
        // the reverse of what updateAnswerView does.
        if(!questionOverall.isHaveAnswer()) {
            answerContainer.setVisibility(VISIBLE);
        } else
            answerContainer.setVisibility(GONE);
    }

    private void updateAnswerView() {
        if(!questionOverall.isHaveAnswer()) {
            answerView.setVisibility(GONE);
        } else {
            answerView.setVisibility(VISIBLE);
            answerView.setAnswerBean(answer);

            // The edit control leads to startAnswerEdit; it is hidden when the bean reports the
            // answer as not editable.
            if(questionOverall.isAnswerEditable()){
                answerView.getEditView().setVisibility(VISIBLE);
            } else
                answerView.getEditView().setVisibility(GONE);
        }

    }

    private void updateMarkView() {
        if(!questionOverall.isHaveTaskMark()) {
            markLayout.setVisibility(GONE);
        } else {
            markLayout.setVisibility(VISIBLE);
            markView.setMarkBean(mark);
        }

    }


    public void refresh() {
        // The bean's index is zero-based, so index 0 is shown as 1 next to the total.
        indexView.setText("" + (questionOverall.getIndex() + 1));
        totalView.setText("" + questionOverall.getTotal());

        this.question = questionOverall.getQuestionBean();
        this.answer = questionOverall.getAnswerBean();
        this.mark = questionOverall.getMarkBean();


        // With no question bean, the type, description, images and attachments keep whatever they
        // last showed, while the answer and mark sections below still update.
        if (question != null) {
            typeView.setText(getTypeName(question.getType()));
            descriptionView.setText(""+question.getDescription());

            List<String> imageUrls = ImageUrlParser.parse(question.getImageUrls());
            // An empty parse result hides the grid rather than showing it with no images.
            if (imageUrls.size() == 0) {
                imageGrid.setVisibility(GONE);
            } else {
                imageGrid.setData(imageUrls);
                imageGrid.setVisibility(VISIBLE);
            }

            // A null list hides the attachments; an empty but non-null list keeps the view visible
            // with no rows.
            if (question.getAttachFileList() == null) {
                attachmentList.setVisibility(GONE);
            } else {
                attachmentList.setVisibility(VISIBLE);
                attachments.clear();
                attachments.addAll(question.getAttachFileList());
                attachmentAdapter.notifyDataSetChanged();
            }
        }

        updateAnswerContainer();
        updateAnswerView();
        updateMarkView();

    }
}
