/*
 * Prepares local files and uploads them to cloud object storage, then reports the results to one
 * listener. upload() clears the shared fileInfos list and compresses images, which replace their
 * originals. Videos go to VideoCompressor and are added to the list only after all of them have
 * compressed. One of four credential requests is then chosen by upload type. Each successful
 * request writes its credentials into the shared OssUploadManager singleton, initializes that
 * client and calls uploadFilesToCloud(), which uploads every path and builds one cloud URL per
 * path. Failures at any step end in notifyError.
 */
package cn.com.valsavel.module.task;

import android.os.Handler;
import android.os.Looper;

import cn.com.valsavel.R;
import cn.com.valsavel.app.AppContext;
import cn.com.valsavel.module.task.bean.FileInfoBean;
import cn.com.valsavel.module.task.bean.FileUrlBean;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.upload.OssUploadManager;
import cn.com.valsavel.upload.OssUploadUtil;
import cn.com.valsavel.upload.UploadCallback;
import cn.com.valsavel.upload.bean.LearnOSSAccessBean;
import cn.com.valsavel.upload.bean.OSSAccessBean;
import cn.com.valsavel.util.FileNameHelper;
import cn.com.valsavel.util.ImageCompressUtils;
import cn.com.valsavel.util.VideoCompressor;

import com.google.gson.Gson;
import com.pelnevo.common.application.BaseApplication;
import com.pelnevo.common.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件上传管理器
 * 用于处理文件压缩和上传操作
 */
public class FileUploadManager {

    /**
     * Bound to the main looper. notifyError and notifySuccess post through it, so listener
     * callbacks run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // 回调监听器
    private FileUploadCallback listener;
    // 待上传的文件信息列表
    private List<FileInfoBean> fileInfos = new ArrayList<>();

    /**
     * 获取头像上传权限
     */
    private void fetchAvatarUploadAccess() {
        // Avatar credentials come from the file-upload service, whose bean uses snake_case
        // getters. The other upload types go through the ValsaVel service with a scope string
        // instead.
        ServiceFactory.getFileUploadService()
                .getUploadAccess()
                .enqueue(new ValsaVelCallBack<OSSAccessBean>() {

                    /**
                     * 请求成功，初始化OSS客户端并开始上传文件
                     *
                     * @param data OSS访问凭证信息
                     */
                    protected void handleSuccess(OSSAccessBean data) {
                        // A null body counts as a failure, so the listener gets onError and no
                        // upload starts.
                        if (data == null) {
                            notifyError(AppContext.getInstance().getString(R.string.upload_failed));
                            return;
                        }

                        // Credentials go into the shared singleton. Every setter must run before
                        // initClient, which builds the client from them. uploadFilesToCloud later
                        // reads the prefix back from this same instance.
                        OssUploadManager manager = OssUploadManager.getInstance();
                        manager.setAccelerateEndpoint(data.getAccelerate_endpoint());
                        manager.setAccessKeyId(data.getAccess_key_id());
                        manager.setAccessKeySecret(data.getAccess_key_secret());
                        manager.setBucketName(data.getBucket());
                        manager.setDomainName(data.getDomain_name());
                        manager.setEndpoint(data.getEndpoint());
                        manager.setPrefix(data.getPrefix());
                        manager.setResourceId(data.getResource_id());
                        manager.setStsToken(data.getSts_token());
                        manager.initClient();

                        //开始上传文件
                        uploadFilesToCloud();
                    }

                    /**
                     * 请求失败
                     *
                     * @param errorCode 错误码
                     */
                    @Override
                    protected void onError(ErrorCode errorCode) {
                        // Every request failure reports the same generic upload-failed text. The
                        // error code is not passed on to the listener.
                        notifyError(AppContext.getInstance().getString(R.string.upload_failed));
                    }

                    // onSuccess only delegates, so the null check in handleSuccess covers every
                    // successful response.
                    @Override
                    protected void onSuccess(OSSAccessBean data) {
                        handleSuccess(data);
                    }
                });
    }

    /**
     * Maps the caller's type to a credential request. "avatar" uses the file-upload service, while
     * "comment", "homework" and "feedback" each ask the ValsaVel service with their own scope. Any
     * other string matches no case, so no request is sent and, after onStart, the listener hears
     * nothing more. A null type throws NullPointerException from the string switch.
     */
    private void startUploadByType(String uploadType) {

        switch (uploadType) {
            case "avatar":
                fetchAvatarUploadAccess();
                break;
            case "comment":
                fetchLessonCommentAccess();
                break;
            case "homework":
                fetchHomeworkAccess();
                break;
            case "feedback":
                fetchFeedbackAccess();
                break;
        }
    }

