/*
 * Fetches the first page of up to 50 messages for the stored user and turns each one into a
 * two-string row for TextListAdapter, toggling the empty view. A MessageRefreshEvent delivered to
 * onEventMainThread repeats the same request and replaces the rows.
 */
package cn.com.valsavel.module.me;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.R;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.module.me.bean.MessageListBean;
import cn.com.valsavel.module.me.event.MessageRefreshEvent;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.storage.UserStorage;
import cn.com.valsavel.ui.TextListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The user's messages, newest first; reloaded when a push message arrives.
 */
public class MessageListActivity extends BaseActivity {

    private TextListAdapter adapter;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        setTitle(R.string.message_title);
        emptyView = findViewById(R.id.tv_list_empty);
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Null is passed where PreviewListActivity passes a tap handler.
        adapter = new TextListAdapter(null);
        list.setAdapter(adapter);
        loadMessages();
    }

    private void loadMessages() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", UserStorage.getInstance().getUserId());
        // Only page 1 is requested, so messages beyond the page size are not loaded.
        params.put("pageNum", 1);
        params.put("pageSize", 50);
        ServiceFactory.getValsaVelService().getMessageList(params).enqueue(new ValsaVelCallBack<MessageListBean>() {
            @Override
            protected void onSuccess(MessageListBean data) {
                List<String[]> rows = new ArrayList<>();
                if (data != null && data.getRecords() != null) {
                    for (MessageListBean.MessageBean message : data.getRecords()) {
                        // The second string joins content and create time with a newline, so both
                        // show under the title.
                        rows.add(new String[]{message.getTitle(), message.getContent() + "\n" + message.getCreateTime()});
                    }
                }
                // A fresh list is built for each response, and null data or null records give an
                // empty list, which shows the empty view.
                adapter.setRows(rows);
                emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            protected void onError(ErrorCode errorCode) {
                handleError(errorCode);
            }
        });
    }

    @Override
    public void onEventMainThread(Object event) {
        if (event instanceof MessageRefreshEvent) {
            // Reloads from page 1, so the list picks up the message that triggered the push.
            loadMessages();
        }
    }
}
