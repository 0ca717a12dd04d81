/*
 * Checks two screens. In the first test an admin logs in, opens the fifth tab of the main screen's
 * bottom bar and clicks the first row. The Intent that click starts is then built into
 * LSSettingActivity, and the whole settings text is compared. The second test builds
 * LSWebViewActivity from a title and a URL and checks the title row and the URL the WebView
 * loaded.
 */
package com.ixranex.lsintell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixranex.lsintell.LSTestSupport;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.standin.LSCloudState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LSSettingActivityTest {

    @Before
    public void setUp() throws Exception {
        LSTestSupport.startServer();
    }

    /** An admin's Mine tab has the settings row; it opens the settings screen with its rows. */
    @Test
    public void adminOpensSettings() throws Exception {
        LSTestSupport.login(LSCloudState.ADMIN_MOBILE, LSCloudState.ADMIN_PASSWORD);
        LSMainActivity main = Robolectric.buildActivity(LSMainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.bbl_bottomBar)).getChildAt(4).performClick();
        // Lets the tab switch and its layout run before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup rows = main.findViewById(R.id.ll_item_container1);
        View settingRow = rows.getChildAt(0);
        // texts ends each label with a newline, so a row with one label reads "设置\n".
        assertEquals("设置\n", LSTestSupport.texts(settingRow));
        settingRow.performClick();

        // The click only records the started Intent; the test builds the settings screen from it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LSSettingActivity.class.getName(), intent.getComponent().getClassName());
        LSSettingActivity setting = Robolectric.buildActivity(LSSettingActivity.class, intent).setup().get();
        // Comparing the whole content text checks the count and the order of the rows, not just
        // that they exist.
        assertEquals("返回\n设置\n服务器地址\n消息推送\n分期付款\n登录页背景\n我的页背景\nVIP密码页背景\n启动页背景\n",
                LSTestSupport.texts(setting.findViewById(android.R.id.content)));
    }

    /** The web page screen shows the "title" extra and loads the "homeUrl" extra. */
    @Test
    public void webViewShowsTitleAndPage() {
        // The URL is built from the configured server address. Only the URL handed to the WebView
        // is compared, because Robolectric's WebView records loadUrl without fetching.
        String url = "http://" + com.ixranex.lsintell.config.LSConfig.getServerIp() + ":7012/center.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LSWebViewActivity.class);
        intent.putExtra("title", "服务中心");
        intent.putExtra("homeUrl", url);
        LSWebViewActivity web = Robolectric.buildActivity(LSWebViewActivity.class, intent).setup().get();
        assertTrue(LSTestSupport.texts(web.findViewById(R.id.view_web_title)).contains("服务中心"));
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.wv_web_content)).getLastLoadedUrl());
    }
}
