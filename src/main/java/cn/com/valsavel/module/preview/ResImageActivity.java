/*
 * Hands the resource path, a placeholder drawable and the target ImageView to ImageLoader, and
 * titles the screen with the resource name.
 */
package cn.com.valsavel.module.preview;

import android.os.Bundle;
import android.widget.ImageView;

import cn.com.valsavel.R;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.module.base.bean.BaseResBean;
import cn.com.valsavel.util.ImageLoader;

/**
 * Shows an image resource (extra res_bean).
 */
public class ResImageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_res_image);
        // Read as Serializable and cast, so the extra must hold a BaseResBean or the cast throws.
        BaseResBean res = (BaseResBean) getIntent().getSerializableExtra("res_bean");
        setTitle(res.getResName());
        ImageLoader.load(this, res.getResPath(), R.drawable.ic_image_placeholder, (ImageView) findViewById(R.id.iv_res_image));
    }
}
