/*
 * Bridges the live room's signalling channel to the UI. The constructor calls init, which does
 * three things. It registers a user-list listener that, on the first list, schedules a one-time
 * REST fetch of the room's current state one second later. It registers a CmdManager listener that
 * forwards every received command. It connects once CmdManager initialisation succeeds.
 * fetchRoomInit rebuilds that snapshot as the same response beans the live channel delivers, so
 * the single listener set via setListener receives restored state and live events through the same
 * path. Outgoing actions send signalling beans, some also call REST endpoints, and release or
 * releaseDelayed tear down the connection.
 */
package cn.com.valsavel.module.liveact;

import android.os.Handler;

import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.module.liveact.bean.LiveCallBean;
import cn.com.valsavel.module.liveact.bean.LiveCmdInitBean;
import cn.com.valsavel.module.liveact.ui.answerTool.AnswerBean;
import cn.com.valsavel.module.liveact.ui.answerTool.LiveAnswerToolsView;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.storage.UserStorage;
import cn.com.valsavel.util.DateUtils;
import cn.com.valsavel.util.StringUtils;

import com.pelnevo.common.utils.Logger;
import com.pelnevo.cmd.CmdManager;
import com.pelnevo.cmd.DeviceUserList;
import com.pelnevo.cmd.bean.req.CancelHandUpCmdBean;
import com.pelnevo.cmd.bean.req.FeedBackCmdBean;
import com.pelnevo.cmd.bean.req.LeaveUserCmdBean;
import com.pelnevo.cmd.bean.req.LoginRoomCmdBean;
import com.pelnevo.cmd.bean.req.MicMuteCmdBean;
import com.pelnevo.cmd.bean.req.MicUnMuteCmdBean;
import com.pelnevo.cmd.bean.req.MyAnswerCmdBean;
import com.pelnevo.cmd.bean.req.MyHandUpCmdBean;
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
import com.pelnevo.cmd.bean.resp.UserCmdBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 直播信令Controller
 * 1. 获取直播间初始状态
 * 2. 将信令转化为内部事件，分发给监听者
 */

public class LiveCmdController {
    /**
     * Single listener; setListener replaces it, and any event dispatched while it is null is
     * dropped.
     */
    private CmdListener listener;
    private LiveCallBean liveCall;
    private CmdManager cmdManager;
    private BaseActivity activity;

    /**
     * Set on the first user list and never reset, so later user-list updates do not trigger
     * another snapshot fetch.
     */
    private boolean initScheduled = false; // 避免重复调用房间初始化接口
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the controller must be
     * created on a thread that has one, normally the main thread.
     */
    private Handler handler = new Handler(); // 用于延迟拉取房间初始化信息

    /**
     * A plain class with an empty default, so callers override only onCmdResult; every event type
     * arrives through this one method.
     */
    public static class CmdListener {
        public void onCmdResult(BaseCmdRespDataBean bean) {
        }
    }

    /**
     * init runs right away, so callbacks from CmdManager can arrive before setListener is called;
     * those are dispatched to no one.
     */
    public LiveCmdController(BaseActivity activity, LiveCallBean liveCall) {
        this.liveCall = liveCall;
        this.activity = activity;
        init();
    }

    /**
     * Produces the correctanswer string that isAnswerCorrect compares against. For types 0, 1 and
     * 2 it joins the ids of options with correctStatus 1; for example, ids 11, 12 and 13 with 11
     * and 13 correct give "11,13". For type 3 it returns the first option's description, and for
     * any other type, or for no options, it returns "".
     */
    private String buildCorrectAnswer(LiveCmdInitBean.StartQuestionRecord.QuestionBean question) {
        List<LiveCmdInitBean.StartQuestionRecord.QuestionBean.OptionBean> options = question.getOptionList();
        if (options == null || options.size() == 0) {
            return "";
        }
        if (question.getType() == 0 || question.getType() == 2 || question.getType() == 1) {
            StringBuilder correctAnswer = new StringBuilder();
            for (LiveCmdInitBean.StartQuestionRecord.QuestionBean.OptionBean option : options) {
                if (option.getCorrectStatus() == 1) {
                    //正确答案要转为id
                    correctAnswer.append(option.getId());
                    correctAnswer.append(",");
                }
            }
            String result = correctAnswer.toString();
            // Drops the trailing separator; if no option is marked correct, the result stays "".
            if (result.endsWith(",")) {
                return result.substring(0, result.length() - 1);
            }
            return result;
        } else if (question.getType() == 3) {
            // For text questions the reference answer is kept as the description of the first
            // option.
            return options.get(0).getDescription();
        }

        return "";
    }

