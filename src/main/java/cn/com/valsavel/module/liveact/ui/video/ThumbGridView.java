/*
 * Lays out thumbnails as a grid beside one main video area and keeps a fixed number of grid slots
 * filled. thumbs mirrors the thumbnail items in gridList. placeBean, removeThumb and balanceThumbs
 * call one another so that the slot count is restored after every add or remove, padding with
 * empty beans. The teacher flag decides whether the teacher view takes the main area while the
 * local view moves into the grid's first cell, which cuts the remote slots from 4 to 3 and shifts
 * grid indexes by one. Sizing runs once, on the first layout pass with a positive width.
 */
package cn.com.valsavel.module.liveact.ui.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import cn.com.valsavel.module.liveact.LiveLayoutRatio;
import cn.com.valsavel.module.liveact.bean.BaseLiveBean;
import cn.com.valsavel.module.liveact.ui.LiveThumbBase;
import cn.com.valsavel.module.liveact.ui.LiveThumbItem;
import cn.com.valsavel.module.liveact.ui.LiveThumbLocalView;
import cn.com.valsavel.module.liveact.ui.LiveThumbTeacherView;
import cn.com.valsavel.module.liveact.ui.gridview.GridListView;
import cn.com.valsavel.module.liveact.ui.video.ThumbContracts.ThumbPresenter;
import cn.com.valsavel.third.xy.layout.PartIdUtil;
import cn.com.res.R;

