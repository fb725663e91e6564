/*
 * Wires the live control panel's buttons to a RosterView presenter. Once onInitViews looks up the
 * views, clicks go to the presenter: next_group_button advances a whole group, clear_button clears
 * the roster data, thumb_count_button asks for the thumb count, and a tap on the container
 * advances by one id. volume_button toggles the volume bar, whose value becomes the group size.
 */
package cn.com.valsavel.module.liveact.ui.panel;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.valsavel.module.liveact.ui.LiveVolumeBarH;
import cn.com.valsavel.module.liveact.ui.base.BaseLiveView;
import cn.com.valsavel.module.liveact.ui.presenter.RosterView;
import cn.com.app.res.R;

public class LiveControlPanel extends BaseLiveView {

    private ImageView nextButton;
    private ImageView volumeButton;
    private LiveVolumeBarH volumeBar;
    private ImageView prevButton;
    private ImageView switchButton;

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);

        nextButton = (ImageView) findView(R.id.next_group_button);
        volumeButton = (ImageView) findView(R.id.volume_button);
        volumeBar = (LiveVolumeBarH) findView(R.id.volume_bar);
        prevButton = (ImageView) findView(R.id.clear_button);
        switchButton = (ImageView) findView(R.id.thumb_count_button);

        // Each handler dereferences presenter, which is null until assigned and again after
        // onDestroy, so clicks reach the presenter only while one is set.
        nextButton.setOnClickListener(v -> onNextClick(v));
        switchButton.setOnClickListener(v -> onPrevClick(v));
        prevButton.setOnClickListener(v -> onSwitchClick(v));
        volumeButton.setOnClickListener(v -> onVolumeClick(v));
        container.setOnClickListener(v -> onContainerClick(v));

        volumeBar.setEventListener(new LiveVolumeBarH.OnVolumeChangeListener() {

            @Override
            public void onVolumeChanged(int newVal) {
                // The bar's value is passed on unchanged; any range check is left to the
                // presenter.
                presenter.setGroupSize(newVal);
            }

        });

    }

    private void onNextClick(View view) {
        presenter.nextGroup();
    }

    private void onPrevClick(View view) {
        presenter.getThumbCount();
    }

    private void onSwitchClick(View view) {
        presenter.clear();
    }

    private void onVolumeClick(View view) {
        volumeBar.toggle();
    }

    private void onContainerClick(View view) {
        presenter.nextOne();
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_control_panel;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the reference so the destroyed panel no longer points at the presenter.
        presenter = null;
    }

    RosterView presenter;
}
