/*
 * Exercises the task screens against the StandInBackend, with student1 logged in before each test.
 * It covers the paged task list, the result and details screens, and the answer screen with text,
 * photo and recording attachments and a saved draft. It also covers the opener that picks a viewer
 * for each resource type. Helpers build TaskDetailsActivity for a task id and wait for its
 * questions, then open the answer screen from the first question's answer button the way a user
 * would. Most checks wait with Session.await for network replies to reach the views. They then
 * compare view text and visibility, started intents, toasts, and the lines or files the backend
 * recorded.
 */
package cn.com.valsavel.module.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.R;
import cn.com.valsavel.host.Session;
import cn.com.valsavel.host.StandInBackend;
import cn.com.valsavel.module.base.bean.FileType;
import cn.com.valsavel.module.preview.ResAudioActivity;
import cn.com.valsavel.module.preview.ResH5Activity;
import cn.com.valsavel.module.preview.ResImageActivity;
import cn.com.valsavel.module.preview.ResPdfActivity;
import cn.com.valsavel.module.preview.ResVideoActivity;
import cn.com.valsavel.module.task.bean.TaskResBean;
import cn.com.valsavel.module.task.ui.QuestionView;
import cn.com.valsavel.util.DeviceInfo;
import cn.com.valsavel.util.LocalFileResolver;

