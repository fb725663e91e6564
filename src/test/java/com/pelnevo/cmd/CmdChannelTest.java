package com.pelnevo.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.valsavel.host.CommandServer;
import cn.com.valsavel.host.Session;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnevo.cmd.bean.req.FeedBackCmdBean;
import com.pelnevo.cmd.bean.req.LoginRoomCmdBean;
import com.pelnevo.cmd.bean.req.MyAnswerCmdBean;
import com.pelnevo.cmd.bean.req.MyHandUpCmdBean;
import com.pelnevo.cmd.bean.resp.BaseCmdRespDataBean;
import com.pelnevo.cmd.bean.resp.QuestionStartCmdBean;
import com.pelnevo.cmd.bean.resp.UserListCmdBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class CmdChannelTest {

    private CommandServer server;
    private final List<BaseCmdRespDataBean> received = new CopyOnWriteArrayList<>();

    /** Joins the room as LiveCmdController does, with one feedback sent before the link is up. */
    @Before
    public void joinRoom() throws Exception {
        server = CommandServer.start();
        server.answerHeartbeats = true;
        server.received.clear();
        CmdManager manager = CmdManager.getInstance();
        manager.addListener(received::add);
        LoginRoomCmdBean login = new LoginRoomCmdBean();
        login.setRoomid("501");
        login.setPlayerid("7");
        login.setUserid("1");
        login.setUsername("Lee Ming");
        manager.setInitRoomCmd(login);
        FeedBackCmdBean feedback = new FeedBackCmdBean();
        feedback.setRoomid("501");
        feedback.setPlayerid("7");
        feedback.setFeedbacktype(40001);
        manager.sendMessage(feedback);
        manager.init(new CmdManager.OnInitListener() {
            @Override
            public void onSuccess(String ip) {
                manager.connect();
            }

            @Override
            public void onFailed(String exp) {
            }
        });
        Session.await(() -> received.stream().anyMatch(b -> b instanceof UserListCmdBean));
    }

    @After
    public void leave() {
        CmdManager.getInstance().destoryConnection();
    }

    private JsonObject frame(int index) {
        return server.received.get(index);
    }

    @Test
    public void loginGetsTheUserListAndOfflineMessagesFollowIt() {
        UserListCmdBean users = (UserListCmdBean) received.stream().filter(b -> b instanceof UserListCmdBean).findFirst().get();
        assertEquals(2, users.getUserList().size());
        assertEquals("7", DeviceUserList.getInstance().getPlayerIdByUserId("1"));
        JsonObject login = frame(0).getAsJsonObject("SignalInit");
        assertEquals("init", login.get("event").getAsString());
        assertEquals("Lee Ming", login.getAsJsonObject("req").get("username").getAsString());
        JsonObject feedback = frame(1).getAsJsonObject("SignalOpt");
        assertEquals("feedback", feedback.get("event").getAsString());
        assertEquals(40001, feedback.getAsJsonObject("req").get("feedbacktype").getAsInt());
    }

    @Test
    public void questionArrivesAndHandUpAndAnswerReachTheServer() throws Exception {
        server.broadcast(JsonParser.parseString("{\"code\":0,\"event\":\"question\",\"data\":{\"instruct\":10001,\"lessonid\":\"501\","
                + "\"paperid\":\"9\",\"questionid\":\"31\",\"answertype\":30001,\"optionids\":[\"a1\",\"a2\",\"a3\"],\"correctanswer\":\"a2\",\"time\":30}}")
                .getAsJsonObject());
        Session.await(() -> received.stream().anyMatch(b -> b instanceof QuestionStartCmdBean));
        QuestionStartCmdBean question = (QuestionStartCmdBean) received.stream().filter(b -> b instanceof QuestionStartCmdBean).findFirst().get();
        assertEquals(Arrays.asList("a1", "a2", "a3"), question.getOptionids());
        assertEquals(30, question.getTime());

        MyHandUpCmdBean handUp = new MyHandUpCmdBean();
        handUp.setRoomid("501");
        handUp.setPlayerid("7");
        CmdManager.getInstance().sendMessage(handUp);
        MyAnswerCmdBean answer = new MyAnswerCmdBean();
        answer.setRoomid("501");
        answer.setPlayerid("7");
        answer.setQuestionid("31");
        answer.setAnswer("a2");
        CmdManager.getInstance().sendMessage(answer);
        Session.await(() -> server.received.size() >= 4);
        JsonObject hand = frame(2).getAsJsonObject("SignalOpt");
        assertEquals("handup", hand.get("event").getAsString());
        assertEquals(10001, hand.getAsJsonObject("req").get("instruct").getAsInt());
        JsonObject sent = frame(3).getAsJsonObject("SignalOpt");
        assertEquals("answer", sent.get("event").getAsString());
        assertEquals("a2", sent.getAsJsonObject("req").get("answer").getAsString());
        assertEquals("31", sent.getAsJsonObject("req").get("questionid").getAsString());
    }

    @Test
    public void unansweredHeartbeatsDropTheLinkAndItReconnects() throws Exception {
        server.answerHeartbeats = false;
        long logins = server.received.stream().filter(f -> f.has("SignalInit")).count();
        // Three unanswered heartbeats 10 s apart drop the link; it reconnects and logs in again.
        for (int i = 0; i < 12 && server.received.stream().filter(f -> f.has("SignalInit")).count() == logins; i++) {
            Session.await(() -> false);
        }
        server.answerHeartbeats = true;
        assertTrue(server.received.stream().filter(f -> f.has("SignalInit")).count() > logins);
    }
}
