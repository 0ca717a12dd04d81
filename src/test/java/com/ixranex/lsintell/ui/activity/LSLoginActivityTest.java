/*
 * Robolectric tests drive the login screen against the server that LSTestSupport.startServer
 * brings up before each test. A correct admin mobile and password must leave the mobile in the
 * shared LSLoginInfos instance and in the "ls_login" preferences, with the plain password absent.
 * An empty password must be stopped at the field with no waiting dialog. A wrong password must
 * show the server's message as a toast while no login is kept and the screen stays open.
 */
package com.ixranex.lsintell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.ixranex.lsintell.LSTestSupport;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.standin.LSCloudState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LSLoginActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test so every request the activity sends has a server to answer it.
        LSTestSupport.startServer();
    }

    @Test
    public void logsInWithTheRightPassword() throws Exception {
        // setupActivity takes the activity through create, start and resume, so its views can be
        // found and clicked.
        final LSLoginActivity activity = Robolectric.setupActivity(LSLoginActivity.class);
        ((EditText) activity.findViewById(R.id.phone)).setText(LSCloudState.ADMIN_MOBILE);
        ((EditText) activity.findViewById(R.id.password)).setText(LSCloudState.ADMIN_PASSWORD);
        activity.findViewById(R.id.email_sign_in_button).performClick();
        // The login reply comes back asynchronously, so the test waits for the shared LSLoginInfos
        // instance to hold data instead of checking right after the click.
        assertTrue(LSTestSupport.waitUntil(() -> LSLoginInfos.getOurInstance().getLoginData() != null));
        assertEquals(LSCloudState.ADMIN_MOBILE, LSLoginInfos.getOurInstance().getLoginData().getMobile());
        // The "" default means a missing "login_data" key fails the mobile check on the next line
        // rather than throwing.
        String saved = activity.getSharedPreferences("ls_login", Context.MODE_PRIVATE).getString("login_data", "");
        assertTrue(saved.contains(LSCloudState.ADMIN_MOBILE));
        // The saved login may carry the mobile but never the plain password typed in.
        assertFalse(saved.contains(LSCloudState.ADMIN_PASSWORD));
    }

    @Test
    public void refusesAnEmptyFieldAndAWrongPassword() throws Exception {
        final LSLoginActivity activity = Robolectric.setupActivity(LSLoginActivity.class);
        EditText phone = activity.findViewById(R.id.phone);
        EditText password = activity.findViewById(R.id.password);

        // Empty password: the field error, and nothing sent (no waiting dialog).
        phone.setText(LSCloudState.ADMIN_MOBILE);
        activity.findViewById(R.id.email_sign_in_button).performClick();
        assertEquals(activity.getString(R.string.error_invalid_password), String.valueOf(password.getError()));
        assertNull(ShadowDialog.getLatestDialog());

        // Wrong password: the server's error is shown and no login is kept.
        password.setText("wrong-password");
        activity.findViewById(R.id.email_sign_in_button).performClick();
        // The toast must equal the server's error text exactly, not only be some toast.
        assertTrue(LSTestSupport.waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        // No login data is stored and the activity is not finishing, so the user stays on the form
        // to retry.
        assertNull(LSLoginInfos.getOurInstance().getLoginData());
        assertFalse(activity.isFinishing());
    }
}
