/*
 * Binds another mobile number using the code passed in the intent. The save button checks the
 * entered number and builds a request whose command code depends on the isActivated extra. It
 * sends the request with the login token and the encrypted code; success shows a toast and closes
 * the screen.
 */
package com.ixranex.lsintell.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.cmd.request.LSRequest;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.data.LSBindMobileReq;
import com.ixranex.lsintell.interfaces.LSResDataListener;
import com.ixranex.lsintell.network.LSNet;
import com.ixranex.lsintell.utils.LSUtil;
import com.ixranex.lsintell.utils.encrypt.LSAES256;

public class LSBindMobileActivity extends LSBaseActivity {

    private TextView tvTag;
    private EditText etMobile;
    private Button btnSave;

    private boolean isActivated;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);

        initTitleView(findViewById(R.id.view_bind_title));
        titleName.setText(R.string.ls_text_bind_other_phone_num);

        isActivated = getIntent().getBooleanExtra("isActivated", false);

        initUI();
    }

    private void initUI () {
        tvTag = findViewById(R.id.bind_tag);
        etMobile = findViewById(R.id.bind_mobile);
        btnSave = findViewById(R.id.bind_save);

        // The intent's "code" extra is shown after a label and is later encrypted into the
        // request's lock key.
        tvTag.setText(getString(R.string.ls_text_code) + getIntent().getStringExtra("code"));

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String mobile = etMobile.getText().toString();
                // Empty input is rejected before the format check, so each case gets its own
                // prompt.
                if(TextUtils.isEmpty(mobile)){
                    LSUtil.showToast(LSBindMobileActivity.this, "请先输入手机号！");
                    return;
                }
                if(!LSUtil.isChinaPhoneLegal(mobile)){
                    LSUtil.showToast(LSBindMobileActivity.this, "参数错误！");
                    return;
                }

                // createCmd fills in the command code and the JSON body. The body reads the token
                // from the current login data, so a user must be logged in.
                LSRequest req = new LSRequest() {
                    @Override
                    public void createCmd() {
                        // The isActivated extra, false when absent, selects between the two
                        // command codes.
                        if(isActivated) {
                            setCmdCode(0x2056);
                        } else {
                            setCmdCode(0x202b);
                        }

                        LSBindMobileReq regRequest = new LSBindMobileReq();
                        regRequest.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                        regRequest.setMobile(mobile);
                        // Bind type is always sent as "0" from this screen.
                        regRequest.setBindtype("0");
                        regRequest.setLockkey(LSAES256.encryptPwd(getIntent().getStringExtra("code")));

                        String pReq = JSONObject.toJSONString(regRequest);

                        setContent(pReq);
                    }
                };

                LSNet.getInstance(mContext).sendRequest(req, true, new LSResDataListener() {
                    public boolean onResponse(String response) {
                        LSUtil.showToast(LSBindMobileActivity.this, "绑定手机成功!");
                        finish();
                        return false;
                    }

                    // Errors get no handling here, and finish is not called, so the screen stays
                    // open for another attempt.
                    public boolean onResponseErr(String errorCode, String errorMsg) {
                        return false;
                    }
                });
            }
        });
    }
}
