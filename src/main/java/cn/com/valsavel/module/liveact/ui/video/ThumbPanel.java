/*
 * Common interface for the thumbnail panels, implemented by ThumbGridView and ThumbListView, so
 * callers can drive either layout through the same add, remove, move, stage, local-view and
 * teacher-view calls.
 */
package cn.com.valsavel.module.liveact.ui.video;

import cn.com.valsavel.module.liveact.bean.BaseLiveBean;
import cn.com.valsavel.module.liveact.ui.video.ThumbContracts.ThumbPresenter;

public interface ThumbPanel {
    void refreshTrophyCount();

    void updateLiveBean(BaseLiveBean baseLiveBean);

    void setLocalVideoStatus(boolean enabled, String status);

    boolean moveThumb(int from, int to);

    void toggleStage();

    boolean addThumb(BaseLiveBean baseLiveBean);

    boolean removeThumb(BaseLiveBean baseLiveBean);

    void setLocalLiveBean(BaseLiveBean baseLiveBean);

    void setLocalMuteAudio(boolean muted);

    void setTeacherLiveBean(BaseLiveBean baseLiveBean);

    void setTeacherVisible(boolean visible);

    void setVideoPresenter(ThumbPresenter thumbPresenter);
}
