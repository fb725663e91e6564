/*
 * Builds one user-and-device report and sends it at most once. The constructor fills the known
 * fields and starts a location request and an IP lookup. Each callback sets its own flag, and
 * whichever of them, or setLogUrl, completes the set of three flags calls report. Every call to
 * report needs setLogUrl to have run, so without it nothing is sent. When setLogUrl runs before
 * the other two are ready, a 20-second timer sends the report with whatever has arrived by then.
 */
package cn.com.valsavel.module.me;

import android.os.Handler;

import cn.com.res.R;
import cn.com.valsavel.app.AppContext;
import cn.com.valsavel.module.me.bean.ReportUserBean;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.ainetwork.AiNetworkCallBack;
import cn.com.valsavel.storage.UserStorage;
import cn.com.valsavel.util.DeviceInfo;
import cn.com.valsavel.util.IpFetcher;
import cn.com.valsavel.util.NetworkLocation;

import com.google.gson.Gson;
import com.pelnevo.common.utils.AppUtils;
import com.pelnevo.common.utils.AreaUtils;
import com.pelnevo.common.utils.Logger;

/**
 * Reports user and device info once, after the area, the IP address and the log URL are known.
 */
public class UserInfoReporter {
    private ReportUserBean reportBean;
    private ReportUserBean.ExtraInfo extraInfo;
    private IpFetcher ipFetcher;
    /**
     * Readiness flags; report only fires from a callback once all three are true.
     */
    private boolean areaReady = false;
    private boolean ipReady = false;
    private boolean logUrlReady = false;
    private String logUrl;
    /**
     * Set on the first report call so later callbacks or the timer send nothing more.
     */
    private boolean reported;

    public UserInfoReporter() {
        reportBean = new ReportUserBean();
        reportBean.setClient(AppContext.getContext().getString(R.string.client_name));
        reportBean.setClientVersion(AppUtils.getAppVersionName());
        reportBean.setDevice("Android_" + DeviceInfo.getOsVersion());
        reportBean.setUserId(UserStorage.getInstance().getUserId());
        try {
            // Long.parseLong throws NumberFormatException for null or non-numeric text; the catch
            // leaves the organization id unset.
            reportBean.setOrganizationId(Long.parseLong(UserStorage.resolveOrganizationId()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        reportBean.setName(UserStorage.getInstance().getName());
        reportBean.setNickName(UserStorage.getInstance().getNickName());

        // Fallback area, kept if the location lookup fails or is late.
        reportBean.setArea(AreaUtils.getArea());
        NetworkLocation networkLocation = new NetworkLocation();
        networkLocation.requestLocation(new NetworkLocation.LocationCallback() {
            @Override
            public void onLocationSuccess(String address) {
                reportBean.setArea(address);
                areaReady = true;
                if (logUrlReady && ipReady && areaReady) {
                    report();
                }
            }

            @Override
            public void onLocationFailed(String errorInfo) {
            }
        });

        extraInfo = new ReportUserBean.ExtraInfo();
        extraInfo.setDeviceBrand(DeviceInfo.getDeviceBrand());
        extraInfo.setDeviceModel(DeviceInfo.getDeviceModel());
        // Placeholder; report fills in the real log URL just before sending.
        extraInfo.setLogUrl("");

        ipFetcher = new IpFetcher();
        ipFetcher.fetch(new IpFetcher.IpCallback() {
            @Override
            public void onSuccess(String address) {
                Logger.debug("ip", "ipAddress======" + address);
                extraInfo.setIpAddress(address);
                ipReady = true;
                if (logUrlReady && ipReady && areaReady) {
                    report();
                }
            }

            @Override
            public void onFailed(String error) {
            }
        });
    }

    private void report() {
        if (reported) return;
        reported = true;
        // Stops the IP lookup, which may still be running when the timer triggers.
        ipFetcher.stop();
        extraInfo.setLogUrl(logUrl);
        try {
            // The extra info is sent as a JSON string inside the main bean.
            String extra = new Gson().toJson(extraInfo);
            reportBean.setExtra(extra);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both outcomes are ignored, and reported stays true, so a failed send is never retried.
        ServiceFactory.getAiNetworkService().reportUserInfo(reportBean).enqueue(new AiNetworkCallBack<Object>() {
            @Override
            protected void onError(ErrorCode code) {

            }

            @Override
            protected void onSuccess(Object o) {

            }
        });
    }

    public void setLogUrl(String logUrl) {
        // Sets the flag before the check, so this call alone can complete the set.
        this.logUrl = logUrl;
        this.logUrlReady = true;
        if (logUrlReady && ipReady && areaReady) {
            report();
        } else {
            // Report anyway after 20 seconds if the area or the IP address is still missing
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    report();
                }
            }, 20 * 1000);
        }
    }


}