import com.pelnevo.common.ui.pullToFresh.MoreRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    /**
     * Set again by setUp for each test, from the value the login returns.
     */
    private StandInBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Session.login("student1", "pass123");
    }

    /**
     * Each call takes the next started intent off Robolectric's queue, so two calls in a row
     * report two different starts.
     */
    private static String startedScreen(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Passes the task id as a long extra. Questions arrive from the backend after setup, so it
     * waits until at least one question view is added.
     */
    private TaskDetailsActivity details(long taskId) throws Exception {
        Intent intent = new Intent().putExtra("task_id", taskId);
        TaskDetailsActivity details = Robolectric.buildActivity(TaskDetailsActivity.class, intent.setClassName("com.retechcorp.ailearning", TaskDetailsActivity.class.getName())).setup().get();
        ViewGroup questions = details.findViewById(R.id.ll_task_questions);
        Session.await(() -> questions.getChildCount() > 0);
        return details;
    }

    /** Opens the answer screen of the first question, as its answer button does. */
    private TaskSubjCommitActivity answerFirstQuestion(TaskDetailsActivity details) {
        ViewGroup questions = details.findViewById(R.id.ll_task_questions);
        questions.getChildAt(0).findViewById(cn.com.app.res.R.id.btn_answer).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        return Robolectric.buildActivity(TaskSubjCommitActivity.class, intent).setup().get();
    }

    /**
     * Sets the answer text and presses submit. The screen checks the text and attachments before
     * anything is sent.
     */
    private static void submit(TaskSubjCommitActivity commit, String text) {
        ((EditText) commit.findViewById(R.id.input)).setText(text);
        commit.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void listLoadsPagesAndOpensScreenByStatus() throws Exception {
        // The first page holds 20 tasks and loading more adds the last 2, for 22. Each page comes
        // from its own clientList2 request, hence at least two in the log.
        TaskListActivity list = Robolectric.buildActivity(TaskListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(cn.com.app.R.id.rv_task_list);
        Session.await(() -> rows.getAdapter().getItemCount() == 20);
        ((MoreRefreshLayout) list.findViewById(cn.com.app.R.id.refresh_layout)).autoLoadMore();
        Session.await(() -> rows.getAdapter().getItemCount() == 22);
        assertEquals(22, rows.getAdapter().getItemCount());
        assertTrue(backend.log.stream().filter(l -> l.startsWith("POST /learn/back/work/clientList2")).count() >= 2);

        // Scrolls first because a row off screen has no view holder to click.
        rows.scrollToPosition(21);
        Session.await(() -> rows.findViewHolderForAdapterPosition(21) != null);
        // Rows 21 and 20 lead to different screens, the result screen and the details screen. The
        // opened screen depends on the row, not on a fixed target.
        rows.findViewHolderForAdapterPosition(21).itemView.performClick();
        assertEquals(TaskResultActivity.class.getName(), startedScreen(list));
        rows.findViewHolderForAdapterPosition(20).itemView.performClick();
        assertEquals(TaskDetailsActivity.class.getName(), startedScreen(list));
    }

    @Test
    public void reviewedTaskShowsResultAndAnsweredQuestions() throws Exception {
        // Task 2 is one the backend has already marked, so both its result screen and its details
        // can be checked.
        Intent intent = new Intent().setClassName("com.retechcorp.ailearning", TaskResultActivity.class.getName()).putExtra("task_id", 2L);
        TaskResultActivity result = Robolectric.buildActivity(TaskResultActivity.class, intent).setup().get();
        // The screen draws its own header, so it has no action bar over its first row.
        assertNull(result.getSupportActionBar());
        TextView score = result.findViewById(cn.com.app.R.id.tv_score);
        Session.await(() -> score.getText().length() > 0);
        assertEquals("4.5", score.getText().toString());
        assertEquals(result.getString(cn.com.app.R.string.task_level5), ((TextView) result.findViewById(cn.com.app.R.id.tv_score_desc)).getText().toString());
        assertTrue(((TextView) result.findViewById(cn.com.app.R.id.tv_subject_avg)).getText().toString().startsWith("4.2"));

        // In the details of the same task, each question shows the saved answer and the marker's
        // comment. The edit control and the task submit button are both hidden.
        TaskDetailsActivity details = details(2);
        ViewGroup questions = details.findViewById(R.id.ll_task_questions);
        assertEquals(3, questions.getChildCount());
        View first = questions.getChildAt(0);
        assertEquals("Autumn is my favourite season.", ((TextView) first.findViewById(R.id.tv_answer_content)).getText().toString());
        assertEquals("Nice description.", ((TextView) first.findViewById(R.id.tv_mark_comment)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.tv_answer_edit).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.btn_task_submit).getVisibility());
    }

    @Test
    public void shortAnswerIsRefusedAndValidOneIsPostedAndShown() throws Exception {
        TaskDetailsActivity details = details(3);
        TaskSubjCommitActivity commit = answerFirstQuestion(details);
        // A nine-character text with no attachment and a 1001-character text are refused with
        // different toasts. The screen stays open, so a later submit can succeed.
        submit(commit, "too short");
        assertEquals(commit.getString(R.string.str_task_not_attach_or_less), ShadowToast.getTextOfLatestToast());
        submit(commit, "x".repeat(1001));
        assertEquals(commit.getString(R.string.str_task_content_limit), ShadowToast.getTextOfLatestToast());

        // A valid answer closes the answer screen. It shows up in the first question of the
        // details screen that stayed open, without rebuilding it.
        submit(commit, "I learned how to write a letter.");
        Session.await(commit::isFinishing);
        assertTrue(commit.isFinishing());
        View question = ((ViewGroup) details.findViewById(R.id.ll_task_questions)).getChildAt(0);
        assertEquals("I learned how to write a letter.", ((TextView) question.findViewById(R.id.tv_answer_content)).getText().toString());

        // Submitting the whole task posts a status update, after which the submit button hides as
        // it does for a marked task.
        details.findViewById(R.id.btn_task_submit).performClick();
        Session.await(() -> backend.log.stream().anyMatch(l -> l.startsWith("POST /learn/back/userWork/updateStatus -> 200")));
        Session.await(() -> details.findViewById(R.id.btn_task_submit).getVisibility() == View.GONE);
        assertEquals(View.GONE, details.findViewById(R.id.btn_task_submit).getVisibility());
    }

    @Test
    public void photoAnswerIsUploadedAndPostedWithItsUrl() throws Exception {
        TaskDetailsActivity details = details(4);
        TaskSubjCommitActivity commit = answerFirstQuestion(details);
        RecyclerView grid = commit.findViewById(R.id.grid_photos);
        // The add-image cell is found by its label text among the grid's laid-out children rather
        // than by position.
        String addImage = commit.getString(cn.com.app.res.R.string.add_image);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView label = grid.getChildAt(i).findViewById(cn.com.app.res.R.id.tv_opt_label);
            if (label != null && addImage.contentEquals(label.getText())) {
                grid.getChildAt(i).performClick();
            }
        }
        // The click starts a GET_CONTENT picker for a result, which the test answers below.
        Intent pick = shadowOf(commit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The system picker answers with a content uri whose path has no extension.
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image:42");
        // The resolver gets the image bytes and a cursor for the uri, so the screen can read the
        // picture and learn its display name.
        shadowOf(commit.getContentResolver()).registerInputStream(picked, new FileInputStream("stubs/data/files/season.png"));
        // This cursor always reports a first row and returns photo.png for any column, which
        // becomes the uploaded file's name. close does nothing.
        shadowOf(commit.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public String getString(int column) {
                return "photo.png";
            }

            @Override
            public void close() {
            }
        });
        // Delivers the picked uri as if the system picker had returned it.
        shadowOf(commit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        // An empty text is accepted here because a photo is attached.
        submit(commit, "");
        Session.await(commit::isFinishing);
        assertTrue(commit.isFinishing());
        // The stored name ends in _photo.png, the cursor's display name after some prefix.
        byte[] stored = backend.files.entrySet().stream().filter(e -> e.getKey().endsWith("_photo.png")).findFirst().get().getValue();
        // Java bytes are signed, so each is masked with 0xFF before combining. For bytes 0xFF and
        // 0xD8 this gives (0xFF << 8) | 0xD8 = 0xFFD8. Without the mask the first byte is -1,
        // shifting gives -256, and the result would be negative.
        assertEquals(0xFFD8, ((stored[0] & 0xFF) << 8) | (stored[1] & 0xFF));
        // The answer is inserted with the upload, and the details screen then lists exactly one
        // image under the first question.
        assertTrue(backend.log.stream().anyMatch(l -> l.startsWith("POST /learn/back/userAnswer/insert -> 200")));
        View question = ((ViewGroup) details.findViewById(R.id.ll_task_questions)).getChildAt(0);
        assertEquals(1, ((RecyclerView) question.findViewById(R.id.gv_answer_images)).getAdapter().getItemCount());
    }

    @Test
    public void recordingIsAddedAsAudioAttachment() throws Exception {
        TaskSubjCommitActivity commit = answerFirstQuestion(details(6));
        // The record permission is granted after the screen is built but before the add-audio cell
        // is pressed.
        shadowOf(commit.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        RecyclerView grid = commit.findViewById(R.id.grid_photos);
        String addAudio = commit.getString(cn.com.app.res.R.string.add_audio);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView label = grid.getChildAt(i).findViewById(cn.com.app.res.R.id.tv_opt_label);
            if (label != null && addAudio.contentEquals(label.getText())) {
                grid.getChildAt(i).performClick();
            }
        }
        View recorder = commit.findViewById(R.id.record_view);
        assertEquals(View.VISIBLE, recorder.getVisibility());
        // Two presses of the toggle start and then stop a recording. Done hides the recorder and
        // adds one audio item.
        recorder.findViewById(R.id.btn_record_toggle).performClick();
        recorder.findViewById(R.id.btn_record_toggle).performClick();
        recorder.findViewById(R.id.btn_record_done).performClick();
        assertEquals(View.GONE, recorder.getVisibility());
        assertEquals(1, ((RecyclerView) commit.findViewById(R.id.recycler_audio)).getAdapter().getItemCount());
    }

    @Test
    public void draftSurvivesLeavingAndComingBack() throws Exception {
        TaskDetailsActivity details = details(5);
        TaskSubjCommitActivity commit = answerFirstQuestion(details);
        ((EditText) commit.findViewById(R.id.input)).setText("half an answer");
        // Leaving with unsaved text shows a dialog, and its save choice keeps the draft and closes
        // the screen.
        commit.findViewById(R.id.rl_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save).performClick();
        assertTrue(commit.isFinishing());

        // Reopening the same first question puts the draft back into the input.
        TaskSubjCommitActivity again = answerFirstQuestion(details);
        assertEquals("half an answer", ((EditText) again.findViewById(R.id.input)).getText().toString());
    }

    @Test
    public void eachResourceTypeOpensItsViewer() throws Exception {
        // The task list serves only as the activity that starts each viewer.
        TaskListActivity host = Robolectric.buildActivity(TaskListActivity.class).setup().get();
        // Each case holds a file type, a path and the viewer class expected for it. The PDF is a
        // local file, and the others are served by the backend.
        List<Object[]> cases = Arrays.asList(
                new Object[]{FileType.PDF, "stubs/data/files/guide.pdf", ResPdfActivity.class},
                new Object[]{FileType.H5, "http://127.0.0.1:18401/files/page.html", ResH5Activity.class},
                new Object[]{FileType.AUDIO, "http://127.0.0.1:18401/files/listen.wav", ResAudioActivity.class},
                new Object[]{FileType.VIDEO, "http://127.0.0.1:18401/files/reading.mp4", ResVideoActivity.class},
                new Object[]{FileType.IMAGE, "http://127.0.0.1:18401/files/season.png", ResImageActivity.class});
        for (Object[] c : cases) {
            // Each viewer is built from the exact intent the opener started and must show the
            // resource name as its title.
            TaskResBean res = new TaskResBean("resource", (String) c[1]);
            res.setFileType((FileType) c[0]);
            new TaskResOpener().open(host, res);
            Intent intent = shadowOf(host).getNextStartedActivity();
            assertEquals(((Class<?>) c[2]).getName(), intent.getComponent().getClassName());
            Activity viewer = Robolectric.buildActivity(((Class<?>) c[2]).asSubclass(Activity.class), intent).setup().get();
            assertEquals("resource", viewer.getTitle().toString());
        }
        // No viewer in the app handles Word files. The file is downloaded, and since the package
        // manager knows no handler yet, a dialog says no app can open it.
        TaskResBean word = new TaskResBean("notes", "http://127.0.0.1:18401/files/notes.doc");
        word.setFileType(FileType.WORD);
        new TaskResOpener().open(host, word);
        // The wait also requires the message view, so another dialog shown first does not end it.
        Session.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(cn.com.app.R.id.dialog_message) != null);
        assertEquals(host.getString(R.string.no_app_to_open_file),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(cn.com.app.R.id.dialog_message)).getText().toString());
        assertTrue(backend.log.contains("GET /files/notes.doc -> 200"));

        // With an app that views Word files, the downloaded copy opens in it.
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "org.example.office";
        viewer.activityInfo.name = "org.example.office.Viewer";
        // Registers the handler for the same view intent DeviceInfo builds for the resolved local
        // copy, so it matches the intent the opener starts.
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(DeviceInfo.viewIntent(host, LocalFileResolver.resolve(word.getResPath())), viewer);
        new TaskResOpener().open(host, word);
        assertEquals(Intent.ACTION_VIEW, shadowOf(host).getNextStartedActivity().getAction());
    }
}
