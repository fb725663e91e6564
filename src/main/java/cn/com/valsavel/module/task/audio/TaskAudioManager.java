package cn.com.valsavel.module.task.audio;

import android.media.AudioManager;

import cn.com.valsavel.module.liveact.AudioPlayer;

/**
 * Task audio playback, on the app's audio player: the stream it plays on, and stop.
 */
public class TaskAudioManager {

    public static final int STREAM_TYPE = AudioManager.STREAM_MUSIC;

    private static final TaskAudioManager instance = new TaskAudioManager();

    public static TaskAudioManager getInstance() {
        return instance;
    }

    public void stop() {
        if (AudioPlayer.instance != null) {
            AudioPlayer.instance.stop();
        }
    }
}
