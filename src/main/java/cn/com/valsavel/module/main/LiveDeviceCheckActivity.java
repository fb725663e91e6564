/*
 * Reports whether the device has a camera, a microphone and an audio output, one line each. It
 * marks the check as done in UserStorage as soon as the screen opens.
 */
package cn.com.valsavel.module.main;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.TextView;

import cn.com.valsavel.R;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.storage.UserStorage;

/**
 * Whether the camera, the microphone and the speaker needed in class are there; the check is
 * recorded so the class does not open it again by itself.
 */
public class LiveDeviceCheckActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_device_check);
        setTitle(R.string.device_check_title);
        PackageManager pm = getPackageManager();
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        show(R.id.tv_check_camera, R.string.device_camera, pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY));
        show(R.id.tv_check_mic, R.string.device_mic, pm.hasSystemFeature(PackageManager.FEATURE_MICROPHONE));
        // The speaker counts as present when the system lists at least one output device.
        show(R.id.tv_check_speaker, R.string.device_speaker, audio.getDevices(AudioManager.GET_DEVICES_OUTPUTS).length > 0);
        // Recorded on opening whatever the results are, so a device with missing hardware is still
        // marked checked.
        UserStorage.getInstance().setDeviceChecked(true);
        findViewById(R.id.btn_check_done).setOnClickListener(v -> finish());
    }

    /**
     * Writes the device name, ": " and either the available or the missing text into the given
     * view.
     */
    private void show(int view, int device, boolean available) {
        ((TextView) findViewById(view)).setText(getString(device) + ": "
                + getString(available ? R.string.device_available : R.string.device_missing));
    }
}
