/*
 * Renders task rows showing title, teacher name and avatar, lesson date and time range, the task
 * deadline and a finish-status badge. Times arrive as strings and are parsed to milliseconds by
 * DateUtils. The year is shown only when a time falls outside the current year. A date header
 * appears on the first row and on each row whose lesson day differs from the row before it, so the
 * list is expected to be ordered by lesson start.
 */
package cn.com.valsavel.module.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.R;
import cn.com.valsavel.base.BaseRecyclerAdapter;
import cn.com.valsavel.module.task.bean.TaskItemBean;
import cn.com.valsavel.ui.CircleImageView;
import cn.com.valsavel.util.DateUtils;
import cn.com.valsavel.util.ImageLoader;

import java.util.List;

/**
 * 任务列表适配器
 * 用于展示任务项列表
 */
public class TaskItemAdapter extends BaseRecyclerAdapter<TaskItemBean> {

    // 上下文
    private Context context;
    // 任务项点击事件监听器
    private TaskItemClickListener listener;

    /**
     * 任务项点击事件监听器接口
     */
    public interface TaskItemClickListener {
        /**
         * 当任务项被点击时调用
         *
         * @param view 被点击的视图
         * @param position 点击项的位置
         */
        void onItemClick(View view, int position);
    }

    /**
     * The context is kept for string, color and image-loading lookups during binding.
     */
    public TaskItemAdapter(Context context, List<TaskItemBean> data) {
        super(data);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Only TaskItemViewHolder rows are filled in here; other holders are left to the base
        // class.
        if (holder instanceof TaskItemViewHolder) {
            TaskItemBean notifyModel = mDataList.get(position);
            TaskItemViewHolder taskItemViewHolder = (TaskItemViewHolder) holder;
            taskItemViewHolder.titleText.setText(notifyModel.getTitle());

            // All three times are parsed again on each bind. lessonStartTime drives the date, the
            // start of the range and the date header.
            long taskEndTime = DateUtils.parseMillis(notifyModel.getEndTime());
            long lessonStartTime = DateUtils.parseMillis(notifyModel.getLessonStartTime());
            long lessonEndTime = DateUtils.parseMillis(notifyModel.getLessonEndTime());

            taskItemViewHolder.teacherNameText.setText(notifyModel.getTeacherName());
            ImageLoader.display(context,
                    notifyModel.getTeacherAvatar(),
                    R.drawable.ic_default_avatar,
                    taskItemViewHolder.avatarImage);
            String dateString;
            // A lesson in the current year shows month and day only. One from another year adds
            // the year first.
            if (!DateUtils.isCurrentYear(lessonStartTime)) {
                dateString = "yyyy.MM.dd";
            } else {
                dateString = "MM.dd";
            }
            taskItemViewHolder.dateText.setText(DateUtils.format(lessonStartTime, dateString));

            String timeString = "HH:mm";
            String startTimeString = DateUtils.format(lessonStartTime, timeString);
            // The end pattern carries a trailing space, so the range text ends with one, for
            // example "08:00 - 09:30 ".
            String endTimeString = DateUtils.format(lessonEndTime, timeString + " ");
            taskItemViewHolder.timeRangeText.setText(startTimeString + " - " + endTimeString);

            String taskEndDateFormat;
            if (!DateUtils.isCurrentYear(taskEndTime)) {
                // The deadline follows the same year rule. Two spaces separate the date from the
                // time, and a suffix string from resources is appended.
                taskEndDateFormat = "yyyy.MM.dd  HH:mm";
            } else {
                taskEndDateFormat = "MM.dd  HH:mm";
            }
            String taskEndTimeText = DateUtils.format(taskEndTime, taskEndDateFormat);
            taskItemViewHolder.startTimeText.setText(taskEndTimeText + context.getString(R.string.task_deadline_suffix));

            TextView statusTextView;
            int resId;

            // Status 0, -1 and -2 show unfinished, and 1 shows finished. Any other value, for
            // example 2, falls through to reviewed.
            if (notifyModel.getFinishStatus() == 0 || notifyModel.getFinishStatus() == -1 || notifyModel.getFinishStatus() == -2) {
                taskItemViewHolder.statusText.setText(R.string.task_status_unfinished);
                taskItemViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.task_status_unfinished));
                statusTextView = taskItemViewHolder.statusText;
                resId = R.drawable.bg_task_status_unfinished;
            } else if (notifyModel.getFinishStatus() == 1) {
                taskItemViewHolder.statusText.setText(R.string.task_status_finished);
                taskItemViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.task_status_finished));
                statusTextView = taskItemViewHolder.statusText;
                resId = R.drawable.bg_task_status_finished;
            } else {
                taskItemViewHolder.statusText.setText(R.string.task_status_reviewed);
                taskItemViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.task_status_reviewed));
                statusTextView = taskItemViewHolder.statusText;
                resId = R.drawable.bg_task_status_reviewed;
            }
            // Text, color and background are set in every branch, so a recycled row never keeps an
            // earlier row's badge.
            statusTextView.setBackgroundResource(resId);

            taskItemViewHolder.hiddenText.setVisibility(View.GONE);

            String currentDate = DateUtils.format(lessonStartTime, "yyyy.MM.dd");
            // Compares the day strings of this row and the previous one. For example, lessons
            // starting at 08:00 and 14:00 on the same day share one header, shown only above the
            // first. Because || short-circuits, position - 1 is read only when position is not 0.
            if (position == 0 || !currentDate.equals(DateUtils.format(DateUtils.parseMillis(mDataList.get(position - 1).getLessonStartTime()), "yyyy.MM.dd"))) {
                taskItemViewHolder.dateHeader.setVisibility(View.VISIBLE);
            } else {
                taskItemViewHolder.dateHeader.setVisibility(View.GONE);
            }

            // The click listener is attached only while listener is non-null. It reports the
            // position from this bind.
            if (listener != null) {
                taskItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(v, position);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // 100 为普通数据项的视图类型
        if (viewType == TYPE_ITEM) {
            // Regular item rows inflate item_task and are bound by onBindViewHolder above.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task, parent, false);
            return new TaskItemViewHolder(view);
        }

        // Every other view type is created by BaseRecyclerAdapter.
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * 任务项ViewHolder类
     * 用于缓存列表项视图，提高列表滚动性能
     */
    class TaskItemViewHolder extends RecyclerView.ViewHolder {
        // 日期标题相关视图
        private ViewGroup dateHeader;
        private TextView dateText;

        // 任务项内容相关视图
        private TextView hiddenText;
        private TextView timeRangeText;
        private TextView titleText;
        private TextView startTimeText;

        private CircleImageView avatarImage;
        private TextView teacherNameText;
        private TextView statusText;

        /**
         * 构造函数
         * 初始化任务项ViewHolder
         *
         * @param view 任务项根视图
         */
        public TaskItemViewHolder(View view) {
            // Ids come from item_task. tv_end_time is stored in startTimeText and shows the
            // deadline.
            super(view);
            // 初始化日期标题相关视图
            dateHeader = view.findViewById(R.id.layout_date_header);
            dateText = view.findViewById(R.id.tv_date);

            // 初始化任务项内容相关视图
            hiddenText = view.findViewById(R.id.tv_hidden);
            titleText = view.findViewById(R.id.tv_title);
            timeRangeText = view.findViewById(R.id.tv_time_range);
            startTimeText = view.findViewById(R.id.tv_end_time);
            avatarImage = view.findViewById(R.id.iv_avatar);
            teacherNameText = view.findViewById(R.id.tv_teacher_name);

            statusText = view.findViewById(R.id.tv_status);
        }
    }
}