    /**
     * 获取课程评论上传权限
     */
    private void fetchLessonCommentAccess() {
        // The scope "lesson_comment" selects these credentials. The rest of the success path is
        // the same as for homework and feedback.
        ServiceFactory.getValsaVelService()
                .getUploadAccess("lesson_comment")
                .enqueue(new ValsaVelCallBack<LearnOSSAccessBean>() {

                    /**
                     * 请求成功，初始化OSS客户端并开始上传文件
                     *
                     * @param data OSS访问凭证信息
                     */
                    protected void handleSuccess(LearnOSSAccessBean data) {
                        if (data == null) {
                            notifyError(AppContext.getInstance().getString(R.string.upload_failed));
                            return;
                        }

                        OssUploadManager manager = OssUploadManager.getInstance();
                        manager.setAccelerateEndpoint(data.getAccelerateEndpoint());
                        manager.setAccessKeyId(data.getAccessKeyId());
                        manager.setAccessKeySecret(data.getAccessKeySecret());
                        manager.setBucketName(data.getBucket());
                        manager.setDomainName(data.getDomainName());
                        manager.setEndpoint(data.getEndpoint());
                        manager.setPrefix(data.getPrefix());
                        manager.setResourceId(data.getResourceId());
                        manager.setStsToken(data.getStsToken());
                        manager.initClient();

                        //开始上传文件
                        uploadFilesToCloud();
                    }

                    /**
                     * 请求失败
                     *
                     * @param errorCode 错误码
                     */
                    @Override
                    protected void onError(ErrorCode errorCode) {
                        notifyError(AppContext.getInstance().getString(R.string.upload_failed));
                    }

                    @Override
                    protected void onSuccess(LearnOSSAccessBean data) {
                        handleSuccess(data);
                    }
                });
    }

    /**
     * 获取作业附件上传权限
     */
    private void fetchHomeworkAccess() {
        // The scope string here is "homework/answer_attachment_file". The credential handling is
        // the same as in the other ValsaVel requests.
        ServiceFactory.getValsaVelService()
                .getUploadAccess("homework/answer_attachment_file")
                .enqueue(new ValsaVelCallBack<LearnOSSAccessBean>() {

                    /**
                     * 请求成功，初始化OSS客户端并开始上传文件
                     *
                     * @param data OSS访问凭证信息
                     */
                    protected void handleSuccess(LearnOSSAccessBean data) {
                        if (data == null) {
                            notifyError(AppContext.getInstance().getString(R.string.upload_failed));
                            return;
                        }

                        OssUploadManager manager = OssUploadManager.getInstance();
                        manager.setAccelerateEndpoint(data.getAccelerateEndpoint());
                        manager.setAccessKeyId(data.getAccessKeyId());
                        manager.setAccessKeySecret(data.getAccessKeySecret());
                        manager.setBucketName(data.getBucket());
                        manager.setDomainName(data.getDomainName());
                        manager.setEndpoint(data.getEndpoint());
                        manager.setPrefix(data.getPrefix());
                        manager.setResourceId(data.getResourceId());
                        manager.setStsToken(data.getStsToken());
                        manager.initClient();

                        //开始上传文件
                        uploadFilesToCloud();
                    }

                    /**
                     * 请求失败
                     *
                     * @param errorCode 错误码
                     */
                    @Override
                    protected void onError(ErrorCode errorCode) {
                        notifyError(AppContext.getInstance().getString(R.string.upload_failed));
                    }

                    @Override
                    protected void onSuccess(LearnOSSAccessBean data) {
                        handleSuccess(data);
                    }
                });
    }

