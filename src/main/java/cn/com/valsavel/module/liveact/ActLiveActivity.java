/*
 * Runs one live-class screen: onCreate reads the call and lesson beans from the intent, picks a
 * video presenter by live type, builds the views and hands the presenter the liveCallback object.
 * The presenter reports back through liveCallback, and its stopVideo callback starts the session.
 * Starting the session creates a LiveCmdController whose command results all pass through
 * dispatchCmd, which drives the answer tools, countdown, hand-up, stage, trophy and H5 views. Mic
 * and camera state live in fields and are copied to the thumb panel, main view, presenter and
 * icons on every change; onPause mutes both and remembers which were on so onResume can turn them
 * back on.
 */
package cn.com.valsavel.module.liveact;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.log.L;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.valsavel.app.AppContext;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.config.PrefKeys;
import cn.com.valsavel.module.liveact.event.FullScreenRequestEvent;
import cn.com.valsavel.module.liveact.bean.BaseLiveBean;
import cn.com.valsavel.module.liveact.bean.LiveCallBean;
import cn.com.valsavel.module.liveact.ui.AutoHideController;
import cn.com.valsavel.module.liveact.ui.LiveCountDownView;
import cn.com.valsavel.module.liveact.ui.LiveVolumeBarH;
import cn.com.valsavel.module.liveact.ui.ViewStubHolder;
import cn.com.valsavel.module.liveact.ui.answerTool.AnswerBean;
import cn.com.valsavel.module.liveact.ui.answerTool.LiveAnswerResultView;
import cn.com.valsavel.module.liveact.ui.answerTool.LiveAnswerToolsView;
import cn.com.valsavel.module.liveact.ui.main.LiveMainView;
import cn.com.valsavel.module.liveact.ui.presenter.LiveVideoPresenter;
import cn.com.valsavel.module.liveact.ui.presenter.XyLivePresenter;
import cn.com.valsavel.module.liveact.ui.video.ThumbContracts;
import cn.com.valsavel.module.liveact.ui.video.ThumbPanel;
import cn.com.valsavel.module.main.LiveDeviceCheckActivity;
import cn.com.valsavel.module.main.bean.LessionBean;
import cn.com.valsavel.module.main.event.LiveExitEvent;
import cn.com.valsavel.module.main.ui.MaxRadioRelativeLayout;
import cn.com.valsavel.storage.UserStorage;
import cn.com.valsavel.third.umeng.UmengEventReporter;
import cn.com.valsavel.third.umeng.event.UmengLiveEvent;
import cn.com.valsavel.third.xy.layout.PartIdUtil;
import cn.com.valsavel.ui.popup.AnchorPopup;
import cn.com.valsavel.util.DateUtils;
import cn.com.valsavel.util.NumberUtil;
import cn.com.valsavel.util.StringUtils;
import cn.com.app.res.R;

import com.pelnevo.cmd.bean.resp.BaseCmdRespDataBean;
import com.pelnevo.cmd.bean.resp.CountDownEndBean;
import com.pelnevo.cmd.bean.resp.CountDownStartBean;
import com.pelnevo.cmd.bean.resp.H5EndCmdBean;
import com.pelnevo.cmd.bean.resp.H5StartCmdBean;
import com.pelnevo.cmd.bean.resp.HandsUpEndBean;
import com.pelnevo.cmd.bean.resp.HandsUpStartBean;
import com.pelnevo.cmd.bean.resp.OnStageEndBean;
import com.pelnevo.cmd.bean.resp.OnStagePersonBean;
import com.pelnevo.cmd.bean.resp.QuestionEndCmdBean;
import com.pelnevo.cmd.bean.resp.QuestionStartCmdBean;
import com.pelnevo.cmd.bean.resp.TrophyCmdBean;
import com.pelnevo.common.ui.RoundedView.RoundedTextView;
import com.pelnevo.common.ui.ToastLayout;
import com.pelnevo.common.ui.dialog.CommonDialog;
import com.pelnevo.common.utils.ActivityHelper;
import com.pelnevo.common.utils.AppUtils;
import com.pelnevo.common.utils.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

/**
 * 直播Activity
 */