    /**
     * 将信令事件分发给监听者
     */
    private void dispatchCmd(BaseCmdRespDataBean bean) {
        if (listener != null) {
            listener.onCmdResult(bean);
        }
    }

    /**
     * Records the hand raise over REST; success and error are both ignored, so a failure here does
     * not undo the signalling message raiseHand has already sent.
     */
    private void sendHandUp(String lessonId){
        HashMap<String, Object> params = new HashMap<>();
        params.put("lessonId", lessonId);
        params.put("userId", UserStorage.getInstance().getUserId());
        params.put("userName", UserStorage.getUserName());
        ServiceFactory.getValsaVelService()
                .livexyHandup(params)
                .enqueue(new ValsaVelCallBack<Object>() {

                    @Override
                    protected void onSuccess(Object result) {
                    }

                    @Override
                    protected void onError(ErrorCode error) {

                    }
                });
    }
    /**
     * REST counterpart of sendHandUp for lowering the hand; unlike sendHandUp it sends no
     * userName, and its result is ignored.
     */
    private void sendHandDown(String lessonId){
        HashMap<String, Object> params = new HashMap<>();
        params.put("lessonId", lessonId);
        params.put("userId", UserStorage.getInstance().getUserId());
        ServiceFactory.getValsaVelService()
                .livexyHandDown(params)
                .enqueue(new ValsaVelCallBack<Object>() {

                    @Override
                    protected void onSuccess(Object result) {
                    }

                    @Override
                    protected void onError(ErrorCode error) {

                    }
                });
    }
    /**
     * 上报接口统计
     */
    private void submitAnswerRecord(QuestionStartCmdBean question, AnswerBean answer) {
        Logger.log("LiveTag", "信令 插入答案=====");
        HashMap<String, Object> params = new HashMap<>();
        params.put("lessonId", question.getLessonid());
        params.put("paperId", question.getPaperid());
        params.put("questionId", question.getQuestionid());
        params.put("userId", UserStorage.getInstance().getUserId());
        // Text answers are reported as raw text; choice answers are converted from the picked
        // indexes to option ids.
        if (question.getAnswertype() == LiveAnswerToolsView.TYPE_TEXT) {
            params.put("optionText", answer.getAnswer());
        } else {// 需要从optionIds里取，和信令里返回的ids是一样的
            // The answer holds positions in question.getOptionids(). For example, ids
            // ["11","12","13"] with indexes [0,2] give "11,13". Indexes past the end are skipped,
            // and if either list is null the record is not sent at all.
            List<String> ids = question.getOptionids();
            List<Integer> indexList = answer.getOptIndexList();
            if (ids == null || indexList == null) {
                return;
            }
            String optionIds = "";
            for (Integer index : indexList) {
                if (index < ids.size()) {
                    optionIds += ids.get(index) + ",";
                }
            }
            if (optionIds.endsWith(",")) {
                optionIds = optionIds.substring(0, optionIds.length() - 1);
            }
            params.put("optionIds", optionIds);
        }
        // Fire-and-forget: neither outcome is acted on.
        ServiceFactory.getValsaVelService()
                .insertXyQnCmdAnswer(params)
                .enqueue(new ValsaVelCallBack<Object>() {

                    @Override
                    protected void onSuccess(Object result) {
                    }

                    @Override
                    protected void onError(ErrorCode error) {

                    }
                });
    }

    /**
     * Performs the same index-to-id mapping as submitAnswerRecord but returns a list, which is
     * empty when either input list is null.
     */
    private List<String> selectedOptions(QuestionStartCmdBean question, AnswerBean answer) {
        List<String> ids = question.getOptionids();
        List<Integer> indexList = answer.getOptIndexList();
        List<String> selectOptions= new ArrayList<>();
        if (ids == null || indexList == null) {
            return selectOptions;
        }
        for (Integer index : indexList) {
            if (index < ids.size()) {
                selectOptions.add(ids.get(index));
            }
        }
        return  selectOptions;
    }

