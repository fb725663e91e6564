/*
 * onCreate sets up the list, then requests the user's reserved lessons. The reply fills the
 * lessons field and the adapter's two-line rows in the same order, so a row position indexes the
 * matching lesson. A tap builds a LiveCallBean from the lesson and starts ActLiveActivity with
 * both the call and the lesson; a long press starts LearnReportActivity with the lesson id as
 * text. A failed request goes to the base class's error handling.
 */
package cn.com.valsavel.module.appoint;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.R;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.module.courseLive.LearnReportActivity;
import cn.com.valsavel.module.liveact.ActLiveActivity;
import cn.com.valsavel.module.liveact.bean.LiveCallBean;
import cn.com.valsavel.module.liveact.bean.MainVideoInfo;
import cn.com.valsavel.module.main.bean.LessionBean;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.storage.UserStorage;
import cn.com.valsavel.ui.TextListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The user's reserved live lessons. A lesson opens its live class; a long press opens its report.
 */
public class AppointCourseListActivity extends BaseActivity {

    private final List<LessionBean> lessons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        setTitle(R.string.live_lessons_title);
        final View emptyView = findViewById(R.id.tv_list_empty);
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The tapped position is used directly as an index into lessons, which onSuccess fills in
        // the same order as the rows.
        final TextListAdapter adapter = new TextListAdapter(position -> enterClass(lessons.get(position))) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // The long-click listener is set again on each bind, replacing the one from the
                // holder's previous row, and reads the position at the moment of the press.
                holder.itemView.setOnLongClickListener(v -> {
                    openReport(lessons.get(holder.getAdapterPosition()));
                    return true;
                });
            }
        };
        list.setAdapter(adapter);
        // The service takes the user id as a string.
        String userId = "" + UserStorage.getInstance().getUserId();
        ServiceFactory.getAiLessionService().getAppointLessionList(userId, new HashMap<>()).enqueue(new ValsaVelCallBack<ArrayList<LessionBean>>() {
            @Override
            protected void onSuccess(ArrayList<LessionBean> data) {
                List<String[]> rows = new ArrayList<>();
                if (data != null) {
                    // A null reply adds no lessons and leaves the row list empty, which shows the
                    // empty view.
                    lessons.addAll(data);
                    for (LessionBean lesson : data) {
                        // Each row is the lesson name, then its start and end times joined by " -
                        // " with the teacher's name on a second line.
                        rows.add(new String[]{lesson.getName(), lesson.getStartTime() + " - " + lesson.getEndTime() + "\n" + lesson.getTeacherName()});
                    }
                }
                adapter.setRows(rows);
                emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            protected void onError(ErrorCode errorCode) {
                handleError(errorCode);
            }
        });
    }

    /** The live class of the lesson, joined as the logged-in user. */
    private void enterClass(LessionBean lesson) {
        LiveCallBean call = new LiveCallBean();
        // The player is the logged-in user; the live type, meeting number, password, and the
        // lesson's id (as text) and name come from the lesson.
        call.playerId = UserStorage.getInstance().getUserId();
        call.liveType = lesson.getLiveType();
        call.meetNumber = lesson.getMeetNumber();
        call.pwd = lesson.getPwd();
        call.lessionId = "" + lesson.getId();
        call.lessionName = lesson.getName();
        call.setTeacherId(lesson.getTeacherId());
        // The main video info carries the lesson's two images, the lesson's own and the teacher's.
        MainVideoInfo main = new MainVideoInfo();
        main.setMainImage(lesson.getMainImage());
        main.setTeacherMainImage(lesson.getTeacherMainImage());
        call.setMainVideoInfo(main);
        Intent intent = new Intent(this, ActLiveActivity.class);
        intent.putExtra("callBean", call);
        intent.putExtra("course_bean", lesson);
        startActivity(intent);
    }

    private void openReport(LessionBean lesson) {
        startActivity(new Intent(this, LearnReportActivity.class).putExtra("id", "" + lesson.getId()));
    }
}
