/*
 * Shows a new-version prompt in a dialog whose window is 80% of the screen width. setupLayout
 * inflates the layout, binds the views and fills them, and onCreate runs it when the dialog is
 * first shown. showVersion stores the VersionBean and refills the views before showing. If
 * showVersion comes before the first show, the views are still null, so its own updateViews call
 * does nothing and the views are filled inside onCreate instead. A mandatory version hides both
 * close controls and makes the dialog non-cancelable; otherwise the user can skip that version or
 * just close the dialog.
 */
package cn.com.valsavel.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.valsavel.module.main.bean.VersionBean;
import cn.com.valsavel.network.ApiUrls;
import cn.com.valsavel.storage.AppSettings;
import cn.com.app.R;

import com.pelnevo.common.utils.AppUtils;

public class UpgradeDialog extends Dialog {

    protected Context context;
    private VersionBean versionBean;
    private int layoutId= R.layout.dialog_upgrade;
    private double widthRatio = 0.8;//Fraction of the screen width

    private TextView versionView,descriptionView;
    private View updateButton, dismissButton,openButton;

    /**
     * Uses the LoadingDialog style and the given layout instead of the dialog_upgrade default. The
     * context is kept for resources, inflation, screen width and starting the browser activity.
     */
    public UpgradeDialog(Context context,int layoutId) {
        super(context,R.style.LoadingDialog);
        this.context = context;
        this.layoutId = layoutId;

    }

    /**
     * A custom layout that lacks one of these IDs leaves that field null, and updateViews then
     * skips that view. The version text goes into the view with ID yes_btn and the skip action
     * into dialog_cancel.
     */
    private void bindViews() {
        versionView = findViewById(R.id.yes_btn);
        descriptionView = findViewById(R.id.dialog_message);
        updateButton = findViewById(R.id.dialog_cancel);
        openButton = findViewById(R.id.dialog_upgrade_open);
        dismissButton = findViewById(R.id.cross);
    }

    /**
     * Does nothing until both a VersionBean and the version view exist, so it may run before or
     * after setupLayout. Calling it again re-applies the text and listeners for the current bean.
     */
    private void updateViews() {
        if (versionBean != null && versionView != null) {
            if (null != versionView) {
                Resources res = context.getResources();
                try {
                    // new_version is a format pattern. If formatting fails, the error is only
                    // logged and the view keeps its previous text.
                    String version = String.format(res.getString(R.string.new_version), versionBean.getVersionName());
                    versionView.setText(version);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (null != descriptionView) {
                descriptionView.setText(versionBean.getDescription());
            }
            if (!versionBean.isMandatory()) {
                setCancelable(true);
                if (null != updateButton) {
                    updateButton.setVisibility(View.VISIBLE);
                    updateButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stores this version number in AppSettings as ignored, which is what
                            // sets this button apart from the close button, which only dismisses.
                            AppSettings.getInstance().setUpdateIgnoreVersion(versionBean.getVersionNum());
                            dismiss();
                        }
                    });
                }
                if (null != dismissButton) {
                    dismissButton.setVisibility(View.VISIBLE);
                    dismissButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }

            } else {
                if (null != updateButton) {
                    updateButton.setVisibility(View.GONE);
                }
                if (null != dismissButton) {
                    dismissButton.setVisibility(View.GONE);
                }
                // While the dialog is not cancelable, Back and outside taps do not close it, so
                // the open button is the only control here that dismisses it.
                setCancelable(false);
            }
            if (null != openButton) {
                openButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses first, for both mandatory and optional versions, then opens
                        // the browser; a failure to start the activity is only logged.
                        dismiss();
                        try {
                            openDownloadPage();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    public void setupLayout(){
        // The layout is inflated with a null parent, so the root view's layout parameters are
        // dropped and the window width set below decides the dialog width.
        setContentView(LayoutInflater.from(context).inflate(layoutId, null));
        bindViews();
        updateViews();
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int screenWidth = AppUtils.getScreenWidth(context);
        // E.g. a 1080-pixel screen gives 1080 * 0.8 = 864 pixels; the cast drops any fraction.
        int width = (int) (screenWidth * widthRatio);
        lp.width = width;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Calling this again on a dialog that is already showing updates its text and listeners in
     * place for the new bean.
     */
    public void showVersion(VersionBean versionBean) {
        this.versionBean = versionBean;
        updateViews();
        this.show();
    }

    /**
     * Opens the download page in a browser.
     */
    public void openDownloadPage() {
        // Builds an implicit VIEW intent on ApiUrls.agreementUrl and starts it with the dialog's
        // context, with no extra flags.
        Intent intent=new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(ApiUrls.agreementUrl);
        intent.setData(content_url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs when the dialog is first shown, so a bean already passed to showVersion is in place
        // when updateViews runs inside setupLayout.
        setupLayout();
    }

}
