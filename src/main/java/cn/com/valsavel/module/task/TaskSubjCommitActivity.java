/*
 * Lets a student answer one homework question with typed text plus image, video and recorded-audio
 * attachments, then send the answer to the server. onCreate reads the question and a mode from the
 * Intent. initViews wires the photo grid, the recorder and the audio and video lists, then fills
 * them from a saved local draft (mode 0) or from the question's existing answer. On submit,
 * validateAndSubmit checks the input, uploadAndSubmit uploads only local files, and submitAnswer
 * merges the returned cloud URLs with items that are already remote before calling create or
 * update. Leaving a new, non-empty answer offers to keep it as a draft stored per question id.
 */
package cn.com.valsavel.module.task;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.R;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.module.base.bean.BaseResBean;
import cn.com.valsavel.module.base.bean.FileType;
import cn.com.valsavel.module.base.bean.UriType;
import cn.com.valsavel.module.preview.ResVideoActivity;
import cn.com.valsavel.module.task.adapter.TaskResAdapter;
import cn.com.valsavel.module.task.adapter.VideoResAdapter;
import cn.com.valsavel.module.task.bean.AnswerBean;
import cn.com.valsavel.module.task.bean.AnswerCommitBean;
import cn.com.valsavel.module.task.bean.FileUrlBean;
import cn.com.valsavel.module.task.bean.QuestionBean;
import cn.com.valsavel.module.task.bean.QuestionOverallBean;
import cn.com.valsavel.module.task.bean.TaskDraftBean;
import cn.com.valsavel.module.task.bean.TaskResBean;
import cn.com.valsavel.module.task.event.TaskAnswerEvent;
import cn.com.valsavel.module.task.ui.AudioRecordView;
import cn.com.valsavel.module.task.ui.photopicker.TaskPhotoAudioGridView;
import cn.com.valsavel.module.task.ui.photopicker.bean.ImageInfo;
import cn.com.valsavel.module.task.ui.photopicker.bean.VideoInfo;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.network.retrofit.valsavel.AiRsplModel;
import cn.com.valsavel.storage.UserStorage;
import cn.com.valsavel.ui.SpaceItemDecoration;
import cn.com.valsavel.util.DateUtils;
import cn.com.valsavel.util.FileNameHelper;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelnevo.common.ui.widget.BaseDialog;
import com.pelnevo.common.ui.dialog.ConfirmDialogHelper;
import com.pelnevo.common.ui.widget.ToastUtils;
import com.pelnevo.common.utils.AppUtils;
import com.pelnevo.common.utils.DensityUtils;
import com.pelnevo.common.utils.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.functions.Consumer;
import retrofit2.Call;

/**
 * 作业客观题提交答案页面
 */

