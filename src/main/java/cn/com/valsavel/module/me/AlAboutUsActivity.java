/*
 * Shows the installed version name and, on every creation, asks the backend for the latest android
 * version, passing the installed version code. The reply decides whether UpgradeDialog opens, and
 * network errors go to the base class's handleError.
 */
package cn.com.valsavel.module.me;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.app.R;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.module.main.bean.VersionBean;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.storage.AppSettings;
import cn.com.valsavel.upgrade.UpgradeDialog;

import com.pelnevo.common.utils.AppUtils;

import java.util.HashMap;

/**
 * The app's name and version. A newer version that the user has not skipped is offered in the
 * upgrade dialog.
 */
public class AlAboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setTitle(R.string.about_title);
        ((TextView) findViewById(R.id.tv_about_version)).setText(getString(R.string.about_version, AppUtils.getAppVersionName()));
        checkVersion();
    }

    private void checkVersion() {
        // Kept final so the callback can compare the backend's version number with it.
        final int current = AppUtils.getAppVersionCode();
        HashMap<String, Object> params = new HashMap<>();
        params.put("platform", "android");
        params.put("versionNum", current);
        ServiceFactory.getValsaVelService().checkVersion(params).enqueue(new ValsaVelCallBack<VersionBean>() {
            @Override
            protected void onSuccess(VersionBean version) {
                // The upgrade is offered only when the backend's number is higher, and a mandatory
                // one is offered even if the user chose to ignore it. For example, with installed
                // 10, backend 12 and ignored 12, nothing shows unless 12 is mandatory.
                if (version != null && version.getVersionNum() > current
                        && (version.isMandatory() || version.getVersionNum() != AppSettings.getInstance().getUpdateIgnoreVersion())) {
                    new UpgradeDialog(AlAboutUsActivity.this, R.layout.dialog_upgrade).showVersion(version);
                }
            }

            @Override
            protected void onError(ErrorCode errorCode) {
                handleError(errorCode);
            }
        });
    }
}
