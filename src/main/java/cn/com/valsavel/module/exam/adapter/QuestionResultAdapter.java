/*
 * Renders numbered answer markers in a RecyclerView, one IndexViewHolder per QuestionAnswerBean of
 * an exam result. Each marker shows the question's 1-based number and takes the correct or wrong
 * background and text colour depending on its correct status. Taps go to the base adapter's
 * mOnItemClickListener.
 */
package cn.com.valsavel.module.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.base.BaseRecyclerAdapter;
import cn.com.valsavel.module.exam.bean.ExamResultBean;
import cn.com.app.R;

import java.util.List;

public class QuestionResultAdapter extends BaseRecyclerAdapter<ExamResultBean.QuestionAnswerBean> {

    private Context context;

    public QuestionResultAdapter(Context context, List<ExamResultBean.QuestionAnswerBean> data) {
        super(data);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof IndexViewHolder == false) {
            return;
        }

        IndexViewHolder q = (IndexViewHolder) holder;
        ExamResultBean.QuestionAnswerBean bean = mDataList.get(position);

        // Numbers are 1-based: the row at position 0 shows "1" and position 4 shows "5".
        String indexText = ""+(position+1);
        q.indexView.setText(indexText);
        // Only a correct status of exactly 1 gets the correct style; 0 or any other value is drawn
        // as wrong.
        if (bean.getCorrectStatus() == 1) {
            q.indexView.setBackgroundResource(R.drawable.bg_answer_correct);
            q.indexView.setTextColor(context.getResources().getColor(R.color.answer_correct_text));
        } else {
            q.indexView.setBackgroundResource(R.drawable.bg_answer_wrong);
            q.indexView.setTextColor(context.getResources().getColor(R.color.answer_wrong_text));
        }

        // The listener is checked at bind time, so rows bound before one is set get no click
        // handler until they are bound again.
        if (mOnItemClickListener != null) {
            q.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onItemClick(view, position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question_result, parent, false);
            return new IndexViewHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    class IndexViewHolder extends RecyclerView.ViewHolder {

        private TextView indexView;

        public IndexViewHolder(View itemView) {
            super(itemView);
            indexView = itemView.findViewById(R.id.index_text);
        }
    }
}