    /**
     * 获取意见反馈上传权限
     */
    private void fetchFeedbackAccess() {
        // The "feedback" scope is used. The null check, credential setup and upload follow the
        // same steps as the comment and homework requests.
        ServiceFactory.getValsaVelService()
                .getUploadAccess("feedback")
                .enqueue(new ValsaVelCallBack<LearnOSSAccessBean>() {

                    /**
                     * 请求成功，初始化OSS客户端并开始上传文件
                     *
                     * @param data OSS访问凭证信息
                     */
                    protected void handleSuccess(LearnOSSAccessBean data) {
                        if (data == null) {
                            notifyError(AppContext.getInstance().getString(R.string.upload_failed));
                            return;
                        }

                        OssUploadManager manager = OssUploadManager.getInstance();
                        manager.setAccelerateEndpoint(data.getAccelerateEndpoint());
                        manager.setAccessKeyId(data.getAccessKeyId());
                        manager.setAccessKeySecret(data.getAccessKeySecret());
                        manager.setBucketName(data.getBucket());
                        manager.setDomainName(data.getDomainName());
                        manager.setEndpoint(data.getEndpoint());
                        manager.setPrefix(data.getPrefix());
                        manager.setResourceId(data.getResourceId());
                        manager.setStsToken(data.getStsToken());
                        manager.initClient();

                        //开始上传文件
                        uploadFilesToCloud();
                    }

                    /**
                     * 请求失败
                     *
                     * @param errorCode 错误码
                     */
                    @Override
                    protected void onError(ErrorCode errorCode) {
                        notifyError(AppContext.getInstance().getString(R.string.upload_failed));
                    }

                    @Override
                    protected void onSuccess(LearnOSSAccessBean data) {
                        handleSuccess(data);
                    }
                });
    }

    /**
     * 执行文件上传到云存储的操作
     */
    private void uploadFilesToCloud() {
        // 构建待上传的文件路径列表
        List<String> paths = new ArrayList<>();
        // Paths are taken in fileInfos order: non-video files first, in input order, then
        // compressed videos. The returned URLs follow this order, not the caller's original list.
        for (FileInfoBean file : fileInfos) {
            paths.add(file.filePath);
        }
        // 调用OSS上传工具类进行文件上传
        OssUploadUtil.uploadFiles(paths, new UploadCallback() {

            @Override
            public void onSuccess(String msg) {
                // Runs once the whole batch succeeds. The URL list is built locally from the paths
                // and the manager's prefix, not from the response message.
                OssUploadManager manager = OssUploadManager.getInstance();
                // 构建上传成功后的文件URL
                ArrayList<FileUrlBean> fileUrls = new ArrayList<>();
                for (String path : paths) {
                    String prefix = manager.getPrefix();
                    // Example: prefix "p/" and path "/cache/img_1.jpg" give index 6, fileName
                    // "img_1.jpg" and cloudUrl "p/img_1.jpg". If a path has no slash, lastIndexOf
                    // returns -1 and the whole path becomes the name.
                    int index = path.lastIndexOf("/");
                    String fileName = path.substring(index + 1);
                    String cloudUrl = prefix + fileName;
                    FileUrlBean urlBean = new FileUrlBean();
                    urlBean.CloudUrl = cloudUrl;
                    fileUrls.add(urlBean);
                }
                // 通知监听器上传成功
                notifySuccess(fileUrls);
            }

            @Override
            public void onFailure(String msg) {
                // 通知监听器上传失败
                notifyError(msg);
            }
        });
    }

    /**
     * 通知监听器开始上传
     */
    public void notifyStart() {
        // Unlike notifyError and notifySuccess, this calls the listener directly and synchronously
        // on the calling thread, before any file is processed.
        if (listener != null) {
            listener.onStart();
        }
    }

    /**
     * 设置回调监听器
     *
     * @param listener 回调监听器实例
     */
    public void setListener(FileUploadCallback listener) {
        // Only one listener is kept. Setting another replaces it, and null silences all later
        // notifications.
        this.listener = listener;
    }

    /**
     * 通知监听器上传失败
     *
     * @param msg 错误信息
     */
    public void notifyError(String msg) {
        // Compression and upload report from worker threads; the listener runs on the main thread.
        mainHandler.post(() -> {
            // The null check runs when the posted task runs, so a listener cleared before then
            // receives nothing.
            if (listener != null) {
                listener.onError(msg);
            }
        });
    }