public class ActLiveActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "RTLiveActivity";
    /**
     * Intent extra keys read in onCreate; the caller must put a serializable LiveCallBean and
     * LessionBean under them, because both are dereferenced without a null check.
     */
    private static final String EXTRA_LIVE_BEAN = "callBean";
    private static final String EXTRA_COURSE_BEAN = "course_bean";

    /** 音量管理器 */
    private LiveAudioManager volumeManager;
    /** 课时记录计时器 */
    private HeartBeatTimer lessonRecorder;

    /** 摄像头是否关闭 */
    private boolean cameraMuted = false;
    /** 麦克风是否关闭 */
    private boolean micMuted = true;
    /** 是否未举手 */
    private boolean handUp = true;
    /** 课程开始时间 */
    private long startTime = -1;

    private Handler mainHandler;
    /**
     * Set true in onCreate before initViews, which reads it to decide whether the countdown
     * container auto-hides.
     */
    private boolean tipShowEnabled = false;
    private boolean hideUserList = false;
    /**
     * Cleared 100 later than the popup's dismiss, so a tap on the popup button that also dismisses
     * the popup still sees it as showing and closes it instead of reopening it.
     */
    private boolean popupShowing;

    private TextView lessonNameView;
    private ImageView volumeIcon;
    private ThumbPanel videoView;
    private ImageView cameraIcon;
    /**
     * LiveVideoPresenter or XyLivePresenter, chosen in onCreate by live type and also handed to
     * the thumb panel.
     */
    private ThumbContracts.ThumbPresenter liveController;
    private ToastLayout toastLayout;
    /**
     * These three flags are set on the first click of each device button; reportExitStats sends a
     * no-operation event for each one that stays false.
     */
    private boolean cameraTouched = false;
    private boolean micTouched = false;
    private boolean speakerTouched = false;
    /**
     * Each stub holder inflates its view lazily, and getView returns null until inflate has run.
     */
    private ViewStubHolder<LiveAnswerResultView> answerResultHolder;
    private ViewStubHolder<LiveAnswerToolsView> answerToolsHolder;
    /**
     * Set by startLiveSession; the volume, user list, hand-up, popup and speaker buttons do
     * nothing while it is false. setNickname clears it before finishing.
     */
    private boolean classStarted = false;
    private AutoHideController tipCountdown;
    private TextView statusText;
    private ViewGroup tipContainer;
    private ViewGroup countDownContainer;
    private LessionBean lessonBean;
    private ViewGroup userListButton;
    private ImageView userListIcon;
    private LiveCallBean callBean;
    private MuteDeviceDialog loadingDialog;
    /**
     * Null until startLiveSession, so every use outside click handlers gated by classStarted is
     * null-checked.
     */
    private LiveCmdController cmdDispatcher;
    private ImageView micIcon;
    /**
     * Whether the mic and camera were on at the last onPause, so onResume turns on only those
     * devices.
     */
    private boolean micMuteOnPause;
    private boolean cameraMuteOnPause;
    private AnchorPopup toolsPopup;
    private ImageView equipmentButton;
    private MaxRadioRelativeLayout ratioLayout;
    private ViewGroup answerOverlay;
    private Handler delayHandler = new Handler();
    private ImageView popupButton;
    private ImageView exitButton;
    private LiveMainView mainView;
    private ImageView speakerIcon;
    private LiveVolumeBarH volumeBar;
    private ImageView handUpIcon;
    private ViewStubHolder<LiveCountDownView> countDownHolder;
    private RoundedTextView resultTagView;

    /**
     * Needs callBean and liveController already set, which onCreate does before calling this. The
     * "" + concatenation shows a null lesson name as the text "null" instead of throwing.
     */
    private void initViews() {
        countDownContainer = findViewById(R.id.countdown_container);
        lessonNameView = findViewById(R.id.lesson_name);
        tipContainer = findViewById(R.id.tip_container);
        videoView = findViewById(R.id.video_view);
        userListButton = findViewById(R.id.user_list);
        userListIcon = findViewById(R.id.user_list_icon);
        statusText = findViewById(R.id.status_text);
        volumeBar = findViewById(R.id.volume_bar);
        cameraIcon = findViewById(R.id.camera);
        popupButton = findViewById(R.id.popup);
        volumeIcon = findViewById(R.id.volume_icon);
        micIcon = findViewById(R.id.mic);
        exitButton = findViewById(R.id.exit);
        speakerIcon = findViewById(R.id.speaker);
        handUpIcon = findViewById(R.id.hand_up);
        equipmentButton = findViewById(R.id.equipment_button);
        mainView = findViewById(R.id.live_room);
        answerToolsHolder = new ViewStubHolder<>(findViewById(R.id.answer_tool_stub));
        answerResultHolder = new ViewStubHolder<>(findViewById(R.id.answer_result_stub));
        countDownHolder = new ViewStubHolder<>(findViewById(R.id.count_down_stub));
        ratioLayout = findViewById(R.id.main);
        answerOverlay = findViewById(R.id.answer_mask);
        toastLayout = findViewById(R.id.toast);
        resultTagView = findViewById(R.id.result_tag);
        toastLayout.setToastDuration(1000);
        // Auto-hides the countdown container 3000 after each show.
        tipCountdown = new AutoHideController(countDownContainer, 3000);
        lessonNameView.setText("" + callBean.lessionName);
        // With auto-hide off the container simply stays visible; with it on, show() starts the
        // hide timer.
        if (!tipShowEnabled) {
            countDownContainer.setVisibility(View.VISIBLE);
        } else {
            tipCountdown.show();
        }
        // Locks the main area's height to width; for example a ratio of 2.0 gives a height half
        // the width.
        ratioLayout.setRadioHeightToWidth(1.0F / LiveLayoutRatio.getRatio());
        // Hand-up stays disabled until a HandsUpStartBean arrives.
        updateHandUpIcon(false);
        if (hideUserList) {
            userListButton.setVisibility(View.INVISIBLE);
        }
        mainView.setCourseName(callBean.lessionName);
        mainView.setCallBean(callBean);
        videoView.setVideoPresenter(liveController);
        userListButton.setOnClickListener(this);
        volumeIcon.setOnClickListener(this);
        cameraIcon.setOnClickListener(this);
        micIcon.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        equipmentButton.setOnClickListener(this);
        handUpIcon.setOnClickListener(this);
        popupButton.setOnClickListener(this);
        speakerIcon.setOnClickListener(this);
        tipContainer.setOnClickListener(v->{
            onTipClick(v);
        });
        // 主视图完成布局后通知 presenter
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Global layout fires on every layout pass; this waits for a non-zero width, tells
                // the presenter once, then removes itself so later passes don't repeat the call.
                if (mainView.getWidth() > 0) {
                    liveController.onViewReady();
                    mainView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Builds the popup only once and reuses it; each call shows it at the popup button and binds
     * the three tag buttons again.
     */
    private void showToolsPopup(View anchor) {
        if (toolsPopup == null) {
            // Inflated only to learn the natural width: measure(0, 0) passes UNSPECIFIED specs,
            // and the popup's real content is inflated again in onCreateContent.
            final View toolView = LayoutInflater.from(anchor.getContext()).inflate(R.layout.live_popup_tools, null, true);
            toolView.measure(0, 0);
            toolView.getMeasuredWidth();
            (toolsPopup = new AnchorPopup(this, toolView.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT) {

                @Override
                public void onCreateContent(ViewGroup contentView) {
                    LayoutInflater.from(anchor.getContext()).inflate(R.layout.live_popup_tools, contentView, true);
                }
            }).setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Delays the flag reset by 100 so a button tap that caused this dismiss still
                    // reads the popup as open (see the popupShowing field).
                    delayHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            popupShowing = false;
                        }
                    }, 100);
                }
            });
        }
        // Listeners are set on each show; setting them again replaces the ones from the last show.
        ViewGroup contentView = (ViewGroup) toolsPopup.getContentView();
        TextView tagFirst = contentView.findViewById(R.id.result_correct);
        TextView tagSecond = contentView.findViewById(R.id.result_wrong);
        TextView tagThird = contentView.findViewById(R.id.result_next);
        toolsPopup.showAt(popupButton);
        tagFirst.setOnClickListener(v->{
            onTagFirstClick(v);
        });
        tagSecond.setOnClickListener(v->{
            onTagSecondClick(v);
        });
        tagThird.setOnClickListener(v->{
            onTagThirdClick(v);
        });
    }

    /**
     * Routes each command by its type. Question, on-stage and countdown starts first call
     * cancelPendingCmd and turn full screen off, so one activity ends before the next takes the
     * screen; H5 start instead turns full screen on.
     */
    private void dispatchCmd(BaseCmdRespDataBean bean) {
        if (bean instanceof QuestionStartCmdBean) {
            cancelPendingCmd();
            disableFullScreen();
            final QuestionStartCmdBean questionStart = (QuestionStartCmdBean) bean;
            // If the stub can't inflate, the question is dropped without a countdown.
            if (answerToolsHolder.inflate() == null) {
                return;
            }
            answerToolsHolder.getView().setOnEventListener(new LiveAnswerToolsView.OnEventListener() {

                @Override
                public void onStateChanged(boolean state) {
                    updateAnswerMask();
                }

                @Override
                public void onAnswer(QuestionStartCmdBean question, AnswerBean answer) {
                    // Submits the answer, stops any running countdown and shows whether the answer
                    // was right, inflating the result view on first use.
                    cmdDispatcher.submitAnswer(question, answer);
                    if (countDownHolder.getView() != null) {
                        countDownHolder.getView().stop();
                    }
                    if (answerResultHolder.inflate() != null) {
                        answerResultHolder.getView().showResult(cmdDispatcher.isAnswerCorrect(questionStart, answer));
                    }
                }
            });
            answerToolsHolder.getView().startQuestion(questionStart);
            // A negative time means no timer; for example -1 leaves the question open until a
            // QuestionEndCmdBean closes it.
            if (questionStart.getTime() < 0) {
                return;
            }
            if (countDownHolder.inflate() == null) {
                return;
            }
            // When the timer runs out the question is closed locally, the same way a
            // QuestionEndCmdBean closes it.
            countDownHolder.getView().start(questionStart.getTime(), true, new LiveCountDownView.OnFinishListener() {

                @Override
                public void onFinish() {
                    if (answerToolsHolder.getView() != null) {
                        answerToolsHolder.getView().endQuestion();
                    }
                    if (countDownHolder.getView() != null) {
                        countDownHolder.getView().stop();
                    }
                }
            });
        } else if (bean instanceof QuestionEndCmdBean) {
            if (answerToolsHolder.getView() != null) {
                answerToolsHolder.getView().endQuestion();
            }
            if (countDownHolder.getView() == null) {
                return;
            }
            countDownHolder.getView().stop();
        } else if (bean instanceof HandsUpStartBean) {
            // Enables the button and resets the flag so the next click raises the hand.
            disableFullScreen();
            updateHandUpIcon(true);
            setHandUp(true);
        } else if (bean instanceof HandsUpEndBean) {
            // Only disables the button; the handUp flag keeps its value.
            updateHandUpIcon(false);
        } else if (bean instanceof OnStagePersonBean) {
            cancelPendingCmd();
            disableFullScreen();
            liveController.showOnStagePerson((OnStagePersonBean) bean);
        } else if (bean instanceof OnStageEndBean) {
            liveController.onRoomReady();
        } else if (bean instanceof CountDownStartBean) {
            cancelPendingCmd();
            disableFullScreen();
            if (countDownHolder.inflate() == null) {
                return;
            }
            countDownHolder.getView().start(((CountDownStartBean) bean).getTime(), true, new LiveCountDownView.OnFinishListener() {

                @Override
                public void onFinish() {
                    countDownHolder.getView().stop();
                }
            });
        } else if (bean instanceof CountDownEndBean) {
            if (countDownHolder.getView() == null) {
                return;
            }
            countDownHolder.getView().stop();
        } else if (bean instanceof TrophyCmdBean) {
            // Shows a trophy only when its player id matches this user's id as a string: playerId
            // 123 matches "123", and a null or empty id is ignored.
            if (StringUtils.isNullOrEmpty(((TrophyCmdBean) bean).getPlayerid()) || !((TrophyCmdBean) bean).getPlayerid().equals("" + callBean.playerId)) {
                return;
            }
            mainView.showTrophy((TrophyCmdBean) bean);
        } else if (bean instanceof H5StartCmdBean) {
            // H5 start also cancels pending commands but enables full screen, and H5 end disables
            // it again.
            cancelPendingCmd();
            mainView.startH5((H5StartCmdBean) bean);
            mainView.setFullScreenEnable(true);
        } else if (bean instanceof H5EndCmdBean) {
            mainView.endH5();
            mainView.setFullScreenEnable(false);
        }
    }

    /**
     * The three tag handlers differ only in feedback code, color and text: each sends its own
     * code, closes the popup and shows the chosen tag in the toast.
     */
    private void onTagThirdClick(View view) {
        cmdDispatcher.sendFeedback(40003);
        toolsPopup.dismiss();
        toastLayout.show();
        resultTagView.setRoundBackgroundColor(R.color.tag_third);
        resultTagView.setText(R.string.test_tag_third);
    }

    private void onTagSecondClick(View view) {
        cmdDispatcher.sendFeedback(40002);
        toolsPopup.dismiss();
        toastLayout.show();
        resultTagView.setRoundBackgroundColor(R.color.tag_second);
        resultTagView.setText(R.string.test_tag_second);
    }

    /**
     * Called from the presenter's stopVideo callback. The listener is set before raiseOnStage so
     * that no command result is missed on its way to dispatchCmd.
     */
    private void startLiveSession() {
        classStarted = true;
        // Runs before cmdDispatcher exists, so the mic state it applies is not sent to the server.
        startLiveTasks();
        cmdDispatcher = new LiveCmdController(this, callBean);
        cmdDispatcher.setListener(new LiveCmdController.CmdListener() {

            @Override
            public void onCmdResult(BaseCmdRespDataBean bean) {
                dispatchCmd(bean);
            }
        });
        cmdDispatcher.raiseOnStage();
    }

    private void onTagFirstClick(View view) {
        cmdDispatcher.sendFeedback(40001);
        toolsPopup.dismiss();
        toastLayout.show();
        resultTagView.setRoundBackgroundColor(R.color.tag_first);
        resultTagView.setText(R.string.test_tag_first);
    }

    private void updateSpeakerIcon(boolean isMute) {
        if (isMute) {
            speakerIcon.setImageResource(R.drawable.cw_speaker_off);
        } else {
            speakerIcon.setImageResource(R.drawable.cw_speaker_on);
        }
    }

    /**
     * The mask is hidden only when the answer tools exist and are collapsed; in every other case,
     * including no tools at all, it is shown.
     */
    private void updateAnswerMask() {
        if (answerToolsHolder.getView() != null && answerToolsHolder.getView().isCollapsed()) {
            if (answerOverlay == null) {
                return;
            }
            answerOverlay.setVisibility(View.GONE);
        } else {
            if (answerOverlay == null) {
                return;
            }
            answerOverlay.setVisibility(View.VISIBLE);
        }
    }

    private void onTipClick(View view) {
        toggleTip();
    }

    /**
     * Changes the button's enabled state and resets its icon; setHandUp below changes only the
     * icon.
     */
    private void updateHandUpIcon(boolean enable) {
        if (enable) {
            handUpIcon.setImageResource(R.drawable.cw_handup_enable);
            handUpIcon.setEnabled(true);
        } else {
            handUpIcon.setImageResource(R.drawable.cw_handup_disable);
            handUpIcon.setEnabled(false);
        }
    }

    /**
     * True shows the enabled icon and false shows the raised icon, matching what the next click
     * will do.
     */
    private void setHandUp(boolean listUp) {
        handUp = listUp;
        if (listUp) {
            handUpIcon.setImageResource(R.drawable.cw_handup_enable);
        } else {
            handUpIcon.setImageResource(R.drawable.cw_handup_raised);
        }
    }

    /**
     * Copies the muted flag to the thumb panel, main view, presenter and camera icon so they never
     * disagree; the presenter receives the muted value itself.
     */
    private void setCameraMute(boolean isMute) {
        Logger.d(TAG, "setVideoState====isMute:" + isMute);
        cameraMuted = isMute;
        videoView.setLocalVideoStatus(isMute,getResources().getString(R.string.rt_no_video));
        mainView.setLocalVideoMute(cameraMuted,getResources().getString(R.string.rt_no_video));
        liveController.setCameraOn(cameraMuted);
        if (cameraMuted) {
            cameraIcon.setImageResource(R.drawable.cw_camera_off);
        } else {
            cameraIcon.setImageResource(R.drawable.cw_camera_on);
        }
    }

    /**
     * Does nothing before the session starts, when there is no command controller yet.
     */
    private void cancelPendingCmd() {
        if (cmdDispatcher != null) {
            cmdDispatcher.sendEndEvents();
        }
    }

    private void disableFullScreen() {
        mainView.setFullScreenEnable(false);
    }

    private void startLiveTasks() {
        // 初始化设备
        setCameraMute(cameraMuted);
        // Starts the mic from the presenter's hand-raised state; the server call is skipped
        // because cmdDispatcher is still null here.
        setMicMute(liveController.isHandRaised(), true);
        initVolumeControl();
        startTime = Calendar.getInstance().getTimeInMillis();
        lessonRecorder.start(callBean.lessionId);
    }

    /**
     * Links the volume bar and the audio manager both ways: bar changes set the manager's volume,
     * and manager changes update the bar only when the values differ, which stops the two from
     * calling each other in a loop.
     */
    private void initVolumeControl() {
        // Releases the current instance before fetching it again and registering listeners.
        LiveAudioManager.getInstance().release();
        volumeManager = LiveAudioManager.getInstance();
        volumeBar.setEventListener(new LiveVolumeBarH.OnVolumeChangeListener() {

            @Override
            public void onVolumeChanged(int v) {
                volumeManager.setVolume(v);
            }
        });
        volumeManager.addVolumeListener(new LiveAudioManager.VolumeListener() {

            @Override
            public void onVolumeChanged(int newVolume) {
                if (volumeBar.getVolume() != newVolume) {
                    volumeBar.setVolume(newVolume);
                }
            }

            @Override
            public void onMuteChanged(boolean mute) {
                volumeIcon.setImageResource(mute ? R.drawable.cw_volume_off : R.drawable.cw_volume_on);
                updateSpeakerIcon(mute);
            }
        });
        // The proxy answers stream-type queries with the presenter's stage count and passes
        // speakerphone changes to setScreenShared.
        volumeManager.setSettingProxy(new LiveAudioManager.SettingProxy() {

            @Override
            public int getStreamType() {
                return liveController.getStageCount();
            }

            @Override
            public void setSpeakerphone(boolean state) {
                if (liveController != null) {
                    liveController.setScreenShared(state);
                }
            }
        });
        // Sets the bar's maximum first, then applies the manager's current volume again.
        volumeBar.setMaxVolume(volumeManager.getMaxVolume());
        volumeManager.setVolume(volumeManager.getVolume());
    }

    /**
     * Cancel returns the window to full screen; confirm reports the exit stats first and then
     * finishes the activity.
     */
    private void showExitDialog() {
        new CommonDialog.Builder(this).setTitle(getResources().getString(R.string.class_ending)).setMessage(getString(R.string.leave_class_message)).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppUtils.enterFullScreen(activity);
            }
        }).setPositiveButton(getString(R.string.status_go_class), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reportExitStats();
                ActLiveActivity.this.finish();
            }
        }).create().show();
    }

    private void reportExitStats() {
        if (!speakerTouched) {
            UmengEventReporter.reportEvent("livecourse_speaker_nooperation");
        }
        if (!cameraTouched) {
            UmengEventReporter.reportEvent("livecourse_camera_nooperation");
        }
        if (!micTouched) {
            UmengEventReporter.reportEvent("livecourse_microphone_nooperation");
        }
        // Counts full screen as unused when the main view is not in full-screen mode at exit.
        if (!mainView.isFullScreenEnabled()) {
            UmengEventReporter.reportEvent("livecourse_fullscreen_nooperation");
        }
        // 点击退出按钮
        UmengEventReporter.reportEvent("livecourse_exit");
        // Milliseconds to minutes, rounded to one decimal: 90,000 ms gives 1.5. A class that never
        // started counts 0.
        final double totalMinutes = startTime < 0 ? 0 : (DateUtils.now() - startTime) / (1000.0 * 60);
        UmengEventReporter.reportEvent(new UmengLiveEvent(Double.parseDouble(NumberUtil.format(totalMinutes, 1))));
    }

    /**
     * Always returns the window to full screen; the countdown container is toggled only when
     * auto-hide is on.
     */
    private void toggleTip() {
        AppUtils.enterFullScreen(this);
        if (tipShowEnabled) {
            if (tipCountdown.isShowing()) {
                tipCountdown.hide();
            } else {
                tipCountdown.show();
            }
        }
    }

    private void rotateUserListIcon() {
        // The icon spins only in the default layout.
        if (!AppContext.isAlternateLayout()) {
            ObjectAnimator rotation = ObjectAnimator.ofFloat(userListIcon, "rotation", 0, 360);
            rotation.setDuration(500);
            rotation.start();
        }
    }

    /**
     * Copies the mute flag to the thumb panel, main view, presenter and mic icon. When callServer
     * is true and the session controller exists, it also sends muteMic or unmuteMic.
     */
    public void setMicMute(boolean isMute, boolean callServer) {
        Logger.d(TAG, "setMichoneMute====isMute:" + isMute + " , sendCmd:" + callServer);
        micMuted = isMute;
        // 设置本地音频静音
        videoView.setLocalMuteAudio(isMute);
        mainView.setLocalMuteAudio(micMuted);
        liveController.setMicOn(micMuted);
        if (micMuted) {
            micIcon.setImageResource(R.drawable.cw_mic_off);
        } else {
            micIcon.setImageResource(R.drawable.cw_mic_on);
        }
        if (callServer && cmdDispatcher != null) {
            if (micMuted) {
                cmdDispatcher.muteMic();
            } else {
                cmdDispatcher.unmuteMic();
            }
        }
    }

    /**
     * Clears delayHandler's what-0 messages, sets the flag, then closes or opens the popup to
     * match.
     */
    public void setPopupVisible(boolean visible) {
        delayHandler.removeMessages(0);
        popupShowing = visible;
        if (!visible) {
            if (toolsPopup != null) {
                toolsPopup.dismiss();
            }
        } else if (visible) {
            showToolsPopup(popupButton);
        }
    }

    /**
     * 按键事件
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The volume keys change the level by one step and show the bar, but the event still goes
        // to super so the system handles it as well; before the session starts only super sees it.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
                if (volumeManager != null) {
                    volumeManager.adjustVolume(-1);
                    volumeBar.show();
                }
                return super.dispatchKeyEvent(event);
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
                if (volumeManager != null) {
                    volumeManager.adjustVolume(1);
                    volumeBar.show();
                }
                return super.dispatchKeyEvent(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        L.i(TAG, "onBackPressed==");
        // The main view handles Back first; the exit dialog opens only if it does not consume the
        // key.
        if (mainView.handleBackPressed()) {
            return;
        }
        showExitDialog();
    }

    @Override
    public void onClick(View v) {
        // Holds the analytics event name for this click and reports it once at the end; branches
        // that return early or set nothing report no event.
        String log = null;
        if (v == micIcon) {
            micTouched = true;
            setMicMute(!micMuted, true);
            // Read after the toggle, so it names the new state: an unmuted mic that gets muted
            // reports closemicrophone.
            log = micMuted ? "livecourse_closemicrophone" : "livecourse_openmicrophone";
        } else if (v == cameraIcon) {
            cameraTouched = true;
            setCameraMute(!cameraMuted);
            log = cameraMuted ? "livecourse_closecamera" : "livecourse_opencamera";
        } else if (v == exitButton) {
            showExitDialog();
        } else if (v == volumeIcon) {
            if (!classStarted) {
                return;
            }
            volumeBar.toggle();
        } else if (v == userListButton) {
            if (!classStarted) {
                return;
            }
            // The alternate layout leaves the room view, while the default layout resets the
            // stage.
            if (AppContext.isAlternateLayout()) {
                liveController.onRoomLeft();
            } else {
                liveController.resetStage();
            }
            UmengEventReporter.reportEvent("livecourse_userlist_change");
            rotateUserListIcon();
        } else if (v == equipmentButton) {
            // A teacher manages the meeting's devices; a student checks the own ones.
            if (callBean.isTeacher()) {
                // Kept in a field so onDestroy can dismiss it if it is still open.
                loadingDialog = new MuteDeviceDialog(this, callBean, 0.5);
                loadingDialog.open();
            } else {
                startActivity(new Intent(this, LiveDeviceCheckActivity.class));
            }
            log = "livecourse_equipment_click";
        } else if (v == handUpIcon) {
            if (!classStarted) {
                return;
            }
            // Raising sends raiseHand and then setHandUp(false) shows the raised icon; the next
            // click cancels.
            if (handUp) {
                cmdDispatcher.raiseHand();
                log = "livecourse_handup";
            } else {
                cmdDispatcher.cancelHand();
                log = "livecourse_handdown";
            }
            setHandUp(!handUp);
        } else if (v == popupButton) {
            if (!classStarted) {
                return;
            }
            setPopupVisible(!popupShowing);
        } else if (v == speakerIcon) {
            if (!classStarted) {
                return;
            }
            if (volumeManager == null) {
                return;
            }
            speakerTouched = true;
            volumeManager.toggleMute();
            // Read after the toggle, so it reports the speaker's new state.
            log = volumeManager.isMute() ? "livecourse_closespeaker" : "livecourse_openspeaker";
            updateSpeakerIcon(volumeManager.isMute());
        }
        if (log != null) {
            UmengEventReporter.reportEvent(log);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.log(TAG, "onConfigurationChanged===");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarEnabled(false);
        super.onCreate(savedInstanceState);
        ActivityHelper.prepare(this);
        ActivityHelper.register(this);
        Logger.log(TAG, "onCreate===bundle:" + savedInstanceState);
        if (savedInstanceState != null) {
            Logger.log(TAG, "onCreate===finish");
            finish();
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.rt_activity_live);
        callBean = (LiveCallBean) getIntent().getSerializableExtra(EXTRA_LIVE_BEAN);
        lessonBean = (LessionBean) getIntent().getSerializableExtra(EXTRA_COURSE_BEAN);
        mainHandler = new Handler();
        // 初始化直播Controller
        liveController = lessonBean.getLiveType() == BaseLiveBean.LIVE_TYPE_ZEGO ? new LiveVideoPresenter(callBean, liveCallback) : new XyLivePresenter(callBean, liveCallback);
        lessonRecorder = new HeartBeatTimer();
        AppContext.isAlternateLayout();
        hideUserList = false;
        // Both flags must be set before initViews, which reads them.
        tipShowEnabled = true;
        initViews();
        // 保持后台服务
        ActLivePersistService.startLive(this);
        setPageName("\u76f4\u64ad\u9875\u9762-\u4e92\u52a8\u76f4\u64ad");
        // Runs the device check once per install: the click goes through the equipment branch of
        // onClick, which has no classStarted gate, and the stored flag stops later launches from
        // repeating it.
        if (!UserStorage.getInstance().isDeviceChecked()) {
            equipmentButton.performClick();
            UserStorage.getInstance().setDeviceChecked(true);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().post(new LiveExitEvent());
        ActivityHelper.unregister(this);
        Logger.log(TAG, "onDestroy===");
        PrefKeys.liveExited = true;
        if (liveController != null) {
            liveController.onReconnect();
        }
        ActLivePersistService.stopLive(this);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (volumeManager != null) {
            volumeManager.release();
        }
        if (mainHandler != null) {
            mainHandler.removeMessages(0);
        }
        if (cmdDispatcher != null) {
            cmdDispatcher.releaseDelayed();
        }
        if (countDownHolder != null && countDownHolder.getView() != null) {
            countDownHolder.getView().release();
        }
        if (mainView != null) {
            mainView.release();
        }
        if (liveController != null) {
            liveController.destroy();
        }
        if (lessonRecorder != null) {
            lessonRecorder.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(Object msg) {
        if (msg instanceof FullScreenRequestEvent) {
            toggleTip();
        }
    }

    @Override
    protected void onPause() {
        // 断开设备
        micMuteOnPause = !micMuted;
        cameraMuteOnPause = !cameraMuted;
        setMicMute(true, true);
        setCameraMute(true);
        Logger.log(TAG, "onPause===");
        // Resets the speaker, and onResume applies the stored mute state again.
        if (volumeManager != null) {
            volumeManager.resetSpeakerState();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 刷新状态
        if (volumeManager != null) {
            volumeManager.applyMuteState();
        }
        // 开启设备
        if (micMuteOnPause) {
            // Turning the mic back on also tells the server, once the session controller exists.
            setMicMute(false, true);
        }
        if (cameraMuteOnPause) {
            setCameraMute(false);
        }
        Logger.log(TAG, "onResume===");
        liveController.resume();
        AppUtils.enterFullScreen(this);
    }

    /**
     * Callbacks the presenter uses to drive this screen; several do something other than their
     * names suggest, so go by their bodies.
     */
    private ThumbContracts.ThumbItemControl liveCallback = new ThumbContracts.ThumbItemControl() {

        @Override
        public void stopVideo() {
            startLiveSession();
        }

        @Override
        public void setVolume(int cnt) {
            if (liveController.isStageFull()) {
                userListButton.setEnabled(true);
                if (userListIcon != null) {
                    userListIcon.setImageResource(R.drawable.ic_shape);
                }
                // A missing status text ends the update after the button and icon have changed.
                if (statusText == null) {
                    return;
                }
                statusText.setText(R.string.on_stage);
                statusText.setTextColor(getResources().getColor(R.color.light_grey));
            } else {
                userListButton.setEnabled(false);
                if (userListIcon != null) {
                    userListIcon.setImageResource(R.drawable.ic_user_list_disable);
                }
                if (statusText == null) {
                    return;
                }
                statusText.setText(R.string.on_stage_enable);
                statusText.setTextColor(getResources().getColor(R.color.light_grey_75));
            }
        }

        @Override
        public void setStatusText(int statusType, String id) {
            // Acts only when the id relates to this user's player id: type 0 mutes the mic and
            // type 1 unmutes it, both sent to the server; other types are ignored.
            if (PartIdUtil.isIdRelated("" + id, "" + callBean.playerId)) {
                if (statusType == 0) {
                    setMicMute(true, true);
                } else if (statusType == 1) {
                    setMicMute(false, true);
                }
            }
        }

        @Override
        public void bindLiveBean(BaseLiveBean t) {
            mainView.setMainLiveBean(t);
        }

        @Override
        public void setNickname(String name) {
            showLongToast(name);
            classStarted = false;
            ActLiveActivity.this.finish();
        }

        @Override
        public void setVideoEnabled(boolean enable) {
            videoView.setTeacherVisible(enable);
        }

        @Override
        public boolean swapPosition(int src, int target) {
            return videoView.moveThumb(src, target);
        }

        @Override
        public void startVideo() {
            videoView.refreshTrophyCount();
        }

        @Override
        public void unbindLiveBean(BaseLiveBean t) {
            videoView.setTeacherLiveBean(t);
        }

        @Override
        public void showAvatar() {
            videoView.toggleStage();
        }

        @Override
        public void updateRank(BaseLiveBean t) {
            videoView.setLocalLiveBean(t);
        }

        @Override
        public void hideAvatar() {
            mainView.hideAvatar();
        }

        @Override
        public void setPreviewBean(BaseLiveBean t) {
            videoView.updateLiveBean(t);
        }

        @Override
        public boolean isSameBean(BaseLiveBean t) {
            return videoView.addThumb(t);
        }

        @Override
        public boolean isOnStageBean(BaseLiveBean t) {
            return videoView.removeThumb(t);
        }

        @Override
        public void showTrophy(BaseLiveBean t) {
            mainView.setOnStage(t);
        }
    };
}
