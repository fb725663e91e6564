package cn.com.valsavel.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import cn.com.valsavel.R;
import cn.com.valsavel.module.login.LoginActivity;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.storage.UserStorage;
import cn.com.valsavel.third.jpush.JpushManager;
import cn.com.valsavel.third.umeng.UmengManager;
import cn.com.valsavel.util.LanguageHelper;
import cn.com.valsavel.util.StatusBarHelper;

import com.pelnevo.common.ui.dialog.CommonDialog;
import com.pelnevo.common.ui.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The base of the app's screens: the saved language, the status bar, a loading dialog, toasts,
 * message dialogs, error handling and EventBus delivery to onEventMainThread.
 */
public class BaseActivity extends AppCompatActivity {

    protected Activity activity;
    protected String pageName;
    private boolean statusBarEnabled = true;
    private LoadingDialog loadingDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageHelper.createLocaleContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        if (statusBarEnabled) {
            StatusBarHelper.setStatusBar(this, ContextCompat.getColor(this, R.color.status_bar_bg), true);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pageName != null) {
            UmengManager.resumeActivity(this, pageName);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pageName != null) {
            UmengManager.pauseActivity(this, pageName);
        }
    }

    /** The name analytics reports this screen under while it is shown. */
    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /** Call before super.onCreate to keep the status bar as the screen sets it. */
    public void setStatusBarEnabled(boolean enabled) {
        this.statusBarEnabled = enabled;
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * An expired login or a kick-out clears the stored user and goes back to the login screen;
     * any other error is shown as a toast.
     */
    public void handleError(ErrorCode code) {
        if (code == ErrorCode.RESULT_ERROR_LOGIN_EXPIRED || code == ErrorCode.RESULT_ERROR_KICKOUT) {
            UserStorage.clearUser();
            JpushManager.stop();
            UmengManager.signOff();
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
        String message = code == null ? null : code.getMessage();
        if (!TextUtils.isEmpty(message)) {
            showShortToast(message);
        }
    }

    public void showShortToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void showMessageDialog(String title, String message, View.OnClickListener onOk) {
        new CommonDialog.Builder(this).setTitle(title).setMessage(message)
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.ok), onOk).create().show();
    }

    /** Screens override this to receive the events posted on EventBus. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
    }
}
