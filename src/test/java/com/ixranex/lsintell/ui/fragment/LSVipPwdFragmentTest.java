package com.ixranex.lsintell.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.aigestudio.wheelpicker.WheelPicker;
import com.ixranex.lsintell.LSTestSupport;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.network.LSNet;
import com.ixranex.lsintell.standin.LSCloudState;
import com.ixranex.lsintell.ui.activity.LSMainActivity;
import com.ixranex.lsintell.ui.widget.LSTimeCountDownView;
import com.ixranex.lsintell.utils.LSUtil;
import com.ixranex.lsintell.utils.encrypt.LSAES256;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LSVipPwdFragmentTest {

    @Before
    public void setUp() throws Exception {
        LSTestSupport.startServer();
        LSTestSupport.login("13800000018", "pwd123");
    }

    /** Binds a serial to the logged-in user as the first bind [8257] does. */
    private static void bindSerial(String serial) {
        JSONObject req = new JSONObject();
        req.put("screendata", LSAES256.encryptPwd(serial));
        assertEquals("0", LSTestSupport.cloud(8257, req).getJSONObject("head").getString("errcode"));
    }

    /** The VIP password the server gives now for a serial and lock password [0x2010]. */
    private static String serverPassword(String serial, String lockPwd) throws Exception {
        JSONObject req = new JSONObject();
        req.put("lockkey", LSAES256.encryptPwd(serial));
        req.put("keypwd", LSAES256.encryptPwd(lockPwd));
        req.put("ts", String.valueOf(System.currentTimeMillis()));
        return new String(LSAES256.decryptPwd(LSTestSupport.cloud(8208, req).getJSONObject("data").getString("vipkey")), "UTF8");
    }

    private static String shownPassword(LinearLayout container) {
        return LSTestSupport.texts(container).replace("\n", "");
    }

    // Job 18: the serial list [0x2029, 0x2052] fills the wheel, the second is picked, the password
    // [0x2010] is shown and the countdown holds off another one; a long press copies it.
    @Test
    public void picksASerialGeneratesAndCopies() throws Exception {
        bindSerial("SN0001");
        bindSerial("SN0002");
        LSMainActivity main = Robolectric.setupActivity(LSMainActivity.class);   // VIP tab is first
        final EditText serial = main.findViewById(R.id.et_serial);
        assertTrue(LSTestSupport.waitUntil(() -> "SN0001".equals(serial.getText().toString())));

        main.findViewById(R.id.tv_code_select).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        WheelPicker wheel = content.findViewById(R.id.pop_wheel);
        assertEquals("SN0001\nSN0002\n", LSTestSupport.texts(wheel));
        ((ViewGroup) wheel.getChildAt(0)).getChildAt(1).performClick();   // a tap on the second row
        content.findViewById(R.id.pop_right_text).performClick();
        assertEquals("SN0002", serial.getText().toString());

        ((EditText) main.findViewById(R.id.et_lock_pwd)).setText("123456");
        final LinearLayout container = main.findViewById(R.id.ll_pwd_container);
        String before = serverPassword("SN0002", "123456");
        main.findViewById(R.id.btn_gen_temp_pwd).performClick();
        assertTrue(LSTestSupport.waitUntil(() -> container.getChildCount() == 8));
        String shown = shownPassword(container);
        assertTrue(shown, shown.equals(before) || shown.equals(serverPassword("SN0002", "123456")));

        // Counting down: another press only asks to wait.
        LSTimeCountDownView countDown = main.findViewById(R.id.view_count_down);
        assertTrue(countDown.getProgress() > 0 && countDown.getProgress() < 120);
        main.findViewById(R.id.btn_gen_temp_pwd).performClick();
        assertEquals("每两分钟生成一次，请稍后~。~", ShadowToast.getTextOfLatestToast());

        container.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shown, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
    }

    // Job 18: without serials the wheel does not open; an empty lock password is refused, nothing sent.
    @Test
    public void refusesWithoutSerialOrLockPassword() throws Exception {
        LSMainActivity main = Robolectric.setupActivity(LSMainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_code_select).performClick();
        assertEquals("您目前还没有序列号", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.btn_gen_temp_pwd).performClick();
        EditText lockPwd = main.findViewById(R.id.et_lock_pwd);
        assertEquals("指纹锁密码不能为空", String.valueOf(lockPwd.getError()));
        LinearLayout container = main.findViewById(R.id.ll_pwd_container);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", shownPassword(container));
    }

    /** Does steps while the server holds its answers back, until the request they send is under way. */
    private static void held(Callable<?> steps) throws Exception {
        synchronized (LSCloudState.class) {
            steps.call();
            assertTrue(LSTestSupport.waitUntil(() -> LSNet.getInstance().getSocket() != null));
        }
    }

    // Job 18: the same account logs in elsewhere between the serial list [0x2029] and the activated
    // list [0x2052]; the serials that came still open in the wheel.
    @Test
    public void wheelOpensWhenTheActivatedListFails() throws Exception {
        bindSerial("SN0001");
        final LSMainActivity[] main = new LSMainActivity[1];
        held(() -> main[0] = Robolectric.setupActivity(LSMainActivity.class));
        // Answered, not yet handled: waitUntil would run the main looper, which sends the next request.
        for (int n = 0; LSNet.getInstance().getSocket() != null && n < 750; n++)
            Thread.sleep(20);
        JSONObject elsewhere = new JSONObject();
        elsewhere.put("mobile", "13800000018");
        elsewhere.put("password", LSUtil.getMd5("pwd123").toLowerCase());
        LSCloudState.handle(8200, elsewhere.toJSONString(), false);
        assertTrue(LSTestSupport.waitUntil(() -> LSLoginInfos.getOurInstance().getLoginData() == null));

        main[0].findViewById(R.id.tv_code_select).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("SN0001\n", LSTestSupport.texts(popup.getContentView().findViewById(R.id.pop_wheel)));
    }

    // Job 18: logged out, a typed lock password and serial are sent without a token; nothing breaks.
    @Test
    public void generatesLoggedOut() throws Exception {
        LSLoginInfos.getOurInstance().loginOut();
        final LSMainActivity main = Robolectric.setupActivity(LSMainActivity.class);
        ((EditText) main.findViewById(R.id.et_lock_pwd)).setText("123456");
        ((EditText) main.findViewById(R.id.et_serial)).setText("SN0001");
        held(() -> main.findViewById(R.id.btn_gen_temp_pwd).performClick());
        assertTrue(LSTestSupport.waitUntil(() -> LSNet.getInstance().getSocket() == null));
        shadowOf(Looper.getMainLooper()).idle();   // the answer (104, no session) is handled here
        assertEquals("", shownPassword((LinearLayout) main.findViewById(R.id.ll_pwd_container)));
    }
}
