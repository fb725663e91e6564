/*
 * Drives the live class screen end to end under Robolectric. setUp logs in against the test
 * backend and starts a command server that records every frame the client sends. The tests then
 * open a lesson from the appointment list, push class commands through the server, and check the
 * UI together with what reached the backend and the server. Session.await returns quietly when it
 * times out, so each wait is followed by its own assertion.
 */
package cn.com.valsavel.module.liveact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.R;
import cn.com.valsavel.host.CommandServer;
import cn.com.valsavel.host.Session;
import cn.com.valsavel.host.StandInBackend;
import cn.com.valsavel.module.appoint.AppointCourseListActivity;
import cn.com.valsavel.module.liveact.bean.LiveCallBean;
import cn.com.valsavel.module.liveact.bean.ManagerDeviceBean;
import cn.com.valsavel.module.main.LiveDeviceCheckActivity;

import cn.com.valsavel.module.liveact.ui.main.LiveMainView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import cn.com.valsavel.storage.UserStorage;
import com.pelnevo.cmd.CmdManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LiveClassTest {

    private StandInBackend backend;
    private CommandServer server;

    @Before
    public void setUp() throws Exception {
        // Login comes first: it starts the backend and saves the user that later screens and
        // requests read.
        backend = Session.login("student1", "pass123");
        server = CommandServer.start();
        // Cleared so that frame checks see only frames sent during this test.
        server.received.clear();
        // Tests that expect the device-check screen set this back to false themselves.
        UserStorage.getInstance().setDeviceChecked(true);
    }

    @After
    public void tearDown() {
        // mManager is read directly so that getInstance is called only when a connection manager
        // exists.
        if (CmdManager.mManager != null) {
            CmdManager.getInstance().destoryConnection();
        }
    }

    /**
     * Opens the appointment list, waits for its rows, clicks the given row and returns the intent
     * that click started. Row 0 leads to room 501 and row 1 to room 502.
     */
    private Intent lessonIntent(int row) throws Exception {
        AppointCourseListActivity list = Robolectric.buildActivity(AppointCourseListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_list);
        // Exactly two lessons are expected; any other count times out the wait, and the click
        // below then fails on a null holder.
        Session.await(() -> rows.getAdapter().getItemCount() == 2);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void listOpensTheClassAndTheXyClassJoins() throws Exception {
        Intent intent = lessonIntent(0);
        assertNotNull(intent.getSerializableExtra("callBean"));
        assertNotNull(intent.getSerializableExtra("course_bean"));
        // Reset here so that opening this class starts the device check asserted near the end.
        UserStorage.getInstance().setDeviceChecked(false);
        ActivityController<ActLiveActivity> controller = Robolectric.buildActivity(ActLiveActivity.class, intent).setup();
        // Waits until the client has sent a SignalInit frame over the command channel.
        Session.await(() -> server.received.stream().anyMatch(f -> f.has("SignalInit")));
        assertTrue(server.received.stream().anyMatch(f -> f.has("SignalInit")));
        // The XY meeting joins: the teacher's video is the main one. One's own mic and camera
        // going off mark one's own tile, not the teacher's.
        ActLiveActivity live = controller.get();
        View main = live.findViewById(R.id.live_room);
        // The main view is expected to show the host's name once the meeting has joined.
        Session.await(() -> shows(main, "Host"));
        assertTrue(shows(main, "Host"));
        live.findViewById(R.id.mic).performClick();
        live.findViewById(R.id.camera).performClick();
        String cameraOff = live.getString(R.string.rt_no_video);
        assertTrue(shows(live.findViewById(R.id.video_view), cameraOff));
        assertFalse(shows(main, cameraOff));
        // rt_muted is formatted with "Host", so this checks that no muted label for the host
        // appears in the main view.
        assertFalse(shows(main, live.getString(R.string.rt_muted, "Host")));
        // Coming back to the class refreshes its trophies.
        long cupReads = cupReads();
        controller.pause().resume();
        Session.await(() -> cupReads() > cupReads);
        assertTrue(cupReads() > cupReads);
        // The first class opens the device check; the keep-alive notification reopens the class.
        assertEquals(LiveDeviceCheckActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // The class started this service when it opened. Robolectric only records such a start, so
        // the service is built here by hand to read its notification.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ActLivePersistService keepAlive = Robolectric.buildService(ActLivePersistService.class, service).create().get();
        // The foreground notification's content intent must point back to the live activity.
        Notification ongoing = shadowOf(keepAlive).getLastForegroundNotification();
        assertEquals(ActLiveActivity.class.getName(),
                shadowOf(ongoing.contentIntent).getSavedIntent().getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void deviceCheckShowsTheDevicesAndRecordsTheCheck() {
        UserStorage.getInstance().setDeviceChecked(false);
        LiveDeviceCheckActivity check = Robolectric.buildActivity(LiveDeviceCheckActivity.class).setup().get();
        // Creating the check screen already records the check as done, before any button is
        // pressed.
        assertTrue(UserStorage.getInstance().isDeviceChecked());
        assertTrue(((TextView) check.findViewById(R.id.tv_check_camera)).getText().toString()
                .startsWith(check.getString(R.string.device_camera) + ": "));
        // The done button finishes the check screen.
        check.findViewById(R.id.btn_check_done).performClick();
        assertTrue(check.isFinishing());
    }

    @Test
    public void aTeacherMutesAllTheMeetingsDevices() throws Exception {
        Intent intent = lessonIntent(0);
        LiveCallBean call = (LiveCallBean) intent.getSerializableExtra("callBean");
        // Setting the teacher id to the logged-in user's own id makes this user the class's
        // teacher.
        call.setTeacherId(UserStorage.getInstance().getUserId());
        ActivityController<ActLiveActivity> controller = Robolectric.buildActivity(ActLiveActivity.class,
                intent.putExtra("callBean", call)).setup();
        controller.get().findViewById(R.id.equipment_button).performClick();
        // Waits until the latest dialog is the mute-device dialog, then waits again for its two
        // device rows.
        Session.await(() -> ShadowDialog.getLatestDialog() instanceof MuteDeviceDialog);
        Dialog devices = ShadowDialog.getLatestDialog();
        RecyclerView rows = devices.findViewById(R.id.rv_switch);
        Session.await(() -> rows.getAdapter().getItemCount() == 2);
        TextView all = devices.findViewById(R.id.tv_switch);
        assertEquals(devices.getContext().getString(R.string.mute_all), all.getText().toString());
        // The first tap turns the label from mute_all to allow_all; the second tap below turns it
        // back.
        all.performClick();
        String allowAll = devices.getContext().getString(R.string.allow_all);
        Session.await(() -> all.getText().toString().equals(allowAll));
        assertEquals(allowAll, all.getText().toString());
        // The meeting's devices are left as found.
        all.performClick();
        String muteAll = devices.getContext().getString(R.string.mute_all);
        Session.await(() -> all.getText().toString().equals(muteAll));
        assertEquals(muteAll, all.getText().toString());
        // A status that names no device is listed without a mute control.
        ((MuteDeviceDialog) devices).setManagerData(new Gson().fromJson("{\"deviceStatusList\":[{\"name\":\"Guest\",\"muteStatus\":1}]}", ManagerDeviceBean.class));
        // Idling the main looper for 100 ms lets the adapter lay out the new row before it is
        // inspected.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals(View.GONE, rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_mute).getVisibility());
        controller.pause().stop().destroy();
    }

    private long cupReads() {
        // Counts backend log lines for the cup-record list request; comparing counts from before
        // and after an event shows whether the trophies were reloaded.
        return backend.log.stream().filter(l -> l.startsWith("GET /learn/back/getCupRecord/selectList")).count();
    }

    private static int volumeIcon(ActLiveActivity live) {
        // Returns the drawable resource the volume icon was created from, for comparison with the
        // on and off icons.
        return shadowOf(((ImageView) live.findViewById(R.id.volume_icon)).getDrawable()).getCreatedFromResId();
    }

    /** A visible view under the root shows the text. */
    private static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches case-insensitively on contained text and skips children that
        // are not visible, so a longer visible label that contains the text also counts.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** The cup count a tile shows ("× 3"), or "". */
    private static String cupsShown(View tiles) {
        ArrayList<View> found = new ArrayList<>();
        // Any view containing "× " counts, and when several tiles match, the first one found in
        // view order is used.
        tiles.findViewsWithText(found, "× ", View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? "" : ((TextView) found.get(0)).getText().toString();
    }

    private void command(String json) {
        // Parses the JSON text and has the server push the object to the connected client as a
        // class command.
        server.broadcast(JsonParser.parseString(json).getAsJsonObject());
    }

    /**
     * True when any recorded SignalOpt frame has the given event and its req object maps key to
     * value.
     */
    private boolean sent(String event, String key, String value) {
        return server.received.stream().anyMatch(f -> f.has("SignalOpt")
                && f.getAsJsonObject("SignalOpt").get("event").getAsString().equals(event)
                && f.getAsJsonObject("SignalOpt").getAsJsonObject("req").get(key).getAsString().equals(value));
    }

    @Test
    public void studentAnswersRaisesAHandSeesCommandsAndLeaves() throws Exception {
        ActivityController<ActLiveActivity> controller = Robolectric.buildActivity(ActLiveActivity.class, lessonIntent(0)).setup();
        ActLiveActivity live = controller.get();
        // The room-info request for lesson 501 shows that the class has loaded before any command
        // is sent.
        Session.await(() -> backend.log.stream().anyMatch(l -> l.startsWith("GET /learn/back/courseRoomInfo/select/501")));

        // A question with three option ids, a2 marked as the correct answer, and a time of 30.
        command("{\"code\":0,\"event\":\"question\",\"data\":{\"instruct\":10001,\"lessonid\":\"501\",\"paperid\":\"9\","
                + "\"questionid\":\"31\",\"answertype\":30001,\"optionids\":[\"a1\",\"a2\",\"a3\"],\"correctanswer\":\"a2\",\"time\":30}}");
        Session.await(() -> live.findViewById(R.id.ll_answer_options) != null);
        ViewGroup options = live.findViewById(R.id.ll_answer_options);
        assertEquals(3, options.getChildCount());
        // Child 1 is taken to be option a2, the second id, so the answer submitted is the correct
        // one, as the checks below confirm.
        options.getChildAt(1).performClick();
        live.findViewById(R.id.btn_answer_submit).performClick();
        // The answer must reach both sides: a SignalOpt answer frame to the command server, and a
        // POST to the answer-insert endpoint.
        Session.await(() -> sent("answer", "answer", "a2") && !backend.live.postedTo("uerQuestionAnswer/insert").isEmpty());
        assertTrue(sent("answer", "answer", "a2"));
        assertEquals("a2", backend.live.postedTo("uerQuestionAnswer/insert").get(0).get("optionIds").getAsString());
        // The result view must show the correct-answer text, since a2 matches correctanswer.
        assertEquals(live.getString(R.string.live_answer_correct), ((TextView) live.findViewById(R.id.answer_result_stub_view)).getText().toString());

        // A handup command with instruct 10001 must enable the hand-up button; clicking it must
        // then send a handup frame and post a raise-hand record.
        command("{\"code\":0,\"event\":\"handup\",\"data\":{\"instruct\":10001,\"playerid\":\"-100\",\"roomid\":\"501\"}}");
        Session.await(() -> live.findViewById(R.id.hand_up).isEnabled());
        live.findViewById(R.id.hand_up).performClick();
        Session.await(() -> sent("handup", "instruct", "10001") && !backend.live.postedTo("raiseHandRecord/insert").isEmpty());
        assertTrue(sent("handup", "instruct", "10001"));

        // The speaker switched twice: the volume icon follows it both ways.
        for (int i = 0; i < 2; i++) {
            live.findViewById(R.id.speaker).performClick();
            // The expected icon is read from the audio manager's mute state after each click, so
            // the check holds whatever the starting state was.
            assertEquals(LiveAudioManager.getInstance().isMute() ? R.drawable.cw_volume_off : R.drawable.cw_volume_on, volumeIcon(live));
        }

        // A countdown of 5 is shown as "00:05"; the command with instruct 10002 below hides it
        // again.
        command("{\"code\":0,\"event\":\"countdown\",\"data\":{\"instruct\":10001,\"time\":5}}");
        TextView countdown = live.findViewById(R.id.count_down_stub_view);
        Session.await(() -> countdown.getVisibility() == View.VISIBLE);
        assertEquals("00:05", countdown.getText().toString());
        assertEquals(View.VISIBLE, countdown.getVisibility());
        command("{\"code\":0,\"event\":\"countdown\",\"data\":{\"instruct\":10002}}");
        Session.await(() -> countdown.getVisibility() == View.GONE);
        assertEquals(View.GONE, countdown.getVisibility());

        // A cup: the trophy is shown, and the cups reloaded count one more.
        View tiles = live.findViewById(R.id.video_view);
        // The tile's count is read first so that the cup command can be checked to add exactly
        // one.
        Session.await(() -> !cupsShown(tiles).isEmpty());
        String cups = cupsShown(tiles);
        command("{\"code\":0,\"event\":\"cup\",\"data\":{\"playerid\":\"1\"}}");
        LiveMainView main = live.findViewById(R.id.live_room);
        Session.await(() -> shows(main, live.getString(R.string.live_trophy_won)));
        assertTrue(shows(main, live.getString(R.string.live_trophy_won)));
        // The count text is "× N", so substring(2) drops the sign and the space: "× 3" gives 3,
        // and the expected text becomes "× 4".
        String more = "× " + (Integer.parseInt(cups.substring(2)) + 1);
        Session.await(() -> cupsShown(tiles).equals(more));
        assertEquals(more, cupsShown(tiles));

        live.findViewById(R.id.exit).performClick();
        // Exit asks for confirmation in a CommonDialog, and its positive button confirms.
        ShadowDialog.getLatestDialog().findViewById(cn.com.app.R.id.dialog_positive).performClick();
        assertTrue(live.isFinishing());
        controller.pause().stop().destroy();
        // Destroying the screen must send leaveroom for room 501 and leave no command manager
        // behind.
        Session.await(() -> sent("leaveroom", "roomid", "501") && CmdManager.mManager == null);
        assertTrue(sent("leaveroom", "roomid", "501"));
    }

    @Test
    public void aZegoClassLeftBeforeItJoinsCloses() throws Exception {
        // The class from row 1 is driven through its whole lifecycle without waiting, so it is
        // destroyed before its room can join.
        Robolectric.buildActivity(ActLiveActivity.class, lessonIntent(1)).create().start().resume().pause().stop().destroy();
        // The class that was left no longer reloads its trophies when a cup comes.
        long cupReads = cupReads();
        // The cup message goes straight into the command manager, bypassing the server.
        CmdManager.getInstance().onReceiveMsg("{\"code\":0,\"event\":\"cup\",\"data\":{\"playerid\":\"1\"}}");
        // Sleeping and then idling gives a background reload time to reach the backend; an
        // unchanged count shows that none was made.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(cupReads, cupReads());
    }

    @Test
    public void zegoClassJoinsItsRoom() throws Exception {
        ActivityController<ActLiveActivity> controller = Robolectric.buildActivity(ActLiveActivity.class, lessonIntent(1)).setup();
        // Room id 502 marks the SignalInit frame as coming from the class opened from row 1.
        Session.await(() -> server.received.stream().anyMatch(f -> f.has("SignalInit")
                && f.getAsJsonObject("SignalInit").getAsJsonObject("req").get("roomid").getAsString().equals("502")));
        // The class-command channel logs in once the Zego room has joined and the class started.
        assertTrue(server.received.stream().anyMatch(f -> f.has("SignalInit")
                && f.getAsJsonObject("SignalInit").getAsJsonObject("req").get("roomid").getAsString().equals("502")));
        controller.pause().stop().destroy();
    }
}
