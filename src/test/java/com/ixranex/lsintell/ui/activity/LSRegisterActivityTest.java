/*
 * Tests the account screen behind the login screen's two links, register and forgotten password,
 * both of which open LSRegisterActivity. openFromLogin clicks the link and checks where the
 * started Intent points. It then builds the register screen from that same Intent, so whatever the
 * login screen put in it decides the mode. fill types phone, password and confirmation. Outcomes
 * are checked by sending a login straight to LSCloudState.handle and reading the errcode.
 */
package com.ixranex.lsintell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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
public class LSRegisterActivityTest {

    /**
     * Not the admin number used by the reset test, so registering it creates a new account.
     */
    private static final String MOBILE = "13800001111";

    @Before
    public void setUp() throws Exception {
        LSTestSupport.startServer();
    }

    /** The register link of the login screen; a mismatched confirmation is refused first. */
    @Test
    public void registersANewAccount() throws Exception {
        LSRegisterActivity activity = openFromLogin(R.id.tv_title_right_fun1);
        fill(activity, MOBILE, "secret1", "secret2");
        activity.findViewById(R.id.register_submit_btn).performClick();
        EditText confirm = activity.findViewById(R.id.register_confirm_password);
        // The mismatch is reported as an error on the confirmation field, and no dialog has
        // appeared yet.
        assertEquals(activity.getString(R.string.error_password_not_equal), String.valueOf(confirm.getError()));
        assertNull(ShadowDialog.getLatestDialog());

        confirm.setText("secret1");
        activity.findViewById(R.id.register_submit_btn).performClick();
        String done = activity.getString(R.string.ls_text_register_successful);
        assertTrue(LSTestSupport.waitUntil(() -> done.equals(ShadowToast.getTextOfLatestToast())));
        // A successful register closes the screen.
        assertTrue(activity.isFinishing());
        // errcode "0" is what a working login returns, so the account now exists with this
        // password.
        assertEquals("0", serverLogin(MOBILE, "secret1"));
    }

    /** The forgotten-password link sets a new password for a known phone. */
    @Test
    public void resetsAForgottenPassword() throws Exception {
        LSRegisterActivity activity = openFromLogin(R.id.forget_pwd);
        // In the forgotten-password mode the title comes from ls_text_forget_pwd_title.
        assertEquals(activity.getString(R.string.ls_text_forget_pwd_title),
                ((TextView) activity.findViewById(R.id.tv_title_name)).getText().toString());
        fill(activity, LSCloudState.ADMIN_MOBILE, "newpass", "newpass");
        activity.findViewById(R.id.register_submit_btn).performClick();
        String done = activity.getString(R.string.ls_text_reset_pwd_successful);
        assertTrue(LSTestSupport.waitUntil(() -> done.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("0", serverLogin(LSCloudState.ADMIN_MOBILE, "newpass"));
        // After the reset the old admin password gets errcode "2" instead of "0".
        assertEquals("2", serverLogin(LSCloudState.ADMIN_MOBILE, LSCloudState.ADMIN_PASSWORD));
    }

    private static LSRegisterActivity openFromLogin(int linkId) {
        LSLoginActivity login = Robolectric.setupActivity(LSLoginActivity.class);
        login.findViewById(linkId).performClick();
        // Under Robolectric a click only records the started Intent; the test has to build the
        // next activity itself.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(LSRegisterActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the recorded Intent keeps its extras, so the register screen opens in the
        // same mode the login link chose.
        return Robolectric.buildActivity(LSRegisterActivity.class, intent).setup().get();
    }

    private static void fill(LSRegisterActivity activity, String phone, String pwd, String confirm) {
        ((EditText) activity.findViewById(R.id.register_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.register_password)).setText(pwd);
        ((EditText) activity.findViewById(R.id.register_confirm_password)).setText(confirm);
    }

    /** The errcode the server gives a login with this password. */
    private static String serverLogin(String mobile, String pwd) {
        JSONObject req = new JSONObject();
        req.put("mobile", mobile);
        // The password is sent as lowercase MD5 of the plain text, and the raw JSON reply is
        // parsed to reach head.errcode.
        req.put("password", LSUtil.getMd5(pwd).toLowerCase());
        return JSONObject.parseObject(LSCloudState.handle(8200, req.toJSONString(), false))
                .getJSONObject("head").getString("errcode");
    }
}
