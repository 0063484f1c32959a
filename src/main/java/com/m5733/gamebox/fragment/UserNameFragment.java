/*
 * Registers a new account from a user name and two password fields, then logs straight in with the
 * same credentials. A click on the register button validates the input, stores the name and the
 * et_yzm password in fields, and runs the register request on an AsyncTask. On success, its
 * onPostExecute calls doLogin, which reads those same fields for a second AsyncTask. A successful
 * login stores the credentials locally and in MyApplication, then closes the hosting activity with
 * result code 200. The eye icon toggles visibility of both password fields together.
 */
package com.m5733.gamebox.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.m5733.gamebox.R;
import com.m5733.gamebox.db.UserLoginInfoDao;
import com.m5733.gamebox.domain.RealLoginResult;
import com.m5733.gamebox.domain.RegisterResult;
import com.m5733.gamebox.network.GetDataImpl;
import com.m5733.gamebox.ui.UerAgreementActivity;
import com.m5733.gamebox.util.APPUtil;
import com.m5733.gamebox.util.MyApplication;
import com.m5733.gamebox.util.RegisterDialogUtil;
import com.m5733.gamebox.util.Util;

import java.util.regex.Pattern;

/**
 *  用户名注册
 */

public class UserNameFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The text of et_yzm becomes password, the value sent to the server; the text of et_password
     * becomes password2 and is used only for the match check.
     */
    private EditText et_username , et_password  , et_yzm ;
    private ImageView iv_pwdishow;
    private Button btn_register;
    /**
     * Tracks whether both password fields currently show plain text; each eye-icon click flips it.
     */
    private boolean is_pwdshow = false;
    private TextView tv_ageement ;
    /**
     * Set on a register click and read later by doLogin, including on a background thread, so they
     * must be filled before either AsyncTask starts.
     */
    private String username , password , password2 ;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_user_name, container, false);
        context = getActivity();
        initView() ;
        return fragment_view;
    }


    private void initView() {

        iv_pwdishow = fragment_view.findViewById(R.id.iv_pwdishow);
        iv_pwdishow.setOnClickListener(this);
        btn_register = fragment_view.findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);
        et_username = fragment_view.findViewById(R.id.et_username);
        et_password = fragment_view.findViewById(R.id.et_pwd);
        et_yzm = fragment_view.findViewById(R.id.et_yzm);
        tv_ageement = fragment_view.findViewById(R.id.tv_ageement);
        tv_ageement.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_pwdishow:
                //密码是否显示
                if (iv_pwdishow != null) {
                    if (is_pwdshow) {
                        //密码隐藏
                        is_pwdshow = false;
                        iv_pwdishow.setImageResource(R.mipmap.wancms_eye_close);
                        // Changing the input type resets the cursor, so the next lines move the
                        // selection back to the end of the existing text.
                        et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        Editable pwdText = et_password.getText();
                        Selection.setSelection(pwdText, pwdText.length());

                        et_yzm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        Editable checkPwdText = et_yzm.getText();
                        Selection.setSelection(checkPwdText, checkPwdText.length());
                    } else {
                        //密码显示
                        iv_pwdishow.setImageResource(R.mipmap.wancms_eye_open);
                        is_pwdshow = true;
                        // Visible mode sets only the visible-password variation, without
                        // TYPE_CLASS_TEXT.
                        et_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        Editable pwdText = et_password.getText();
                        Selection.setSelection(pwdText, pwdText.length());
                        et_yzm.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        Editable checkPwdText = et_yzm.getText();
                        Selection.setSelection(checkPwdText, checkPwdText.length());
                    }
                }
                break;
            case R.id.btn_register:
                //注册
                username = et_username.getText().toString() ;
                password2 = et_password.getText().toString() ;
                password = et_yzm.getText().toString() ;
                // Matches one character in the CJK ideograph range U+4E00 to U+9FA5; find() below
                // rejects a name or password containing such a character anywhere.
                Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
                // The checks run in order and return at the first failure, so only one toast
                // shows; for example, a 5-character name with valid non-empty passwords reports
                // only the account length error.
                if (TextUtils.isEmpty(username)){
                    Toast.makeText(context , "请输入账号" , Toast.LENGTH_SHORT).show();
                    return ;
                }

                if (TextUtils.isEmpty(password)){
                    Toast.makeText(context , "请输入密码" , Toast.LENGTH_SHORT).show();
                    return ;
                }
                if (TextUtils.isEmpty(password2)){
                    Toast.makeText(context , "请再次输入密码" , Toast.LENGTH_SHORT).show();
                    return ;
                }
                // The length limits are inclusive: 6 and 12 characters pass, while 5 and 13 fail.
                if (username.length() < 6 || username.length() > 12 || p.matcher(username).find()){
                    Toast.makeText(context , "账号只能由6到12位英文或数字组成" , Toast.LENGTH_SHORT).show();
                    return ;
                }
                if (password.length() < 6 || password.length() >12 || p.matcher(password).find()){
                    Toast.makeText(context , "密码只能由6到12位英文或数字组成" , Toast.LENGTH_SHORT).show();
                    return ;
                }

                if (!password.equals(password2)){
                    Toast.makeText(context , "请保证前后输入的密码一致" , Toast.LENGTH_SHORT).show();
                    return ;
                }
                // This dialog is dismissed in onPostExecute before the result is inspected, then
                // shown again if the login step follows.
                RegisterDialogUtil.showDialog(context , "登陆中，请稍后...") ;
                new AsyncTask<Void, Void, RegisterResult>() {
                    @Override
                    protected RegisterResult doInBackground(Void... params) {
                        return GetDataImpl.getInstance(context).requestNormalRegisterUrl(username , password, APPUtil.getAgentId(context));
                    }

                    @Override
                    protected void onPostExecute(RegisterResult registerResult) {
                        super.onPostExecute(registerResult);
                        // The dismissal is guarded, and any exception is only printed, so a failed
                        // dismissal does not stop the result handling below.
                        if (RegisterDialogUtil.isShowing()){
                            try {
                                RegisterDialogUtil.dismissDialog();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        // Register success is the integer 1 in getA(); any other value shows the
                        // server message from getB().
                        if (registerResult.getA() == 1){
                            //注册成功，自动登录
                            RegisterDialogUtil.showDialog(context , "登陆中，请稍后...");
                            doLogin() ;
                        }else{
                            //注册失败,返回错误提示
                            Toast.makeText(context , registerResult.getB() , Toast.LENGTH_SHORT).show();
                        }
                    }
                }.execute() ;
                break;

            case R.id.tv_ageement:
                startActivity(new Intent(context , UerAgreementActivity.class )) ;
                break;
            default:
                break;


        }
    }

    /**
     * Logs in with the name and password just registered; call it only after a register click has
     * set those fields.
     */
    private void doLogin() {
        new AsyncTask<Void, Void, RealLoginResult>() {
            @Override
            protected RealLoginResult doInBackground(Void... params) {
                return GetDataImpl.getInstance(context).requestLoginUrl(username , password, APPUtil.getAgentId(context));
            }

            @Override
            protected void onPostExecute(RealLoginResult loginResult) {
                super.onPostExecute(loginResult);
                if (RegisterDialogUtil.isShowing()){
                    try {
                        RegisterDialogUtil.dismissDialog();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // Here success is the string "1", unlike the integer check on the register result.
                if (loginResult.getA().equals("1")){
                    //登陆成功,保存登陆信息
                    if (!UserLoginInfoDao.getInstance(context).findUserLoginInfoByName(loginResult.getC().getUsername())) {
                        //数据库中还没有这个账号的记录
                        UserLoginInfoDao.getInstance(context).saveUserLoginInfo(username, password);
                    } else {
                        //数据库中有这个账号的记录，先删除，再保存
                        UserLoginInfoDao.getInstance(context).deleteUserLoginByName(username);
                        // Deleting before saving leaves one stored record for the name, holding
                        // the new password.
                        UserLoginInfoDao.getInstance(context).saveUserLoginInfo(username, password);
                    }
                    //全局保存登陆信息
                    MyApplication.username = username;
                    MyApplication.id = loginResult.getC().getId() ;
                    MyApplication.isLogined = true;
                    MyApplication.role = loginResult.getC().getNicename();
                    // Persists the logged-in state with flag "1" and the same values just placed
                    // in MyApplication.
                    Util.saveLogin(context, "1", MyApplication.id, MyApplication.username, MyApplication.role);

                    Toast.makeText(context , "注册成功" ,Toast.LENGTH_SHORT).show();
                    // Returns result code 200 to the caller, then closes the activity.
                    context.setResult(200) ;
                    context.finish();

                }else{
                    //无法登陆
                    Toast.makeText(context , loginResult.getB() , Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }
}
