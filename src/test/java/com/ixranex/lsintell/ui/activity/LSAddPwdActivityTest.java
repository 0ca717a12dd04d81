/*
 * Tests adding a password from the key-manager screen and the checks that stop a request going
 * out. Each test starts the server, logs in and binds the lock, which puts keys 0 and 1 on the
 * server. open checks the deviceKey extra and builds the add screen. keys turns the lock's server
 * key records into a short string; the fingerprint test reuses it. tearDown drains the looper so
 * the next test's clicks are accepted.
 */
package com.ixranex.lsintell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixranex.lsintell.LSTestSupport;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.ui.fragment.LSPwdFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 16: add a password [0x2210 keys, 0x2312 add, 0x231E result]; the key list refreshes by broadcast. */
@RunWith(RobolectricTestRunner.class)
public class LSAddPwdActivityTest {

    /**
     * The lock bound in setUp; keys() asks the server about this same lock.
     */
    private static final String LOCK = "A0B1C2D3E4F5";

    @Before
    public void setUp() throws Exception {
        LSTestSupport.startServer();
        LSTestSupport.login("13800000001", "secret1");
        // Binding gives the server keys 0 and 1, the "0:1:;1:2:;" at the start of each expected
        // key string.
        LSTestSupport.bindLock(LOCK);
    }

    /** Lets ButterKnife's click debouncer re-enable clicks before the next test. */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addsAMemberPasswordAndTheKeyListShowsIt() throws Exception {
        LSPwdManagerActivity manager = Robolectric.buildActivity(LSPwdManagerActivity.class,
                new Intent().putExtra("deviceKey", LOCK)).setup().get();
        manager.findViewById(R.id.tv_title_right_fun1).performClick();
        // open also asserts that the manager passed the lock on as deviceKey.
        final LSAddPwdActivity add = open(shadowOf(manager).getNextStartedActivity());

        ((EditText) add.findViewById(R.id.et_ap_pwd)).setText("246810");
        ((EditText) add.findViewById(R.id.et_ap_confirm)).setText("246810");
        ((EditText) add.findViewById(R.id.et_ap_nickname)).setText("Guest");
        add.findViewById(R.id.tv_ad_member).performClick();
        // Without this pass the save click below would be dropped by the debouncer.
        shadowOf(Looper.getMainLooper()).idle();   // butterknife takes one click per looper pass
        add.findViewById(R.id.btn_ad_save).performClick();
        assertTrue(LSTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("添加成功，是否要继续添加", ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        // The negative button ends adding, so the screen closes instead of clearing the form.
        done.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        assertTrue(LSTestSupport.waitUntil(add::isFinishing));
        final ListView list = manager.getSupportFragmentManager().findFragmentByTag(LSPwdFragment.class.getName())
                .getView().findViewById(R.id.list_view);
        // The key list refreshes by broadcast after the screen closes, so its rows are polled for
        // the nickname.
        assertTrue(LSTestSupport.waitUntil(() -> LSTestSupport.texts(list).contains("Guest")));
        assertTrue(LSTestSupport.texts(list).contains("普通用户[1]"));
        // The new password is key 8 with type 3, stored with its nickname.
        assertEquals("0:1:;1:2:;8:3:Guest;", keys());
    }

    @Test
    public void aShortPasswordIsNotSent() throws Exception {
        // Opened straight from an intent, without the manager screen.
        LSAddPwdActivity add = open(new Intent().putExtra("deviceKey", LOCK));
        ((EditText) add.findViewById(R.id.et_ap_pwd)).setText("12345");
        ((EditText) add.findViewById(R.id.et_ap_confirm)).setText("12345");
        add.findViewById(R.id.btn_ad_save).performClick();
        // Five characters fail the length check at once, before any dialog is shown.
        assertEquals("密码必须大于六位", ShadowToast.getTextOfLatestToast());
        // Sending shows "正在添加..." at once: no dialog, nothing sent.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(add.isFinishing());
    }

    /** The lock's key numbers [0x2210] lack 0 and 1 after an initialise: a reset is asked for, and its button closes the screen. */
    @Test
    public void aLockWithoutKeysZeroAndOneAsksForAReset() throws Exception {
        JSONObject req = new JSONObject();
        req.put("devicekey", LOCK);
        // Command 8984 for this lock removes the keys 0 and 1 that setUp's bind put on the server.
        LSTestSupport.cloud(8984, req);
        LSAddPwdActivity add = open(new Intent().putExtra("deviceKey", LOCK));
        assertTrue(LSTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        assertEquals("请先在设备上恢复出厂化设置",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        LSTestSupport.answerAlert(null);
        // Read at once, with no polling, so the answer closes the screen synchronously.
        assertTrue(add.isFinishing());
    }

    private static LSAddPwdActivity open(Intent intent) {
        // Fails early if a caller passes an intent without the lock's key.
        assertEquals(LOCK, intent.getStringExtra("deviceKey"));
        return Robolectric.buildActivity(LSAddPwdActivity.class, intent).setup().get();
    }

    /** The lock's keys on the server, "number:type:nickname;" each. */
    static String keys() {
        JSONObject req = new JSONObject();
        req.put("devicekey", LOCK);
        StringBuilder sb = new StringBuilder();
        // Key records come back under records.d, in the order the server lists them, for example
        // key 8 of type 3 named Guest becomes "8:3:Guest;".
        for (Object o : LSTestSupport.cloud(8720, req).getJSONObject("records").getJSONArray("d")) {
            JSONObject k = (JSONObject) o;
            sb.append(k.getString("s3")).append(':').append(k.getString("s5")).append(':')
                    .append(k.getString("s10")).append(';');
        }
        return sb.toString();
    }
}
