/*
 * Exercises the app's network layer under Robolectric against the backend that Session.login
 * returns. The cases are token refresh with a retried call, a refused refresh (seen both as an
 * error code and as a logout from an open screen), the diagnosis report sent after a failed call,
 * and a multi-file upload. setUp logs in before every test. Results arrive through callbacks into
 * an AtomicReference or a CopyOnWriteArrayList and are waited for with Session.await. The main
 * looper is idled wherever main-thread work must run before an assertion.
 */
package cn.com.valsavel.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.com.valsavel.host.Session;
import cn.com.valsavel.host.StandInBackend;
import cn.com.valsavel.module.liveact.bean.ManagerDeviceBean;
import cn.com.valsavel.module.login.LoginActivity;
import cn.com.valsavel.module.me.MessageListActivity;
import cn.com.valsavel.module.task.FileUploadManager;
import cn.com.valsavel.module.task.bean.FileUrlBean;
import cn.com.valsavel.network.diagnose.NetworkDiagnoseService;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.common.CommonCallBack;
import cn.com.valsavel.storage.UserStorage;
import cn.com.valsavel.util.PrefsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /**
     * Handle from the login in setUp; tests use it to expire tokens and to read its log, reports
     * and stored files.
     */
    private StandInBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Session.login("student1", "pass123");
    }

    /**
     * Waits until a callback has stored a value, then returns it; callers cast or compare it,
     * since it may be either a bean or an ErrorCode.
     */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        Session.await(() -> ref.get() != null);
        return ref.get();
    }

    /**
     * Starts an asynchronous manager-class-list request for "9001" and returns the slot its
     * callback fills: the ManagerDeviceBean on success, the ErrorCode on failure, so a test can
     * tell the outcome by type.
     */
    private static AtomicReference<Object> managerClassList() {
        AtomicReference<Object> outcome = new AtomicReference<>();
        ServiceFactory.getCommonService().getManagerClassList("9001").enqueue(new CommonCallBack<ManagerDeviceBean>() {
            @Override
            protected void onSuccess(ManagerDeviceBean response) {
                outcome.set(response);
            }

            @Override
            protected void onError(ErrorCode errorCode) {
                outcome.set(errorCode);
            }
        });
        return outcome;
    }

    @Test
    public void expiredTokenIsRefreshedAndCallRetried() throws Exception {
        String before = UserStorage.getInstance().getTokenId();
        // With access tokens invalidated, the request first fails authorisation, yet the list must
        // still arrive with 2 device statuses after a successful token POST, and the stored token
        // must differ from the one read before.
        backend.expireAccessTokens();
        Object outcome = await(managerClassList());
        assertEquals(2, ((ManagerDeviceBean) outcome).getDeviceStatusList().size());
        assertTrue(backend.log.contains("POST /login/oauth/token -> 200"));
        assertFalse(before.equals(UserStorage.getInstance().getTokenId()));
    }

    @Test
    public void refusedRefreshEndsInLoginExpired() throws Exception {
        backend.expireAccessTokens();
        // Overwriting the refresh token makes the refresh fail, so the callback must receive
        // RESULT_ERROR_LOGIN_EXPIRED instead of data.
        PrefsStore.saveToken("not-a-refresh-token", null);
        assertEquals(ErrorCode.RESULT_ERROR_LOGIN_EXPIRED, await(managerClassList()));
    }

    @Test
    public void unauthorisedCallOnScreenLogsOut() throws Exception {
        backend.expireAccessTokens();
        PrefsStore.saveToken("not-a-refresh-token", null);
        // Opening the message list issues the request here, so the test waits for a started
        // activity rather than a callback, then expects the user logged out and LoginActivity
        // started.
        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        Session.await(() -> shadowOf(messages).peekNextStartedActivity() != null);
        assertFalse(UserStorage.isLoggedIn());
        assertEquals(LoginActivity.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedRegionCallTracesRouteAndReportsIt() throws Exception {
        backend.expireAccessTokens();
        // Counting reports beforehand lets the new one be found by index, whatever earlier tests
        // left in the list.
        int reports = backend.reports.size();
        Robolectric.buildService(NetworkDiagnoseService.class).create().startCommand(0, 1);
        // Polls at most 250 times at 20 ms, about 5 seconds, idling the main looper on each pass
        // so posts from the service can run; if no report arrives, the get below throws instead of
        // the test hanging.
        for (int i = 0; i < 250 && backend.reports.size() == reports; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String info = backend.reports.get(reports).get("networkInfo").getAsString();
        // The route in networkInfo must show the loopback address in parentheses; the message
        // argument prints the whole text on failure.
        assertTrue(info, info.contains("(127.0.0.1)"));
    }

    @Test
    public void uploadStoresEveryFileAndReportsSuccessOnce() throws Exception {
        List<String> paths = new ArrayList<>();
        // Writes three temp files whose contents name them, so each stored upload can be matched
        // byte for byte.
        for (String name : Arrays.asList("a.txt", "b.txt", "c.txt")) {
            File file = new File(System.getProperty("java.io.tmpdir"), "network-" + name);
            Files.write(file.toPath(), ("answer " + name).getBytes(StandardCharsets.UTF_8));
            paths.add(file.getPath());
        }
        // Copy-on-write because onSuccess may run off the test thread.
        List<List<FileUrlBean>> successes = new CopyOnWriteArrayList<>();
        FileUploadManager upload = new FileUploadManager();
        upload.setListener(new FileUploadManager.FileUploadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onSuccess(List<FileUrlBean> fileUrls) {
                successes.add(fileUrls);
            }
        });
        upload.upload(paths, "homework");
        Session.await(() -> !successes.isEmpty());
        // Idling after the first success gives a duplicate callback a chance to arrive, so the
        // size check can catch a second report.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, successes.size());
        for (String name : Arrays.asList("a.txt", "b.txt", "c.txt")) {
            // For a.txt the expected URL is homework/answer_attachment_file/network-a.txt, and the
            // backend must hold the same bytes under that path prefixed with "ailearning/".
            String url = "homework/answer_attachment_file/network-" + name;
            assertTrue(successes.get(0).stream().anyMatch(u -> u.getCloudUrl().equals(url)));
            assertArrayEquals(("answer " + name).getBytes(StandardCharsets.UTF_8), backend.files.get("ailearning/" + url));
        }
    }
}
