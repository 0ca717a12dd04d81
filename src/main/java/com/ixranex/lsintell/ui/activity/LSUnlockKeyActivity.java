/*
 * Shows a trail code and its unlock key, spaced one character apart. It reads LSTrailCodeInfo from
 * the intent, requests the code's end trail key with command 8260 and the login token, decrypts
 * it, and displays it through getTestString. The back button goes to LSMainActivity when the
 * caller marked the code as paid, and otherwise behaves as a normal back press.
 */
package com.ixranex.lsintell.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.cmd.request.LSRequest;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.config.LSTrailCodeInfo;
import com.ixranex.lsintell.data.LSGetUnlockKeyReq;
import com.ixranex.lsintell.data.LSGetUnlockKeyRes;
import com.ixranex.lsintell.interfaces.LSResDataListener;
import com.ixranex.lsintell.network.LSNet;
import com.ixranex.lsintell.utils.encrypt.LSAES256;

/**
 * 解锁码界面
 */

public class LSUnlockKeyActivity extends LSBaseActivity {
    private TextView tvCode;
    private LSTrailCodeInfo codeInfo;
    /**
     * Intent keys the caller must use; INTENT_KEY_CODEINFO is required, because onCreate
     * dereferences the value right away.
     */
    public static final String INTENT_KEY_CODEINFO = "codeInfo";
    public static final String INTENT_KEY_ISPAYED ="isPayed";
    private boolean isPayed;
    private TextView tvTest;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_key);
        initTitleView(findViewById(R.id.view_unlock_title));
        titleName.setText(R.string.ls_text_unlock_key);

        tvCode = (TextView) findViewById(R.id.unlock_code);
        tvTest = (TextView) findViewById(R.id.unlock_test);
        // The label starts as spaced zeros; a successful getUnlockKey overwrites it.
        tvTest.setText(getTestString("000000000000000000"));

        // Read as a serializable extra and cast to LSTrailCodeInfo; getUnlockKey reads the trail
        // code from it too.
        codeInfo = (LSTrailCodeInfo) getIntent().getSerializableExtra(INTENT_KEY_CODEINFO);
        isPayed = getIntent().getBooleanExtra(INTENT_KEY_ISPAYED, false);
        tvCode.setText(getString(R.string.ls_text_code)+codeInfo.getTrailCode());

        getUnlockKey();

        titleBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When paid, a new main screen is started instead of returning to the previous
                // one.
                if(isPayed){
                    Intent intent = new Intent(LSUnlockKeyActivity.this, LSMainActivity.class);
                    startActivity(intent);
                }else {
                    onBackPressed();
                }
            }
        });
    }

    /**
     * Puts one space between every pair of characters with none at the end, for example "1234"
     * becomes "1 2 3 4"; an empty input gives an empty string.
     */
    private String getTestString(String testString){
        StringBuffer buffer = new StringBuffer();
        int length = (testString.toCharArray()).length;
        for(int i = 0; i < length; i++){
            buffer.append((testString.toCharArray())[i]);
            if(i != length-1){
                buffer.append(" ");
            }
        }
        return buffer.toString();
    }

    /**
     * Same command and request fields as the activation-code lookup on the detail screen, but the
     * code comes from codeInfo rather than the intent.
     */
    private void getUnlockKey(){
        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(8260);
                LSGetUnlockKeyReq req = new LSGetUnlockKeyReq();
                req.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                req.setLockkey(LSAES256.encryptPwd(codeInfo.getTrailCode()));
                setContent(JSONObject.toJSONString(req));
            }
        };
        LSNet.getInstance(mContext).sendRequest(request, true, new LSResDataListener() {
            @Override
            public boolean onResponse(String resString) {
                LSGetUnlockKeyRes res = JSONObject.parseObject(resString,LSGetUnlockKeyRes.class);
                String testString = null;
                try {
                    // The decrypted bytes are decoded as UTF-8; if decryption or decoding throws,
                    // the earlier label text stays.
                    testString = new String(LSAES256.decryptPwd(res.getData().getEndtrailkey()),"UTF8");
                    tvTest.setText(getTestString(testString));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
            @Override
            public boolean onResponseErr(String errCode, String msg) {
                return false;
            }
        });
    }

}
