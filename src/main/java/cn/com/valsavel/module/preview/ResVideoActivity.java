/*
 * Wraps the resource's path and name in a BaseVideoBean for SingleVideoPlayerView, and forwards
 * the activity's resume, pause and destroy to that view.
 */
package cn.com.valsavel.module.preview;

import android.os.Bundle;

import cn.com.valsavel.R;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.module.base.bean.BaseResBean;
import cn.com.valsavel.module.video.bean.BaseVideoBean;
import cn.com.valsavel.module.video.ui.SingleVideoPlayerView;

/**
 * Plays a video resource (extra res_bean), a URL or a local file.
 */
public class ResVideoActivity extends BaseActivity {

    private SingleVideoPlayerView playerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_res_video);
        // A missing or wrongly typed res_bean extra fails here or on the next line.
        BaseResBean res = (BaseResBean) getIntent().getSerializableExtra("res_bean");
        setTitle(res.getResName());
        playerView = findViewById(R.id.svp_res_video);
        playerView.setVideo(new BaseVideoBean(res.getResPath(), res.getResName()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle call is forwarded after the activity's own super call, except the
        // release, which comes before super.onDestroy.
        playerView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        playerView.onPause();
    }

    @Override
    protected void onDestroy() {
        playerView.onRelease();
        super.onDestroy();
    }
}
