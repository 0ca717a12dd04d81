/*
 * Renames the home through LSSetHomeNameActivity, started with the same extras its caller passes.
 * The test changes the name through the row's alert, waits for the row to show it and reads the
 * name back from the server. It then checks that going back returns the new name. tearDown drains
 * the main looper so nothing this test posted runs into the next one.
 */
package com.ixranex.lsintell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixranex.lsintell.LSTestSupport;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.standin.LSCloudState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LSSetHomeNameActivityTest {

    @Before
    public void setUp() throws Exception {
        LSTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Runs any tasks still queued on the main thread before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Job 9: rename the home [8705]; the new name is shown, kept on the server and handed back.
    @Test
    public void renamesTheHome() throws Exception {
        LSTestSupport.login("13800000001", "pwd123");
        // As LSInternetFragment starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LSSetHomeNameActivity.class);
        // This count is what the device-count row must show as "2个设备".
        intent.putExtra("deviceCount", 2);
        intent.putExtra("homeName", "我的家庭");
        LSSetHomeNameActivity activity = Robolectric.buildActivity(LSSetHomeNameActivity.class, intent).setup().get();
        assertTrue(LSTestSupport.texts(activity.findViewById(R.id.view_device_count)).contains("2个设备"));

        activity.findViewById(R.id.view_home_name).performClick();
        LSTestSupport.answerAlert("新家");
        final TextView info = (TextView) activity.findViewById(R.id.view_home_name).findViewById(R.id.tv_item_info);
        // The label changes only after the rename request completes, so it is polled.
        assertTrue(LSTestSupport.waitUntil(() -> "新家".equals(info.getText().toString())));
        JSONObject req = new JSONObject();
        // The read-back needs the token and user id saved by the login at the start of this test.
        req.put("token", LSLoginInfos.getOurInstance().getLoginData().getToken());
        req.put("userid", LSLoginInfos.getOurInstance().getLoginData().getUserid());
        assertEquals("新家", JSONObject.parseObject(LSCloudState.handle(8704, req.toJSONString(), true))
                .getJSONObject("data").getString("familyinfo"));

        // Going back sets RESULT_OK and returns the new name under "homeName", the same key used
        // to pass the old name in.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("新家", shadowOf(activity).getResultIntent().getStringExtra("homeName"));
    }
}
