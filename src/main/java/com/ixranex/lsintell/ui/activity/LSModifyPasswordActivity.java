/*
 * Changes the login password. The title bar's confirm button validates three entry fields and,
 * when they pass, sends the old and new passwords to the server. The checks run in a fixed order
 * and stop at the first failure, which puts an error on that field and focuses it. Both passwords
 * leave only as MD5 hashes from LSUtil.getMd5, together with the login token, under command 8254.
 */
package com.ixranex.lsintell.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.cmd.request.LSRequest;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.data.LSModifyPwdReq;
import com.ixranex.lsintell.data.LSModifyPwdRes;
import com.ixranex.lsintell.interfaces.LSResDataListener;
import com.ixranex.lsintell.network.LSNet;
import com.ixranex.lsintell.utils.LSUtil;

public class LSModifyPasswordActivity extends LSBaseActivity {

	private EditText editCurrentPwd, editNewPwd, editConfirmPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);

		initTitleView(findViewById(R.id.view_modify_title));
		titleName.setText(R.string.ls_text_modify_password);
		titleRightFun1.setVisibility(View.VISIBLE);
		titleRightFun1.setText(R.string.ls_text_sure);

		editCurrentPwd = findViewById(R.id.modify_current_password);
		editNewPwd = findViewById(R.id.modify_new_password);
		editConfirmPwd = findViewById(R.id.modify_confirm_password);

		setListener();
	}

	private void setListener() {
		titleRightFun1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				attemptModify();
			}
		});
	}

	private void attemptModify() {
		String currentPwd = editCurrentPwd.getText().toString();
		String newPwd = editNewPwd.getText().toString();
		String confirmPwd = editConfirmPwd.getText().toString();

		// Order of checks: current empty, new empty, confirm empty, then a mismatch. Example: new
		// "abc" with confirm "abd" passes the three empty checks and fails the last, so the error
		// shows on the confirm field.
		if (TextUtils.isEmpty(currentPwd)) {
			editCurrentPwd.setError(getResources().getString(R.string.error_invalid_current_password));
			setFocus(true, editCurrentPwd);
		} else if (TextUtils.isEmpty(newPwd)) {
			editNewPwd.setError(getResources().getString(R.string.error_invalid_new_password));
			setFocus(true, editNewPwd);
		} else if (TextUtils.isEmpty(confirmPwd)) {
			editConfirmPwd.setError(getResources().getString(R.string.error_invalid_confirm_password));
			setFocus(true, editConfirmPwd);
		} else if (!newPwd.equals(confirmPwd)) {
			editConfirmPwd.setError(getResources().getString(R.string.error_password_not_equal));
			setFocus(true, editConfirmPwd);
		} else {
			doModifyPwd(currentPwd, newPwd);
		}
	}

	/**
	 * Focus is requested only when isFocus is true; every caller here passes true.
	 */
	private void setFocus(boolean isFocus, View view) {
		if (isFocus) {
			view.requestFocus();
		}
	}

	/**
	 * The parameters are final because the anonymous LSRequest reads them inside createCmd.
	 */
	private void doModifyPwd(final String oldPwd, final String newPwd) {
		LSRequest request = new LSRequest() {
			@Override
			public void createCmd() {
				setCmdCode(8254);
				LSModifyPwdReq req = new LSModifyPwdReq();
				req.setOldpwd(LSUtil.getMd5(oldPwd));
				req.setNewpwd(LSUtil.getMd5(newPwd));
				req.setEntype("0");
				req.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
				setContent(JSONObject.toJSON(req).toString());
			}
		};

		LSNet.getInstance(mContext).sendRequest(request, true, new LSResDataListener() {
			@Override
			public boolean onResponse(String response) {
				// Reaching this callback counts as success: it shows a toast, returns RESULT_OK to
				// the caller and closes the screen.
				LSModifyPwdRes res = JSONObject.parseObject(response, LSModifyPwdRes.class);
				LSUtil.showToast(LSModifyPasswordActivity.this, R.string.ls_text_modify_password_successful);
				setResult(RESULT_OK);
				finish();
				return false;
			}

			@Override
			public boolean onResponseErr(String code, String message) {
				// On error the screen stays open and keeps the entered values.
				return false;
			}
		});
	}
}
