/*
 * Fills the form from the stored UserBean, lets the user pick a sex from a two-row list, and
 * passes the trimmed values as intent extras to SecondSetUserInfoActivity. selectSex and next
 * share sexType, so the last pick wins.
 */
package cn.com.valsavel.module.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.R;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.module.login.bean.UserBean;
import cn.com.valsavel.module.me.adapter.SexAdapter;
import cn.com.valsavel.module.me.bean.SexBean;
import cn.com.valsavel.storage.UserStorage;

import java.util.Arrays;
import java.util.List;

/**
 * Profile, step 1: name, nickname and sex, filled from the stored user. Next goes to step 2 with
 * them; a name is required.
 */
public class ChangeUserInfoActivity extends BaseActivity {

    private EditText nameEdit;
    private EditText nickNameEdit;
    private TextView sexText;
    private List<SexBean> sexes;
    /**
     * Stays empty until a sex is picked or loaded, and next sends it as it is, so step 2 may
     * receive an empty sex_type.
     */
    private String sexType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_user_info);
        setTitle(R.string.profile_title);
        nameEdit = findViewById(R.id.et_name);
        nickNameEdit = findViewById(R.id.et_nick_name);
        sexText = findViewById(R.id.tv_sex_value);
        // Position 0 carries type "1" and position 1 carries type "2", so a stored sex maps to
        // position sex minus 1.
        sexes = Arrays.asList(new SexBean(getString(R.string.sex_male), "1"), new SexBean(getString(R.string.sex_female), "2"));
        UserBean user = UserStorage.getUserBean();
        nameEdit.setText(user.getName());
        nickNameEdit.setText(user.getNickname());
        // Any other stored value leaves the label and sexType untouched; for example, sex 2
        // selects position 1, the female entry.
        if (user.getSex() == 1 || user.getSex() == 2) {
            selectSex(user.getSex() - 1);
        }
        SexAdapter adapter = new SexAdapter(this, sexes);
        adapter.setListener((v, position) -> selectSex(position));
        RecyclerView sexList = findViewById(R.id.rv_sex);
        sexList.setLayoutManager(new LinearLayoutManager(this));
        sexList.setAdapter(adapter);
        findViewById(R.id.btn_next).setOnClickListener(v -> next());
    }

    /**
     * The value sent and the label shown both come from the same entry.
     */
    private void selectSex(int position) {
        sexType = sexes.get(position).getType();
        sexText.setText(sexes.get(position).getTitle());
    }

    private void next() {
        // A blank or whitespace-only name stops here with a toast, while the nickname has no such
        // check.
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showShortToast(getString(R.string.name_empty_tip));
            return;
        }
        Intent intent = new Intent(this, SecondSetUserInfoActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("nick_name", nickNameEdit.getText().toString().trim());
        intent.putExtra("sex_type", sexType);
        startActivity(intent);
    }
}
