/*
 * Plays an audio file from the app's assets through a MediaPlayer and reports start, stop and
 * failure to an optional listener. create makes a new shared instance, first stopping the previous
 * one only when it is still playing the same uri. play releases any earlier player, opens the
 * asset and prepares it asynchronously. When preparation finishes the sound starts and onStart
 * fires. A natural end goes through stop, which reports onStop and releases the player, and a
 * playback error goes through onFailed. The playing flag is set when play begins and cleared by
 * stop or failure.
 */
package cn.com.valsavel.module.liveact;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;

import cn.com.valsavel.app.AppContext;
import cn.com.valsavel.util.StringUtils;
import cn.com.res.R;

import com.pelnevo.common.utils.Logger;

import java.io.IOException;

/**
 * Function: 音频播放
 */
public class AudioPlayer {

    /**
     * The player most recently returned by create; each create call replaces it.
     */
    public static AudioPlayer instance;
    /**
     * Shared by every instance: play uses it both for the volume touch and for the player's output
     * stream.
     */
    public static int streamType = AudioManager.STREAM_MUSIC;
    private PlayerListener listener;
    private String uri;
    /**
     * Becomes true as soon as play starts preparing, before any sound is heard, and is cleared by
     * onStop and onFailed.
     */
    private boolean playing;

    public static AudioPlayer create(String uri) {  //创建一个播放实例
        // An earlier instance playing a different uri is not stopped here; it is just no longer
        // referenced by instance.
        if (instance != null && instance.playing && instance.getUri().equals(uri)) {  //在播放同一个音频，则停止当前音频
            instance.stop();
        }

        instance = new AudioPlayer();
        return instance;
    }

    /**
     * errMsg is only logged. The listener always receives the fixed localized failure text, and
     * playing is cleared and the failed player, with its wake lock, is released.
     */
    private void onFailed(String errMsg) {
        Logger.error(TAG, "onFailed==Error:%s ,Uri:%s,", errMsg, uri);
        playing = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (listener != null) {
            listener.onFailed(uri, AppContext.getContext().getString(R.string.hqb_xy_audio_play_failed));
        }
    }

    private void onStart() {
        Logger.info(TAG, "onStart==" + uri);
        if (listener != null) {
            listener.onStart(uri);
        }
    }

    private void onStop() {
        Logger.info(TAG, "onStop==" + uri);
        playing = false;
        if (listener != null) {
            listener.onStop(uri);
        }
    }

    /**
     * Returns "" for a null or empty uri, so create can call equals on the result without a null
     * check.
     */
    public String getUri() {
        if (StringUtils.isNullOrEmpty(uri)) {
            return "";
        }
        return uri;
    }

    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    private final static String TAG = "XyAudioPlayer";

    /**
     * The constructor's player is released by the first play call, which builds a fresh one.
     */
    private AudioPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setWakeMode(AppContext.getContext(), PowerManager.PARTIAL_WAKE_LOCK);
        audioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE); // 获取全局的音频设备管理器
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    /**
     * 播放
     *
     * @param context 上下文
     * @param uri     音频的Uri
     */
    public void play(Context context, String uri) {
        try {

            AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // The stream is set back to its current volume, so the level is unchanged;
            // FLAG_PLAY_SOUND only asks the system for its volume feedback sound.
            int currentVolume = audioMgr.getStreamVolume(streamType);
            Logger.debug(TAG, "current  volume===" + currentVolume);
            audioMgr.setStreamVolume(streamType, currentVolume, AudioManager.FLAG_PLAY_SOUND);

            this.uri = uri;
            // The previous player of this instance is released before a new one is made, so
            // repeated play calls don't keep earlier players alive.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            playing = true;
            mediaPlayer.setLooping(false);
            mediaPlayer.setAudioStreamType(streamType);
            // uri is a path inside the app's assets; if the asset can't be opened, an IOException
            // goes to the catch below.
            AssetFileDescriptor afd = context.getAssets().openFd(uri);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The player no longer needs the asset descriptor once setDataSource has returned.
            afd.close();

            mediaPlayer.prepareAsync();
            mediaPlayer.setVolume(1f, 1f);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback begins only here, once asynchronous preparation has finished.
                    mp.start();
                    onStart();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // A natural end takes the same path as a manual stop: the listener's onStop
                    // fires and the player is released.
                    stop();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    onFailed("音频播放失败");
                    // Returning true marks the error as handled, so the completion listener is not
                    // also called and stop does not run.
                    return true;
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // An asset or data-source failure ends like a playback error: the listener receives
            // the failure text and the player is released.
            onFailed("音频播放失败");
        }
    }


    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void stop() {
        // Any exception, including one from mediaPlayer.stop, is printed, and the steps after it
        // in this block are skipped.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            onStop();
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * A class with empty methods rather than an interface, so callers override only the callbacks
     * they need.
     */
    public static class PlayerListener {
        public void onFailed(String uri, String errMsg) {
        }

        public void onStart(String uri) {
        }

        public void onStop(String uri) {
        }
    }
}
