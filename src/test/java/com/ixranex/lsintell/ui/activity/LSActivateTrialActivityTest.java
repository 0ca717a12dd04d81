/*
 * Follows serial activation from the Mine tab through LSActivateTrialActivity for a fresh account.
 * The first click looks up the serial, the next tries to bind and activate it, and each outcome is
 * read from toasts, from the screen and from the server's lists fetched with LSTestSupport.cloud.
 */
package com.ixranex.lsintell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixranex.lsintell.LSTestSupport;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.config.LSLoginInfos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LSActivateTrialActivityTest {

    @Before
    public void setUp() throws Exception {
        LSTestSupport.startServer();
        // After the reset in startServer this account owns no serials, so the list sizes checked
        // below start from zero.
        LSTestSupport.login("13800000019", "pwd123");
    }

    // Job 19: Mine row -> look up the serial [8238], bind it [8257], activate [8273]: the licence
    // server refuses, the app shows the refusal and nothing is activated. A second try goes through
    // "already bound" (126) to the same refusal.
    @Test
    public void activationIsRefused() throws Exception {
        Intent intent = LSTestSupport.clickMineRow("激活序列号");
        assertEquals(LSActivateTrialActivity.class.getName(), intent.getComponent().getClassName());
        // The captured intent is used to build the screen the way the system would have started
        // it.
        LSActivateTrialActivity activity = Robolectric.buildActivity(LSActivateTrialActivity.class, intent).setup().get();
        EditText input = activity.findViewById(R.id.ac_edit);
        final TextView info = activity.findViewById(R.id.ac_text);
        Button next = activity.findViewById(R.id.ac_next_step);

        // Empty serial: asked for one, nothing sent.
        next.performClick();
        // The empty-input check runs without a request, so the toast is there with no waiting.
        assertEquals(activity.getString(R.string.ls_text_invalid_info), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, info.getVisibility());

        input.setText("sn1901");
        next.performClick();
        assertTrue(LSTestSupport.waitUntil(() -> info.getVisibility() == View.VISIBLE));
        // The typed "sn1901" appears upper-cased as SN1901 in the info text.
        assertEquals(activity.getString(R.string.ls_text_activate_info, "SN1901"), info.getText().toString());
        // After a successful lookup the button switches to the activate step.
        assertEquals("激活", next.getText().toString());

        next.performClick();
        assertTrue(LSTestSupport.waitUntil(() -> "请求被拒绝".equals(ShadowToast.getTextOfLatestToast())));
        // The refusal leaves the screen on the activate step and the account's userace at "1", its
        // value right after login.
        assertEquals("激活", next.getText().toString());
        assertEquals("1", LSLoginInfos.getOurInstance().getLoginData().getUserace());
        // The bind took place; the serial is listed as the user's, never as activated.
        assertEquals(1, LSTestSupport.cloud(8233, new JSONObject()).getJSONObject("records").getJSONArray("l").size());
        assertEquals(0, LSTestSupport.cloud(8274, new JSONObject()).getJSONObject("records").getJSONArray("i").size());

        // Clearing the recorded toasts makes the count below mean exactly the toasts of the second
        // try.
        ShadowToast.reset();
        next.performClick();
        assertTrue(LSTestSupport.waitUntil(() -> ShadowToast.shownToastCount() == 2));
        assertTrue(ShadowToast.showedToast("序列号已绑定"));
        assertEquals("请求被拒绝", ShadowToast.getTextOfLatestToast());
        // Neither refused try closes the screen.
        assertFalse(activity.isFinishing());

        // Back returns to the input stage.
        activity.findViewById(R.id.tv_title_back).performClick();
        // Back here doesn't close the activity; it hides the info and shows the input again.
        assertEquals(View.VISIBLE, input.getVisibility());
        assertEquals(View.GONE, info.getVisibility());
        assertFalse(activity.isFinishing());
    }
}
