/*
 * Checks where app start leads. MainTabActivity finishes and starts LoginActivity when UserStorage
 * holds no user. It stays open and greets the user when a user and a token were stored before it
 * was built.
 */
package cn.com.valsavel.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.com.valsavel.R;
import cn.com.valsavel.module.login.LoginActivity;
import cn.com.valsavel.module.login.bean.UserBean;
import cn.com.valsavel.storage.UserStorage;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void loggedOutStartOpensLogin() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // With nothing stored, the hub finishes itself during setup and hands over to the login
        // screen.
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is built from the very intent the hub sent, and must show its account
        // field and login button.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.et_account));
        assertNotNull(login.findViewById(R.id.btn_login));
    }

    @Test
    public void loggedInStartShowsHub() {
        // A saved user and a token id are both set before the hub is built, matching the state a
        // finished login leaves.
        UserStorage.saveUser(new Gson().fromJson("{\"id\":7,\"name\":\"Lee\"}", UserBean.class));
        UserStorage.getInstance().setTokenId("token-7");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        assertFalse(main.isFinishing());
        // The greeting is the main_hello format filled with the stored name.
        assertEquals(main.getString(R.string.main_hello, "Lee"), ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
    }
}
