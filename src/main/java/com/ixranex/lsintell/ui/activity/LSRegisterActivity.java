/*
 * Collects phone, password and confirmation, checks them locally in attemptSubmit and only then
 * hands the phone and password to doSubmit. The isForgetPwd extra, read once in onCreate, switches
 * the title, the button text, the server command and the success toast together. A successful
 * reply returns RESULT_OK to the caller and closes the screen; an error reply leaves the form open
 * for another try.
 */
package com.ixranex.lsintell.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.cmd.request.LSRequest;
import com.ixranex.lsintell.data.LSLoginReq;
import com.ixranex.lsintell.interfaces.LSResDataListener;
import com.ixranex.lsintell.network.LSNet;
import com.ixranex.lsintell.utils.LSUtil;

/**
 * Registers an account with phone and password. With the "isForgetPwd" extra true it sets a new
 * password for an existing phone instead.
 */
public class LSRegisterActivity extends LSBaseActivity {

    /** 注册账号 */
    private static final int CMD_REGISTER = 8201;
    /** 忘记密码，重置密码 */
    private static final int CMD_RESET_PWD = 8202;

    private EditText mPhoneView;
    private EditText mPasswordView;
    private EditText mConfirmView;
    /**
     * Fixed for the life of the screen; a missing extra means registration.
     */
    private boolean isForgetPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        isForgetPwd = getIntent().getBooleanExtra("isForgetPwd", false);

        initTitleView(findViewById(R.id.view_register_title));
        titleName.setText(isForgetPwd ? R.string.ls_text_forget_pwd_title : R.string.ls_text_register);

        mPhoneView = findViewById(R.id.register_phone);
        mPasswordView = findViewById(R.id.register_password);
        mConfirmView = findViewById(R.id.register_confirm_password);

        Button btnSubmit = findViewById(R.id.register_submit_btn);
        btnSubmit.setText(isForgetPwd ? R.string.ls_text_reset_pwd : R.string.ls_text_register);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptSubmit();
            }
        });
    }

    /**
     * Shows the field errors as login does; sends the request only when all fields are valid.
     */
    private void attemptSubmit() {
        // Errors from the previous try are cleared first so only the current faults show.
        mPhoneView.setError(null);
        mPasswordView.setError(null);
        mConfirmView.setError(null);

        String phone = mPhoneView.getText().toString();
        String password = mPasswordView.getText().toString();
        String confirm = mConfirmView.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // The checks run from the bottom field up and each overwrites focusView, so focus lands on
        // the topmost bad field: an empty phone with mismatched passwords focuses the phone.
        if (!password.equals(confirm)) {
            mConfirmView.setError(getString(R.string.error_password_not_equal));
            focusView = mConfirmView;
            cancel = true;
        }

        // An empty confirmation also fails the equality check above when a password is typed; this
        // later setError replaces that message, since a field keeps only its last error.
        if (TextUtils.isEmpty(confirm)) {
            mConfirmView.setError(getString(R.string.error_invalid_confirm_password));
            focusView = mConfirmView;
            cancel = true;
        }

        if (TextUtils.isEmpty(password)) {
            mPasswordView.setError(getString(R.string.error_invalid_password));
            focusView = mPasswordView;
            cancel = true;
        }

        if (TextUtils.isEmpty(phone)) {
            mPhoneView.setError(getString(R.string.error_invalid_phone));
            focusView = mPhoneView;
            cancel = true;
        } else if (!LSUtil.isChinaPhoneLegal(phone)) {
            mPhoneView.setError(getString(R.string.error_phone_format));
            focusView = mPhoneView;
            cancel = true;
        }

        if (cancel) {
            // focusView is set in every branch that sets cancel, so it is non-null here.
            focusView.requestFocus();
        } else {
            doSubmit(phone, password);
        }
    }

    /**
     * Sends the phone and the md5 of the password, lower case as login sends it.
     */
    private void doSubmit(final String phone, final String password) {
        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                // One request shape serves both commands; only the command code differs.
                setCmdCode(isForgetPwd ? CMD_RESET_PWD : CMD_REGISTER);

                LSLoginReq req = new LSLoginReq();
                req.setMobile(phone);
                // Only the md5 of the password is sent, lowered to match what login sends.
                req.setPassword(LSUtil.getMd5(password).toLowerCase());
                req.setEntype("0");
                req.setPlatform("1");
                setContent(JSONObject.toJSON(req).toString());
            }
        };
        LSNet.getInstance(mContext).sendRequest(request, true, new LSResDataListener() {
            @Override
            public boolean onResponse(String jsonStr) {
                LSUtil.showToast(LSRegisterActivity.this, isForgetPwd
                        ? R.string.ls_text_reset_pwd_successful : R.string.ls_text_register_successful);
                // RESULT_OK lets the caller tell a finished registration or reset from a back
                // press, which leaves RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
                return false;
            }

            @Override
            public boolean onResponseErr(String retCode, String errInfo) {
                // On error the screen stays open with the typed input kept.
                return false;
            }
        });
    }
}
