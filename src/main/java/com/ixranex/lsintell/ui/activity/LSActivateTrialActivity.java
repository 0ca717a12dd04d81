/*
 * Walks the user through activating a trial with a lock key, using the tvInfo visibility and the
 * isActivate flag as the step state. The first press of the next button sends the encrypted key to
 * look up the lock. A non-null answer switches the screen from the input box to a confirmation
 * text. The second press binds (8257) and then activates (8273). The activation reply's
 * endtrailkey is decrypted and displayed, the login data is marked with userace "3" and saved, and
 * the third press closes the screen. The back button either leaves or returns from the
 * confirmation step to the input step.
 */
package com.ixranex.lsintell.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.cmd.request.LSRequest;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.data.LSActivateReq;
import com.ixranex.lsintell.data.LSActivateRes;
import com.ixranex.lsintell.data.LSFirstBindReq;
import com.ixranex.lsintell.data.LSGetLockInfoReq;
import com.ixranex.lsintell.data.LSGetLockInfoRes;
import com.ixranex.lsintell.interfaces.LSResDataListener;
import com.ixranex.lsintell.network.LSNet;
import com.ixranex.lsintell.utils.LSUtil;
import com.ixranex.lsintell.utils.encrypt.LSAES256;

public class LSActivateTrialActivity extends LSBaseActivity {
  /**
   * Becomes true only after an activation code has been shown; from then on the next button
   * finishes the activity.
   */
  private boolean isActivate;
  /**
   * The uppercased key from the last press; getLockInfo, bindPhone, activateCode and the info
   * texts all read it.
   */
  private String  code;

  private Button nextBtn;
  private EditText etInput;
  private TextView tvInfo;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_activate_trial);
    initTitleView(findViewById(R.id.view_ac_title));
    titleName.setText(R.string.ls_text_activate_trail);
    nextBtn = (Button) findViewById(R.id.ac_next_step);
    etInput = (EditText) findViewById(R.id.ac_edit);
    tvInfo = (TextView) findViewById(R.id.ac_text);
    nextBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The key is uppercased before any use, so typing "ab12cd" encrypts and displays "AB12CD".
        code = etInput.getText().toString().toUpperCase();
        if (TextUtils.isEmpty(code)) {
          LSUtil.showToast(LSActivateTrialActivity.this, R.string.ls_text_invalid_info);
        } else {
          // A hidden tvInfo means the user is still on the input step, so only the lookup runs.
          if (tvInfo.getVisibility() == View.GONE) {
            getLockInfo(code);
          } else {
            if (!isActivate) {
              bindPhone();
            } else {
              finish();
            }
          }
        }
      }
    });
    titleBackBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // On the confirmation step, the button label tells whether activation finished: the back
        // label is set only by initTextView. Otherwise this returns to input while keeping the
        // typed text.
        if (tvInfo.getVisibility() == View.VISIBLE) {
          if (nextBtn.getText().toString()
            .equals(getString(R.string.im_titlebar_left_back))) {
            finish();
          } else {
            tvInfo.setVisibility(View.GONE);
            etInput.setVisibility(View.VISIBLE);
            nextBtn.setText(R.string.ls_text_next_step);
          }
        } else {
          finish();
        }
      }
    });
  }

  private void getLockInfo(final String code) {
    LSRequest request = new LSRequest() {
      @Override
      public void createCmd() {
        setCmdCode(8238);
        LSGetLockInfoReq msg = new LSGetLockInfoReq();
        msg.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
        // Only the LSAES256-encrypted form of the key is sent, together with the login token.
        msg.setLockkey(LSAES256.encryptPwd(code));
        setContent(JSONObject.toJSONString(msg));
      }
    };
    LSNet.getInstance().sendRequest(request, true, new LSResDataListener() {
      @Override
      public boolean onResponse(String data) {
        LSGetLockInfoRes resp = JSONObject.parseObject(data, LSGetLockInfoRes.class);
        // A null parse result is treated as an invalid serial number, and the screen stays on the
        // input step.
        if (resp == null) {
          // 锁序列号无效
          LSUtil.showToast(LSActivateTrialActivity.this, "锁序列号无效");
        } else {
          setTextInfo();
        }
        return false;
      }

      @Override
      public boolean onResponseErr(String errorCode, String errorMessage) {
        return false;
      }
    });
  }

  /**
   * Hides the keyboard and swaps the input box for the confirmation text, which embeds the current
   * code through the ls_text_activate_info format.
   */
  private void setTextInfo() {
    hideSoftInput();
    etInput.setVisibility(View.GONE);
    tvInfo.setVisibility(View.VISIBLE);
    nextBtn.setText("激活");
    tvInfo.setText(getString(R.string.ls_text_activate_info, code));
  }

  /**
   * Binding has to come before activation: activateCode is called only from this request's
   * callbacks.
   */
  private void bindPhone() {
    LSRequest request = new LSRequest() {
      @Override
      public void createCmd() {
        setCmdCode(8257);
        LSFirstBindReq msg = new LSFirstBindReq();
        msg.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
        // The same encrypted key is sent here as screendata.
        msg.setScreendata(LSAES256.encryptPwd(code));
        setContent(JSONObject.toJSONString(msg));
      }
    };
    LSNet.getInstance().sendRequest(request, true, new LSResDataListener() {
      @Override
      public boolean onResponse(String data) {
        activateCode();
        return false;
      }

      @Override
      public boolean onResponseErr(String errorCode, String errorMessage) {
        // Error code "126" is handled like success, so activation still proceeds; any other error
        // ends the flow with no message.
        if (errorCode.equals("126")) {
          activateCode();
        }
        return false;
      }
    });
  }

  private void activateCode() {
    LSRequest request = new LSRequest() {
      @Override
      public void createCmd() {
        // An exception while filling in the request is only logged.
        try {
          setCmdCode(8273);
          LSActivateReq msg = new LSActivateReq();
          msg.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
          msg.setLockkey(LSAES256.encryptPwd(code));
          setContent(JSONObject.toJSONString(msg));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };
    LSNet.getInstance().sendRequest(request, true, new LSResDataListener() {
      @Override
      public boolean onResponse(String data) {
        try {
          LSActivateRes res = JSONObject.parseObject(data, LSActivateRes.class);
          // endtrailkey is decrypted and the bytes read as UTF-8. A null response, a missing data
          // field or a decryption failure is caught and logged, leaving the screen unchanged.
          String s = new String(LSAES256.decryptPwd(res.getData().getEndtrailkey()), "UTF8");
          initTextView(s);
        } catch (Exception e) {
          e.printStackTrace();
        }
        return false;
      }

      @Override
      public boolean onResponseErr(String errorCode, String errorMessage) {
        return false;
      }
    });
  }

  /**
   * Shows the lock key, two line breaks, then the bold activation code, built as HTML through
   * Html.fromHtml.
   */
  private void initTextView(String activationCode) {
    String info = "<font size='14'>"
      + getString(R.string.ls_text_activate_code_info, code)
      + "</font>" + "<br/><br/>" + "<b><font size='16'>"
      + getString(R.string.ls_activate_code, activationCode) + "</font></b>";
    tvInfo.setText(Html.fromHtml(info));
    // The back label set here is what the back button compares against to decide to finish.
    nextBtn.setText(R.string.im_titlebar_left_back);
    isActivate = true;
    // The new userace value is stored on the shared login data and persisted by save, so it
    // outlives this screen.
    LSLoginInfos.getOurInstance().getLoginData().setUserace("3");
    LSLoginInfos.getOurInstance().save();
  }
}
