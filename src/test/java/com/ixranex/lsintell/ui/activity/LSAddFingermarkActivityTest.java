/*
 * Tests adding a fingerprint and a card, starting from the key-manager screen, and checks that its
 * lists refresh afterwards. Each test starts the server and logs in; the first test also binds the
 * lock, while the second test binds it only through command 8710. open builds the add screen and
 * waits, by reading its numberList field through reflection, until at least two key numbers have
 * loaded. answerDone waits for the success dialog, presses a button and waits for the screen to
 * finish. shows finds a fragment by its class-name tag and checks its list. The key summary at the
 * end comes from LSAddPwdActivityTest.keys.
 */
package com.ixranex.lsintell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixranex.lsintell.LSTestSupport;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.ui.fragment.LSCardFragment;
import com.ixranex.lsintell.ui.fragment.LSFingermarkFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Job 16: add a fingerprint [0x231A] or a card [0x2350], then the result [0x231E]; the lists refresh by broadcast. */
@RunWith(RobolectricTestRunner.class)
public class LSAddFingermarkActivityTest {

    /**
     * Twelve hex characters, used as both the bound lock's MAC and the deviceKey extra.
     */
    private static final String LOCK = "A0B1C2D3E4F5";

    @Before
    public void setUp() throws Exception {
        LSTestSupport.startServer();
        LSTestSupport.login("13800000001", "secret1");
    }

    @Test
    public void addsAFingerprintAndGoesOnThenACard() throws Exception {
        LSTestSupport.bindLock(LOCK);
        LSPwdManagerActivity manager = Robolectric.buildActivity(LSPwdManagerActivity.class,
                new Intent().putExtra("deviceKey", LOCK)).setup().get();

        // The row switches the manager to the fingerprint list, so the title button that follows
        // starts the fingerprint form.
        manager.findViewById(R.id.ll_pm_layout2).performClick();   // 指纹管理
        // A condition that is already true gives the click debouncer its looper pass before the
        // next click.
        LSTestSupport.waitUntil(() -> true);
        manager.findViewById(R.id.tv_title_right_fun1).performClick();
        LSAddFingermarkActivity finger = open(shadowOf(manager).getNextStartedActivity(), "添加指纹");
        finger.findViewById(R.id.btn_add).performClick();
        // The positive button asks to add another, so after the refresh the manager starts a fresh
        // fingerprint screen.
        answerDone(finger, DialogInterface.BUTTON_POSITIVE);   // 继续添加
        // Only after the refresh broadcast does the fingerprint list show exactly one row with
        // this label.
        assertTrue(LSTestSupport.waitUntil(() -> shows(manager, LSFingermarkFragment.class, "管理人员[3]")));
        Intent again = shadowOf(manager).getNextStartedActivity();
        assertEquals(LSAddFingermarkActivity.class.getName(), again.getComponent().getClassName());
        // The repeated start carries isAddCard false, so the form opens for a fingerprint again.
        assertEquals(false, again.getBooleanExtra("isAddCard", false));

        manager.findViewById(R.id.ll_pm_layout3).performClick();   // 卡管理
        LSTestSupport.waitUntil(() -> true);
        manager.findViewById(R.id.tv_title_right_fun1).performClick();
        LSAddFingermarkActivity card = open(shadowOf(manager).getNextStartedActivity(), "添加卡片");
        // Picks the member option before saving; the card then shows as "普通用户[1]" below.
        card.findViewById(R.id.tv_ad_member).performClick();
        LSTestSupport.waitUntil(() -> true);   // butterknife takes one click per looper pass
        card.findViewById(R.id.btn_add).performClick();
        // The negative button ends adding, so only the list refresh is checked.
        answerDone(card, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(LSTestSupport.waitUntil(() -> shows(manager, LSCardFragment.class, "普通用户[1]")));
        // Keys 0 and 1 come from bindLock; key 2 is the fingerprint and key 8 the card, in the
        // order they were added.
        assertEquals("0:1:;1:2:;2:4:;8:7:;", LSAddPwdActivityTest.keys());
    }

    @Test
    public void aLockWithoutItsOwnKeysMustBeResetFirst() throws Exception {
        // Only the bind command is sent, so the lock has no keys 0 and 1 on the server.
        JSONObject bind = new JSONObject();   // bound [8710], but keys 0 and 1 were never set [8980]
        bind.put("devicekey", LOCK);
        LSTestSupport.cloud(8710, bind);
        final LSAddFingermarkActivity add = Robolectric.buildActivity(LSAddFingermarkActivity.class,
                new Intent().putExtra("deviceKey", LOCK)).setup().get();
        assertTrue(LSTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        assertEquals("请先在设备上恢复出厂化设置", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.message)).getText().toString());
        // Answering the alert without input should close the add screen.
        LSTestSupport.answerAlert(null);
        assertTrue(LSTestSupport.waitUntil(add::isFinishing));
    }

    /** Opens the add screen from the intent the key screen started, once it has the lock's key numbers. */
    private static LSAddFingermarkActivity open(Intent intent, String title) throws Exception {
        // The title shows which form opened: "添加指纹" for a fingerprint, "添加卡片" for a card.
        final LSAddFingermarkActivity add = Robolectric.buildActivity(LSAddFingermarkActivity.class, intent).setup().get();
        assertEquals(title, ((TextView) add.findViewById(R.id.tv_title_name)).getText().toString());
        // numberList is read by reflection; two or more entries mean the lock's key numbers have
        // loaded.
        assertTrue(LSTestSupport.waitUntil(() -> ((List<?>) ReflectionHelpers.getField(add, "numberList")).size() >= 2));
        return add;
    }

    /** Waits for "添加成功" and presses the given button; the screen closes. */
    private static void answerDone(LSAddFingermarkActivity add, int button) throws Exception {
        // Both a type check and isShowing are needed, because an earlier dialog may still be the
        // latest one.
        assertTrue(LSTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("添加成功，是否要继续添加", ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        done.getButton(button).performClick();
        // Either button closes the screen once adding has succeeded.
        assertTrue(LSTestSupport.waitUntil(add::isFinishing));
    }

    private static boolean shows(LSPwdManagerActivity manager, Class<? extends Fragment> fragment, String number) {
        // The fragment must have been added under its class name as tag and have a view; otherwise
        // this throws.
        ListView list = manager.getSupportFragmentManager().findFragmentByTag(fragment.getName())
                .getView().findViewById(R.id.list_view);
        // Exactly one row, so a refresh that added a duplicate row would fail the check.
        return list.getAdapter().getCount() == 1 && LSTestSupport.texts(list).contains(number);
    }
}
