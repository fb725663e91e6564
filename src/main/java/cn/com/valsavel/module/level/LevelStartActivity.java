/*
 * onCreate shows the layout, then asks the service for the test details of the stored organisation
 * and user. The reply fills four text views and an error goes to the base class's handling, so
 * until a reply arrives the screen keeps the layout's own text.
 */
package cn.com.valsavel.module.level;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.valsavel.R;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.module.level.bean.LvTestDetailBean;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.storage.UserStorage;

/**
 * The user's level test: its name, description, number of questions, length and the level the
 * user reached.
 */
public class LevelStartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_start);
        setTitle(R.string.level_title);
        ServiceFactory.getValsaVelService().levelTestDetails(UserStorage.getOrganizationId(), UserStorage.getInstance().getUserId())
                .enqueue(new ValsaVelCallBack<LvTestDetailBean>() {
                    // The reply fills the four views; level_info takes the question count and then
                    // the duration, and a reply with no level shows the not-taken text in place of
                    // the result string.
                    @Override
                    protected void onSuccess(LvTestDetailBean data) {
                        ((TextView) findViewById(R.id.tv_level_name)).setText(data.getName());
                        ((TextView) findViewById(R.id.tv_level_description)).setText(data.getDescription());
                        ((TextView) findViewById(R.id.tv_level_info)).setText(getString(R.string.level_info, data.getQuestionCount(), data.getDuration()));
                        ((TextView) findViewById(R.id.tv_level_result)).setText(data.getLevel() == null
                                ? getString(R.string.level_not_taken) : getString(R.string.level_result, data.getLevel()));
                    }

                    @Override
                    protected void onError(ErrorCode errorCode) {
                        // Errors go to the shared handling, which clears the user and returns to
                        // login on an expired login or a kick-out.
                        handleError(errorCode);
                    }
                });
    }
}