public class TaskSubjCommitActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds this activity. It is set in onCreate only after the question check, so every view,
     * adapter and dialog that uses it is built after that point.
     */
    private Context context;

    /**
     * Question wrapper passed in the "question" extra. It carries the question bean, any existing
     * answer and the task id. When it is missing, onCreate returns before any view is wired.
     */
    private QuestionOverallBean overallQuestion;
    private QuestionBean questionBean;

    private EditText answerInput;
    private View submitButton;
    private View backButton;

    private ViewGroup inputContainer;

    private TaskPhotoAudioGridView photoGrid;
    private RecyclerView audioRecycler;
    private TaskResAdapter audioAdapter;
    private RecyclerView videoRecycler;
    private VideoResAdapter videoAdapter;
    private TaskResOpener resPreviewer;

    private ExitDialog exitDialog;
    private AudioRecordView audioRecordView;

    /**
     * Written by setRecordingMode. isRecording reads the recorder view's visibility instead of
     * this flag.
     */
    private boolean recording;

    /**
     * Recorded or restored audio, plus any restored attachment that is neither image nor video.
     * Its size is subtracted from the grid's capacity. The audio adapter shares this exact list
     * instance, so it must be changed in place, never replaced after initAudioList.
     */
    private List<TaskResBean> resList = new ArrayList<>();   // 语音文件列表
    /**
     * Videos shown in the video list. Entries are either URI_FILE (picked on this device, to be
     * uploaded) or URI_URL (already on the server, sent as they are).
     */
    private List<BaseResBean> videoList = new ArrayList<>();   // 视频列表

    /**
     * 0 - 新答案（未提交）
     * 1 - 编辑已有答案
     */
    private int answerMode = 0;
    /**
     * Total attachment cap shared by the photo grid and the audio list. For example, 2 audio clips
     * leave the grid 9 - 2 = 7 slots.
     */
    private int maxAttachCount = 9;

    /**
     * The "type" extra selects the mode. 0 creates a new answer and restores a draft; any other
     * value edits the existing answer and later calls the update service.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_subject_commit);

        overallQuestion = (QuestionOverallBean) getIntent().getSerializableExtra("question");
        answerMode = getIntent().getIntExtra("type", 0);
        if (overallQuestion == null) return;

        questionBean = overallQuestion.getQuestionBean();
        context = this;

        initViews();

        setPageName("作业客观题-提交答案");
    }

    /**
     * 初始化界面
     */
    private void initViews() {

        backButton = findViewById(R.id.rl_back);

        photoGrid = findViewById(R.id.grid_photos);
        audioRecordView = findViewById(R.id.record_view);

        inputContainer = findViewById(R.id.info_container);
        answerInput = findViewById(R.id.input);
        submitButton = findViewById(R.id.btn_submit);

        audioRecycler = findViewById(R.id.recycler_audio);
        videoRecycler = findViewById(R.id.recycler_video);


        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Starting capacity only. The later call to updateAddButtons replaces it with the cap
        // minus the audio count.
        photoGrid.setMaxCount(9);

        initAudioList();
        initVideoList();

        // A finished recording is added to the audio list and the recorder is hidden. A delete
        // request asks for confirmation before the recorded file is removed.
        audioRecordView.setOnEventListener(new AudioRecordView.OnEventListener() {
            @Override
            public void onRecordFinished(String path) {
                addRecordedAudio(path);
                setRecordingMode(false);
            }

            @Override
            public void onDeleteRequested(String path) {
                showDeleteFileDialog(path);
            }
        });

        // Grid callbacks keep the audio list, the video list and the capacity in step with what
        // the user picks in the grid.
        photoGrid.setOnEventListener(new TaskPhotoAudioGridView.PhotoEventListener() {
            @Override
            public void onPhotoCountChanged(int count) {
                updateAddButtons();
            }

            @Override
            public void onAudioAdd() {
                requestRecordPermission();
            }

            @Override
            public void onVideosPicked(List<BaseResBean> videos) {
                // The grid reports its whole current local video selection, so every local entry
                // is dropped first and then replaced, while remote entries stay. Example: [remote
                // A, local B] with picked [B, C] becomes [A, B, C].
                Iterator<BaseResBean> iterator = videoList.iterator();
                while (iterator.hasNext()) {
                    BaseResBean bean = iterator.next();
                    if (bean.getUriType() == UriType.URI_FILE) {
                        iterator.remove();
                    }
                }
                videoList.addAll(videos);
                videoAdapter.notifyDataSetChanged();
                photoGrid.setMaxCount(maxAttachCount - resList.size());
            }

            @Override
            public String getLimitMessage() {
                return getString(R.string.str_task_attach_limit, maxAttachCount);
            }
        });

        // Attachments must be loaded before the final setRecordingMode call, because that call
        // recomputes the grid capacity from resList.
        if (answerMode == 0) {
            restoreDraft();
        } else {
            loadExistingAnswer();
        }

        // Starts with the recorder hidden and the text input shown. It also sets the submit
        // button's visibility and the grid capacity for the loaded content.
        setRecordingMode(false);
    }

    /**
     * 初始化音频列表
     */
    private void initAudioList() {
        // The adapter is given this same list object. Every later change to resList reaches the
        // screen only through notifyDataSetChanged.
        resList = new ArrayList<>();
        audioAdapter = new TaskResAdapter(context, resList);
        audioAdapter.setEditMode(true);
        audioRecycler.setAdapter(audioAdapter);
        audioRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        audioRecycler.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(12.0F), 0, 0));
        audioAdapter.setOnItemClickListener(new TaskResAdapter.TaskResClickListener() {

            @Override
            public void onItemLongClick(View view, int position) {
            }

            @Override
            public void onItemClick(View view, int position) {
                // The opener is created on first use and reused for later previews.
                if (resPreviewer == null) {
                    resPreviewer = new TaskResOpener();
                }
                resPreviewer.open(context, resList.get(position));
            }

            @Override
            public void onDeleteClick(final int position) {
                // The bean itself is passed rather than the index, so the confirmed removal
                // deletes that object even if the list has changed in the meantime.
                confirmRemoveRes(resList.get(position));
            }
        });
    }


    /**
     * 初始化视频列表
     */
    private void initVideoList() {
        videoAdapter = new VideoResAdapter(context, videoList);
        videoAdapter.setEditMode(true);
        videoRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        videoRecycler.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(12.0F), 0, 0));
        videoRecycler.setAdapter(videoAdapter);
        videoAdapter.setEditMode(true);
        videoAdapter.setOnItemClickListener(new VideoResAdapter.VideoResClickListener() {
            @Override
            public void onDeleteClick(final int position) {
                // After confirmation, the same index is removed from videoList and from the grid.
                // Both must therefore keep videos in the same order.
                ConfirmDialogHelper.show(context, getString(R.string.str_task_remove_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        videoList.remove(position);
                        videoAdapter.notifyDataSetChanged();
                        photoGrid.removeVideo(position);
                    }
                }, null);
            }

            @Override
            public void onItemClick(View view, int position) {
                // Wraps the video's name and path into a TaskResBean, because ResVideoActivity
                // reads its input from the "res_bean" extra.
                String filePath = videoList.get(position).getResPath();
                String fileName = videoList.get(position).getResName();
                TaskResBean resBean = new TaskResBean(fileName, filePath);
                Intent intent = new Intent(context, ResVideoActivity.class);
                intent.putExtra("res_bean", resBean);
                startActivity(intent);
            }
        });
    }

    /**
     * Fills the text and attachments only when the question reports an existing answer. Otherwise
     * the screen stays blank.
     */
    private void loadExistingAnswer() {
        if (overallQuestion.isHaveAnswer()) {
            AnswerBean answerBean = overallQuestion.getAnswerBean();
            if (!TextUtils.isEmpty(answerBean.getContent())) {
                answerInput.setText(answerBean.getContent());
            }

            setAttachments(answerBean.getAttachFileList());
        }
    }

    /**
     * Splits attachments by file type. Images go to the grid as ImageInfo, videos go to both
     * videoList and the grid's video list, and every other type goes to resList. A URI_FILE source
     * maps to the FILE constant and anything else maps to URL. A null list changes nothing.
     */
    private void setAttachments(List<TaskResBean> attachFileList) {
        if (attachFileList == null) return;

        resList.clear();

        if (attachFileList != null) {
            ArrayList<ImageInfo> dataList = new ArrayList<>();
            ArrayList<VideoInfo> videoInfoList = new ArrayList<>();

            for (TaskResBean bean : attachFileList) {
                if (bean.getFileType() == FileType.IMAGE) {
                    ImageInfo info;
                    if (bean.getUriType() == UriType.URI_FILE) {
                        info = new ImageInfo(ImageInfo.IMAGE_FILE, bean.getResPath());
                    } else {
                        info = new ImageInfo(ImageInfo.IMAGE_URL, bean.getResPath());
                    }
                    info.setImageName(bean.getResName());
                    dataList.add(info);
                } else if (bean.getFileType() == FileType.VIDEO) {
                    videoList.add(bean);
                    VideoInfo videoInfo;
                    if (bean.getUriType() == UriType.URI_FILE) {
                        videoInfo = new VideoInfo(VideoInfo.VIDEO_FILE, bean.getResPath());
                    } else {
                        videoInfo = new VideoInfo(VideoInfo.VIDEO_URL, bean.getResPath());
                    }
                    videoInfo.setVideoName(bean.getResName());
                    videoInfoList.add(videoInfo);
                } else {
                    resList.add(bean);
                }
            }

            photoGrid.setPhotos(dataList);
            photoGrid.setVideos(videoInfoList);
        }
        // Refreshes both lists and recomputes the grid capacity, since the audio count may have
        // changed.
        audioAdapter.notifyDataSetChanged();
        videoAdapter.notifyDataSetChanged();
        updateAddButtons();
    }

    @Override
    public void onClick(View view) {
        // Back while recording asks whether to discard the recording: confirming hides the
        // recorder, cancelling keeps it. Otherwise, a new answer with content opens the exit
        // dialog. Edit mode, or a new answer with no content, simply closes.
        if (view == submitButton) {
            validateAndSubmit();
        } else if (view == backButton) {
            if (isRecording()) {
                ConfirmDialogHelper.show(this, getString(R.string.str_task_record_discard_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setRecordingMode(false);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                if (answerMode == 0 && !isAnswerEmpty()) {
                    // The exit dialog is created on first use and reused after that.
                    if (exitDialog == null) {
                        exitDialog = new ExitDialog(context);
                    }
                    exitDialog.show();
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Entering recording hides the keyboard and the text area and shows the recorder. Leaving
     * shows the text area and resets the recorder. Both paths end in updateAddButtons, so the
     * submit button follows the recorder's visibility.
     */
    private void setRecordingMode(boolean recording) {
        this.recording = recording;
        if (recording) {
            AppUtils.resetSoftInput(answerInput, context);
            audioRecordView.setVisibility(View.VISIBLE);
            inputContainer.setVisibility(View.GONE);
        } else {
            audioRecordView.setVisibility(View.GONE);
            inputContainer.setVisibility(View.VISIBLE);
            audioRecordView.reset();
        }

        updateAddButtons();
    }

    /**
     * The grid may hold 9 minus the audio count. The submit button is hidden while the recorder
     * view is visible.
     */
    private void updateAddButtons() {
        photoGrid.setMaxCount(maxAttachCount - resList.size());
        submitButton.setVisibility(isRecording() ? View.GONE : View.VISIBLE);
    }

    /**
     * Asks for RECORD_AUDIO through RxPermissions. If granted, recording mode starts; if denied, a
     * toast explains why. context is this activity, so the instanceof check passes once onCreate
     * has set it.
     */
    private void requestRecordPermission() {
        try {

            if (context instanceof Activity) {
                RxPermissions rxPermissions = new RxPermissions((Activity) context);
                rxPermissions.request(Manifest.permission.RECORD_AUDIO)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    setRecordingMode(true);
                                } else {
                                    ToastUtils.show(getString(R.string.str_audio_record_no_permission));
                                }
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The name is a label string plus a millisecond timestamp in yyyyMMddHHmmssSSS format and
     * ".mp3", so recordings made in different milliseconds get distinct names. Inserting at index
     * 0 keeps the newest recording first. Marking it URI_FILE makes uploadAndSubmit upload it.
     */
    private void addRecordedAudio(String path) {
        TaskResBean resBean = new TaskResBean();
        resBean.setFileType(FileType.AUDIO);
        resBean.setUriType(UriType.URI_FILE);
        resBean.setResName(getString(R.string.str_task_audio_record) +
                DateUtils.format(DateUtils.now(), "yyyyMMddHHmmssSSS") + ".mp3");
        resBean.setResPath(path);
        resList.add(0, resBean);
        audioAdapter.notifyDataSetChanged();
        updateAddButtons();
    }

    /**
     * After confirmation, the bean is removed from resList by equals. Then the list and the grid
     * capacity are refreshed.
     */
    private void confirmRemoveRes(final TaskResBean res) {
        showMessageDialog(
                getResources().getString(R.string.str_task_dialog_title),
                getString(R.string.str_task_remove_confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resList.remove(res);
                        audioAdapter.notifyDataSetChanged();
                        updateAddButtons();
                    }
                });
    }

    /**
     * The recorder view's visibility is the state used for the back button and the submit button.
     */
    private boolean isRecording() {
        return audioRecordView.getVisibility() == View.VISIBLE;
    }

    /**
     * 判断答案是否都空
     */
    private boolean isAnswerEmpty() {
        String content = answerInput.getText().toString().trim();
        return TextUtils.isEmpty(content) && resList.isEmpty() && photoGrid.isEmpty();
    }

    /**
     * Reads the draft stored under this question's id. It is applied only when its stored user id
     * and question id match the current ones, so a draft written by another signed-in user is
     * ignored. Malformed stored JSON is caught and leaves the screen blank.
     */
    private void restoreDraft() {
        try {
            TaskDraftBean draft = TaskDraftBean.readTaskDraft(questionBean.getId() + "");
            if (draft == null) return;

            // Both sides are turned into strings with + "", so a numeric id and a string id
            // compare as text.
            String draftUserId = draft.getUserId() + "";
            String draftQuestionId = draft.getQuestionId();
            String userId = UserStorage.getInstance().getUserId() + "";
            String questionId = questionBean.getId() + "";
            if (!userId.equals(draftUserId) || !questionId.equals(draftQuestionId)) return;

            if (!TextUtils.isEmpty(draft.getContent())) {
                answerInput.setText(draft.getContent());
            }

            setAttachments(draft.getResList());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the old draft before writing the new one. The draft keeps the question and user ids
     * for the check in restoreDraft, then audio first, grid photos (file and URL alike), videos
     * and the trimmed text.
     */
    private void saveDraft() {
        try {
            clearDraft();

            TaskDraftBean draft = new TaskDraftBean();

            draft.setQuestionId(questionBean.getId() + "");
            draft.setUserId(UserStorage.getInstance().getUserId() + "");

            List<TaskResBean> allResList = new ArrayList<>();
            allResList.addAll(resList);

            for (ImageInfo info : photoGrid.getPhotoInfos()) {
                allResList.add(convertImageInfo(info));
            }

            for (BaseResBean video : videoList) {
                allResList.add(convertLocalVideo(video));
            }

            draft.setResList(allResList);
            draft.setContent(answerInput.getText().toString().trim());

            TaskDraftBean.saveDraft(draft);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Does nothing when onCreate returned early without a question.
     */
    private void clearDraft() {
        if (questionBean == null) return;
        TaskDraftBean.removeDraft(questionBean.getId() + "");
    }

    /**
     * Collects only local items: URI_FILE audio, IMAGE_FILE grid photos and URI_FILE videos, in
     * that order. Remote items need no upload and are added later in submitAnswer.
     */
    private void uploadAndSubmit() {
        showLoadingDialog();

        final List<TaskResBean> files = new ArrayList<>();
        for (TaskResBean res : resList) {
            if (res.getFileType() == FileType.AUDIO && res.getUriType() == UriType.URI_FILE) {
                files.add(res);
            }
        }

        for (ImageInfo info : photoGrid.getPhotoInfos()) {
            if (info.getImageType() == ImageInfo.IMAGE_FILE) {
                files.add(convertImageInfo(info));
            }
        }

        for (BaseResBean video : videoList) {
            if (video.getUriType() == UriType.URI_FILE) {
                files.add(convertLocalVideo(video));
            }
        }

        FileUploadManager fileUploadManager = new FileUploadManager();
        fileUploadManager.setListener(new FileUploadManager.FileUploadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<FileUrlBean> fileUrlItems) {
                try {
                    // Pairs each local file with the returned URL at the same index, so results
                    // must come back in the order the paths were sent. Only the shorter length is
                    // used: 3 files and 3 URLs give 3 beans. Each clone keeps its name and type,
                    // takes the cloud URL as its path and becomes URI_URL.
                    int count = Math.min(files.size(), fileUrlItems.size());
                    List<TaskResBean> updatedFiles = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        TaskResBean res = (TaskResBean) files.get(i).clone();
                        res.setResPath(fileUrlItems.get(i).getCloudUrl());
                        res.setUriType(UriType.URI_URL);
                        updatedFiles.add(res);
                    }

                    submitAnswer(updatedFiles);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                // Hides the loading dialog and shows the message. The answer is not sent and the
                // screen keeps its content for a retry.
                dismissLoadingDialog();
                ToastUtils.show(msg);
            }
        });

        // With no local files, the upload is skipped and the answer is sent straight away with an
        // empty uploaded list. Otherwise paths are uploaded under "homework".
        if (files.size() > 0) {
            List<String> paths = new ArrayList<>();
            for (TaskResBean res : files) {
                paths.add(res.getResPath());
            }
            fileUploadManager.upload(paths, "homework");
        } else {
            submitAnswer(new ArrayList<TaskResBean>());
        }
    }

    /**
     * Maps the grid's image type to a URI type: IMAGE_FILE becomes URI_FILE, anything else becomes
     * URI_URL.
     */
    private TaskResBean convertImageInfo(ImageInfo info) {
        if (info == null) return null;

        TaskResBean res = new TaskResBean();
        res.setUriType(info.getImageType() == ImageInfo.IMAGE_FILE ? UriType.URI_FILE : UriType.URI_URL);
        res.setFileType(FileType.IMAGE);
        res.setResName(info.getImageName());
        res.setResPath(info.getImagePath());
        return res;
    }

    private TaskResBean convertLocalVideo(BaseResBean video) {
        if (video == null) return null;

        TaskResBean res = new TaskResBean();
        res.setFileType(FileType.VIDEO);
        res.setUriType(UriType.URI_FILE);
        res.setResName(video.getResName());
        res.setResPath(video.getResPath());
        return res;
    }

    /**
     * Used only for videos already marked URI_URL, so the path is sent unchanged.
     */
    private TaskResBean convertRemoteVideo(BaseResBean video) {
        if (video == null) return null;

        TaskResBean res = new TaskResBean();
        res.setFileType(FileType.VIDEO);
        res.setUriType(UriType.URI_URL);
        res.setResName(video.getResName());
        res.setResPath(video.getResPath());
        return res;
    }

    private TaskResBean createRemoteImage(String imageName, String imagePath) {
        TaskResBean res = new TaskResBean();
        res.setUriType(UriType.URI_URL);
        res.setFileType(FileType.IMAGE);
        res.setResName(imageName);
        res.setResPath(imagePath);
        return res;
    }

    /**
     * Builds the final list from remote grid photos, freshly uploaded files, remote entries in
     * resList and remote videos. Local entries are not taken from the lists here, because their
     * uploaded copies come in through resFiles.
     */
    private void submitAnswer(List<TaskResBean> resFiles) {
        String content = answerInput.getText().toString().trim();

        AnswerCommitBean commitBean = new AnswerCommitBean();

        ArrayList<TaskResBean> allResList = new ArrayList<>();

        // 已有的图片
        List<ImageInfo> infos = photoGrid.getPhotoInfos();
        for (ImageInfo info : infos) {
            if (info.getImageType() == ImageInfo.IMAGE_URL) {
                allResList.add(createRemoteImage(info.getImageName(), info.getImagePath()));
            }
        }

        allResList.addAll(resFiles);
        for (TaskResBean res : resList) {
            if (res.getUriType() == UriType.URI_URL) {
                allResList.add(res);
            }
        }

        for (BaseResBean video : videoList) {
            if (video.getUriType() == UriType.URI_URL) { // 已有的视频
                allResList.add(convertRemoteVideo(video));
            }
        }

        // 资源排序，先图片，再音频，最后视频
        List<TaskResBean> imgList = new ArrayList<>();
        List<TaskResBean> audioList = new ArrayList<>();
        List<TaskResBean> videoFileList = new ArrayList<>();
        // Regroups while keeping each group's relative order. Any type that is neither image nor
        // video goes with audio. Example: [audio1, img1, video1, img2] becomes [img1, img2,
        // audio1, video1].
        for (TaskResBean bean : allResList) {
            if (bean.getFileType() == FileType.IMAGE) {
                imgList.add(bean);
            } else if (bean.getFileType() == FileType.VIDEO) {
                videoFileList.add(bean);
            } else {
                audioList.add(bean);
            }
        }

        // Logs the list before and after regrouping.
        Logger.d("TaskSubjCommit", new Gson().toJson(allResList));

        allResList.clear();
        allResList.addAll(imgList);
        allResList.addAll(audioList);
        allResList.addAll(videoFileList);
        Logger.d("TaskSubjCommit", new Gson().toJson(allResList));

        // The answer-paper id comes from a static value on QuestionOverallBean, so it is shared
        // across questions and is updated after each successful save.
        commitBean.setUserId(UserStorage.getInstance().getUserId() + "");
        commitBean.setUsername(UserStorage.getUserName());
        commitBean.setContent(content);
        commitBean.setAttachFileList(allResList);

        commitBean.setQuestionId(questionBean.getId());
        commitBean.setUserWorkId(QuestionOverallBean.getAnswerPaperId());
        commitBean.setWorkId(overallQuestion.getTaskId());
        commitBean.setQuestionType(questionBean.getType());

        Call<AiRsplModel<AnswerBean>> call;
        // Mode 0 calls the create service. Any other mode calls update and adds the existing
        // answer's id when one is present.
        if (answerMode == 0) {
            call = ServiceFactory.getValsaVelService().commitTaskQnAnswer(commitBean);
        } else {
            if (overallQuestion.getAnswerBean() != null) {
                commitBean.setId(overallQuestion.getAnswerBean().getId());
            }
            call = ServiceFactory.getValsaVelService().updateTaskQnAnswer(commitBean);
        }
        call.enqueue(new ValsaVelCallBack<AnswerBean>() {
            @Override
            protected void onSuccess(AnswerBean o) {
                onAnswerSaved(o);
            }

            @Override
            protected void onError(ErrorCode errorCode) {
                dismissLoadingDialog();
                handleError(errorCode);
            }

            // Stores the returned user work id statically for later submissions and records the
            // answer on the question. It then posts the event for other screens, removes the local
            // draft, closes the loading dialog and finishes.
            protected void onAnswerSaved(AnswerBean answerBean) {
                QuestionOverallBean.setAnswerPaperId(answerBean.getUserWorkId());
                overallQuestion.setAnswerBean(answerBean);

                EventBus.getDefault().post(new TaskAnswerEvent(overallQuestion));

                dismissLoadingDialog();

                clearDraft();

                finish();
            }
        });
    }

    /**
     * Rejects an empty answer. When there are no grid items and no audio, the text must be longer
     * than 10 characters: 10 is rejected, 11 passes. Text over 1000 characters is always rejected.
     * Only then does uploading start.
     */
    public void validateAndSubmit() {

        if (isAnswerEmpty()) {
            ToastUtils.show(getString(R.string.str_task_empty_hint));
            return;
        }

        String content = answerInput.getText().toString().trim();
        if ((photoGrid.isEmpty() && resList.isEmpty()) && content.length() <= 10) {
            showShortToast(getString(R.string.str_task_not_attach_or_less));
            return;
        }

        if (content.length() > 1000) {
            showShortToast(getString(R.string.str_task_content_limit));
            return;
        }

        uploadAndSubmit();
    }

    /**
     * Confirming deletes the recorded file at path and leaves recording mode. Cancel, back or a
     * touch outside only closes the dialog.
     */
    private void showDeleteFileDialog(final String path) {
        BaseDialog dialog = new BaseDialog.Builder(context)
                .setContentLayout(R.layout.dialog_evaluate_receive_hint)
                .setWidthScale(0.8)
                .setOnCreatedListener(new BaseDialog.OnCreatedListener() {
                    @Override
                    public void onCreated(final Dialog dialog) {
                        View btn_back = dialog.findViewById(R.id.btn_cancel);
                        View btn_ensure = dialog.findViewById(R.id.rl_ensure);
                        btn_back.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        btn_ensure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                FileNameHelper.deleteFile(path);
                                setRecordingMode(false);
                            }
                        });
                    }
                }).build();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }


    /**
     * Bottom-aligned dialog shown when leaving a new answer that has content. Save writes the
     * draft and closes the screen, discard removes any stored draft and closes it, cancel only
     * dismisses.
     */
    private class ExitDialog extends BaseDialog {

        private TextView saveButton;
        private TextView discardButton;
        private View cancelButton;

        public ExitDialog(Context context) {
            super(context);

            setContentLayout(R.layout.dialog_task_subj_commit_exit);
            setCancelable(true);
            setWidthScale(0.95);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            saveButton = findViewById(R.id.tv_save);
            discardButton = findViewById(R.id.tv_discard);
            cancelButton = findViewById(R.id.btn_cancel);

            // Buttons are bound in onCreate because the content layout is inflated only when the
            // dialog is first created.
            saveButton.setOnClickListener(ExitDialog.this::onSaveClick);
            discardButton.setOnClickListener(ExitDialog.this::onDiscardClick);
            cancelButton.setOnClickListener(ExitDialog.this::onCancelClick);

            getWindow().setGravity(Gravity.BOTTOM);
        }

        private void onSaveClick(View view) {
            saveDraft();

            dismiss();
            finish();
        }

        private void onDiscardClick(View view) {
            clearDraft();

            dismiss();
            finish();
        }

        private void onCancelClick(View view) {
            dismiss();
        }
    }
}
