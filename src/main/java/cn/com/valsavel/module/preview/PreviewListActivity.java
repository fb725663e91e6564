/*
 * Requests the preview list for the stored user and organization, copies the returned TaskResBean
 * records into resources, and shows each one as a name and description row. A tap hands the record
 * at the tapped position to TaskResOpener.open.
 */
package cn.com.valsavel.module.preview;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.R;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.module.preview.bean.PreviewListBean;
import cn.com.valsavel.module.task.TaskResOpener;
import cn.com.valsavel.module.task.bean.TaskResBean;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.storage.UserStorage;
import cn.com.valsavel.ui.TextListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The resources to look at before lessons; a tap opens one in its viewer.
 */
public class PreviewListActivity extends BaseActivity {

    /**
     * Parallel to the adapter rows: index i here is row i, which is why taps look records up by
     * position.
     */
    private final List<TaskResBean> resources = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        setTitle(R.string.preview_title);
        final View emptyView = findViewById(R.id.tv_list_empty);
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        final TaskResOpener opener = new TaskResOpener();
        // The lambda is written inside onCreate, so this refers to the activity.
        final TextListAdapter adapter = new TextListAdapter(position -> opener.open(this, resources.get(position)));
        list.setAdapter(adapter);
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", UserStorage.getInstance().getUserId());
        params.put("organizationId", UserStorage.getOrganizationId());
        ServiceFactory.getValsaVelService().getPreviewList(params).enqueue(new ValsaVelCallBack<PreviewListBean>() {
            @Override
            protected void onSuccess(PreviewListBean data) {
                List<String[]> rows = new ArrayList<>();
                if (data != null && data.getRecords() != null) {
                    // Filled only on success and only once per creation, so it stays in step with
                    // the rows built just below.
                    resources.addAll(data.getRecords());
                    for (TaskResBean res : data.getRecords()) {
                        rows.add(new String[]{res.getResName(), res.getDescription()});
                    }
                }
                adapter.setRows(rows);
                // Null data, null records or an empty page all leave rows empty and show the empty
                // view.
                emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            protected void onError(ErrorCode errorCode) {
                handleError(errorCode);
            }
        });
    }
}
