/*
 * Drives LoginActivity through its account and password fields against a StandInBackend started
 * before each test. It checks the screen that opens, what UserStorage holds, the toast shown and
 * the requests in the backend log. The submit helper fills both fields and clicks login. It then
 * pumps the main looper until a screen starts, a toast appears or the wait runs out, and returns
 * the started intent or null.
 */
package cn.com.valsavel.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.com.valsavel.R;
import cn.com.valsavel.host.StandInBackend;
import cn.com.valsavel.module.main.MainTabActivity;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.storage.UserStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private StandInBackend backend;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        backend = StandInBackend.start();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Polls at most 250 times with 20 ms sleeps, about five seconds in all. Each pass idles the
     * main looper so network replies posted to it are handled. Any toast ends the loop early,
     * which is how the refusal tests return null quickly.
     */
    private Intent submit(String account, String password) throws InterruptedException {
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        Intent next = null;
        for (int i = 0; i < 250 && next == null && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(login).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void rightPasswordLogsInAndOpensHub() throws Exception {
        Intent next = submit("student1", "pass123");
        // The hub opens only on success, and the stored name comes from the backend's reply, not
        // from the typed account.
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(UserStorage.isLoggedIn());
        assertEquals("Ming", UserStorage.getUserName());
        assertTrue(backend.log.stream().anyMatch(l -> l.startsWith("POST /account/sessions -> 200")));
        // The hub is built from the intent the login produced. It must not finish itself, which it
        // does when no user is stored.
        MainTabActivity hub = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        assertFalse(hub.isFinishing());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        assertEquals(null, submit("student1", "wrong"));
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        assertFalse(UserStorage.isLoggedIn());
        // The server's text was for that call only; a later error without one shows the default.
        assertEquals(login.getString(R.string.net_error_server_other), ErrorCode.RESULT_ERROR_OTHER.getMessage());
    }

    @Test
    public void emptyFieldIsRefusedWithoutCall() throws Exception {
        // Takes the log size first, so any request made by the empty submit would show up as a
        // larger size.
        int calls = backend.log.size();
        assertEquals(null, submit("student1", ""));
        assertEquals(login.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(calls, backend.log.size());
    }
}
