/*
 * Checks how an opened JPush notification is routed to screens and how setting the alias recovers
 * from a failure. opened() broadcasts NOTIFICATION_OPENED with the given JSON extras, idles the
 * main looper and returns the names of the activities started, in start order. The routing tests
 * compare that string with the expected screens and check that the backend marks the message read.
 * The alias test starts JpushManager with no network, then restores the network and advances the
 * clock, and reads the alias-result broadcasts each time.
 */
package cn.com.valsavel.third.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import cn.com.valsavel.host.Session;
import cn.com.valsavel.host.StandInBackend;
import cn.com.valsavel.module.login.LoginActivity;
import cn.com.valsavel.module.main.MainTabActivity;
import cn.com.valsavel.module.me.MessageListActivity;
import cn.com.valsavel.module.task.TaskListActivity;
import cn.com.valsavel.storage.UserStorage;
import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private String opened(String extras) {
        // Limiting the intent to the app's package delivers it only to the app's own receivers.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRAS, extras));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowApplication shadow = shadowOf(app);
        StringBuilder started = new StringBuilder();
        // Robolectric's getNextStartedActivity pops the most recent start first, so inserting at
        // the front restores start order, hub before target.
        for (Intent next = shadow.getNextStartedActivity(); next != null; next = shadow.getNextStartedActivity()) {
            started.insert(0, next.getComponent().getShortClassName() + " ");
        }
        return started.toString().trim();
    }

    @Test
    public void openedLoggedOutGoesToLogin() {
        // With no user stored, the open event is expected to start LoginActivity alone.
        UserStorage.clearUser();
        assertEquals(LoginActivity.class.getName(), opened("{\"systemType\":0,\"openType\":3,\"messageId\":1}"));
    }

    @Test
    public void openedLoggedInStartsTheHubThenTheTargetAndMarksTheMessageRead() throws Exception {
        StandInBackend backend = Session.login("student1", "pass123");
        // Adds a message for the logged-in user so the open event carries a real id that the
        // backend can mark read.
        long id = backend.learning.addMessage(UserStorage.getInstance().getUserId(), "Homework", "A new task.");
        assertEquals(MainTabActivity.class.getName() + " " + TaskListActivity.class.getName(),
                opened("{\"systemType\":0,\"openType\":3,\"messageId\":" + id + "}"));
        // Marking the message read completes after the screens start, so the test waits on the
        // backend.
        Session.await(() -> backend.learning.isRead(id));
        assertTrue(backend.learning.isRead(id));

        long custom = backend.learning.addMessage(UserStorage.getInstance().getUserId(), "Note", "From your teacher.");
        // Per these expectations, systemType 1 leads to the message list instead of the task list,
        // and openType 42 starts only the hub.
        assertEquals(MainTabActivity.class.getName() + " " + MessageListActivity.class.getName(),
                opened("{\"systemType\":1,\"openType\":3,\"messageId\":" + custom + "}"));
        assertEquals(MainTabActivity.class.getName(), opened("{\"systemType\":0,\"openType\":42,\"messageId\":" + custom + "}"));
    }

    @Test
    public void aFailedAliasIsSentAgainLater() throws Exception {
        Session.login("student1", "pass123");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the alias is expected to fail; the saved NetworkInfo is restored
        // afterwards.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        JpushManager.start();
        shadowOf(Looper.getMainLooper()).idle();
        // The alias is the user id as a string.
        String alias = String.valueOf(UserStorage.getInstance().getUserId());
        assertEquals("6002 " + alias, lastAliasResult());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Advancing the main looper's clock by five seconds lets a delayed resend run; the latest
        // result must then carry code 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("0 " + alias, lastAliasResult());
    }

    /** The error code and alias of the last alias result the receiver was sent. */
    private String lastAliasResult() {
        // Returns null when no alias result was broadcast; a missing error code reads as -1.
        String result = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (JPushInterface.ACTION_ALIAS_RESULT.equals(sent.getAction())) {
                result = sent.getIntExtra(JPushInterface.EXTRA_ERROR_CODE, -1) + " " + sent.getStringExtra(JPushInterface.EXTRA_ALIAS);
            }
        }
        return result;
    }
}
