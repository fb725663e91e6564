/*
 * Logs in with an account and password. It sends both to the account service, then on success
 * saves the user, remembers the account and opens the main screen. The account field is prefilled
 * from the stored account, so a returning user types only the password.
 */
package cn.com.valsavel.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import cn.com.valsavel.R;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.module.login.bean.UserBean;
import cn.com.valsavel.module.main.MainTabActivity;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.storage.UserStorage;
import cn.com.valsavel.third.umeng.UmengManager;

import java.util.HashMap;

/**
 * Account and password login. The session's token arrives with the answer (InterceptorReceiveToken);
 * the user is stored and the hub opens.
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
        accountEdit.setText(UserStorage.getInstance().getAccount());
        findViewById(R.id.btn_login).setOnClickListener(v -> login());
    }

    private void login() {
        // The account is trimmed but the password is sent exactly as typed, since spaces may
        // belong to it.
        final String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        // Either field empty stops here with a toast, before any request or loading dialog.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            showShortToast(getString(R.string.login_empty));
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        showLoadingDialog();
        ServiceFactory.getAiAccountService().login(params).enqueue(new ValsaVelCallBack<UserBean>() {
            @Override
            protected void onSuccess(UserBean user) {
                dismissLoadingDialog();
                UserStorage.saveUser(user);
                UserStorage.getInstance().setAccount(account);
                // The id is sent as a decimal string, for example 42 becomes "42".
                UmengManager.signIn("" + user.getId());
                startActivity(new Intent(activity, MainTabActivity.class));
                finish();
            }

            @Override
            protected void onError(ErrorCode errorCode) {
                // The dialog is dismissed on both paths so a failed login leaves the screen
                // usable.
                dismissLoadingDialog();
                handleError(errorCode);
            }
        });
    }
}
