/*
 * Fetches the region list for the app's language and the device's country. requestRegions always
 * hands callers a non-null list. requestRegion builds on it and takes only the first region,
 * turning an empty list into an error.
 */
package cn.com.valsavel.module.login;

import cn.com.valsavel.module.login.bean.RegionBean;
import cn.com.valsavel.module.login.bean.RegionBeanList;
import cn.com.valsavel.network.ServerConfig;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * The regions the backend offers. The backend lists the device's country first, so the first
 * region is the one a user without a region gets.
 */
public class RegionRepository {

    public interface RegionCallback<T> {
        void onSuccess(T data);

        void onError(ErrorCode code);
    }

    public static void requestRegions(final RegionCallback<ArrayList<RegionBeanList>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("language", ServerConfig.getLanguage());
        // The country code comes from the default locale, for example "CN" for zh_CN.
        params.put("iso_2", Locale.getDefault().getCountry());
        ServiceFactory.getAiAccountService().getRegion(params).enqueue(new ValsaVelCallBack<ArrayList<RegionBeanList>>() {
            @Override
            protected void onSuccess(ArrayList<RegionBeanList> data) {
                // A null body becomes an empty list, so callers can call isEmpty or addAll without
                // a null check.
                callback.onSuccess(data == null ? new ArrayList<>() : data);
            }

            @Override
            protected void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    public static void requestRegion(final RegionCallback<RegionBean> callback) {
        requestRegions(new RegionCallback<ArrayList<RegionBeanList>>() {
            @Override
            public void onSuccess(ArrayList<RegionBeanList> data) {
                // An empty list has no region to pick, so it is reported as a parse error rather
                // than as success with nothing.
                if (data.isEmpty()) {
                    callback.onError(ErrorCode.SERVER_RESPONSE_PARSE_ERROR);
                } else {
                    // The first entry is taken because the backend puts the device's country
                    // first.
                    callback.onSuccess(data.get(0));
                }
            }

            @Override
            public void onError(ErrorCode code) {
                callback.onError(code);
            }
        });
    }
}
