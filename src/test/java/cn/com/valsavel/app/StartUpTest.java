/*
 * Robolectric tests of application start. A language saved in the settings must be applied when
 * the application's onCreate runs and must reach an activity's configuration. Setting up the task
 * list screen must write a page-start line and a version line to the log.
 */
package cn.com.valsavel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.valsavel.module.task.TaskListActivity;
import cn.com.valsavel.storage.AppSettings;
import cn.com.valsavel.util.LanguageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Test
    public void savedLanguageIsAppliedAtStartAndReachesScreens() {
        // The setting is stored before onCreate is called again by hand, because Robolectric has
        // already created the application before the test body runs.
        AppSettings.getInstance().setAppLanguage(1);
        ((AppContext) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals(1, LanguageHelper.getCurrentLanguageType());
        TaskListActivity screen = Robolectric.buildActivity(TaskListActivity.class).setup().get();
        // The test expects language type 1 to give an activity the "zh" locale.
        assertEquals("zh", screen.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void pageNameReachesAnalyticsOnResume() {
        Robolectric.buildActivity(TaskListActivity.class).setup();
        // One tag is checked for an exact message and the other only for its prefix, since its
        // line goes on past "app version".
        assertTrue(ShadowLog.getLogsForTag("Umeng").stream().anyMatch(l -> l.msg.equals("page start 课后作业-列表")));
        assertTrue(ShadowLog.getLogsForTag("Bugly").stream().anyMatch(l -> l.msg.startsWith("app version")));
    }
}
