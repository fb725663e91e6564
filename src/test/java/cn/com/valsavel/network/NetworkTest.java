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
import cn.com.valsavel.module.login.bean.RegionBeanList;
import cn.com.valsavel.module.main.MainTabActivity;
import cn.com.valsavel.network.diagnose.NetworkDiagnoseService;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.common.CommonCallBack;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.storage.UserStorage;
import cn.com.valsavel.upload.OssUploadManager;
import cn.com.valsavel.upload.OssUploadUtil;
import cn.com.valsavel.upload.UploadCallback;
import cn.com.valsavel.upload.bean.LearnOSSAccessBean;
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
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    private StandInBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Session.login("student1", "pass123");
    }

    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        Session.await(() -> ref.get() != null);
        return ref.get();
    }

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
        backend.expireAccessTokens();
        Object outcome = await(managerClassList());
        assertEquals(2, ((ManagerDeviceBean) outcome).getDeviceStatusList().size());
        assertTrue(backend.log.contains("POST /login/oauth/token -> 200"));
        assertFalse(before.equals(UserStorage.getInstance().getTokenId()));
    }

    @Test
    public void refusedRefreshEndsInLoginExpired() throws Exception {
        backend.expireAccessTokens();
        PrefsStore.saveToken("not-a-refresh-token", null);
        assertEquals(ErrorCode.RESULT_ERROR_LOGIN_EXPIRED, await(managerClassList()));
    }

    @Test
    public void unauthorisedCallOnScreenLogsOut() throws Exception {
        MainTabActivity hub = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        backend.expireAccessTokens();
        AtomicReference<ErrorCode> error = new AtomicReference<>();
        ServiceFactory.getAiAccountService().getRegion(new HashMap<>()).enqueue(new ValsaVelCallBack<ArrayList<RegionBeanList>>() {
            @Override
            protected void onSuccess(ArrayList<RegionBeanList> data) {
            }

            @Override
            protected void onError(ErrorCode errorCode) {
                error.set(errorCode);
                hub.handleError(errorCode);
            }
        });
        assertEquals(ErrorCode.RESULT_ERROR_LOGIN_EXPIRED, await(error));
        assertFalse(UserStorage.isLoggedIn());
        assertEquals(LoginActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedRegionCallTracesRouteAndReportsIt() throws Exception {
        backend.expireAccessTokens();
        int reports = backend.reports.size();
        Robolectric.buildService(NetworkDiagnoseService.class).create().startCommand(0, 1);
        for (int i = 0; i < 250 && backend.reports.size() == reports; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String info = backend.reports.get(reports).get("networkInfo").getAsString();
        assertTrue(info, info.contains("(127.0.0.1)"));
    }

    @Test
    public void uploadStoresEveryFileAndReportsSuccessOnce() throws Exception {
        AtomicReference<LearnOSSAccessBean> access = new AtomicReference<>();
        ServiceFactory.getValsaVelService().getUploadAccess("homework/answer_attachment_file").enqueue(new ValsaVelCallBack<LearnOSSAccessBean>() {
            @Override
            protected void onSuccess(LearnOSSAccessBean data) {
                access.set(data);
            }

            @Override
            protected void onError(ErrorCode errorCode) {
            }
        });
        LearnOSSAccessBean data = await(access);
        OssUploadManager manager = OssUploadManager.getInstance();
        manager.setAccessKeyId(data.getAccessKeyId());
        manager.setAccessKeySecret(data.getAccessKeySecret());
        manager.setStsToken(data.getStsToken());
        manager.setEndpoint(data.getEndpoint());
        manager.setBucketName(data.getBucket());
        manager.setPrefix(data.getPrefix());
        manager.initClient();
        List<String> paths = new ArrayList<>();
        for (String name : Arrays.asList("a.txt", "b.txt", "c.txt")) {
            File file = new File(System.getProperty("java.io.tmpdir"), name);
            Files.write(file.toPath(), ("answer " + name).getBytes(StandardCharsets.UTF_8));
            paths.add(file.getPath());
        }
        List<String> outcomes = new java.util.concurrent.CopyOnWriteArrayList<>();
        OssUploadUtil.uploadFiles(paths, new UploadCallback() {
            @Override
            public void onSuccess(String msg) {
                outcomes.add("success");
            }

            @Override
            public void onFailure(String msg) {
                outcomes.add(msg);
            }
        });
        for (int i = 0; i < 250 && outcomes.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(Arrays.asList("success"), outcomes);
        assertArrayEquals("answer b.txt".getBytes(StandardCharsets.UTF_8),
                backend.files.get("ailearning/homework/answer_attachment_file/b.txt"));
        assertEquals(3, backend.files.keySet().stream().filter(k -> k.startsWith("ailearning/homework/")).count());
    }
}
