/*
 * Controls the live class's call volume and mute state and tells registered listeners about
 * changes. The singleton's constructor applies the default proxy. That picks the voice-call
 * stream, switches the audio mode to communication, reads the stream's maximum and registers an
 * internal listener that mirrors the call volume onto the media stream. Every volume change passes
 * through setVolumeAndNotify. It clamps the value, turns the speakerphone on or off, sets the
 * stream volume, updates isMute and savedVolume, and then calls the listeners. toggleMute and
 * adjustVolume are built on it, and release restores normal mode and drops the instance.
 */
package cn.com.valsavel.module.liveact;

import android.content.Context;
import android.media.AudioManager;

import cn.com.valsavel.app.AppContext;

import com.pelnevo.common.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 音量控制管理器
 */
public class LiveAudioManager {

    /**
     * Created on the first getInstance call; release sets it back to null, so the next getInstance
     * builds a new manager with an empty listener list.
     */
    public static LiveAudioManager instance;

    public interface VolumeListener {
        void onMuteChanged(boolean isMute);  //静音

        void onVolumeChanged(int volume);  //音量

    }

    /**
     * Uses the voice-call stream and routes speakerphone changes through the system AudioManager
     * held in audioManager.
     */
    private SettingProxy defaultProxy = new SettingProxy() {

        @Override
        public int getStreamType() {
            return AudioManager.STREAM_VOICE_CALL;
        }

        @Override
        public void setSpeakerphone(boolean on) {
            audioManager.setSpeakerphoneOn(on);
        }

    };


    public static LiveAudioManager getInstance() {
        if (instance == null) {
            instance = new LiveAudioManager();
        }
        return instance;
    }

    private LiveAudioManager() {
        audioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        // audioManager has to be assigned before this call, because applyStreamType reads the
        // stream's current and maximum volume through it.
        setSettingProxy(defaultProxy);
    }

    /**
     * 打开/关闭音频
     */
    public void toggleMute() {
        int volume;
        // Unmuting restores the last non-zero volume, raised to 1 if none was recorded.
        // setVolume(0) would otherwise mark the manager muted again at once. setVolume sets the
        // new mute state, so listeners hear of the change.
        if (!isMute) {
            volume = 0;
        } else {
            if (savedVolume == 0) {
                savedVolume = 1;
            }
            volume = savedVolume;
        }
        setVolume(volume);
    }

    public boolean isMute() {
        return isMute;
    }

    public void setVolume(int volume) {
        // Sets the volume without showing the system volume panel.
        setVolumeAndNotify(volume, false);
    }

    public void setSpeakerOn(boolean speakerOn) {
        Logger.warn(TAG, speakerOn ? "打开扬声器===" : "关闭扬声器===");
        // After construction settingProxy always holds a proxy, because the constructor supplies
        // one and setSettingProxy ignores null.
        if (settingProxy != null) {
            settingProxy.setSpeakerphone(speakerOn);
        }
    }

    public void setVolumeAndNotify(int volume, boolean showUI) {
        // Clamps to the range 0 to maxVolume: with a maximum of 7, a request of 9 becomes 7 and
        // one of -1 becomes 0.
        if (volume >= maxVolume) {
            volume = maxVolume;
        } else if (volume < 0) {
            volume = 0;
        }
        if (volume == 0) {
            // A volume of zero turns the speakerphone off; any other value turns it on.
            setSpeakerOn(false);
            applySpeakerState(true);
        } else {
            applySpeakerState(false);
            setSpeakerOn(true);
        }
        // wasMute is captured before isMute is updated, so the unmute callback fires only on a
        // change from muted. The mute callback fires on every zero setting, even when already
        // muted.
        boolean wasMute = isMute;
        audioManager.setStreamVolume(streamType, volume, showUI ? AudioManager.FLAG_SHOW_UI : 0);
        isMute = volume == 0;
        if (isMute) {
            Logger.warn(TAG, "setIsMute===静音");
            for (VolumeListener listener : volumeListeners) {
                listener.onMuteChanged(true);
            }
        } else {
            if (wasMute) {
                Logger.warn(TAG, "setIsMute===打开声音");
                for (VolumeListener listener : volumeListeners) {
                    listener.onMuteChanged(false);
                }
            }
            // The value is read back from the system rather than taken from volume, so toggleMute
            // restores the level the stream actually took.
            savedVolume = audioManager.getStreamVolume(streamType);
        }

        Logger.info(TAG, "onVolumeChanged===" + volume);
        // Every call ends here, after any mute callback, passing the clamped value.
        for (VolumeListener listener : volumeListeners) {
            listener.onVolumeChanged(volume);
        }
    }

    /**
     * 设置音量变化监听
     *
     * @param onVolumeChangeListener
     */
    public void addVolumeListener(VolumeListener onVolumeChangeListener) {
        // A listener that is already registered, by equals, is not added twice.
        if (!volumeListeners.contains(onVolumeChangeListener)) {
            volumeListeners.add(onVolumeChangeListener);
        }
    }

