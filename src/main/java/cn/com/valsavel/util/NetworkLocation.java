/*
 * requestLocation arms a 3-second timeout and chooses a provider. After a permission check it uses
 * the last known location, or else registers locationListener for live updates. handleLocation
 * turns a Location into a country code with Geocoder. notifySuccess and notifyFailure share the
 * callback and hasCallbackFired fields. They pass on only the first outcome and remove the
 * listener each time they run.
 */
package cn.com.valsavel.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.app.ActivityCompat;

import cn.com.valsavel.app.AppContext;
import com.pelnevo.common.utils.Logger;

import java.io.IOException;
import java.util.List;

/**
 * Resolves the device's country code for one request. Whichever of success, failure or the
 * 3-second timeout comes first reaches the callback, and later outcomes are dropped; live updates
 * stop with that first outcome.
 */
public class NetworkLocation {

    private LocationCallback callback;
    private boolean hasCallbackFired;

    public interface LocationCallback{
        void onLocationSuccess(String countryCode);
        void onLocationFailed(String message);
    }

    /**
     * The flag is set even when the callback is null, so later outcomes are still dropped.
     * stopUpdates runs even if no listener was ever registered.
     */
    private void notifySuccess(String countryCode){
        if(callback != null && !hasCallbackFired) {
            Logger.d("NetworkLocation", "定位成功===countryCode:"+countryCode);
            callback.onLocationSuccess(countryCode);
        }
        hasCallbackFired = true;
        stopUpdates();
    }

    private void notifyFailure(String message){
        if(callback != null && !hasCallbackFired) {
            Logger.d("NetworkLocation", "定位失败==="+message);
            callback.onLocationFailed(message);
        }
        hasCallbackFired = true;
        stopUpdates();
    }

    private void stopUpdates() {
        ((LocationManager) AppContext.getContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
    }

    /**
     * Geocoder.getFromLocation is a blocking lookup and runs on the caller's thread. An
     * IOException from it is reported as a failure.
     */
    public void handleLocation(Location location){
        if(location == null){
            notifyFailure("定位失败");
            return;
        }
        try {
            double lat = location.getLatitude();
            double lng = location.getLongitude();

            Geocoder gc = new Geocoder(AppContext.getContext());
            List<Address> addresses = gc.getFromLocation(lat, lng, 1);
            // When no address comes back, nothing is reported here, so the 3-second timeout
            // reports the failure instead.
            if (addresses.size() > 0) {
                Address address = addresses.get(0);
                String countryCode = address.getCountryCode();
                notifySuccess(countryCode);

            }

        } catch (IOException e) {
            e.printStackTrace();

            notifyFailure("定位失败");
        }
    }

    public void requestLocation(LocationCallback callback){
        try {
            this.callback = callback;

            // new Handler() binds to the calling thread's Looper and throws if there is none; the
            // catch below then reports that as a failure. The timeout always fires after 3000 ms,
            // and if an outcome was already reported it is ignored.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyFailure("倒计时结束");
                }
            }, 3000);

            //获取地理位置管理器
            Context context = AppContext.getContext();
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            //获取所有可用的位置提供器
            List<String> providers = locationManager.getProviders(true);
            String locationProvider = null;
            // When either GPS or network is enabled, the network provider is the one queried.
            if (providers.contains(LocationManager.GPS_PROVIDER) || providers.contains(LocationManager.NETWORK_PROVIDER)) {
                locationProvider = LocationManager.NETWORK_PROVIDER;
            }

            if (locationProvider != null) {
                // Fine or coarse location permission is enough; with neither granted, the request
                // fails at once.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED) {

                    notifyFailure("没有权限");

                } else {
                    //获取Location
                    Location location = locationManager.getLastKnownLocation(locationProvider);
                    if (location != null) {
                        handleLocation(location);
                        return;
                    }
                    // minTime 0 and minDistance 0 ask for every update, until the first result is
                    // reported.
                    locationManager.requestLocationUpdates(locationProvider, 0, 0, locationListener);
                }
            } else {
                notifyFailure("provider is null");
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Passes the exception message on, which may be null.
            notifyFailure(e.getMessage());
        }
    }


    /**
     * The same listener instance is passed to requestLocationUpdates and to removeUpdates, which
     * is what lets removeUpdates find and remove it.
     */
    private LocationListener locationListener = new LocationListener() {

        //位置发生改变后调用
        @Override
        public void onLocationChanged(Location l) {
            if (l != null) {
                handleLocation(l);
            }
        }

        //provider 被用户关闭后调用
        @Override
        public void onProviderDisabled(String s) {
        }

        //provider 被用户开启后调用
        @Override
        public void onProviderEnabled(String s) {
        }

        //provider 状态变化时调用
        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }
    };
}
