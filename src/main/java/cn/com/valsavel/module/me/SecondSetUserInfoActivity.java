/*
 * Collects the last sign-up details, a birthday and a region, and sends them with the name,
 * nickname and sex handed over by the previous screen as one user-info update. initViews fills
 * both fields from the stored user, or asks RegionRepository for a region if none is stored, then
 * wires the taps. Birthday taps open a reused date picker, and region taps open RegionActivity,
 * whose answer comes back through onActivityResult. Every path ends in setBirthday or setRegion,
 * which keep the chosen value and its displayed text in step. submitUserInfo reads those fields,
 * saves the returned user and moves on to the main tabs.
 */
package cn.com.valsavel.module.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.com.res.R;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.module.login.RegionActivity;
import cn.com.valsavel.module.login.RegionRepository;
import cn.com.valsavel.module.login.bean.RegionBean;
import cn.com.valsavel.module.login.bean.UserBean;
import cn.com.valsavel.module.main.MainTabActivity;
import cn.com.valsavel.module.me.bean.DateBean;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.storage.UserStorage;
import cn.com.valsavel.ui.DatePickerDialog;
import cn.com.valsavel.util.DateUtils;
import cn.com.valsavel.util.LanguageHelper;
import cn.com.valsavel.util.StringUtils;

import java.util.Calendar;
import java.util.HashMap;

public class SecondSetUserInfoActivity extends BaseActivity {

    private EditText birthdayEdit;
    private EditText regionEdit;
    private View saveButton;

    /**
     * Copied from the intent extras in onCreate and sent unchanged; each is null if its extra was
     * not supplied.
     */
    private String name;
    private String nickName;
    private String sex;

    private DatePickerDialog datePicker;
    /**
     * Current choices read by submitUserInfo; region stays null until one is stored, fetched or
     * picked. The birthday month is held zero-based, as Calendar reports it.
     */
    private DateBean birthday;
    private RegionBean region;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_set_user_info);
        name = getIntent().getStringExtra("name");
        nickName = getIntent().getStringExtra("nick_name");
        sex = getIntent().getStringExtra("sex_type");
        initViews();
    }

    private void initViews() {
        birthdayEdit = findViewById(R.id.et_birthday);
        regionEdit = findViewById(R.id.et_region);
        saveButton = findViewById(R.id.btn_save);

        // Prefills from the saved user so returning to this screen shows earlier choices.
        UserBean userBean = UserStorage.getUserBean();
        if (!StringUtils.isNullOrEmpty(userBean.getBirthday())) {
            long time = DateUtils.parseTime(userBean.getBirthday());
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);

            // Calendar.MONTH is zero-based, so a stored January birthday gives month 0 here and
            // setBirthday adds one for display.
            DateBean date = new DateBean(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
            setBirthday(date);
        }

        if (userBean.getRegion() != null) {
            setRegion(userBean.getRegion());
        } else {
            RegionRepository.requestRegion(new RegionRepository.RegionCallback<RegionBean>() {
                @Override
                public void onSuccess(RegionBean regionBean) {
                    setRegion(regionBean);
                }

                @Override
                public void onError(ErrorCode code) {

                }
            });
        }


        // Not focusable, so a tap fires the click listener instead of opening the keyboard.
        birthdayEdit.setFocusable(false);
        regionEdit.setFocusable(false);

        saveButton.setOnClickListener(this::onSubmitClick);
        birthdayEdit.setOnClickListener(this::onBirthdayClick);
        regionEdit.setOnClickListener(this::onRegionClick);
        // Setting a listener replaces the earlier one, so taps on save run onSaveClick.
        saveButton.setOnClickListener(this::onSaveClick);
    }

    private void onSaveClick(View v) {
        submitUserInfo();
    }

    private void setRegion(RegionBean r) {
        // Skips null so a missing result or callback value keeps the current choice.
        if (r == null) return;

        region = r;
        // The displayed name follows the app language, while submitUserInfo sends only the region
        // id.
        if (LanguageHelper.isChinese()) {
            regionEdit.setText(region.getName_zh());
        } else {
            regionEdit.setText(region.getName());
        }
    }

    private void setBirthday(DateBean date) {
        if (date == null) return;

        birthday = date;
        // Shows the month one-based: year 1990, month 0, day 5 displays as "1990-1-5".
        birthdayEdit.setText(String.format("%d-%d-%d", date.getYear(), date.getMonth() + 1, date.getDay()));
    }

    private void onRegionClick(View view) {
        // Request code 100 is the one onActivityResult checks.
        startActivityForResult(new Intent(activity, RegionActivity.class), 100);
    }

    private void onBirthdayClick(View view) {
        showDatePicker();
    }

    private void showDatePicker() {
        // Created once and reused; its listener routes each pick through setBirthday.
        if (datePicker == null) {
            datePicker = new DatePickerDialog(this);
            datePicker.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
                @Override
                public void onDateSelected(DateBean date) {
                    SecondSetUserInfoActivity.this.setBirthday(date);
                }
            });
        }

        // Passes the current birthday, which is null if none has been chosen yet.
        datePicker.show(birthday);
    }

    private void onSubmitClick(View view) {
        submitUserInfo();
    }

    private void submitUserInfo() {
        // Region is required; the request is not sent without it.
        if (region == null) {
            showShortToast(getString(R.string.region_empty_tip));
            return;
        }

        // Birthday is optional and goes out as an empty string when unset.
        String birthdayStr = "";
        if (birthday != null) {
            long time = DateUtils.toTimeMillis(birthday.getYear(), birthday.getMonth(), birthday.getDay());
            birthdayStr = DateUtils.formatDate(time);
        }

        HashMap<String, Object> maps = new HashMap<>();
        maps.put("name", this.name);
        maps.put("nickname", this.nickName);
        maps.put("sex", this.sex);
        maps.put("birthday", birthdayStr);
        maps.put("region_id", region.getId());

        // The loading dialog is dismissed on both success and error.
        showLoadingDialog();
        ServiceFactory.getAiAccountService().updateUserInfo(UserStorage.getInstance().getUserId(), maps).enqueue(new ValsaVelCallBack<UserBean>() {
            @Override
            protected void onSuccess(UserBean userBean) {

                // The returned user is saved before the main tabs open, and finish removes this
                // screen from the back stack.
                UserStorage.saveUser(userBean);
                dismissLoadingDialog();
                Intent intent = new Intent(activity, MainTabActivity.class);
                startActivity(intent);
                finish();

            }

            @Override
            protected void onError(ErrorCode code) {
                dismissLoadingDialog();
                handleError(code);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to request 100 is used; a cancelled pick keeps the current
        // region.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // The chosen region travels in the "phone_area_bean" extra as a Serializable
                // RegionBean.
                RegionBean regionBean = (RegionBean) data.getSerializableExtra("phone_area_bean");
                setRegion(regionBean);
            }
        }
    }
}
