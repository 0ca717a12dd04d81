/*
 * Tests buying an unlock code, from the online-purchase screen through the pay screen to the
 * unlock-key screen. A login in setUp gives a user whose first purchase the server creates unpaid.
 * The test reads the serial, price and instalments from the pay screen, pays by WeChat and sees
 * the order stay unpaid. It confirms that on the server under the encrypted serial. Finally it
 * opens the unlock-key screen by hand with a paid flag and checks that the key request is refused.
 */
package com.ixranex.lsintell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixranex.lsintell.LSTestSupport;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.config.LSTrailCodeInfo;
import com.ixranex.lsintell.utils.encrypt.LSAES256;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LSBuyUnlockCodeActivityTest {

    @Before
    public void setUp() throws Exception {
        LSTestSupport.startServer();
        LSTestSupport.login("13800000021", "pwd123");
    }

    private static String text(android.app.Activity a, int id) {
        // Reads a TextView's text as a plain string for comparison.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // Job 21: buy online -> buy an unlock code: bind [0x2041] and pay info [0x2027] -> pay screen:
    // the first purchase [8237] is created unpaid and the pay check [8239] says not paid, so the
    // unlock key screen is not opened; opened as a paid answer would open it, the key [8260] is refused.
    @Test
    public void purchaseStaysUnpaidAndUnlockKeyIsRefused() throws Exception {
        LSBuyOnlineActivity online = Robolectric.buildActivity(LSBuyOnlineActivity.class,
                LSTestSupport.clickMineRow("在线购买")).setup().get();
        online.findViewById(R.id.online_buy_new).performClick();
        final LSBuyUnlockCodeActivity buy = Robolectric.buildActivity(LSBuyUnlockCodeActivity.class,
                shadowOf(online).getNextStartedActivity()).setup().get();

        // Empty serial: asked for one, nothing sent.
        buy.findViewById(R.id.buy_next_step).performClick();
        // An empty serial is rejected on the click itself, with no request sent.
        assertEquals(buy.getString(R.string.ls_text_invalid_info), ShadowToast.getTextOfLatestToast());
        ((EditText) buy.findViewById(R.id.buy_edit)).setText("sn2101");
        buy.findViewById(R.id.buy_next_step).performClick();
        // A one-slot array lets the polling lambda keep the intent it took off the queue.
        final Intent[] started = new Intent[1];
        assertTrue(LSTestSupport.waitUntil(() -> (started[0] = shadowOf(buy).getNextStartedActivity()) != null));
        assertEquals(LSPayCodeActivity.class.getName(), started[0].getComponent().getClassName());
        // The "isFirst" flag marks this as the first purchase.
        assertTrue(started[0].getBooleanExtra("isFirst", false));

        final LSPayCodeActivity pay = Robolectric.buildActivity(LSPayCodeActivity.class, started[0]).setup().get();
        assertEquals("序列号：SN2101", text(pay, R.id.tv_pay_code));
        assertEquals("总价：2000.0", text(pay, R.id.tv_pay_price));
        assertEquals("已付：0.0", text(pay, R.id.tv_pay_payed));
        // Example: a total of 2000.0 in 20 instalments gives 100.0 per payment, shown below.
        assertEquals(20, ((GridView) pay.findViewById(R.id.gv_pay_list)).getAdapter().getCount());
        assertEquals("本次支付：100.0元", text(pay, R.id.tv_pay_amount));   // one of 20 instalments
        // Choosing the full-payment mode raises the amount for this payment to the whole 2000.0.
        pay.findViewById(R.id.tv_pay_mode_all).performClick();
        assertEquals("本次支付：2000.0元", text(pay, R.id.tv_pay_amount));

        pay.findViewById(R.id.tv_pay_wechat).performClick();
        pay.findViewById(R.id.btn_pay_submit).performClick();
        // The pay check answers not paid, so the status text turns "未支付" and no unlock screen is
        // started.
        assertTrue(LSTestSupport.waitUntil(() -> "未支付".equals(text(pay, R.id.tv_pay_status))));
        assertEquals("未支付", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());
        // The order exists on the server, still unpaid.
        JSONObject req = new JSONObject();
        // The server keys orders by the AES-encrypted upper-case serial, so the lookup encrypts
        // "SN2101" the same way.
        req.put("lockkey", LSAES256.encryptPwd("SN2101"));
        JSONObject payInfo = LSTestSupport.cloud(8231, req).getJSONObject("data");
        assertEquals("0", payInfo.getString("stagingpaycount"));
        // The order already has a pay token even though nothing has been paid.
        assertFalse(payInfo.getString("paytoken").isEmpty());

        Intent unlockIntent = new Intent(pay, LSUnlockKeyActivity.class);
        // The code info the buy screen passed to the pay screen is reused, with the paid flag
        // forced true.
        unlockIntent.putExtra(LSUnlockKeyActivity.INTENT_KEY_CODEINFO, (LSTrailCodeInfo) started[0].getSerializableExtra("data"));
        unlockIntent.putExtra(LSUnlockKeyActivity.INTENT_KEY_ISPAYED, true);
        LSUnlockKeyActivity unlock = Robolectric.buildActivity(LSUnlockKeyActivity.class, unlockIntent).setup().get();
        assertTrue(LSTestSupport.waitUntil(() -> "请求被拒绝".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("序列号：SN2101", text(unlock, R.id.unlock_code));
        // With the key refused, the screen still shows eighteen zeros as its code.
        assertEquals("0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0", text(unlock, R.id.unlock_test));
    }
}
