/*
 * Opens the temporary-password screen for a bound lock and waits until a six-digit password is
 * shown. The generate button must replace it with a different one. open() then sends remote opens
 * through command 8725's partner, 8726, and checks that the replaced password is refused while the
 * new one opens once.
 */
package com.ixranex.lsintell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixranex.lsintell.LSTestSupport;
import com.ixranex.lsintell.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 17: a temporary unlock password for a lock [8725]; the lock takes it once. */
@RunWith(RobolectricTestRunner.class)
public class LSPasswordChangeActivityTest {

    private static final String LOCK = "A0B1C2D3E4F5";

    @Before
    public void setUp() throws Exception {
        LSTestSupport.startServer();
        LSTestSupport.login("13800000001", "secret1");
        LSTestSupport.bindLock(LOCK);
    }

    @Test
    public void showsATemporaryPasswordThatOpensTheLockOnce() throws Exception {
        // The lock is passed as the deviceKey extra.
        LSPasswordChangeActivity activity = Robolectric.buildActivity(LSPasswordChangeActivity.class,
                new Intent().putExtra("deviceKey", LOCK)).setup().get();
        final TextView pwd = activity.findViewById(R.id.tv_pc_pwd);
        // The password must be exactly six digits; the wait also covers the reply that arrives
        // after the screen opens.
        assertTrue(LSTestSupport.waitUntil(() -> pwd.getText().toString().matches("\\d{6}")));
        final String first = pwd.getText().toString();

        activity.findViewById(R.id.btn_pc_gen).performClick();   // a new one replaces it
        assertTrue(LSTestSupport.waitUntil(() -> !pwd.getText().toString().equals(first)));
        String second = pwd.getText().toString();
        // The order matters. The replaced first password gets "1". The second opens once with "0",
        // and its second use gets "1".
        assertEquals("1", open(first));
        assertEquals("0", open(second));
        assertEquals("1", open(second));
    }

    /** The lock's answer to a remote open [8726] with this password: "0" opened, "1" refused. */
    private static String open(String pwd) {
        JSONObject req = new JSONObject();
        req.put("devicekey", LOCK);
        req.put("keynumber", "");
        req.put("orginalkey", pwd);
        req.put("virtualkey", pwd);
        // The lock's answer is the retcode inside the reply's "data" object.
        return LSTestSupport.cloud(8726, req).getJSONObject("data").getString("retcode");
    }
}
