/*
 * Tests the serial-number screens. The test binds serial SN2001 to the logged-in user by command
 * 8257. It then walks Mine row "在线购买", buy online, bought serials and the serial info. There it
 * checks the pay details and the bound mobiles, binds a second mobile through LSBindMobileActivity
 * and unbinds it. Each server change is checked with boundMobiles, and the activated-serial screen
 * is opened last.
 */
package com.ixranex.lsintell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ixranex.lsintell.LSTestSupport;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.utils.encrypt.LSAES256;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LSTrailCodeInfoActivityTest {

    /**
     * ME is the logged-in user whose own binding cannot be removed; OTHER is bound and then
     * unbound.
     */
    private static final String ME = "13800000020";
    private static final String OTHER = "13800000099";

    @Before
    public void setUp() throws Exception {
        LSTestSupport.startServer();
        LSTestSupport.login(ME, "pwd123");
    }

    /**
     * The serial is encrypted with LSAES256 before it is sent, and the mobiles come back in
     * records.p; each entry holds the mobile under "s1".
     */
    private static JSONArray boundMobiles(String serial) {
        JSONObject req = new JSONObject();
        req.put("lockkey", LSAES256.encryptPwd(serial));
        return LSTestSupport.cloud(8236, req).getJSONObject("records").getJSONArray("p");
    }

    // Job 20: bought serials [8233] -> serial info: pay info [8231], unlock key [8260] refused, bound
    // mobiles [8236]; bind another mobile [0x202b] and unbind it [8235]. No serial is ever activated,
    // so the activated serials [8274] stay empty.
    @Test
    public void showsSerialBindsAndUnbindsMobiles() throws Exception {
        JSONObject bind = new JSONObject();
        // The serial is sent encrypted as screendata.
        bind.put("screendata", LSAES256.encryptPwd("SN2001"));
        LSTestSupport.cloud(8257, bind);

        Intent online = LSTestSupport.clickMineRow("在线购买");
        LSBuyOnlineActivity buy = Robolectric.buildActivity(LSBuyOnlineActivity.class, online).setup().get();
        buy.findViewById(R.id.online_had_buy).performClick();
        LSTrailCodeActivity codes = Robolectric.buildActivity(LSTrailCodeActivity.class,
                shadowOf(buy).getNextStartedActivity()).setup().get();
        final ListView codeList = codes.findViewById(R.id.trail_list);
        // The bought-serial list fills from the server, so its single row is polled.
        assertTrue(LSTestSupport.waitUntil(() -> codeList.getChildCount() == 1));
        assertEquals("SN2001", ((TextView) codeList.getChildAt(0).findViewById(R.id.tv_item_name)).getText().toString());
        codeList.performItemClick(codeList.getChildAt(0), 0, 0);
        Intent infoIntent = shadowOf(codes).getNextStartedActivity();
        assertEquals(LSTrailCodeInfoActivity.class.getName(), infoIntent.getComponent().getClassName());

        ActivityController<LSTrailCodeInfoActivity> controller =
                Robolectric.buildActivity(LSTrailCodeInfoActivity.class, infoIntent).setup();
        LSTrailCodeInfoActivity info = controller.get();
        final SwipeMenuListView mobiles = info.findViewById(R.id.tci_list);
        assertTrue(LSTestSupport.waitUntil(() -> mobiles.getAdapter().getCount() == 1));
        // The refused unlock-key request shows this toast, and the screen still fills in.
        assertTrue(ShadowToast.showedToast("请求被拒绝"));
        assertEquals("序列号：SN2001", ((TextView) info.findViewById(R.id.tci_code_name)).getText().toString());
        // The price and the paid sum come from the pay info; the activation code is empty because
        // the serial was never activated.
        assertEquals("总价：2000.0", ((TextView) info.findViewById(R.id.tci_price)).getText().toString());
        assertEquals("已付：0.0", ((TextView) info.findViewById(R.id.tci_have_payed)).getText().toString());
        assertEquals("", ((TextView) info.findViewById(R.id.tci_activate_code)).getText().toString());
        assertEquals(View.VISIBLE, info.findViewById(R.id.tci_pay_btn).getVisibility());

        // One's own mobile cannot be unbound.
        LSTestSupport.clickRowMenu(mobiles, 0, "删除");
        assertEquals("不能解绑自己的手机号", ShadowToast.getTextOfLatestToast());

        info.findViewById(R.id.tci_plus_btn).performClick();
        LSBindMobileActivity bindScreen = Robolectric.buildActivity(LSBindMobileActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        assertEquals("序列号：SN2001", ((TextView) bindScreen.findViewById(R.id.bind_tag)).getText().toString());
        bindScreen.findViewById(R.id.bind_save).performClick();
        // An empty mobile is refused on the bind screen before anything is sent.
        assertEquals("请先输入手机号！", ShadowToast.getTextOfLatestToast());
        ((EditText) bindScreen.findViewById(R.id.bind_mobile)).setText(OTHER);
        bindScreen.findViewById(R.id.bind_save).performClick();
        assertTrue(LSTestSupport.waitUntil(bindScreen::isFinishing));
        assertEquals("绑定手机成功!", ShadowToast.getTextOfLatestToast());
        // The server now holds two mobiles for the serial.
        assertEquals(2, boundMobiles("SN2001").size());

        // Back on the info screen the list reloads with both.
        controller.pause().resume();
        assertTrue(LSTestSupport.waitUntil(() -> mobiles.getAdapter().getCount() == 2));
        // Row 1 is OTHER, the mobile just bound.
        LSTestSupport.clickRowMenu(mobiles, 1, "删除");
        assertTrue(LSTestSupport.waitUntil(() -> "手机解绑成功!".equals(ShadowToast.getTextOfLatestToast())));
        // The row is already gone by the time the success toast shows, so no further wait is
        // needed.
        assertEquals(1, mobiles.getAdapter().getCount());
        // The mobile left is ME's.
        assertEquals(ME, boundMobiles("SN2001").getJSONObject(0).getString("s1"));
        assertEquals(1, boundMobiles("SN2001").size());

        LSHaveActivatedActivity activated = Robolectric.buildActivity(LSHaveActivatedActivity.class).setup().get();
        final ListView activatedList = activated.findViewById(R.id.had_list);
        assertTrue(LSTestSupport.waitUntil(() -> activatedList.getAdapter() != null));
        // The activated list loads and is empty, since no serial was ever activated.
        assertEquals(0, activatedList.getAdapter().getCount());
        // Opening the other screens did not close the info screen.
        assertFalse(info.isFinishing());
    }
}