import com.pelnevo.common.utils.AppUtils;
import com.pelnevo.common.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ThumbGridView extends FrameLayout implements ThumbPanel {
    public ThumbPresenter presenter;
    private Context context;
    /**
     * Remote items in display order; list index i is grid index i, or i + 1 while the teacher is
     * visible, because localView then sits at grid index 0.
     */
    private List<LiveThumbItem> thumbs;
    private GridListView gridList;
    private ViewGroup videoContainer;
    private LiveThumbLocalView localView;
    private LiveThumbTeacherView teacherView;
    private boolean teacherVisible = false;

    public ThumbGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public ThumbGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews(Context context) {
        this.context = context;
        inflate(context, R.layout.m_liveact_video_grid, this);
        gridList = findViewById(R.id.home);
        videoContainer = findViewById(R.id.home_mid);
        localView = new LiveThumbLocalView(this.context);
        teacherView = new LiveThumbTeacherView(this.context);
        thumbs = new ArrayList<>();
        // Sizing needs the real height, so it waits for a pass with a positive width and then
        // unregisters itself so it runs only once.
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (getWidth() > 0) {
                    resetLayout();
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * A view can have only one parent, so v is detached first; clearing the container leaves
     * exactly one main video in it.
     */
    private void setVideoView(LiveThumbBase v) {
        if (v.getParent() != null) {
            ((ViewGroup) (v.getParent())).removeView(v);
        }
        videoContainer.removeAllViews();
        videoContainer.addView(v);
        v.setRadioHeightToWidth(1.0f / LiveLayoutRatio.mainRatio());

    }

    /**
     * With checkPos, the first thumb holding a null or empty bean is reused, so placeholders fill
     * before the grid grows. Otherwise, or when no placeholder is free, a new item is appended
     * only while below the slot limit; false means the grid is full.
     */
    private boolean placeBean(BaseLiveBean baseLiveBean, boolean checkPos) {
        if (checkPos) {
            for (LiveThumbItem item : thumbs) {
                if (item.getLiveBean() == null || item.getLiveBean().isEmpty()) {
                    item.setLiveBean(baseLiveBean);
                    return true;
                }
            }
        }
        if (isThumbsFull()) {
            return false;
        }
        LiveThumbItem item = new LiveThumbItem(context);
        item.setLiveBean(baseLiveBean);
        thumbs.add(item);
        gridList.addView(item);
        // Re-enters placeBean with an empty bean while slots are short, so one call from an empty
        // grid with the teacher hidden leaves four items.
        balanceThumbs();
        return true;
    }

    private void resetLayout() {
        sizeToScreen();
        // Hiding the teacher here makes the slot checks count 4 until applyTeacherVisibility shows
        // it again.
        teacherView.setVisibility(GONE);
        localView.setVideoEnabled(true);
        applyTeacherVisibility();
        balanceThumbs();
    }

    private void applyTeacherVisibility() {
        LiveThumbBase videoView;
        if (teacherVisible) {
            teacherView.setVisibility(VISIBLE);
            localView.setRadioHeightToWidth(1.0f / LiveLayoutRatio.thumbRatio());
            gridList.addChildAt(0, localView);
            videoView = teacherView;
        } else {
            teacherView.setVisibility(GONE);
            localView.setRadioHeightToWidth(1.0f / LiveLayoutRatio.mainRatio());
            gridList.removeChild(localView);
            videoView = localView;
        }
        setVideoView(videoView);
        balanceThumbs();
        localView.setVideoEnabled(true);
    }

    /**
     * Picks a width at which a main-ratio view and a thumb-ratio view fill the height less 8dp top
     * and bottom, with the 12dp spacing scaled by 1/thumbRatio. Example with both ratios 1.0, a
     * 1000 px height and 1 px per dp: (984 + 12) / 2 = 498.
     */
    private void sizeToScreen() {
        float topPadding = DensityUtils.dpToPx(8.0F);
        float spacing = DensityUtils.dpToPx(12.0F);
        float sumHeight = getHeight() - topPadding * 2;
        float sumHeightRatio = 1.0f / LiveLayoutRatio.mainRatio() + 1.0f / LiveLayoutRatio.thumbRatio();
        spacing *= (1.0f / LiveLayoutRatio.thumbRatio());
        sumHeight = sumHeight + spacing;
        sumHeight = sumHeight / sumHeightRatio;
        int width = AppUtils.getScreenWidth(context);
        ViewGroup.LayoutParams param = getLayoutParams();
        // Capped at 28% of the screen width: for the example on a 1080 px screen, 498 / 1080
        // exceeds 0.28, so the width becomes 302.
        param.width = (int) (sumHeight / width > 0.28f ? width * 0.28f : sumHeight);
        setLayoutParams(param);
    }

    private boolean isThumbsFull() {
        // The teacher view's visibility sets the limit: while it is shown, the local view occupies
        // a grid cell, leaving 3 remote slots instead of 4.
        boolean localShown = teacherView.getVisibility() == VISIBLE;
        int stageCount = localShown ? 3 : 4;
        return stageCount - thumbs.size() <= 0;
    }

    private void balanceThumbs() {
        int stageCount;
        boolean localShown = teacherView.getVisibility() == VISIBLE;
        if (localShown) {
            stageCount = 3;
        } else {
            stageCount = 4;
        }
        // Trims from the end. Each removeThumb call re-balances by itself; a single placeBean call
        // then fills any shortage through its own recursion.
        int offset = thumbs.size() - stageCount;
        for (int i = 0; i < offset; i++) {
            LiveThumbItem item = thumbs.get(thumbs.size() - 1);
            removeThumb(item.getLiveBean());
        }
        offset = stageCount - thumbs.size();
        if (offset > 0) {
            placeBean(BaseLiveBean.createLiveBean(null), false);
        }
    }

    @Override
    public void refreshTrophyCount() {
        for (int i = 0; i < thumbs.size(); i++) {
            LiveThumbItem item = thumbs.get(i);
            BaseLiveBean baseLiveBean = item.getLiveBean();
            if (baseLiveBean != null)
                item.setTropyCount(baseLiveBean.getTrophyCount());
        }
        // Expects a local bean set through setLocalLiveBean; remote thumbs with a null bean are
        // skipped.
        localView.setTropyCount(localView.getLiveBean().getTrophyCount());
    }

    @Override
    public void updateLiveBean(BaseLiveBean baseLiveBean) {
        for (LiveThumbItem item : thumbs) {
            // A thumb matches by the same instance or by an equal id per PartIdUtil, and every
            // matching thumb takes the new bean.
            if (item.getLiveBean() != baseLiveBean && !PartIdUtil.isSameId(item.getLiveBean().getId(), baseLiveBean.getId())) {
                continue;
            }
            item.setLiveBean(baseLiveBean);
        }
    }

    @Override
    public void setLocalVideoStatus(boolean enabled, String status) {
        localView.getVideView().setVideoStatus(enabled, status);
    }

    @Override
    public boolean moveThumb(int from, int to) {
        try {
            gridList.removeChild(thumbs.get(from));
            LiveThumbItem thumb = thumbs.remove(from);

            // The grid position is one past the list position here, e.g. moving to list index 0
            // inserts at grid index 1, after localView.
            if (teacherVisible) {
                gridList.addChildAt(to + 1, thumb);
            } else {
                gridList.addChildAt(to, thumb);

            }
            thumbs.add(to, thumb);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void toggleStage() {
        // The first thumb and the local view each stop their video when the bean is on stage and
        // start it otherwise, then rebind the same bean.
        if (thumbs.size() > 0) {
            BaseLiveBean bean = thumbs.get(0).getLiveBean();
            if (bean.isOnStage()) {
                thumbs.get(0).stopVideo();
                thumbs.get(0).setVideoEnabled(false);
            } else {
                thumbs.get(0).startVideo();
                thumbs.get(0).setVideoEnabled(true);
            }
            thumbs.get(0).bindLiveBean(bean);
        }
        if (localView.getLiveBean().isOnStage()) {
            localView.stopVideo();
            localView.setVideoEnabled(false);
        } else {
            localView.startVideo();
            localView.setVideoEnabled(true);
        }
        localView.bindLiveBean(localView.getLiveBean());
    }

    @Override
    public boolean addThumb(BaseLiveBean bean) {
        return placeBean(bean, true);
    }

    @Override
    public boolean removeThumb(BaseLiveBean bean) {
        // Every thumb matching by instance or id is removed; i is decremented so the element
        // shifted into slot i is checked too.
        for (int i = 0; i < thumbs.size(); i++) {
            if (thumbs.get(i).getLiveBean() == bean || PartIdUtil.isSameId(thumbs.get(i).getLiveBean().getId(), bean.getId())) {
                gridList.removeChild(thumbs.get(i));
                thumbs.remove(i);
                i--;
            }
        }
        // Placeholders are re-added, so the slot count stays constant; true is returned even when
        // nothing matched.
        balanceThumbs();
        return true;
    }

    @Override
    public void setLocalLiveBean(BaseLiveBean baseLiveBean) {
        localView.setLiveBean(baseLiveBean);
    }

    @Override
    public void setLocalMuteAudio(boolean muted) {
        localView.getVideView().setMuteAudio(muted);
    }

    @Override
    public void setTeacherLiveBean(BaseLiveBean baseLiveBean) {
        teacherView.setLiveBean(baseLiveBean);
    }

    @Override
    public void setTeacherVisible(boolean visible) {
        // Work runs only when the value changes, so repeated calls with the same flag leave the
        // views in place.
        if (teacherVisible != visible) {
            teacherVisible = visible;
            applyTeacherVisibility();
        }

    }

    @Override
    public void setVideoPresenter(ThumbPresenter presenter) {
        this.presenter = presenter;
    }

}
