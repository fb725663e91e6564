/*
 * Lists the regions from RegionRepository, named in the device's language, and returns the tapped
 * one to the caller. The adapter is created empty and gets its rows when the request answers. A
 * tap maps the row position straight back to the stored region.
 */
package cn.com.valsavel.module.login;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.R;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.module.login.bean.RegionBeanList;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.ui.TextListAdapter;
import cn.com.valsavel.util.LanguageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the regions; the one tapped is returned (RESULT_OK, extra phone_area_bean).
 */
public class RegionActivity extends BaseActivity {

    /**
     * Holds the regions in the same order as the adapter's rows, so a row's position indexes this
     * list directly.
     */
    private final List<RegionBeanList> regions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        setTitle(R.string.region_title);
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        TextListAdapter adapter = new TextListAdapter(position -> {
            // The region travels as a Serializable extra, which RegionBean implements.
            setResult(RESULT_OK, new Intent().putExtra("phone_area_bean", regions.get(position)));
            finish();
        });
        list.setAdapter(adapter);
        showLoadingDialog();
        RegionRepository.requestRegions(new RegionRepository.RegionCallback<ArrayList<RegionBeanList>>() {
            @Override
            public void onSuccess(ArrayList<RegionBeanList> data) {
                dismissLoadingDialog();
                // The repository turns a null answer into an empty list, so addAll is always safe
                // and an empty answer just shows no rows.
                regions.addAll(data);
                List<String[]> rows = new ArrayList<>();
                for (RegionBeanList region : data) {
                    // Each row is the Chinese or English name plus an empty second column.
                    rows.add(new String[]{LanguageHelper.isChinese() ? region.getName_zh() : region.getName(), ""});
                }
                adapter.setRows(rows);
            }

            @Override
            public void onError(ErrorCode code) {
                dismissLoadingDialog();
                handleError(code);
            }
        });
    }
}
