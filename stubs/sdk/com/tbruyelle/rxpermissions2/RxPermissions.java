/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served): asks for runtime
 * permissions and emits true once when all are granted, false otherwise.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Unlike RxPermissions, which asks only once the Observable is subscribed, this stub asks at
     * once, and its PublishSubject gives the answer only to subscribers already attached.
     */
    public Observable<Boolean> request(String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            return Observable.just(true);
        }
        PermissionFragment fragment = new PermissionFragment();
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, "rx_permissions").commitNow();
        fragment.requestPermissions(permissions, 1);
        return fragment.result;
    }

    /** Receives the answer to the request and leaves. */
    public static class PermissionFragment extends Fragment {
        final PublishSubject<Boolean> result = PublishSubject.create();

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length == permissions.length;
            for (int grant : grantResults) {
                granted &= grant == PackageManager.PERMISSION_GRANTED;
            }
            result.onNext(granted);
            result.onComplete();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
