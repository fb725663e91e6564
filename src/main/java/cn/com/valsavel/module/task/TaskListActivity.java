/*
 * Shows a paged task list from the server in a pull-to-refresh RecyclerView, and opens a result or
 * details screen when an item is tapped. initView wires the adapter, the click listener and the
 * refresh and load-more listeners, then asks the layout to refresh automatically. A refresh resets
 * pageNum to 1 before calling loadTaskList, while load-more calls it with the current pageNum. The
 * callback merges each response into taskItems and advances pageNum, so those two fields are the
 * state shared by the listeners and the network callback. A RefreshEvent reaches onEventMainThread
 * and starts another automatic refresh from page one.
 */
package cn.com.valsavel.module.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.app.R;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.base.BaseListAdapter;
import cn.com.valsavel.module.task.adapter.TaskItemAdapter;
import cn.com.valsavel.module.task.bean.TaskItemBean;
import cn.com.valsavel.module.task.bean.TaskListBean;
import cn.com.valsavel.module.task.event.RefreshEvent;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.network.retrofit.valsavel.CommonParamsFactory;
import cn.com.valsavel.network.ServerConfig;
import cn.com.valsavel.app.AppContext;
import cn.com.valsavel.storage.UserStorage;

import com.pelnevo.common.ui.CommonTitleBar;
import com.pelnevo.common.ui.pullToFresh.MoreRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskListActivity extends BaseActivity {

    private CommonTitleBar titleBar;
    private RecyclerView recyclerView;
    private MoreRefreshLayout refreshLayout;
    private TaskItemAdapter adapter;
    /**
     * Backing list given to the adapter and read by the click listener; it is only cleared or
     * appended to, never reassigned.
     */
    private ArrayList<TaskItemBean> taskItems = new ArrayList<>();

    /**
     * Next 1-based page to request: reset to 1 by a refresh and incremented after each successful
     * response, so load-more asks for the page after the last one received.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    private ArrayList<String> emptyTips = new ArrayList<>();

    private void initView() {
        titleBar = findViewById(R.id.ctb_title_bar);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.rv_task_list);
        adapter = new TaskItemAdapter(activity, taskItems);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes taskItems directly, so this list must hold exactly the rows
                // the adapter shows.
                TaskItemBean item = taskItems.get(position);
                Intent intent;
                // A finish status of 2 opens the result screen; every other status opens the
                // details screen.
                if (item.getFinishStatus() == 2) {
                    intent = new Intent(activity, TaskResultActivity.class);
                } else {
                    intent = new Intent(activity, TaskDetailsActivity.class);
                }
                // Both target screens read the id from the "task_id" extra.
                intent.putExtra("task_id", item.getId());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新，加载第一页
                pageNum = 1;
                loadTaskList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载更多
                loadTaskList();
            }
        });

        //第一次进入触发自动刷新
        refreshLayout.autoRefresh();


    }

    private void loadTaskList() {
        HashMap<String, Object> params = CommonParamsFactory.getCommonParams();
        params.put("organizationId", UserStorage.resolveOrganizationId());
        // schoolId is only sent in school mode; otherwise the request carries no such key.
        if (AppContext.isSchoolMode()) {
            params.put("schoolId", ServerConfig.getCdnHost());
        }
        params.put("userId", "" + UserStorage.getInstance().getUserId());
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        ServiceFactory.getValsaVelService().getTaskList(params).enqueue(new ValsaVelCallBack<TaskListBean>() {
            protected void onLoaded(TaskListBean data) {
                // The layout is told the page outcome before the list changes: it gets the
                // records, or null when the body or its records are missing, plus pageSize.
                refreshLayout.finishLoad(data != null ? data.getRecords() : null, pageSize);
                // Page 1 means a refresh, so old rows are dropped first; e.g. after pages 1 and 2
                // (40 rows), a refresh sets pageNum to 1 and the reply replaces them with its 20
                // rows.
                if (pageNum == 1) {
                    taskItems.clear();
                }
                if (data != null && data.getRecords() != null) {
                    taskItems.addAll(data.getRecords());
                }
                adapter.notifyDataSetChanged();
                adapter.setEmptyTips(getString(R.string.task_server_error));
                // The empty view depends on the whole merged list, not on this page alone.
                adapter.setEmptyVisible(taskItems.size() == 0);
                // The page advances even when the reply was null or had no records.
                pageNum++;
            }

            @Override
            protected void onError(ErrorCode code) {
                handleError(code);
                // pageNum is left unchanged here, so a retry requests the same page again.
                refreshLayout.finishLoadFailed();
            }

            @Override
            protected void onSuccess(TaskListBean o) {
                onLoaded(o);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_task_list);
        this.setPageName("课后作业-列表");

        initView();
    }

    @Override
    public void onEventMainThread(Object o) {
        // Other event types are ignored.
        if (o instanceof RefreshEvent) {
            refreshLayout.autoRefresh();
        }
    }
}
