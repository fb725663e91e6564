/*
 * Drives CmdManager against the local CommandServer over its socket protocol, where each frame is
 * a two-byte length followed by UTF-8 JSON. joinRoom sets the login command, queues a feedback
 * before any link exists, runs init, connects once init succeeds, and waits for the user list.
 * Messages the client decodes reach the received list through a listener, while server.received
 * records each frame the client sent. The tests cover frame order, user-list changes as a second
 * socket joins and leaves, survival of a frame with no event, and a fresh login after the link
 * drops. leave destroys the connection after each test.
 */
package com.pelnevo.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.valsavel.host.CommandServer;
import cn.com.valsavel.host.Session;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnevo.cmd.bean.req.FeedBackCmdBean;
import com.pelnevo.cmd.bean.req.LoginRoomCmdBean;
import com.pelnevo.cmd.bean.resp.BaseCmdRespDataBean;
import com.pelnevo.cmd.bean.resp.TrophyCmdBean;
import com.pelnevo.cmd.bean.resp.UserListCmdBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataOutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class CmdChannelTest {

    private CommandServer server;
    /**
     * Filled by the manager's listener, possibly off the test thread, hence copy-on-write.
     */
    private final List<BaseCmdRespDataBean> received = new CopyOnWriteArrayList<>();

    /** Joins the room as LiveCmdController does, with one feedback sent before the link is up. */
    @Before
    public void joinRoom() throws Exception {
        // start() keeps one server for the whole JVM, so frames from earlier tests are cleared
        // before this join.
        server = CommandServer.start();
        server.received.clear();
        CmdManager manager = CmdManager.getInstance();
        manager.addListener(received::add);
        LoginRoomCmdBean login = new LoginRoomCmdBean();
        login.setRoomid("501");
        login.setPlayerid("7");
        login.setUserid("1");
        login.setUsername("Lee Ming");
        // The server answers this init frame with the room's user list, which setup waits for.
        manager.setInitRoomCmd(login);
        FeedBackCmdBean feedback = new FeedBackCmdBean();
        feedback.setRoomid("501");
        feedback.setPlayerid("7");
        feedback.setFeedbacktype(40001);
        // Sent before the link exists; a later test expects it as the second frame right after the
        // login, so the manager must hold it until connected.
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
        // The server sends a user list only in reply to a login, so its arrival means the join
        // completed.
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
    public void loginGetsTheUserListAndOfflineMessagesFollowIt() throws Exception {
        // The user list can arrive before the server has read the next frame.
        Session.await(() -> server.received.size() > 1);
        UserListCmdBean users = (UserListCmdBean) received.stream().filter(b -> b instanceof UserListCmdBean).findFirst().get();
        // Two users: the teacher, who has no room and so is listed in every room, and this login;
        // the server replaces any earlier entry with user id 1.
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
    public void classmatesJoiningAndLeavingTheRoomFollowInTheUserList() throws Exception {
        // Logs a second user into room 501 over a raw socket, using the same framing: a big-endian
        // short length, then the JSON bytes.
        try (Socket classmate = new Socket("127.0.0.1", CommandServer.PORT)) {
            byte[] login = "{\"SignalInit\":{\"event\":\"init\",\"req\":{\"roomid\":\"501\",\"playerid\":\"8\",\"userid\":\"2\",\"username\":\"Anna Berg\"}}}"
                    .getBytes(StandardCharsets.UTF_8);
            DataOutputStream out = new DataOutputStream(classmate.getOutputStream());
            out.writeShort(login.length);
            out.write(login);
            out.flush();
            Session.await(() -> "8".equals(DeviceUserList.getInstance().getPlayerIdByUserId("2")));
            assertEquals("8", DeviceUserList.getInstance().getPlayerIdByUserId("2"));
        }
        // Closing the socket makes the server drop the client and send userdelete to the room; an
        // unknown user id then maps to an empty string.
        Session.await(() -> DeviceUserList.getInstance().getPlayerIdByUserId("2").isEmpty());
        assertEquals("", DeviceUserList.getInstance().getPlayerIdByUserId("2"));
    }

    @Test
    public void aMessageWithoutAnEventIsDroppedAndTheNextOneArrives() throws Exception {
        // The first frame has no event; a TrophyCmdBean from the second cup frame for player 7
        // shows the reader went on after it.
        server.broadcast(JsonParser.parseString("{\"code\":0,\"data\":{}}").getAsJsonObject());
        server.broadcast(JsonParser.parseString("{\"code\":0,\"event\":\"cup\",\"data\":{\"playerid\":\"7\"}}").getAsJsonObject());
        Session.await(() -> received.stream().anyMatch(b -> b instanceof TrophyCmdBean));
        assertTrue(received.stream().anyMatch(b -> b instanceof TrophyCmdBean));
    }

    private long logins() {
        return server.received.stream().filter(f -> f.has("SignalInit")).count();
    }

    @Test
    public void aDroppedLinkReconnectsAndLogsInAgain() throws Exception {
        long logins = logins();
        // Closes every server-side link; the manager must reconnect and send its init frame again,
        // raising the login count.
        server.dropClients();
        Session.await(() -> logins() > logins);
        assertTrue(logins() > logins);
    }
}
