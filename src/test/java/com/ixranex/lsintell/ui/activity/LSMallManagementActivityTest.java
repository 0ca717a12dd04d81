/*
 * Drives commodity management as the admin. The first test opens the list from the Mine row and
 * adds a commodity whose picture comes from the system picker, waiting out the upload before
 * saving. It then sees the commodity after a pull, on the store tab and on the server, and edits
 * its price while keeping its picture. The second test stops the server before a pull and expects
 * the error toast and an ended refresh. commodities() reads the server's records directly with
 * command 8229, whose "m" array holds the name in s2, the picture in s3 and the price in s5.
 * hasPicture checks a list row for a loaded image.
 */
package com.ixranex.lsintell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixranex.lsintell.LSTestSupport;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.standin.LSCloudState;
import com.ixranex.lsintell.standin.LSStandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class LSMallManagementActivityTest {

    @Before
    public void setUp() throws Exception {
        LSTestSupport.startServer();
    }

    /**
     * Asks for the records with empty createdate and pagecount and returns the reply's "records"
     * object, which the tests read through its "m" array.
     */
    private static JSONObject commodities() {
        JSONObject req = new JSONObject();
        req.put("createdate", "");
        req.put("pagecount", "");
        return LSTestSupport.cloud(8229, req).getJSONObject("records");
    }

    @Test
    public void listsCommoditiesAddsOneWithAPictureAndEditsOne() throws Exception {
        // The admin login must come first, because the list is reached through the admin's Mine
        // row.
        LSTestSupport.login(LSCloudState.ADMIN_MOBILE, LSCloudState.ADMIN_PASSWORD);
        JSONObject first = new JSONObject();
        first.put("id", "");
        first.put("name", "Lock A");
        first.put("price", "99.5");
        first.put("desc", "brass");
        // Seeds one commodity through command 8230 with an empty id; the list below must then hold
        // exactly this one row.
        LSTestSupport.cloud(8230, first);

        // The admin's Mine row "商城管理" opens the list [8229].
        Intent open = LSTestSupport.clickMineRow("商城管理");
        assertEquals(LSMallManagementActivity.class.getName(), open.getComponent().getClassName());
        // Building from the intent the row produced gives the activity the same extras the app
        // would pass.
        LSMallManagementActivity mall = Robolectric.buildActivity(LSMallManagementActivity.class, open).setup().get();
        final PullToRefreshListView pull = mall.findViewById(R.id.mall_list);
        // listIn returns the ListView inside the pull-to-refresh widget, which is what holds the
        // rows.
        final ListView list = LSTestSupport.listIn(pull);
        assertTrue(LSTestSupport.waitUntil(() -> list.getCount() == 1));
        String rows = LSTestSupport.texts(list);
        // The row renders the price with a ¥ sign and two spaces before the description: price
        // "99.5" and desc "brass" become "¥99.5  brass".
        assertTrue(rows, rows.contains("Lock A") && rows.contains("¥99.5  brass"));

        // The title's add button opens an empty commodity; saving without a name sends nothing.
        mall.findViewById(R.id.tv_title_right_fun1).performClick();
        // getNextStartedActivity takes the recorded intent off the queue, so a later call sees
        // only activities started after this one.
        Intent add = shadowOf(mall).getNextStartedActivity();
        assertEquals(LSCommodityEditActivity.class.getName(), add.getComponent().getClassName());
        LSCommodityEditActivity edit = Robolectric.buildActivity(LSCommodityEditActivity.class, add).setup().get();
        edit.findViewById(R.id.tv_title_right_fun1).performClick();
        // With every field empty, the name check is the one that fires.
        assertEquals("请输入商品名称", String.valueOf(((EditText) edit.findViewById(R.id.et_ce_name)).getError()));
        ((EditText) edit.findViewById(R.id.et_ce_name)).setText("Lock B");
        ((EditText) edit.findViewById(R.id.et_ce_price)).setText("120");

        // A tap on the picture asks the system for an image; the one the user picks is uploaded.
        edit.findViewById(R.id.iv_ce_pic).performClick();
        // The picture tap must use startActivityForResult, so the picker is read from the
        // for-result queue.
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // A real 8 by 8 PNG is written so the chosen Uri points to a valid image file.
        File photo = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Delivers onActivityResult with RESULT_OK and the file's Uri, as if the user had picked
        // it.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        final View save = edit.findViewById(R.id.tv_title_right_fun1);
        save.performClick();   // still uploading: nothing is sent
        assertEquals("图片正在上传，请稍后保存", ShadowToast.getTextOfLatestToast());
        // Each try clears the toast and presses save again. No toast means the click got past the
        // upload check and the save went out; while the upload runs, the click raises the "still
        // uploading" toast again.
        assertTrue(LSTestSupport.waitUntil(() -> {
            ShadowToast.reset();
            save.performClick();
            return ShadowToast.getTextOfLatestToast() == null;
        }));
        // A successful save finishes the edit screen and then shows the success toast.
        assertTrue(LSTestSupport.waitUntil(edit::isFinishing));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The new commodity sits at index 1 after Lock A, and its s3 must be non-empty, so the
        // upload's result was stored. It is kept to compare after the edit.
        String picture = commodities().getJSONArray("m").getJSONObject(1).getString("s3");
        assertFalse(picture.isEmpty());

        // A pull down fetches what was added since the last load, with its picture.
        LSTestSupport.pullDown(pull);
        // The refresh must both add the second row and stop spinning.
        assertTrue(LSTestSupport.waitUntil(() -> list.getCount() == 2 && !pull.isRefreshing()));
        assertTrue(LSTestSupport.texts(list).contains("Lock B"));
        // The picture loads apart from the row's text, so it gets its own wait.
        assertTrue(LSTestSupport.waitUntil(() -> hasPicture(list, 1)));

        // The store tab shows the commodity by its picture.
        LSMainActivity main = Robolectric.setupActivity(LSMainActivity.class);
        ((ViewGroup) main.findViewById(R.id.bbl_bottomBar)).getChildAt(2).performClick();
        // The store list view exists only once the store fragment's view has been created.
        assertTrue(LSTestSupport.waitUntil(() -> main.findViewById(R.id.store_list_view) != null));
        final ListView store = LSTestSupport.listIn((ViewGroup) main.findViewById(R.id.store_list_view));
        assertTrue(LSTestSupport.waitUntil(() -> store.getCount() == 2 && hasPicture(store, 1)));

        // Lock B's edit icon opens it; a new price is saved to it and its picture stays.
        list.getChildAt(1).findViewById(R.id.iv_store_edit).performClick();
        Intent change = shadowOf(mall).getNextStartedActivity();
        LSCommodityEditActivity edit2 = Robolectric.buildActivity(LSCommodityEditActivity.class, change).setup().get();
        EditText price = edit2.findViewById(R.id.et_ce_price);
        // The edit screen is filled from the chosen commodity, so the price shows "120".
        assertEquals("120", price.getText().toString());
        price.setText("89");
        edit2.findViewById(R.id.tv_title_right_fun1).performClick();
        assertTrue(LSTestSupport.waitUntil(edit2::isFinishing));
        JSONObject m = commodities().getJSONArray("m").getJSONObject(1);
        assertEquals("Lock B", m.getString("s2"));
        assertEquals("89", m.getString("s5"));
        // The picture stays the same after a price-only edit, and the count stays at two, so the
        // edit changed the record in place instead of adding one.
        assertEquals(picture, m.getString("s3"));
        assertEquals(2, commodities().getJSONArray("m").size());
    }

    @Test
    public void aFailedPullEndsTheRefresh() throws Exception {
        LSTestSupport.login(LSCloudState.ADMIN_MOBILE, LSCloudState.ADMIN_PASSWORD);
        // Built without an intent, and logged in as admin beforehand.
        LSMallManagementActivity mall = Robolectric.buildActivity(LSMallManagementActivity.class).setup().get();
        final PullToRefreshListView pull = mall.findViewById(R.id.mall_list);
        // The wait for the first load's dialog to close means that only the pull meets the stopped
        // server.
        final Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(LSTestSupport.waitUntil(() -> !waiting.isShowing()));
        // The finally block restarts the server even when an assertion below fails.
        LSStandInServer.stop();
        try {
            // Clearing the toast first keeps an older toast from meeting the wait.
            ShadowToast.reset();
            LSTestSupport.pullDown(pull);
            assertTrue(LSTestSupport.waitUntil(() -> "服务连接错误，请重试!".equals(ShadowToast.getTextOfLatestToast())));
            // A failed pull must still end the refresh spinner.
            assertFalse(pull.isRefreshing());
        } finally {
            LSStandInServer.start();
        }
    }

    private static boolean hasPicture(ListView list, int position) {
        // position is an adapter position, while getChildAt counts only visible children, so the
        // first visible position is subtracted. For example, position 1 with the first visible
        // position at 0 gives child 1.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // Returns false when the row is not laid out, or when its image has no drawable yet.
        return row != null && ((ImageView) row.findViewById(R.id.iv_store_icon)).getDrawable() != null;
    }
}
