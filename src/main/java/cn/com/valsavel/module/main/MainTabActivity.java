package cn.com.valsavel.module.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valsavel.R;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.module.login.LoginActivity;
import cn.com.valsavel.module.appoint.AppointCourseListActivity;
import cn.com.valsavel.module.level.LevelStartActivity;
import cn.com.valsavel.module.me.AlAboutUsActivity;
import cn.com.valsavel.module.me.ChangeUserInfoActivity;
import cn.com.valsavel.module.me.MessageListActivity;
import cn.com.valsavel.module.me.UserInfoReporter;
import cn.com.valsavel.module.preview.PreviewListActivity;
import cn.com.valsavel.module.task.TaskListActivity;
import cn.com.valsavel.network.diagnose.NetworkDiagnoseService;
import cn.com.valsavel.storage.UserStorage;
import cn.com.valsavel.third.jpush.JpushManager;

import com.pelnevo.common.utils.Logger;

/**
 * The app's root screen. Logged out it hands over to the login screen; logged in it is a hub with
 * one entry for each screen that needs no input of its own.
 */
public class MainTabActivity extends BaseActivity {

    /** 0 all, 1 on-demand, 2 package; the app has no course catalogue, so each opens the hub. */
    public static final String TAB_TYPE = "tab_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!UserStorage.isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main_tab);
        Logger.d("MainTabActivity", "tab_type=" + getIntent().getIntExtra(TAB_TYPE, 0));
        ((TextView) findViewById(R.id.tv_user_name)).setText(getString(R.string.main_hello, UserStorage.getUserName()));
        addEntry(R.string.main_entry_tasks, TaskListActivity.class);
        addEntry(R.string.main_entry_live, AppointCourseListActivity.class);
        addEntry(R.string.main_entry_previews, PreviewListActivity.class);
        addEntry(R.string.main_entry_messages, MessageListActivity.class);
        addEntry(R.string.main_entry_level, LevelStartActivity.class);
        addEntry(R.string.main_entry_profile, ChangeUserInfoActivity.class);
        addEntry(R.string.main_entry_about, AlAboutUsActivity.class);
        if (savedInstanceState == null) {
            JpushManager.start();
            // The app uploads no logs, so the report goes without a log URL.
            new UserInfoReporter().setLogUrl("");
            NetworkDiagnoseService.start(this);
        }
    }

    private void addEntry(int label, Class<? extends Activity> screen) {
        Button entry = new Button(this);
        entry.setText(label);
        entry.setOnClickListener(v -> startActivity(new Intent(this, screen)));
        ((LinearLayout) findViewById(R.id.ll_entries)).addView(entry);
    }
}
