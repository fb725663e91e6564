/*
 * Shows a saved answer in three parts: its text, a grid of its images and a list of its other
 * attachments. setAnswerBean splits the answer's attachments by file type. Image paths go to the
 * grid, and every other resource goes into the list that this view shares with the attachment
 * adapter. Tapping a listed attachment opens it with TaskResOpener. The edit entry is only handed
 * out through getEditView; the host decides when it shows and what it does.
 */
package cn.com.valsavel.module.task.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.R;
import cn.com.valsavel.base.BaseListAdapter;
import cn.com.valsavel.module.base.bean.FileType;
import cn.com.valsavel.module.task.TaskResOpener;
import cn.com.valsavel.module.task.adapter.TaskResAdapter;
import cn.com.valsavel.module.task.bean.AnswerBean;
import cn.com.valsavel.module.task.bean.TaskResBean;
import cn.com.valsavel.ui.photoView.PhotoViewDyncGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's answer to a question: its text, its images and its other attachments, with an edit
 * entry the host shows while the answer may still change.
 */
public class AnswerView extends LinearLayout {

    private final TextView contentText;
    private final PhotoViewDyncGridView imageGrid;
    /**
     * Owned by this view and given to the adapter, so the list changes by clearing and refilling
     * it in place and then notifying; replacing the list object would leave the adapter drawing
     * the old one.
     */
    private final List<TaskResBean> attachments = new ArrayList<>();
    private final TaskResAdapter attachmentAdapter;
    private final View editView;

    public AnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_task_answer, this);
        contentText = findViewById(R.id.tv_answer_content);
        imageGrid = findViewById(R.id.gv_answer_images);
        editView = findViewById(R.id.tv_answer_edit);
        RecyclerView attachmentList = findViewById(R.id.rv_answer_attachments);
        attachmentAdapter = new TaskResAdapter(context, attachments);
        attachmentList.setLayoutManager(new LinearLayoutManager(context));
        attachmentList.setAdapter(attachmentAdapter);
        attachmentAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Looks up the position in the same list the adapter draws from, so the tapped row
                // and the opened resource match.
                new TaskResOpener().open(getContext(), attachments.get(position));
            }
        });
    }

    public View getEditView() {
        return editView;
    }

    /**
     * Rebuilds the text, grid and list on every call, so showing another answer leaves nothing of
     * the previous one. The answer must not be null.
     */
    public void setAnswerBean(AnswerBean answer) {
        contentText.setText(answer.getContent());
        List<String> images = new ArrayList<>();
        attachments.clear();
        if (answer.getAttachFileList() != null) {
            for (TaskResBean res : answer.getAttachFileList()) {
                // For example, an answer with two images and one audio file gives the grid two
                // paths and the list one row.
                if (res.getFileType() == FileType.IMAGE) {
                    images.add(res.getResPath());
                } else {
                    attachments.add(res);
                }
            }
        }
        imageGrid.setData(images);
        // The grid is hidden when there are no images so it takes no space; the list stays in
        // place and simply has no rows.
        imageGrid.setVisibility(images.isEmpty() ? GONE : VISIBLE);
        attachmentAdapter.notifyDataSetChanged();
    }
}