    public void removeVolumeListener(VolumeListener onVolumeChangeListener) {
        volumeListeners.remove(onVolumeChangeListener);
    }

    public void setMicrophoneMute(boolean muteMic) {
        try {
            audioManager.setMicrophoneMute(muteMic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSettingProxy(SettingProxy proxy) {
        if (proxy != null) {
            settingProxy = proxy;
            // The log labels any stream other than voice call as music.
            Logger.debug(TAG, "setSettingProxy===streamType:" + (proxy.getStreamType() == AudioManager.STREAM_VOICE_CALL ? "AudioManager.STREAM_VOICE_CALL" : "AudioManager.STREAM_MUSIC"));
            applyStreamType(settingProxy.getStreamType());
        }
    }

    public void adjustVolume(final int direction) {
        // direction is added to the current volume as a step count. While muted, a positive step
        // starts from 0, so +1 gives 1; a negative step does nothing; 0 reapplies the system's
        // current volume.
        int currentVolume = audioManager.getStreamVolume(streamType);
        if (isMute) {
            if (direction > 0) {
                currentVolume = 0;
            } else if (direction < 0) {
                return;
            }
        }
        int newVolume = currentVolume + direction;
        setVolume(newVolume);
    }

    private void applyStreamType(int streamType) {
        this.streamType = streamType;
        int currentVolume;

        // Only the voice-call stream gets communication mode and the media-mirroring listener;
        // addVolumeListener's duplicate check keeps repeated calls from registering it twice.
        if (settingProxy.getStreamType() == AudioManager.STREAM_VOICE_CALL) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            currentVolume = audioManager.getStreamVolume(this.streamType);
            maxVolume = audioManager.getStreamMaxVolume(this.streamType);

            addVolumeListener(volumeListener);

        } else {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            currentVolume = audioManager.getStreamVolume(this.streamType);
            maxVolume = audioManager.getStreamMaxVolume(this.streamType);
        }

        Logger.info(TAG, "初始化==最大声音：%s, 当前声音：%s", maxVolume, currentVolume);

    }

    private void applySpeakerState(boolean enable) {
    }

    public int getMaxVolume() {
        return maxVolume;
    }

    public int getVolume() {
        // Reports 0 while muted, whatever level the system stream holds.
        if (isMute) {
            return 0;
        }
        return audioManager.getStreamVolume(streamType);
    }

    private int streamType = AudioManager.STREAM_VOICE_CALL;
    private int maxVolume;
    private boolean isMute = false;
    /**
     * The last non-zero level the stream held, which toggleMute restores.
     */
    private int savedVolume;

    private SettingProxy settingProxy;

    /**
     * Unmutes the microphone, returns the audio mode to normal and drops the shared instance along
     * with its listener list.
     */
    public void release() {
        Logger.debug(TAG, "clear =====");
        applySpeakerState(false);
        setMicrophoneMute(false);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        instance = null;
    }

    public void applyMuteState() {
        // The speakerphone is turned on again only when not muted; when muted its state is left as
        // it is.
        if (isMute) {
            applySpeakerState(true);
        } else {
            applySpeakerState(false);
        }
        if (!isMute) {
            setSpeakerOn(true);
        }
    }

    public void resetSpeakerState() {
        applySpeakerState(false);
    }

    public interface SettingProxy {
        int getStreamType();

        void setSpeakerphone(boolean on);
    }

    private AudioManager audioManager;
    private List<VolumeListener> volumeListeners = new ArrayList<>();
    private static final String TAG = "LiveAudioManager";

    /**
     * A separate AudioManager handle, created on first use by initAudioManager and used only by
     * volumeListener to drive the media stream.
     */
    private AudioManager systemAudioManager;

    private void initAudioManager() {
        systemAudioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        systemAudioManager.setMode(AudioManager.MODE_NORMAL);
    }

    // 同步媒体音量
    private VolumeListener volumeListener = new VolumeListener() {
        @Override
        public void onMuteChanged(boolean isMute) {
            if (isMute) {
                if (systemAudioManager == null) {
                    initAudioManager();
                }

                // Muting the call volume also sets the media stream to zero.
                systemAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_PLAY_SOUND);
            }
        }

        @Override
        public void onVolumeChanged(int volume) {
            if (systemAudioManager == null) {
                initAudioManager();
            }
            int maxVolume = LiveAudioManager.getInstance().getMaxVolume();
            // Scaling is skipped when no maximum is known. Example: call volume 3 of a maximum of
            // 7 with a media maximum of 15 gives round(15 * 3 / 7) = round(6.43) = 6.
            if (maxVolume > 0) {
                int systemVolume = systemAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int mediaVolume = (int) Math.round(systemVolume * (volume * 1.0 / maxVolume));
                Logger.debug(TAG, "mediaVolume(多媒体音量)" + "=====curentVolume==" + mediaVolume + " , maxVolume===" + systemVolume);
                systemAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mediaVolume, 0);
            }
        }
    };

}
