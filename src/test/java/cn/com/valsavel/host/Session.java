package cn.com.valsavel.host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.com.valsavel.module.login.bean.UserBean;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.storage.UserStorage;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: log in against the stand-in backend as the login screen does, and wait for
 * network answers while the main looper runs.
 */
public final class Session {

    public static StandInBackend login(String account, String password) throws Exception {
        StandInBackend backend = StandInBackend.start();
        HashMap<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        AtomicReference<Object> outcome = new AtomicReference<>();
        ServiceFactory.getAiAccountService().login(params).enqueue(new ValsaVelCallBack<UserBean>() {
            @Override
            protected void onSuccess(UserBean data) {
                UserStorage.saveUser(data);
                outcome.set(data);
            }

            @Override
            protected void onError(ErrorCode errorCode) {
                outcome.set(errorCode);
            }
        });
        await(() -> outcome.get() != null);
        assertTrue(UserStorage.isLoggedIn());
        return backend;
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }
}
