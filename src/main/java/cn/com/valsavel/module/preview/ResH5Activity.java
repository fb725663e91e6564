/*
 * Loads the BaseResBean path from the extra into a WebView, with JavaScript on, and titles the
 * screen with the resource name.
 */
package cn.com.valsavel.module.preview;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.valsavel.R;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.module.base.bean.BaseResBean;

/**
 * Shows a web page resource (extra res_bean) in the app.
 */
public class ResH5Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_res_h5);
        BaseResBean res = (BaseResBean) getIntent().getSerializableExtra("res_bean");
        setTitle(res.getResName());
        WebView webView = findViewById(R.id.wv_res);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, following a link would leave the app for a browser; setting one
        // keeps the pages in this view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(res.getResPath());
    }
}
