/*
 * Lets a user sign in with a phone number and a password. onCreate wires the title bar's register
 * shortcut, a forgot-password link that opens the register screen in forgot-password mode, and
 * both the login button and the keyboard action to attemptLogin. It then loads a background
 * picture whose URL depends on whether login data is already stored. attemptLogin checks that both
 * fields are non-empty and only then calls doLogin. doLogin sends the phone and a lowercased MD5
 * of the password, stores and saves a successful reply as the login data, and finishes with
 * RESULT_OK.
 */
package com.ixranex.lsintell.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.app.LSApplication;
import com.ixranex.lsintell.cmd.request.LSRequest;
import com.ixranex.lsintell.config.LSConfig;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.data.LSLoginReq;
import com.ixranex.lsintell.data.LSLoginRes;
import com.ixranex.lsintell.interfaces.LSResDataListener;
import com.ixranex.lsintell.network.LSNet;
import com.ixranex.lsintell.utils.LSUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A login screen that offers login via phone/password.
 */
public class LSLoginActivity extends LSBaseActivity {

    // UI references.
    private AutoCompleteTextView mPhoneView;
    private EditText mPasswordView;
    private View mLoginFormView;
    private TextView tvForgetPwd;
    private ImageView ivBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initTitleView(findViewById(R.id.view_login_title));
        titleName.setText("登录");
        // The base class's right title slot is reused here as the register button.
        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setText(R.string.ls_text_register);

        mPhoneView = findViewById(R.id.phone);
        mPasswordView = findViewById(R.id.password);
        tvForgetPwd = findViewById(R.id.forget_pwd);
        tvForgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LSLoginActivity.this, LSRegisterActivity.class);
                // Opens the same register screen as the title button, but sets isForgetPwd to
                // true.
                intent.putExtra("isForgetPwd", true);
                startActivity(intent);
            }
        });
        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Fires on the layout's custom login action id, or on IME_NULL, which is what the
                // Enter key reports. Returning true consumes the event so the keyboard does
                // nothing more.
                if (id == R.id.login || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        Button btnLogin = findViewById(R.id.email_sign_in_button);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });

        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LSLoginActivity.this, LSRegisterActivity.class);
                startActivity(intent);
            }
        });

        mLoginFormView = findViewById(R.id.login_form);

        ivBg = findViewById(R.id.iv_login);
        LSLoginRes.DataBean loginData = LSLoginInfos.getOurInstance().getLoginData();
        //没有登录过
        if(loginData == null){
            // With no stored login data, the picture name comes from the config and the URL uses
            // the default port 7012.
            String showUrl = LSUtil.getUrl(7012, LSConfig.getInstance().getLoginPic());
            ImageLoader.getInstance().displayImage(showUrl, ivBg, LSApplication.options);
        }else{
            // Uses the stored web server port when it is non-empty and 7012 otherwise. A
            // non-numeric stored port makes Integer.valueOf throw NumberFormatException.
            int port = !TextUtils.isEmpty(LSLoginInfos.getOurInstance().getLoginData().getWebserverport()) ? Integer.valueOf(LSLoginInfos.getOurInstance().getLoginData().getWebserverport()) : 7012;
            // A stored login picture takes precedence, and the configured picture is used only
            // when the stored one is empty.
            String bgPic = TextUtils.isEmpty(LSLoginInfos.getOurInstance().getLoginData().getLoginpic()) ? LSConfig.getInstance().getLoginPic() : LSLoginInfos.getOurInstance().getLoginData().getLoginpic();
            String showUrl = LSUtil.getUrl(port, bgPic);
            ImageLoader.getInstance().displayImage(showUrl, ivBg, LSApplication.options);
        }
    }


    /**
     * Attempts to sign in the account specified by the login form.
     * If there are form errors (missing phone or password), the
     * errors are presented and no actual login attempt is made.
     */
    private void attemptLogin() {
        // Reset errors.
        mPhoneView.setError(null);
        mPasswordView.setError(null);

        // Store values at the time of the login attempt.
        String phone = mPhoneView.getText().toString();
        String password = mPasswordView.getText().toString();

        // cancel becomes true when any check fails. focusView holds the last failing field
        // checked.
        boolean cancel = false;
        View focusView = null;

        // Check for a non-empty password.
        if (TextUtils.isEmpty(password)) {
            mPasswordView.setError(getString(R.string.error_invalid_password));
            focusView = mPasswordView;
            cancel = true;
        }


        // The phone is checked after the password, so its assignment wins. For example, if both
        // fields are empty, both show errors and focus goes to the phone field.
        if (TextUtils.isEmpty(phone)) {
            mPhoneView.setError(getString(R.string.error_invalid_phone));
            focusView = mPhoneView;
            cancel = true;
        }

        // Only emptiness is checked here, with no format check on the phone or the password.
        if (cancel) {
            // There was an error; don't attempt login and focus the
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Send the login request.
            doLogin();
        }
    }

    /**
     * 执行登陆协议
     */
    private void doLogin() {
        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                // Command code 8200 is used for the login request.
                setCmdCode(8200);

                LSLoginReq loginReq = new LSLoginReq();
                loginReq.setMobile(mPhoneView.getText().toString());
                // The password is never sent as typed, only as the lowercased string from
                // LSUtil.getMd5.
                loginReq.setPassword(LSUtil.getMd5(mPasswordView.getText().toString()).toLowerCase());
                // These three values are fixed and the same on every login request.
                loginReq.setEntype("0");
                loginReq.setPushtoken("xxx");
                loginReq.setPlatform("1");
                setContent(JSONObject.toJSON(loginReq).toString());
            }
        };
        LSNet.getInstance(mContext).sendRequest(request, true, new LSResDataListener() {
            @Override
            public boolean onResponse(String jsonStr) {
                LSLoginRes loginRes = JSONObject.parseObject(jsonStr, LSLoginRes.class);
                // The password field is hashed again in the same way as the request, and the hash
                // is stored with the reply data so that it is saved together with the token.
                loginRes.getData().setPwd(LSUtil.getMd5(mPasswordView.getText().toString()).toLowerCase());
                LSLoginInfos.getOurInstance().setLoginData(loginRes.getData());
                // save runs after setLoginData so that the new data is what gets persisted.
                LSLoginInfos.getOurInstance().save();
                LSUtil.showToast(LSLoginActivity.this, "登录成功");
                // RESULT_OK tells a caller that started this screen for a result that login
                // succeeded.
                setResult(RESULT_OK);
                finish();
                return false;
            }

            @Override
            public boolean onResponseErr(String retCode, String errInfo) {
                // On an error reply nothing is stored and the screen stays open, so the user can
                // try again.
                return false;
            }
        });
    }
}
