/*
 * Validates both fields, shows a progress dialog and runs the blocking login post in an AsyncTask.
 * Back on the main thread, a success stores the account and session and finishes with result 200,
 * while a failure shows the server's message. Tapping register instead reveals a container and
 * places UserNameFragment in it.
 */
package com.m5733.gamebox.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.m5733.gamebox.R;
import com.m5733.gamebox.db.UserLoginInfoDao;
import com.m5733.gamebox.domain.RealLoginResult;
import com.m5733.gamebox.fragment.UserNameFragment;
import com.m5733.gamebox.network.GetDataImpl;
import com.m5733.gamebox.util.APPUtil;
import com.m5733.gamebox.util.MyApplication;
import com.m5733.gamebox.util.RegisterDialogUtil;
import com.m5733.gamebox.util.Util;

/**
 * 登录，注册账号时显示 UserNameFragment
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_username, et_pwd;
    /**
     * Kept in fields so the background task and onPostExecute use the values read at the moment of
     * the tap.
     */
    private String username, password;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        et_username = (EditText) findViewById(R.id.et_username);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The register tap returns before the input checks, so empty fields do not block it.
        if (v.getId() == R.id.tv_register) {
            findViewById(R.id.fl_register).setVisibility(View.VISIBLE);
            // replace rather than add, so repeated register taps leave only one fragment in the
            // container.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_register, new UserNameFragment()).commit();
            return;
        }
        username = et_username.getText().toString();
        password = et_pwd.getText().toString();
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(context, "请输入账号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        RegisterDialogUtil.showDialog(context, "登陆中，请稍后...");
        new AsyncTask<Void, Void, RealLoginResult>() {
            @Override
            protected RealLoginResult doInBackground(Void... params) {
                // Runs on the AsyncTask worker thread because postSync blocks until the server
                // answers.
                return GetDataImpl.getInstance(context).requestLoginUrl(username, password, APPUtil.getAgentId(context));
            }

            @Override
            protected void onPostExecute(RealLoginResult loginResult) {
                // Dismissed first, so the dialog closes on both success and failure.
                RegisterDialogUtil.dismissDialog();
                // "1" means success. A network failure produces the a=0 fallback from postSync, so
                // it lands in the else branch and shows its b message.
                if ("1".equals(loginResult.getA())) {
                    //保存登陆信息
                    UserLoginInfoDao dao = UserLoginInfoDao.getInstance(context);
                    // The old record is deleted before saving, so each name keeps one stored entry
                    // with the latest password.
                    if (dao.findUserLoginInfoByName(username)) {
                        dao.deleteUserLoginByName(username);
                    }
                    dao.saveUserLoginInfo(username, password);
                    MyApplication.username = username;
                    MyApplication.id = loginResult.getC().getId();
                    MyApplication.isLogined = true;
                    MyApplication.role = loginResult.getC().getNicename();
                    Util.saveLogin(context, "1", MyApplication.id, MyApplication.username, MyApplication.role);
                    Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
                    // Result code 200 tells a caller that started this screen for a result that
                    // the login succeeded.
                    setResult(200);
                    finish();
                } else {
                    Toast.makeText(context, loginResult.getB(), Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }
}
