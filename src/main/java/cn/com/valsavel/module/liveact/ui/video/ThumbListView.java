/*
 * Lays out the thumbnail strip as a main local or teacher view next to a list of remote
 * thumbnails, with all sizes derived from the panel width. thumbs mirrors thumbList's children.
 * placeBean, removeThumb and balanceThumbs call one another to keep 5 slots, minus one for each
 * visible local or teacher view, filled with beans or empty placeholders. setTeacherVisible always
 * resizes and then re-balances. The first layout pass with a positive width runs resetLayout once,
 * starting with an empty teacher bean and the teacher hidden.
 */
package cn.com.valsavel.module.liveact.ui.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import cn.com.valsavel.module.liveact.LiveLayoutRatio;
import cn.com.valsavel.module.liveact.bean.BaseLiveBean;
import cn.com.valsavel.module.liveact.ui.InhomoListView;
import cn.com.valsavel.module.liveact.ui.LiveThumbItem;
import cn.com.valsavel.module.liveact.ui.LiveThumbLocalView;
import cn.com.valsavel.module.liveact.ui.LiveThumbTeacherView;
import cn.com.valsavel.module.liveact.ui.video.ThumbContracts.ThumbPresenter;
import cn.com.valsavel.third.xy.layout.PartIdUtil;
import cn.com.res.R;