    /**
     * Join command for the room named by lessionId as this player; init hands it to CmdManager
     * before connecting.
     */
    private LoginRoomCmdBean buildLoginCmd() {
        LoginRoomCmdBean loginRoomCmdBean = new LoginRoomCmdBean();
        loginRoomCmdBean.setRoomid(liveCall.lessionId);
        loginRoomCmdBean.setUserid("" + UserStorage.getInstance().getUserId());
        loginRoomCmdBean.setUsername(UserStorage.getUserName());
        loginRoomCmdBean.setPlayerid("" + liveCall.playerId);
        return loginRoomCmdBean;
    }

    /**
     * Fetches the room snapshot once, from the delayed post in init, so a late joiner sees the
     * hand, stage, question, H5 or countdown state already in progress.
     */
    private void fetchRoomInit() {
        Logger.d("LiveTag", "信令 初始化房间=====");
        ServiceFactory.getValsaVelService()
                .getLiveRoomInitInfo(liveCall.lessionId, "" + UserStorage.getInstance().getUserId())
                .enqueue(new ValsaVelCallBack<LiveCmdInitBean>() {
                    // Always dispatches the hand state first: start when handStatus is 1,
                    // otherwise end. After that it dispatches at most one state bean, chosen by
                    // status: 3 stage, 1 question, 5 H5, 4 countdown. Any other status, a missing
                    // record, or an expired timer returns after the hand event alone.
                    private void handleRoomInit(LiveCmdInitBean result) {
                        if (result == null) {
                            return;
                        }
                        if (result.getHandStatus() == 1) {
                            HandsUpStartBean handsUpStartBean = new HandsUpStartBean();
                            dispatchCmd(handsUpStartBean);
                        } else {
                            dispatchCmd(new HandsUpEndBean());
                        }
                        BaseCmdRespDataBean cmdRespDataBean = null;
                        switch (result.getStatus()) {
                            case 3: //上台
                                LiveCmdInitBean.OnStageRecordDO onStageRecordDO = result.getOnStageRecordDO();
                                if (onStageRecordDO == null) {
                                    return;
                                }
                                OnStagePersonBean person = new OnStagePersonBean();
                                // Maps the REST user id to a signalling player id through
                                // DeviceUserList; this lookup is why the fetch waits for a user
                                // list to arrive.
                                String employeId = DeviceUserList.getInstance().getPlayerIdByUserId("" + onStageRecordDO.getUserId());
                                // If the snapshot shows the current player on stage, the stale
                                // stage state is cleared on the server and nothing is dispatched.
                                if (("" + liveCall.playerId).equals(employeId)) { //自己上台
                                    clearStage();
                                    return;
                                }
                                person.setPlayerid(employeId);
                                cmdRespDataBean = person;
                                break;
                            case 1: //答题
                                QuestionStartCmdBean question = new QuestionStartCmdBean();
                                cmdRespDataBean = question;
                                LiveCmdInitBean.StartQuestionRecord startQuestionRecord = result.getStartQuestionRecord();
                                if (startQuestionRecord == null || startQuestionRecord.getQuestion() == null || startQuestionRecord.getQuestion().getOptionList() == null) {
                                    return;
                                }
                                // A question this user has already answered does not reopen the
                                // answer tool.
                                if (startQuestionRecord.getQuestion().isHasAnswer()) {//自己答过了
                                    Logger.d("LiveTag", "信令 初始化===答题器，该题目已回答过，不显示答题器");
                                    return;
                                }
                                LiveCmdInitBean.StartQuestionRecord.QuestionBean info = startQuestionRecord.getQuestion();
                                question.setCorrectanswer(buildCorrectAnswer(info));
                                // Types 0 and 2 map to single choice, 1 to multiple choice and 3
                                // to text; any other type leaves the bean's default answer type.
                                if (info.getType() == 0 || info.getType() == 2) {
                                    question.setAnswertype(LiveAnswerToolsView.TYPE_SINGLE);
                                } else if (info.getType() == 1) {
                                    question.setAnswertype(LiveAnswerToolsView.TYPE_MULTIPLE);
                                } else if (info.getType() == 3) {
                                    question.setAnswertype(LiveAnswerToolsView.TYPE_TEXT);
                                }

                                // Option ids in list order; the answer indexes later resolve
                                // against this same order.
                                List<String> optionIds = new ArrayList<>();
                                List<LiveCmdInitBean.StartQuestionRecord.QuestionBean.OptionBean> list = startQuestionRecord.getQuestion().getOptionList();
                                for (LiveCmdInitBean.StartQuestionRecord.QuestionBean.OptionBean optionBean : list) {
                                    optionIds.add(optionBean.getId() + "");
                                }

                                question.setOptionids(optionIds);
                                question.setQuestionid(info.getId() + "");
                                question.setCount(startQuestionRecord.getQuestion().getOptionList().size());
                                question.setLessonid(liveCall.lessionId);
                                question.setPaperid(startQuestionRecord.getPaperId() + "");

                                // limitTime is in seconds. For example, a 60 s limit on a question
                                // created 20 s ago gives an offset of 40000 ms and a leftTime of
                                // 40. A limit of 0 keeps leftTime at -1 and skips the expiry
                                // check.
                                int duration = info.getLimitTime() * 1000;
                                long startTime = DateUtils.parseTime(startQuestionRecord.getCreateTime());
                                long currentTime = Calendar.getInstance().getTimeInMillis();
                                int leftTime = -1;
                                if (duration > 0) {
                                    long offset = startTime + duration - currentTime;
                                    // Integer division truncates, so an offset under 1000 ms gives
                                    // 0 and the question is treated as already ended.
                                    leftTime = (int) (offset / 1000);
                                    if (leftTime <= 0) { //已经结束了，不显示
                                        String timeLogInfo = DateUtils.format(duration, "yyyy-MM-dd HH:mm:ss");
                                        String currentTimeInfo = DateUtils.format(currentTime, "yyyy-MM-dd HH:mm:ss");
                                        Logger.d("LiveTag", "信令 初始化===答题器超时，不显示" + (",offset:" + leftTime));
                                        Logger.d("LiveTag", "信令 初始化===答题器" + " startTime:" + timeLogInfo + ", duration:" + duration + " , currentTime:" + currentTimeInfo);
                                        return;
                                    }
                                }
                                question.setTime(leftTime); // 无时间限制时为-1
                                break;
                            case 5: //H5 课件
                                LiveCmdInitBean.StartHtmlRecordDO startHtmlRecordDO = result.getStartHtmlRecordDO();
                                if (startHtmlRecordDO == null) {
                                    return;
                                }
                                H5StartCmdBean h5StartCmdBean = new H5StartCmdBean();
                                cmdRespDataBean = h5StartCmdBean;
                                h5StartCmdBean.setUrl(startHtmlRecordDO.getHtmlUrl());
                                break;
                            case 4: //倒计时
                                LiveCmdInitBean.TakeRestRecordDO takeRestRecordDO = result.getTakeRestRecordDO();
                                if (takeRestRecordDO == null) {
                                    return;
                                }
                                CountDownStartBean countDownStartBean = new CountDownStartBean();
                                cmdRespDataBean = countDownStartBean;
                                long start = DateUtils.parseTime(takeRestRecordDO.getCreateTime());
                                // restDuration is in seconds; for example, a 300 s rest created
                                // 100 s ago leaves an offset of 200000 ms, which is sent as 200
                                // seconds.
                                long restDuration = takeRestRecordDO.getRestDuration() * 1000;
                                long now = Calendar.getInstance().getTimeInMillis();
                                long offset = start + restDuration - now;
                                if (offset <= 0) { //已经结束了，不显示
                                    Logger.d("LiveTag", "信令 初始化===倒计时超时，不显示" + (",offset:" + offset));
                                    return;
                                }
                                countDownStartBean.setTime((int) (offset / 1000));
                                break;
                            default:
                                return;
                        }
                        // Every path that reaches this line has assigned a bean, because the other
                        // paths return early.
                        dispatchCmd(cmdRespDataBean);
                    }

                    @Override
                    protected void onSuccess(LiveCmdInitBean result) {
                        handleRoomInit(result);
                    }

                    @Override
                    protected void onError(ErrorCode error) {
                        // Snapshot failures are handed to the hosting activity's error handling;
                        // no retry is made.
                        if (activity != null) {
                            activity.handleError(error);
                        }
                    }
                });
    }

