/*
 * Tests the settings screen of one bound lock: the battery query, the nickname, the rows that
 * start other screens, initialising and deleting. open starts the screen with the lock's DBean as
 * the "device" extra, as the grid does. send adds the login token and user id to a request and
 * passes it straight to LSCloudState.handle, so a test can read or change server state without the
 * app. click presses a row, drains the looper and checks which screen started. Each test starts
 * the server and logs in with PWD, which delete later asks for again.
 */
package com.ixranex.lsintell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ixranex.lsintell.LSTestSupport;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.dao.LSPasswordEntity;
import com.ixranex.lsintell.data.DBean;
import com.ixranex.lsintell.helper.LSPasswordHelper;
import com.ixranex.lsintell.standin.LSCloudState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Job 12: the settings of one bound lock. */
@RunWith(RobolectricTestRunner.class)
public class LSDeviceManagerActivityTest {

    private static final String LOCK = "AABBCCDDEEFF";
    /**
     * The login password, asked for again by the delete dialog.
     */
    private static final String PWD = "pwd123";

    @Before
    public void setUp() throws Exception {
        LSTestSupport.startServer();
        LSTestSupport.login("13800000001", PWD);
    }

    @After
    public void tearDown() {
        // Lets the click debouncer settle before the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Started as the grid's "more" starts it, with the lock's row as the "device" extra. */
    private static LSDeviceManagerActivity open(DBean lock) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LSDeviceManagerActivity.class);
        // The DBean returned by bindLock goes in whole, so changes made to it first, such as
        // setS7, reach the screen.
        intent.putExtra("device", lock);
        return Robolectric.buildActivity(LSDeviceManagerActivity.class, intent).setup().get();
    }

    private static String send(int cmd, JSONObject req) {
        // Changes the caller's request in place, adding the current login's token and user id.
        req.put("token", LSLoginInfos.getOurInstance().getLoginData().getToken());
        req.put("userid", LSLoginInfos.getOurInstance().getLoginData().getUserid());
        return LSCloudState.handle(cmd, req.toJSONString(), true);
    }

    private static String devices() {
        return send(8714, new JSONObject());
    }

    private static Intent click(Activity activity, int row, Class<?> expected) {
        activity.findViewById(row).performClick();
        // Drains the looper so the click is handled and the previous click does not block this
        // one.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void batteryNicknameAndRows() throws Exception {
        LSDeviceManagerActivity activity = open(LSTestSupport.bindLock(LOCK));
        // The battery [8982] is asked at once; its answer closes the waiting dialog.
        final Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(LSTestSupport.waitUntil(() -> !waiting.isShowing()));

        activity.findViewById(R.id.view_dm_nick_name).performClick();
        // The nickname prompt is the latest dialog; its input field must take plain text.
        EditText nick = ShadowDialog.getLatestDialog().findViewById(R.id.widget_alert_input);
        assertEquals(InputType.TYPE_CLASS_TEXT, nick.getInputType());
        assertEquals("请输入设备昵称", String.valueOf(nick.getHint()));
        LSTestSupport.answerAlert("前门");
        assertTrue(LSTestSupport.waitUntil(() -> "修改昵称成功".equals(ShadowToast.getTextOfLatestToast())));
        // The server's device list now holds the new nickname as s5.
        assertTrue(devices().contains("\"s5\":\"前门\""));

        // Open records: the alarm switch the records screen hands back goes with the next start.
        activity.findViewById(R.id.view_dm_record).performClick();
        // Records is started for a result, so it appears in the for-result queue.
        ShadowActivity.IntentForResult records = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LSOpenRecordActivity.class.getName(), records.intent.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from the stored value 0.
        assertEquals(0, records.intent.getIntExtra("isAlarm", -1));
        // Handing back isAlarm 1 changes the value sent with the next start from 0 to 1.
        shadowOf(activity).receiveResult(records.intent, Activity.RESULT_OK, new Intent().putExtra("isAlarm", 1));
        assertEquals(1, click(activity, R.id.view_dm_record, LSOpenRecordActivity.class).getIntExtra("isAlarm", -1));

        Intent wifi = click(activity, R.id.view_dm_wifi, LSSearchWifiActivity.class);
        assertEquals(LOCK, wifi.getStringExtra("mac"));
        // Started from settings, the Wi-Fi screen is told that the lock is already bound.
        assertTrue(wifi.getBooleanExtra("isBind", false));
        assertEquals(LOCK, click(activity, R.id.view_dm_temp_pwd, LSPasswordChangeActivity.class).getStringExtra("deviceKey"));
        assertEquals(LOCK, click(activity, R.id.view_dm_phone_manager, LSPhoneManagerActivity.class).getStringExtra("deviceKey"));
        assertEquals(LOCK, click(activity, R.id.view_dm_pwd_manager, LSPwdManagerActivity.class).getStringExtra("deviceKey"));
        assertEquals(LOCK, click(activity, R.id.view_dm_add_pwd, LSAddPwdActivity.class).getStringExtra("deviceKey"));
        assertFalse(click(activity, R.id.view_dm_add_zhiwen, LSAddFingermarkActivity.class).getBooleanExtra("isAddCard", false));
        // Fingerprint and card open the same screen; only isAddCard tells them apart.
        assertTrue(click(activity, R.id.view_dm_add_card, LSAddFingermarkActivity.class).getBooleanExtra("isAddCard", false));
    }

    // Initialise: keys 0 and 1 lose their passwords [8980] and the keys kept on the phone go.
    @Test
    public void initialiseResetsKeysZeroAndOne() throws Exception {
        DBean lock = LSTestSupport.bindLock(LOCK);
        JSONObject key0 = new JSONObject();
        key0.put("devicekey", LOCK);
        key0.put("keynumber", 0);
        key0.put("keytype", 1);
        key0.put("ownerkeynumber", 0);
        key0.put("keypwd", "111111");
        // Gives key 0 the password 111111 on the server before the reset.
        send(8980, key0);
        String userId = LSLoginInfos.getOurInstance().getLoginData().getUserid();
        // One key stored on the phone for this lock and user, which initialising should remove.
        LSPasswordHelper.getInstance().insertList(Collections.singletonList(
                new LSPasswordEntity(null, LOCK, 0, "1", userId, 1L)));

        LSDeviceManagerActivity activity = open(lock);
        activity.findViewById(R.id.view_dm_init).performClick();
        // Confirms the initialise dialog.
        LSTestSupport.answerAlert(null);
        assertTrue(LSTestSupport.waitUntil(() -> "修改1号钥匙成功".equals(ShadowToast.getTextOfLatestToast())));

        JSONObject open = new JSONObject();
        open.put("devicekey", LOCK);
        open.put("keynumber", "");
        open.put("orginalkey", "111111");
        open.put("virtualkey", "111111");
        // Opening with the old password 111111 now returns retcode "1".
        assertEquals("1", JSONObject.parseObject(send(8726, open)).getJSONObject("data").getString("retcode"));
        // The phone's stored key for this lock and user is gone.
        assertTrue(LSPasswordHelper.getInstance().getEntityByType("1", userId, LOCK).isEmpty());
    }

    // Delete asks the login password: a wrong one sends nothing; an online lock is initialised [8984] then deleted [8711].
    @Test
    public void deleteAsksTheLoginPassword() throws Exception {
        LSDeviceManagerActivity activity = open(LSTestSupport.bindLock(LOCK));
        activity.findViewById(R.id.btn_dm_del).performClick();
        LSTestSupport.answerAlert("wrong");
        // The wrong password is caught on the phone at once, and the lock stays in the server
        // list.
        assertEquals("输入的密码不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(devices().contains(LOCK));

        activity.findViewById(R.id.btn_dm_del).performClick();
        LSTestSupport.answerAlert(PWD);
        // The correct password runs the server calls, and the screen closes when they finish.
        assertTrue(LSTestSupport.waitUntil(activity::isFinishing));
        assertFalse(devices().contains(LOCK));

        // An offline lock is confirmed first, then deleted [8711].
        DBean offline = LSTestSupport.bindLock("112233445566");
        // s7 set to 0 makes the lock offline, which adds a confirm step before the password
        // prompt.
        offline.setS7(0);
        LSDeviceManagerActivity second = open(offline);
        second.findViewById(R.id.btn_dm_del).performClick();
        // Two alerts in order: the offline confirmation, then the password prompt.
        LSTestSupport.answerAlert(null);
        LSTestSupport.answerAlert(PWD);
        assertTrue(LSTestSupport.waitUntil(second::isFinishing));
        assertFalse(devices().contains("112233445566"));
    }
}
