/*
 * Manages the phones attached to a lock. Phones are seeded on the server with command 8715 before
 * the activity loads. The first test renames and deletes phones through the list's swipe menu and
 * adds one through LSPhoneModifyActivity, comparing the server's list after each step. The second
 * test deletes a phone on the server first, so the screen's own delete fails and the list must
 * stay as it was. The third expects an add without a name to send nothing. phones() turns the
 * server's list into one string, so order and content are compared at once.
 */
package com.ixranex.lsintell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ixranex.lsintell.LSTestSupport;
import com.ixranex.lsintell.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Job 14: the phones of a lock, listed [8717], renamed [8719], deleted [8716] and added [8715]. */
@RunWith(RobolectricTestRunner.class)
public class LSPhoneManagerActivityTest {

    /**
     * The same key is bound in setUp and used by every request here.
     */
    private static final String LOCK = "A0B1C2D3E4F5";

    @Before
    public void setUp() throws Exception {
        LSTestSupport.startServer();
        LSTestSupport.login("13800000001", "secret1");
        LSTestSupport.bindLock(LOCK);
    }

    @Test
    public void listsRenamesDeletesAndAddsPhones() throws Exception {
        // Both phones are seeded before the activity is built, so its first load lists them.
        addPhone("13811112222", "Mum");
        addPhone("13833334444", "Dad");
        final LSPhoneManagerActivity activity = Robolectric.buildActivity(LSPhoneManagerActivity.class,
                new Intent().putExtra("deviceKey", LOCK)).setup().get();
        final SwipeMenuListView list = activity.findViewById(R.id.lv_open_list);
        // A row's text is the mobile and the nickname joined by a newline.
        assertTrue(LSTestSupport.waitUntil(() -> LSTestSupport.texts(list).contains("13833334444\nDad")));

        // Picks the menu item labelled 编辑 on row 0. answerAlert then types "Mother" into the alert
        // and confirms it.
        LSTestSupport.clickRowMenu(list, 0, "编辑");
        LSTestSupport.answerAlert("Mother");
        assertTrue(LSTestSupport.waitUntil(() -> LSTestSupport.texts(list).contains("13811112222\nMother")));
        // The rename keeps the entry's place on the server, ahead of Dad.
        assertEquals("13811112222=Mother;13833334444=Dad;", phones());

        // Deletes row 1, which is Dad, leaving one row.
        LSTestSupport.clickRowMenu(list, 1, "删除");
        assertTrue(LSTestSupport.waitUntil(() -> list.getAdapter().getCount() == 1));
        assertEquals("13811112222=Mother;", phones());

        activity.findViewById(R.id.tv_title_right_fun1).performClick();
        // The add screen is started for a result, so its intent is read from the for-result queue.
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        final LSPhoneModifyActivity modify = Robolectric.buildActivity(LSPhoneModifyActivity.class, next.intent).setup().get();
        ((EditText) modify.findViewById(R.id.et_pb_name)).setText("Son");
        ((EditText) modify.findViewById(R.id.et_pb_phone)).setText("13855556666");
        modify.findViewById(R.id.btn_pb_add).performClick();
        assertTrue(LSTestSupport.waitUntil(modify::isFinishing));
        // Robolectric does not link the two activities, so the add screen's result code and intent
        // are handed back to the manager by hand.
        shadowOf(activity).receiveResult(next.intent, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        assertTrue(LSTestSupport.waitUntil(() -> LSTestSupport.texts(list).contains("13855556666\nSon")));
        // The new phone follows Mother on the server.
        assertEquals("13811112222=Mother;13855556666=Son;", phones());
    }

    @Test
    public void aFailedDeleteKeepsTheList() throws Exception {
        addPhone("13811112222", "Mum");
        addPhone("13833334444", "Dad");
        final LSPhoneManagerActivity activity = Robolectric.buildActivity(LSPhoneManagerActivity.class,
                new Intent().putExtra("deviceKey", LOCK)).setup().get();
        final SwipeMenuListView list = activity.findViewById(R.id.lv_open_list);
        assertTrue(LSTestSupport.waitUntil(() -> list.getAdapter().getCount() == 2));
        JSONObject gone = new JSONObject();   // deleted elsewhere meanwhile
        gone.put("devicekey", LOCK);
        gone.put("byusermobile", "13833334444");
        // The phone is removed on the server while the list still shows it, so the screen's delete
        // of row 1 meets a record that is gone.
        LSTestSupport.cloud(8716, gone);

        LSTestSupport.clickRowMenu(list, 1, "删除");
        // The server's error text appears as a toast.
        assertTrue(LSTestSupport.waitUntil(() -> "数据不存在".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_empty).getVisibility());
        // After the failure the list stays visible, the empty image stays hidden and both rows
        // remain.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void addWithoutANameSendsNothing() throws Exception {
        LSPhoneModifyActivity modify = Robolectric.buildActivity(LSPhoneModifyActivity.class,
                new Intent().putExtra("deviceKey", LOCK)).setup().get();
        ((EditText) modify.findViewById(R.id.et_pb_phone)).setText("13855556666");
        modify.findViewById(R.id.btn_pb_add).performClick();
        // The name is checked before anything is sent.
        assertEquals("请先输入联系人名称", ShadowToast.getTextOfLatestToast());
        // The sleep and the always-true wait give any request that the click might have started
        // time to land, so the two checks below would catch it.
        Thread.sleep(300);
        LSTestSupport.waitUntil(() -> true);
        assertFalse(modify.isFinishing());
        // "" means the server holds no phones for this lock.
        assertEquals("", phones());
    }

    private static void addPhone(String mobile, String nick) {
        JSONObject req = new JSONObject();
        req.put("devicekey", LOCK);
        req.put("byusermobile", mobile);
        req.put("byusernick", nick);
        // Attaches the mobile to the lock on the server under the nickname, without going through
        // the UI.
        LSTestSupport.cloud(8715, req);
    }

    /** The lock's phones on the server, "mobile=nick;" each. */
    private static String phones() {
        JSONObject req = new JSONObject();
        req.put("devicekey", LOCK);
        StringBuilder sb = new StringBuilder();
        // Reads the "u" array inside "records", where s2 is the mobile and s3 the nickname; the
        // string keeps the server's order.
        for (Object o : LSTestSupport.cloud(8717, req).getJSONObject("records").getJSONArray("u")) {
            JSONObject u = (JSONObject) o;
            sb.append(u.getString("s2")).append('=').append(u.getString("s3")).append(';');
        }
        return sb.toString();
    }
}