    /**
     * Clears the stage state through two independent requests, status 0 on the main service and
     * clearStageState on the lesson service; both results are ignored.
     */
    private void clearStage() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("lessonId", liveCall.lessionId);
        params.put("status", 0);
        ServiceFactory.getValsaVelService()
                .clearStateInfo(params)
                .enqueue(new ValsaVelCallBack<Object>() {

                    @Override
                    protected void onSuccess(Object result) {
                    }

                    @Override
                    protected void onError(ErrorCode error) {

                    }
                });
        ServiceFactory.getAiLessionService()
                .clearStageState(liveCall.lessionId)
                .enqueue(new ValsaVelCallBack<Object>() {

                    @Override
                    protected void onSuccess(Object result) {

                    }

                    @Override
                    protected void onError(ErrorCode error) {

                    }
                });
    }


    /**
     * Each call adds another listener to the shared DeviceUserList and CmdManager instances, so a
     * second call would make every command reach dispatchCmd twice.
     */
    public void init() {
        Logger.d("LiveTag", "信令 初始化======");
        DeviceUserList.getInstance().addListener(new DeviceUserList.OnEventListener() {
            @Override
            public void onUserList(List<UserCmdBean> list) {
                // Only the first user list schedules the fetch, one second later; the handler
                // posts onto the Looper that was current when the controller was built.
                if (!initScheduled) { //只拉取一次
                    initScheduled = true;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fetchRoomInit();
                        }
                    }, 1000);
                }
            }
        });

        cmdManager = CmdManager.getInstance();
        cmdManager.addListener(new CmdManager.OnEventListener() {
            @Override
            public void onCmdReceived(BaseCmdRespDataBean cmdRespDataBean) {
                dispatchCmd(cmdRespDataBean);
            }
        });
        // The join command must be set before init and connect so the connection enters the right
        // room.
        cmdManager.setInitRoomCmd(buildLoginCmd());
        cmdManager.init(new CmdManager.OnInitListener() {
            @Override
            public void onFailed(String message) {
            }

            @Override
            public void onSuccess(String message) {
                // Connection starts only after a successful init; onFailed does nothing, so a
                // failed init leaves the room disconnected without any notice.
                cmdManager.connect();
            }
        });
    }

    /**
     * 发送反馈
     */
    public void sendFeedback(int type) {
        // Goes through CmdManager.getInstance(), the same instance init stored in cmdManager.
        FeedBackCmdBean feedBackCmdBean = new FeedBackCmdBean();
        feedBackCmdBean.setFeedbacktype(type);
        feedBackCmdBean.setPlayerid("" + liveCall.playerId);
        feedBackCmdBean.setRoomid(liveCall.lessionId);
        CmdManager.getInstance().sendMessage(feedBackCmdBean);
    }

    public void setListener(CmdListener listener) {
        this.listener = listener;
    }


    /**
     * 提交答案
     * 1. 向服务器提交统计
     * 2. 信令提交
     */
    public void submitAnswer(QuestionStartCmdBean question, AnswerBean answer) {
        // The statistics record is sent first, but the signalling answer is sent even when the
        // record is skipped because a list is null.
        submitAnswerRecord(question, answer); // 提交统计

        //答案提交到信令
        MyAnswerCmdBean myAnswerCmdBean = new MyAnswerCmdBean();
        myAnswerCmdBean.setAnswer(answer.getAnswer());
        myAnswerCmdBean.setPlayerid("" + liveCall.playerId);
        myAnswerCmdBean.setQuestionid(question.getQuestionid());
        myAnswerCmdBean.setRoomid(liveCall.lessionId);
        cmdManager.sendMessage(myAnswerCmdBean);
    }

    /**
     * 上台
     */
    public void raiseOnStage() {
        // Only for teachers: it dispatches an on-stage event carrying the teacher's own player id
        // to the local listener, and nothing is sent to the server.
        if (liveCall.isTeacher()) {
            OnStagePersonBean onStageMineBean = new OnStagePersonBean();
            onStageMineBean.setPlayerid("" + liveCall.playerId);
            dispatchCmd(onStageMineBean);
        }
    }

    /**
     * Text answers must match a non-empty reference exactly. Choice answers are compared as sets
     * of ids by size and membership. For example, a reference "11,13" with a selection of [13,11]
     * returns true, while a selection of [11] fails the size check.
     */
    public boolean isAnswerCorrect(QuestionStartCmdBean question, AnswerBean answer) {
        if (question.getAnswertype() == LiveAnswerToolsView.TYPE_TEXT) { //问答题,对比答案
            return !StringUtils.isNullOrEmpty(question.getCorrectanswer()) && question.getCorrectanswer().equals(answer.getAnswer());
        }
        List<String> selection = selectedOptions(question, answer);
        List<String> correctAnswers = new ArrayList<>();
        String[] strs = question.getCorrectanswer().split(",");
        if (strs != null){
            correctAnswers = Arrays.asList(strs);
        }
        if (selection.size() != correctAnswers.size()) {
            return false;
        }
        for (String option : selection) {
            if (!correctAnswers.contains(option)){ //resultlist里没有一个选项表示选择错误了
                return false;
            }
        }
        return true;
    }


    /**
     * 发送结束事件
     */
    public void sendEndEvents() {
        // Dispatches local end events for countdown, question, stage and H5, in that order, so the
        // listener can close any overlay still open; nothing is sent to the server.
        CountDownEndBean countDownEndBean = new CountDownEndBean();
        dispatchCmd(countDownEndBean);
        QuestionEndCmdBean questionEndCmdBean = new QuestionEndCmdBean();
        dispatchCmd(questionEndCmdBean);
        OnStageEndBean onStageEndBean = new OnStageEndBean();
        dispatchCmd(onStageEndBean);
        H5EndCmdBean h5EndCmdBean = new H5EndCmdBean();
        dispatchCmd(h5EndCmdBean);
    }

    public void raiseHand() {
        MyHandUpCmdBean handUpCmdBean = new MyHandUpCmdBean();
        handUpCmdBean.setRoomid(liveCall.lessionId);
        handUpCmdBean.setPlayerid("" + liveCall.playerId);
        // Signalling message first, then the REST record through sendHandUp.
        cmdManager.sendMessage(handUpCmdBean);
        sendHandUp(liveCall.lessionId);
    }

    public void cancelHand() {
        CancelHandUpCmdBean handUpCmdBean = new CancelHandUpCmdBean();
        handUpCmdBean.setRoomid(liveCall.lessionId);
        handUpCmdBean.setPlayerid("" + liveCall.playerId);
        // Signalling message first, then the REST record through sendHandDown.
        cmdManager.sendMessage(handUpCmdBean);
        sendHandDown(liveCall.lessionId);
    }

    public void muteMic() {
        MicMuteCmdBean micMuteCmdBean = new MicMuteCmdBean();
        micMuteCmdBean.setPlayerid("" + liveCall.playerId);
        micMuteCmdBean.setRoomid("" + liveCall.lessionId);
        cmdManager.sendMessage(micMuteCmdBean);
    }

    public void unmuteMic() {
        MicUnMuteCmdBean unMuteCmdBean = new MicUnMuteCmdBean();
        unMuteCmdBean.setPlayerid("" + liveCall.playerId);
        unMuteCmdBean.setRoomid("" + liveCall.lessionId);
        cmdManager.sendMessage(unMuteCmdBean);
    }


    /**
     * Sends the leave command; the null check covers a cmdManager that was never assigned.
     */
    public void leaveRoom() {
        if (cmdManager != null) {
            LeaveUserCmdBean leaveUserCmdDataBean = new LeaveUserCmdBean();
            leaveUserCmdDataBean.setPlayerid("" + liveCall.playerId);
            leaveUserCmdDataBean.setRoomid(liveCall.lessionId);
            cmdManager.sendMessage(leaveUserCmdDataBean);
        }
    }

    /**
     * Removes handler messages and destroys the signalling connection; any exception is only
     * printed, so release can be called during teardown without throwing.
     */
    public void release() {
        try {
            handler.removeMessages(0);
            cmdManager.destoryConnection();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void releaseDelayed() {
        // The leave command is sent first and given 500 ms to go out before the connection is
        // destroyed; the new Handler posts on the calling thread's Looper.
        leaveRoom(); // 发送离开房间信令
        new Handler().postDelayed(new Runnable() { // 延迟500ms释放
            @Override
            public void run() {
                try {
                    release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }
}
