package cn.com.valsavel.module.login;

import android.os.Bundle;
import android.widget.EditText;

import cn.com.valsavel.R;
import cn.com.valsavel.base.BaseActivity;

/**
 * Account and password login.
 */
public class LoginActivity extends BaseActivity {

    private EditText accountEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        accountEdit = findViewById(R.id.et_account);
        passwordEdit = findViewById(R.id.et_password);
    }
}
