/*
 * Provides a FrameLayout tile holding one RTVideoCell from an inflated layout, for XyLiveBean
 * beans only. setLiveBean passes the bean's layout info to the cell. startRender then starts a
 * repeating task on a Handler that asks the cell to redraw. stopRender cancels that task.
 * setLiveBean should come before startRender, because startRender starts the loop only when the
 * stored bean is an XyLiveBean. Every cell call is guarded by a null check on the cell.
 */
package cn.com.valsavel.module.liveact.ui.video;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.com.valsavel.module.liveact.bean.BaseLiveBean;
import cn.com.valsavel.module.liveact.bean.XyEmptyVideoInfo;
import cn.com.valsavel.module.liveact.bean.XyLiveBean;
import cn.com.valsavel.module.liveact.view.RTVideoCell;
import cn.com.library.R;

import com.valvirex.sdk.otf.VideoInfo;
import com.pelnevo.common.utils.Logger;

public class XyVideoView extends FrameLayout implements VideoRenderer {
    private RTVideoCell videoCell;

    private Context context;
    private BaseLiveBean liveBean;

    /**
     * Created with no arguments, so it posts to the looper of the thread that constructed the
     * view.
     */
    private Handler handler = new Handler();
    // 以约 15 帧/秒的频率刷新画面
    protected Runnable renderTask = new Runnable() {
        @Override
        public void run() {
            // Each tick redraws only while the bean is an XyLiveBean but always reposts itself, so
            // the loop runs until stopRender removes it.
            if (videoCell != null) {
                if (liveBean instanceof XyLiveBean) {
                    videoCell.requestRender();
                }
            }
            // Removing before posting keeps at most one pending tick. The delay 1000 / 15 is
            // integer division, giving 66 ms.
            handler.removeCallbacks(renderTask);
            handler.postDelayed(renderTask, 1000 / 15);
        }
    };

    public XyVideoView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        View view = LayoutInflater.from(getContext()).inflate(R.layout.liveact_item_video, this);

        bindViews(view);
    }

    private void bindViews(View view) {
        videoCell = findViewById(R.id.cell);
    }


    private String getLiveBeanName() {
        if (liveBean == null) {
            return null;
        }

        return liveBean.getName();
    }

    @Override
    public void startRender() {
        Logger.log("LiveTag", "startRender=======" + getLiveBeanName());
        if (videoCell != null) {
            if (liveBean instanceof XyLiveBean) {
                // Same remove-then-post pattern, so calling startRender repeatedly does not stack
                // extra loops.
                handler.removeCallbacks(renderTask);
                handler.postDelayed(renderTask, 1000 / 15);
            }
        }
    }

    @Override
    public void setVideoStatus(boolean needPassword, String videoState) {
        if (videoCell != null) {
            videoCell.setVideoStatus(needPassword, videoState);
        }
    }

    @Override
    public void stopRender() {
        Logger.log("LiveTag", "stopRender=======" + getLiveBeanName());

        // Removed whatever the bean is now, so a loop started for an earlier bean stops too.
        handler.removeCallbacks(renderTask);
    }

    @Override
    public void setLiveBean(BaseLiveBean liveBean) {
        // Stored even when null or of another type; startRender then finds no XyLiveBean and does
        // nothing.
        this.liveBean = liveBean;

        if (liveBean == null) {
            return;
        }

        if (this.liveBean instanceof XyLiveBean) {
            VideoInfo videoInfo = ((XyLiveBean) this.liveBean).getVideoInfo();
            // When the info is an XyEmptyVideoInfo, setLayoutInfo is not called and the cell is
            // not updated.
            if (videoCell != null && !(videoInfo instanceof XyEmptyVideoInfo)) {

                if (this.liveBean.isLocal()) {
                    videoCell.setId(99);
                }
                videoCell.setLayoutInfo(videoInfo);
            }
        }
    }

    @Override
    public void setMuteAudio(boolean mute) {
        if (videoCell != null) {
            videoCell.setMuteAudio(mute);
        }
    }
}