    /**
     * 通知监听器上传成功
     *
     * @param fileUrls 上传成功后的文件URL列表
     */
    public void notifySuccess(ArrayList<FileUrlBean> fileUrls) {
        // onFilesUploaded runs before onSuccess. It receives the live fileInfos field, which the
        // next upload() call clears.
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onFilesUploaded(fileInfos, fileUrls);
                listener.onSuccess(fileUrls);
            }
        });
    }

    /**
     * 文件上传回调接口
     * 用于处理文件上传过程中的成功和失败回调
     */
    public abstract static class FileUploadCallback {
        /**
         * 上传开始
         */
        public abstract void onStart();

        /**
         * 上传失败
         *
         * @param msg 错误信息
         */
        public abstract void onError(String msg);

        /**
         * 上传成功
         *
         * @param fileUrls 上传成功后的文件URL列表
         */
        public void onSuccess(List<FileUrlBean> fileUrls) {
        }

        /**
         * 文件列表上传完成回调
         *
         * @param files 文件信息列表
         * @param fileUrls 上传成功后的文件URL列表
         */
        public void onFilesUploaded(List<FileInfoBean> files, List<FileUrlBean> fileUrls) {
        }
    }

    /**
     * 开始文件上传流程
     *
     * @param filePath 待上传的文件路径列表
     * @param uploadType 上传类型
     */
    public void upload(final List<String> filePath, final String uploadType) {
        // onStart fires before the list is cleared and before image compression. Image compression
        // runs synchronously here on the calling thread.
        notifyStart();
        // Each call starts from an empty list, so files from an earlier batch are not sent again.
        fileInfos.clear();

        // 处理每个文件
        for (String path : filePath) {
            FileInfoBean fileInfo = new FileInfoBean();
            fileInfo.fileType = FileNameHelper.getFileType(path);
            // An image is replaced by the path that compress returns. The compressed copy is what
            // gets uploaded, named and measured.
            if (FileNameHelper.isImageType(fileInfo.fileType)) {
                String compressFilePath = ImageCompressUtils.compress(path);
                path = compressFilePath;
            } else if (FileNameHelper.isVideoType(fileInfo.fileType)) {
                // 视频文件在压缩完成后再加入列表
                continue;
            }
            // Name and size are read from the final path, which for an image is its compressed
            // copy.
            fileInfo.filePath = path;
            fileInfo.fileName = FileNameHelper.getFileName(fileInfo.filePath);
            fileInfo.fileSize = FileNameHelper.getFileSize(fileInfo.filePath);
            fileInfos.add(fileInfo);
        }

        // This logs only non-video entries, since videos are added later in onAllCompleted.
        Logger.debug("FileUploadManager", "upload files===" + new Gson().toJson(fileInfos));
        // 筛选出视频文件进行压缩
        List<String> videoPaths = new ArrayList<>();
        // A second pass over the original input picks out videos by type. Their original,
        // uncompressed paths are what the compressor receives.
        for (String path : filePath) {
            String type = FileNameHelper.getFileType(path);
            if (FileNameHelper.isVideoType(type)) {
                videoPaths.add(path);
            }
        }
        // With no videos, the credential request starts at once on this thread. With videos, it
        // waits for compression to finish.
        if (videoPaths.size() > 0) {
            // 开始视频文件压缩
            new VideoCompressor().compressVideos(videoPaths, new VideoCompressor.CompressListener() {
                @Override
                public void onAllCompleted() {
                    // Each compressed video is looked up under the external cache's "videos"
                    // folder with its source file name. For example, source ".../DCIM/a.mp4"
                    // becomes "<external cache>/videos/a.mp4". Unlike the first loop, fileType is
                    // left unset for these entries.
                    for (String videoPath : videoPaths) {
                        FileInfoBean fileInfo = new FileInfoBean();
                        fileInfo.fileName = FileNameHelper.getFileName(videoPath);
                        fileInfo.filePath = BaseApplication.getContext().getExternalCacheDir() + "/videos/" + fileInfo.fileName;
                        fileInfo.fileSize = FileNameHelper.getFileSize(fileInfo.filePath);
                        fileInfos.add(fileInfo);
                    }
                    // Credentials are requested only from onAllCompleted. If compression reports
                    // failure, onCompressFailed runs instead, and nothing is requested or
                    // uploaded.
                    startUploadByType(uploadType);
                }

                @Override
                public void onCompressFailed() {
                    // The failure goes through notifyError, so the message reaches the listener on
                    // the main thread.
                    notifyError(BaseApplication.getContext().getString(R.string.upload_failed));
                }
            });
        } else {
            // There are no videos, so fileInfos is already complete and the upload can begin.
            startUploadByType(uploadType);
        }
    }
}
