/*
 * Opens a task resource according to its file type. PDF, H5, audio, video and image resources
 * start a dedicated preview activity, with the bean under the "res_bean" extra. PPT, Word and
 * Excel files are opened by an installed app: directly from a local copy found by
 * LocalFileResolver, or after PreviewManager downloads one. Any other type shows an
 * unsupported-type tip dialog.
 */
package cn.com.valsavel.module.task;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.com.valsavel.R;
import cn.com.valsavel.module.base.bean.BaseResBean;
import cn.com.valsavel.module.base.bean.FileType;
import cn.com.valsavel.module.preview.PreviewManager;
import cn.com.valsavel.module.preview.ResAudioActivity;
import cn.com.valsavel.module.preview.ResH5Activity;
import cn.com.valsavel.module.preview.ResImageActivity;
import cn.com.valsavel.module.preview.ResPdfActivity;
import cn.com.valsavel.module.preview.ResVideoActivity;
import cn.com.valsavel.module.task.bean.TaskResBean;
import cn.com.valsavel.util.DeviceInfo;
import cn.com.valsavel.util.LocalFileResolver;

import com.pelnevo.common.ui.dialog.ConfirmDialogHelper;

/**
 * 课程资源打开器
 * 用于处理不同类型课程资源(PDF、H5、音频、视频、图片、文档)的打开操作
 */
public class TaskResOpener {

    // 上下文
    private Context context;

    // 预览管理器
    private PreviewManager previewManager;

    /**
     * 打开本地文件
     *
     * @param resBean 课程资源
     * @param filePath 文件路径
     */
    private void openLocalFile(TaskResBean resBean, String filePath) {
        // A tip dialog is shown when no installed app can handle the file; otherwise that app opens it.
        if (!DeviceInfo.hasAppFor(context, filePath)) {
            ConfirmDialogHelper.show(
                    context,
                    context.getString(R.string.dialog_tip_title),
                    context.getString(R.string.no_app_to_open_file));
        } else {
            // The intent comes from DeviceInfo.viewIntent, for the same path that hasAppFor just
            // checked.
            context.startActivity(DeviceInfo.viewIntent(context, filePath));
        }
    }

    /**
     * 打开课程资源
     * 根据资源类型打开相应的预览界面
     *
     * @param context 上下文
     * @param resBean 课程资源
     */
    public void open(Context context, TaskResBean resBean) {

        // The context is stored before the null check. It is kept for openLocalFile, which may run
        // later inside the download callback.
        this.context = context;

        if (context == null) {
            return;
        }

        // The preview manager is created once, with the first non-null context, and reused on
        // later calls even if another context is passed.
        if (previewManager == null) {
            previewManager = new PreviewManager(context);
        }

        Intent intent = null;

        // resBean must be non-null. getFileType is read for each branch in turn.
        if (resBean.getFileType() == FileType.PDF) {
            intent = new Intent(this.context, ResPdfActivity.class);
            intent.putExtra("res_bean", resBean);
        } else if (resBean.getFileType() == FileType.H5) {
            intent = new Intent(this.context, ResH5Activity.class);
            intent.putExtra("res_bean", resBean);
        } else if (resBean.getFileType() == FileType.AUDIO) {
            intent = new Intent(this.context, ResAudioActivity.class);
            intent.putExtra("res_bean", resBean);
        } else if (resBean.getFileType() == FileType.VIDEO) {
            intent = new Intent(this.context, ResVideoActivity.class);
            intent.putExtra("res_bean", resBean);
        } else if (resBean.getFileType() == FileType.IMAGE) {
            intent = new Intent(this.context, ResImageActivity.class);
            intent.putExtra("res_bean", resBean);
        } else if (resBean.getFileType() == FileType.PPT || resBean.getFileType() == FileType.WORD || resBean.getFileType() == FileType.EXCEL) {
            // A non-null result means a local copy exists, so no download happens.
            String filePath = LocalFileResolver.resolve(resBean.getResPath());
            if (filePath != null) {
                openLocalFile(resBean, filePath);
            } else {
                // Downloads the document first, then opens it through the same app check used for
                // local files.
                previewManager.downloadAndOpen(resBean, true, new PreviewManager.PreviewCallback() {
                    @Override
                    public void onReady(BaseResBean resBean, String filePath) {
                        // The callback hands back a BaseResBean, which is cast to TaskResBean for
                        // openLocalFile.
                        openLocalFile((TaskResBean) resBean, filePath);
                    }
                });
            }
        } else {
            // The dialog's click listener is empty, so confirming triggers no further action.
            ConfirmDialogHelper.show(this.context, this.context.getString(R.string.dialog_tip_title), this.context.getString(R.string.unsupported_file_type), new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

        // intent stays null for the office-document and unsupported branches, which handle their
        // own display.
        if (intent != null) {
            this.context.startActivity(intent);
        }
    }
}
