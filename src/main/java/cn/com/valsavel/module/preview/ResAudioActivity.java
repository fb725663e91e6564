/*
 * Reads a BaseResBean extra, feeds its path to a MediaPlayer prepared asynchronously, and starts
 * playback as soon as preparation finishes. The prepared flag gates every play, pause and
 * lifecycle call, and show keeps the button label and the state text in step. The player is paused
 * in onPause and released in onDestroy.
 */
package cn.com.valsavel.module.preview;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import cn.com.valsavel.R;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.module.base.bean.BaseResBean;
import cn.com.valsavel.module.task.audio.TaskAudioManager;

/**
 * Plays an audio resource (extra res_bean), a URL or a local recording, with play and pause.
 */
public class ResAudioActivity extends BaseActivity {

    private MediaPlayer player;
    private Button toggleButton;
    private TextView stateText;
    private boolean prepared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_res_audio);
        // The volume keys then adjust the stream that TaskAudioManager uses.
        setVolumeControlStream(TaskAudioManager.STREAM_TYPE);
        BaseResBean res = (BaseResBean) getIntent().getSerializableExtra("res_bean");
        setTitle(res.getResName());
        ((TextView) findViewById(R.id.tv_res_name)).setText(res.getResName());
        stateText = findViewById(R.id.tv_audio_state);
        toggleButton = findViewById(R.id.btn_audio_toggle);
        toggleButton.setOnClickListener(v -> toggle());
        player = new MediaPlayer();
        try {
            player.setDataSource(res.getResPath());
            player.setOnPreparedListener(mp -> {
                prepared = true;
                // Plays automatically: prepared is set first so that toggle does not return early.
                toggle();
            });
            player.setOnCompletionListener(mp -> show(R.string.audio_play, R.string.audio_finished));
            player.setOnErrorListener((mp, what, extra) -> {
                show(R.string.audio_play, R.string.audio_failed);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            });
            player.prepareAsync();
            show(R.string.audio_play, R.string.audio_loading);
        } catch (Exception e) {
            // Reached when setDataSource or prepareAsync throws; prepared stays false, so the
            // button does nothing.
            show(R.string.audio_play, R.string.audio_failed);
        }
    }

    private void toggle() {
        if (!prepared) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
            show(R.string.audio_play, R.string.audio_paused);
        } else {
            player.start();
            show(R.string.audio_pause, R.string.audio_playing);
        }
    }

    /**
     * Both arguments are string resource ids: first the button's label, then the status text.
     */
    private void show(int button, int state) {
        toggleButton.setText(button);
        stateText.setText(state);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (prepared && player.isPlaying()) {
            player.pause();
            show(R.string.audio_play, R.string.audio_paused);
        }
    }

    @Override
    protected void onDestroy() {
        player.release();
        super.onDestroy();
    }
}