import com.pelnevo.common.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ThumbListView extends FrameLayout implements ThumbPanel {
    private Context context;
    /**
     * The code never adds the local or teacher view to thumbList, so list index and child index
     * match.
     */
    private List<LiveThumbItem> thumbs;
    private boolean teacherVisible = false;
    private ViewGroup localContainer;
    private ViewGroup listContainer;
    private LiveThumbLocalView localView;
    private LiveThumbTeacherView teacherView;
    private InhomoListView thumbList;
    public ThumbPresenter presenter;

    public ThumbListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThumbListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);

    }

    private void initViews(Context context) {
        this.context = context;
        inflate(context, R.layout.m_liveact_video_list, this);
        listContainer=findViewById(R.id.list_container);
        localContainer = findViewById(R.id.local_container);
        // Both main views come from the inflated layout, whereas the grid panel creates them in
        // code.
        teacherView=findViewById(R.id.home_left);
        localView = findViewById(R.id.home_right);
        thumbList = findViewById(R.id.home);
        thumbs = new ArrayList<>();
        // Runs once, on the first pass with a positive width, because resizeViews reads
        // getWidth().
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
     * Same slot rule as the grid panel: with checkPos, the thumb of a null or empty bean is
     * reused; otherwise an item is appended only below the limit, and balanceThumbs re-enters here
     * until that limit is reached.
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
        thumbList.addView(item);
        balanceThumbs();
        return true;
    }

    private void resetLayout() {
        // setTeacherVisible has no change check, so this resizes and fills the slots even though
        // the flag already starts false.
        setTeacherLiveBean(BaseLiveBean.createLiveBean(null));
        setTeacherVisible(false);
    }

    /**
     * One sixth of the width is the base; skHeight = base × thumbScale is each thumb's width. The
     * main view's height is its main-ratio height or one thumb's height plus 6dp, whichever is
     * larger, and its width is re-derived from that height to keep the ratio.
     */
    private void resizeViews() {
        int width = getWidth();
        ViewGroup.MarginLayoutParams localParams = (ViewGroup.MarginLayoutParams) localContainer.getLayoutParams();
        int oldLocalWidth = localParams.width;
        float skWidth = width / 6.0f;
        float skHeight = skWidth * LiveLayoutRatio.thumbScale();
        float thumbHeight = skHeight / LiveLayoutRatio.thumbRatio();
        float remain = width - oldLocalWidth - skWidth - skHeight * 4;
        remain = remain / 5;

        boolean inHomoState = remain < 0;

        float localWidth = skWidth;
        float localHeight = localWidth / LiveLayoutRatio.mainRatio();
        float minHomoHeight = thumbHeight + DensityUtils.dpToPx(6.0F);
        // Example with a 1200 px width, all ratios and thumbScale 1.0, 1 px per dp and an old
        // local container width of 0: base 200, thumb width 200, thumb height 200, main height
        // max(200, 206) = 206, main width 206.
        localHeight = Math.max(localHeight, minHomoHeight);
        localWidth = localHeight * LiveLayoutRatio.mainRatio();

        // Leftover width after the main view and four thumbs is split into five equal gaps, never
        // negative: (1200 − 0 − 206 − 800) / 5 = 38.8, cast below to 38.
        remain = width - oldLocalWidth - localWidth - skHeight * 4;
        remain = remain / 5;
        remain = remain < 0 ? 0 : remain;


        // With the teacher shown, the teacher view takes the main size and the local view shrinks
        // to thumb width with a gap before it; otherwise the local view takes the main size with
        // no margin.
        if (teacherVisible) {
            localView.setVisibility(VISIBLE);
            teacherView.setVisibility(VISIBLE);
            localParams = (ViewGroup.MarginLayoutParams) localView.getLayoutParams();
            localParams.width = (int) skHeight;
            localParams.leftMargin = (int) remain;
            localView.setLayoutParams(localParams);
            localView.setRadioHeightToWidth(1.0f / LiveLayoutRatio.thumbRatio());

            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) teacherView.getLayoutParams();
            lp.width = (int) localWidth;
            lp.height = (int) localHeight;
            teacherView.setLayoutParams(lp);
        } else {
            localView.setVisibility(VISIBLE);
            teacherView.setVisibility(GONE);
            localParams = (ViewGroup.MarginLayoutParams) localView.getLayoutParams();
            localParams.width = (int) localWidth;
            localParams.height = (int) localHeight;
            localParams.leftMargin = 0;
            localView.setLayoutParams(localParams);
            localView.setRadioHeightToWidth(1.0f / LiveLayoutRatio.mainRatio());
        }
        // The list container matches the main view's height, and the same gap is used for the
        // local container's margin and between list children.
        localParams = (ViewGroup.MarginLayoutParams) listContainer.getLayoutParams();
        localParams.height = (int) localHeight;
        listContainer.setLayoutParams(localParams);

        localParams = (ViewGroup.MarginLayoutParams) localContainer.getLayoutParams();
        localParams.leftMargin = (int) remain;
        localContainer.setLayoutParams(localParams);

        thumbList.setChildWidth((int) skHeight);
        thumbList.setChildMargin((int) remain);
    }


    /**
     * Starts from 5 and gives up one slot for each visible local or teacher view; resizeViews
     * always shows the local view, so after it runs the limit is 4, or 3 with the teacher.
     */
    private boolean isThumbsFull() {
        boolean localShown = localView.getVisibility() == VISIBLE;
        boolean isTencherOnStage = teacherView.getVisibility() == VISIBLE;
        int stageCount = 5;
        if (localShown) {
            stageCount--;
        }
        if (isTencherOnStage) {
            stageCount--;
        }
        return stageCount - thumbs.size() <= 0;
    }

    private void balanceThumbs(

    ) {
        boolean localShown = localView.getVisibility() == VISIBLE;
        boolean teacherOnStage = teacherView.getVisibility() == VISIBLE;
        int stageCount = 5;
        if (localShown) {
            stageCount--;
        }
        if (teacherOnStage) {
            stageCount--;
        }
        // Trailing thumbs beyond the limit are removed one at a time, since removeThumb
        // re-balances itself; one placeBean call then pads any shortfall through its own
        // recursion.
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
        // Expects the local view to hold a bean already.
        localView.setTropyCount(localView.getLiveBean().getTrophyCount());
    }

    @Override
    public void updateLiveBean(BaseLiveBean baseLiveBean) {
        for (LiveThumbItem item : thumbs
                ) {
            // Every thumb whose bean is the same instance or has an equal id per PartIdUtil takes
            // the new bean.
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
            thumbList.removeChild(thumbs.get(from));
            LiveThumbItem thumb = thumbs.remove(from);
            thumbList.addChildAt(to, thumb);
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
        // Removes every match by instance or id, decrementing i to recheck the shifted element;
        // re-balancing then pads with placeholders, and true is returned even when nothing
        // matched.
        for (int i = 0; i < thumbs.size(); i++) {
            if (thumbs.get(i).getLiveBean() == bean || PartIdUtil.isSameId(thumbs.get(i).getLiveBean().getId(), bean.getId())) {
                thumbList.removeChild(thumbs.get(i));
                thumbs.remove(i);
                i--;
            }
        }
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
        // Unlike the grid panel, this runs on every call, so visibility, sizes and slots are
        // reapplied each time.
        teacherView.setVisibility(visible ? VISIBLE : GONE);
        teacherVisible = visible;
        resizeViews();
        balanceThumbs();
    }

    @Override
    public void setVideoPresenter(ThumbPresenter presenter) {
        this.presenter = presenter;
    }

}
