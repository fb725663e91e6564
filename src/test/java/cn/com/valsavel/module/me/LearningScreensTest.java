/*
 * Exercises the learner screens of the me area and the screens they lead to. Each is built through
 * Robolectric after Session.login has signed a user in against the StandInBackend. Most tests
 * start an activity, wait with Session.await for network data to reach a view, then check text,
 * visibility, started intents, toasts or stored settings. Some also count requests in the backend
 * log or inspect the reports it collected. The profile steps pass their input forward as intent
 * extras, and the region picker returns its choice as an activity result.
 */
package cn.com.valsavel.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.R;
import cn.com.valsavel.host.Session;
import cn.com.valsavel.host.StandInBackend;
import cn.com.valsavel.module.courseLive.LearnReportActivity;
import cn.com.valsavel.module.exam.ExamResultDetailActivity;
import cn.com.valsavel.module.exam.bean.EQuestionOverallBean;
import cn.com.valsavel.module.exam.bean.ExamResultBean;
import cn.com.valsavel.module.exam.ui.ObjQuestionView;
import cn.com.valsavel.module.level.LevelStartActivity;
import cn.com.valsavel.module.login.RegionActivity;
import cn.com.valsavel.module.main.MainTabActivity;
import cn.com.valsavel.module.preview.PreviewListActivity;
import cn.com.valsavel.module.preview.ResPdfActivity;
import cn.com.valsavel.storage.AppSettings;
import cn.com.valsavel.storage.UserStorage;
import cn.com.valsavel.storage.db.CourseTables;
import cn.com.valsavel.storage.db.bean.DbJsonEntity;
import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LearningScreensTest {

    /**
     * Sets the component on the given intent, changing it in place, so the extras already put on
     * it reach the activity. setup runs create through resume before the activity is returned.
     */
    private static <T extends Activity> T start(Class<T> type, Intent extras) {
        return Robolectric.buildActivity(type, extras.setClassName("com.retechcorp.ailearning", type.getName())).setup().get();
    }

    /**
     * Casts the view to TextView, so an id naming another view type throws ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileStepsSaveTheUserWithTheDefaultRegion() throws Exception {
        Session.login("student2", "secret2");
        ChangeUserInfoActivity step1 = start(ChangeUserInfoActivity.class, new Intent());
        ((EditText) step1.findViewById(R.id.et_name)).setText("");
        // An empty name is refused with a toast, and the first step starts nothing.
        step1.findViewById(R.id.btn_next).performClick();
        assertEquals(step1.getString(R.string.name_empty_tip), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(step1).getNextStartedActivity());

        ((EditText) step1.findViewById(R.id.et_name)).setText("Anna Lind");
        ((RecyclerView) step1.findViewById(R.id.rv_sex)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Position 1 of the sex list was tapped above, and the next step receives it as the string
        // extra sex_type of 2.
        step1.findViewById(R.id.btn_next).performClick();
        Intent toStep2 = shadowOf(step1).getNextStartedActivity();
        assertEquals("2", toStep2.getStringExtra("sex_type"));

        // Step two is built from the intent step one started, so the name and sex arrive as its
        // extras.
        SecondSetUserInfoActivity step2 = Robolectric.buildActivity(SecondSetUserInfoActivity.class, toStep2).setup().get();
        // The region field is filled only after the region list loads from the backend, so the
        // test first waits for any text.
        Session.await(() -> text(step2, cn.com.res.R.id.et_region).length() > 0);
        // The app runs in English without a country, so the backend's first region is the default.
        assertEquals("China", text(step2, cn.com.res.R.id.et_region));
        // Saving finishes step two and opens the hub. The user in UserStorage then holds the name,
        // sex 2 and the default region.
        step2.findViewById(cn.com.res.R.id.btn_save).performClick();
        Session.await(step2::isFinishing);
        assertEquals(MainTabActivity.class.getName(), shadowOf(step2).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Anna Lind", UserStorage.getUserBean().getName());
        assertEquals(2, UserStorage.getUserBean().getSex());
        assertEquals("China", UserStorage.getUserBean().getRegion().getName());
    }

    @Test
    public void stepTwoWithoutRegionIsRefusedAndTakesTheChosenOne() throws Exception {
        // Session.login returns the backend, which this test uses to expire tokens and read the
        // log.
        StandInBackend backend = Session.login("student3", "secret3");
        Intent extras = new Intent().putExtra("name", "Anna").putExtra("nick_name", "").putExtra("sex_type", "2");
        // Tokens expire before the screen opens, so its region request fails with 401 and no
        // default region is filled in.
        backend.expireAccessTokens();
        SecondSetUserInfoActivity step2 = start(SecondSetUserInfoActivity.class, extras);
        // Log lines end with the status, so this waits for the failed regions request.
        Session.await(() -> backend.log.stream().anyMatch(l -> l.startsWith("GET /account/regions") && l.endsWith("-> 401")));
        // With no region chosen, saving is refused with the region_empty_tip toast.
        step2.findViewById(cn.com.res.R.id.btn_save).performClick();
        assertEquals(step2.getString(cn.com.res.R.string.region_empty_tip), ShadowToast.getTextOfLatestToast());

        // Logs in again so that the picker's own region request succeeds.
        Session.login("student3", "secret3");
        step2.findViewById(cn.com.res.R.id.et_region).performClick();
        // The region field opens the picker for a result, and the picker is built from that same
        // intent.
        Intent toRegions = shadowOf(step2).getNextStartedActivityForResult().intent;
        RegionActivity regions = Robolectric.buildActivity(RegionActivity.class, toRegions).setup().get();
        RecyclerView list = regions.findViewById(R.id.rv_list);
        // The picker lists three regions. Position 2 is the third one, which the assert below
        // shows is Japan.
        Session.await(() -> list.getAdapter().getItemCount() == 3);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(regions).getResultCode());
        // The result is handed to step two by hand, with the picker's code and intent. Step two
        // then writes the chosen region's name into the field.
        shadowOf(step2).receiveResult(toRegions, Activity.RESULT_OK, shadowOf(regions).getResultIntent());
        assertEquals("Japan", text(step2, cn.com.res.R.id.et_region));
    }

    @Test
    public void learnReportShowsTheLessonAndHidesAMissingComment() throws Exception {
        Session.login("student1", "pass123");
        // Report 501 has a lesson name, score, cup count, progress and a comment. Report 502,
        // opened below, has no comment.
        LearnReportActivity report = start(LearnReportActivity.class, new Intent().putExtra("id", "501"));
        assertNull(report.getSupportActionBar());
        Session.await(() -> text(report, R.id.learnReport_lessonName).length() > 0);
        assertEquals("Autumn words", text(report, R.id.learnReport_lessonName));
        assertEquals("4.6", text(report, R.id.learnReport_score));
        assertEquals("× 3", text(report, R.id.learnReport_cupCount));
        StringBuilder ringText = new StringBuilder();
        // The progress view draws its percentage as text. A Canvas that records drawText calls
        // captures exactly what it prints, while other drawing calls fall through to the plain
        // Canvas.
        report.findViewById(R.id.learnReport_progressView).draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                ringText.append(text);
            }
        });
        assertEquals("85%", ringText.toString());
        assertEquals(View.VISIBLE, report.findViewById(R.id.learnReport_commentLayout).getVisibility());

        // When the comment is missing, the whole comment layout is hidden, not just left empty.
        LearnReportActivity empty = start(LearnReportActivity.class, new Intent().putExtra("id", "502"));
        Session.await(() -> text(empty, R.id.learnReport_lessonName).length() > 0);
        assertEquals(View.GONE, empty.findViewById(R.id.learnReport_commentLayout).getVisibility());
    }

    @Test
    public void examResultShowsItsSummary() throws Exception {
        // The bean is parsed from JSON and passed whole as the bean extra. Its question list has
        // two entries, so the count text is the format filled with 2.
        ExamResultBean bean = new com.google.gson.Gson().fromJson(
                "{\"name\":\"Unit test 3\",\"type\":\"1\",\"totalScore\":100,\"timeLimit\":40,\"questionList\":[{\"id\":1},{\"id\":2}]}", ExamResultBean.class);
        ExamResultDetailActivity result = start(ExamResultDetailActivity.class, new Intent().putExtra("bean", bean));
        assertNull(result.getSupportActionBar());
        assertEquals("Unit test 3", text(result, cn.com.app.R.id.exam_name_text));
        assertEquals(result.getString(cn.com.app.R.string.question_count_format, "2"), text(result, cn.com.app.R.id.question_count_text));
        // A question left unanswered is shown for review, and still travels between screens.
        EQuestionOverallBean unanswered = new com.google.gson.Gson().fromJson("{\"total\":2,\"examState\":\"VIEW\",\"questionBean\":"
                + "{\"type\":0,\"description\":\"Pick one\",\"optionList\":[{\"id\":1,\"correctStatus\":1},{\"id\":2}]}}", EQuestionOverallBean.class);
        // No option in the parsed question is chosen, so the view reports it as unanswered.
        assertFalse(new ObjQuestionView(result, unanswered).isAnswered());
        // ObjectOutputStream throws NotSerializableException if any object the bean holds cannot
        // be serialized, which would fail the test.
        new java.io.ObjectOutputStream(new java.io.ByteArrayOutputStream()).writeObject(unanswered);
        result.findViewById(cn.com.app.R.id.close_layout).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void messagesReloadWhenAPushArrives() throws Exception {
        StandInBackend backend = Session.login("student1", "pass123");
        // The list starts with whatever messages the backend already has for this user.
        MessageListActivity messages = start(MessageListActivity.class, new Intent());
        RecyclerView list = messages.findViewById(R.id.rv_list);
        Session.await(() -> list.getAdapter().getItemCount() > 0);
        int before = list.getAdapter().getItemCount();
        // Adds one system message on the backend side. Nothing reloads the list until the
        // broadcast below.
        backend.learning.addMessage(1, "Trophy", "You won a cup.");
        // Imitates a JPush notification arriving, with systemType 1 in its extras JSON, sent only
        // to the app's own package. The list must reload and gain exactly that one message.
        messages.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_ARRIVED).setPackage(messages.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRAS, "{\"systemType\":1}"));
        Session.await(() -> list.getAdapter().getItemCount() == before + 1);
        assertEquals(before + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void previewsLevelTestAndSkippedVersion() throws Exception {
        StandInBackend backend = Session.login("student1", "pass123");
        // The preview list holds two resources, and tapping the first opens the PDF viewer.
        PreviewListActivity previews = start(PreviewListActivity.class, new Intent());
        RecyclerView list = previews.findViewById(R.id.rv_list);
        Session.await(() -> list.getAdapter().getItemCount() == 2);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(ResPdfActivity.class.getName(), shadowOf(previews).getNextStartedActivity().getComponent().getClassName());

        // The level result is the level_result format filled with the level the backend returns.
        LevelStartActivity level = start(LevelStartActivity.class, new Intent());
        Session.await(() -> text(level, R.id.tv_level_result).length() > 0);
        assertEquals(level.getString(R.string.level_result, "A2"), text(level, R.id.tv_level_result));

        // Opening the about screen reads the newest version and offers an upgrade dialog. Its
        // cancel button stores version 2 as the one to skip.
        start(AlAboutUsActivity.class, new Intent());
        Session.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog upgrade = ShadowDialog.getLatestDialog();
        upgrade.findViewById(cn.com.app.R.id.dialog_cancel).performClick();
        assertEquals(2, AppSettings.getInstance().getUpdateIgnoreVersion());
        // Clears the record of shown dialogs, so getLatestDialog stays null until a new dialog is
        // shown.
        ShadowDialog.reset();
        // Counts successful version reads before the second about screen, so that screen must add
        // exactly one.
        long versionReads = versionReads(backend);
        start(AlAboutUsActivity.class, new Intent());
        Session.await(() -> ShadowDialog.getLatestDialog() != null);
        // The newest version was read again, and the skipped one is not offered.
        assertEquals(versionReads + 1, versionReads(backend));
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static long versionReads(StandInBackend backend) {
        return backend.log.stream().filter(l -> l.startsWith("GET /learn/back/sysVersion/getVersion") && l.endsWith("-> 200")).count();
    }

    @Test
    public void hubReportsUserInfoOnce() throws Exception {
        StandInBackend backend = Session.login("student1", "pass123");
        // Each report the app sends is kept as a JSON object. The count is taken before the hub
        // opens.
        int before = backend.reports.size();
        // Granting coarse location and enabling the network provider lets the hub start a location
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The hub is made again (as on turning the device), which reports nothing more.
        Robolectric.buildActivity(MainTabActivity.class).setup().recreate();
        // Without a location the report goes 20 seconds after the hub opens.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(21));
        Session.await(() -> backend.reports.size() > before);
        // The extra half second gives a second report time to arrive, so a duplicate from the
        // recreated hub would be counted.
        Thread.sleep(500);
        assertEquals(before + 1, backend.reports.size());
        // The report carries userId 1 for the logged-in user.
        assertEquals(1L, backend.reports.get(before).get("userId").getAsLong());
        // The location request ended with its timeout.
        assertTrue(shadowOf(locations).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
    }

    @Test
    public void databaseSavesAndFindsARow() {
        // Rows are found by user id and key id together. A key with no row gives null, and a row
        // saved in the report table cannot be seen through the comment table.
        DbJsonEntity entity = new DbJsonEntity();
        entity.setUserId("1");
        entity.setKeyId("501");
        entity.setJsonContent("{\"lessonName\":\"Autumn words\"}");
        CourseTables.getReportTable().saveEntity(entity);
        assertEquals("{\"lessonName\":\"Autumn words\"}", CourseTables.getReportTable().findEntity("1", "501").getJsonContent());
        assertNull(CourseTables.getReportTable().findEntity("1", "502"));
        assertFalse(CourseTables.getCommentTable().findEntity("1", "501") != null);
    }
}
