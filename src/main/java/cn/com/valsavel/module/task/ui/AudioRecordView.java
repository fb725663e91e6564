/*
 * Drives one voice recording through three states: idle, recording and recorded. The toggle button
 * starts a recording when there is no recorder and stops it when there is one. Stopping shows the
 * done and delete buttons, which hand the current file path to the listener. While recording, a
 * one-second tick updates the elapsed time. release ends both the recorder and the tick, and stop,
 * reset and the failure path of start all go through it.
 */
package cn.com.valsavel.module.task.ui;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valsavel.R;
import cn.com.valsavel.util.DateUtils;

import java.io.File;

/**
 * Records one voice answer: start, stop, then keep it (done) or throw it away (delete). The
 * recording is an AAC file in the app's cache.
 */
public class AudioRecordView extends LinearLayout {

    public interface OnEventListener {
        void onRecordFinished(String path);

        void onDeleteRequested(String path);
    }

    private final TextView timeText;
    private final Button toggleButton;
    private final View doneButton;
    private final View deleteButton;
    /**
     * Optional; the done and delete buttons do nothing while it is null.
     */
    private OnEventListener listener;
    private MediaRecorder recorder;
    /**
     * Path of the latest recording. Each start sets it, reset clears it, and it goes to the
     * listener as it stands.
     */
    private String path;
    private long startedAt;
    /**
     * Reposts itself every second until release removes it. After 65 seconds, for example,
     * formatDuration receives 65000 ms measured from startedAt.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            timeText.setText(DateUtils.formatDuration(SystemClock.elapsedRealtime() - startedAt));
            postDelayed(this, 1000);
        }
    };

    public AudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_audio_record, this);
        timeText = findViewById(R.id.tv_record_time);
        toggleButton = findViewById(R.id.btn_record_toggle);
        doneButton = findViewById(R.id.btn_record_done);
        deleteButton = findViewById(R.id.btn_record_delete);
        // Whether a recorder exists is the only state test. Null covers both idle and recorded, so
        // a tap after stop starts a new recording with a new file.
        toggleButton.setOnClickListener(v -> {
            if (recorder == null) {
                start();
            } else {
                stop();
            }
        });
        doneButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRecordFinished(path);
            }
        });
        deleteButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDeleteRequested(path);
            }
        });
        showIdle();
    }

    public void setOnEventListener(OnEventListener listener) {
        this.listener = listener;
    }

    /** Stops a running recording and goes back to the start. */
    public void reset() {
        // Release comes first, so the recorder and the tick are ended before the path is dropped
        // and the idle screen is shown.
        release();
        path = null;
        showIdle();
    }

    private void showIdle() {
        timeText.setText(DateUtils.formatDuration(0));
        toggleButton.setText(R.string.record_start);
        doneButton.setVisibility(GONE);
        deleteButton.setVisibility(GONE);
    }

    private void start() {
        // Prefers the external cache and falls back to the internal cache when there is none;
        // recordings go into a records subfolder.
        File dir = new File(getContext().getExternalCacheDir() != null ? getContext().getExternalCacheDir() : getContext().getCacheDir(), "records");
        dir.mkdirs();
        // The timestamp in the name goes down to milliseconds, so two starts within the same
        // second still get different files.
        path = new File(dir, "record_" + DateUtils.format(DateUtils.now(), "yyyyMMddHHmmssSSS") + ".m4a").getAbsolutePath();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            release();
            return;
        }
        // Timing begins only after recorder.start succeeded, so the shown time follows the actual
        // recording.
        startedAt = SystemClock.elapsedRealtime();
        post(tick);
        toggleButton.setText(R.string.record_stop);
        doneButton.setVisibility(GONE);
        deleteButton.setVisibility(GONE);
    }

    private void stop() {
        release();
        toggleButton.setText(R.string.record_again);
        doneButton.setVisibility(VISIBLE);
        deleteButton.setVisibility(VISIBLE);
    }

    private void release() {
        removeCallbacks(tick);
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
                // stopped before any sound was taken
            }
            // release and the null reset run even when stop threw, so the next toggle builds a
            // fresh recorder.
            recorder.release();
            recorder = null;
        }
    }
}
