/*
 * Logs a fixed mobile in with "oldpass" before each test, then drives the change-password screen
 * through its save button. Empty and mismatched fields must give field errors with no dialog. A
 * valid change must show the success toast and finish the screen. serverLogin then asks the server
 * directly, with command 8200, whether the new and old passwords log in.
 */
package com.ixranex.lsintell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ixranex.lsintell.LSTestSupport;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.standin.LSCloudState;
import com.ixranex.lsintell.utils.LSUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LSModifyPasswordActivityTest {

    /**
     * The same mobile is used by the login in setUp and by serverLogin, so both address one
     * account.
     */
    private static final String MOBILE = "13800002222";

    @Before
    public void setUp() throws Exception {
        LSTestSupport.startServer();
        LSTestSupport.login(MOBILE, "oldpass");
    }

    /** Empty and mismatched fields are refused without a request; then the password is changed. */
    @Test
    public void changesThePassword() throws Exception {
        LSModifyPasswordActivity activity = Robolectric.setupActivity(LSModifyPasswordActivity.class);
        EditText current = activity.findViewById(R.id.modify_current_password);
        EditText confirm = activity.findViewById(R.id.modify_confirm_password);
        // With every field empty, the error lands on the current-password field.
        activity.findViewById(R.id.tv_title_right_fun1).performClick();
        assertEquals(activity.getString(R.string.error_invalid_current_password), String.valueOf(current.getError()));

        current.setText("oldpass");
        ((EditText) activity.findViewById(R.id.modify_new_password)).setText("newpass");
        confirm.setText("other");
        // Differing new and confirm values put the mismatch error on the confirm field.
        activity.findViewById(R.id.tv_title_right_fun1).performClick();
        assertEquals(activity.getString(R.string.error_password_not_equal), String.valueOf(confirm.getError()));
        // No dialog means no request was sent for either refused attempt.
        assertNull(ShadowDialog.getLatestDialog());

        confirm.setText("newpass");
        activity.findViewById(R.id.tv_title_right_fun1).performClick();
        String done = activity.getString(R.string.ls_text_modify_password_successful);
        assertTrue(LSTestSupport.waitUntil(() -> done.equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(activity.isFinishing());
        // After the change, the new password gets errcode "0", and the old one gets "2" instead.
        assertEquals("0", serverLogin("newpass"));
        assertEquals("2", serverLogin("oldpass"));
    }

    /** The errcode the server gives a login with this password. */
    private static String serverLogin(String pwd) {
        JSONObject req = new JSONObject();
        req.put("mobile", MOBILE);
        // The password is sent as the MD5 of the plain text in lowercase; toLowerCase makes the
        // case the same whatever getMd5 returns.
        req.put("password", LSUtil.getMd5(pwd).toLowerCase());
        // The errcode is read from the reply's "head" object.
        return JSONObject.parseObject(LSCloudState.handle(8200, req.toJSONString(), false))
                .getJSONObject("head").getString("errcode");
    }
}
