package com.ixranex.lsintell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixranex.lsintell.LSTestSupport;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.standin.LSCloudState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LSMallManagementActivityTest {

    @Before
    public void setUp() throws Exception {
        LSTestSupport.startServer();
    }

    private static JSONObject commodities() {
        JSONObject req = new JSONObject();
        req.put("createdate", "");
        req.put("pagecount", "");
        return LSTestSupport.cloud(8229, req).getJSONObject("records");
    }

    @Test
    public void listsCommoditiesAddsOneAndEditsOne() throws Exception {
        LSTestSupport.login(LSCloudState.ADMIN_MOBILE, LSCloudState.ADMIN_PASSWORD);
        JSONObject first = new JSONObject();
        first.put("id", "");
        first.put("name", "Lock A");
        first.put("price", "99.5");
        first.put("desc", "brass");
        LSTestSupport.cloud(8230, first);

        // The admin's Mine row "商城管理" opens the list [8229].
        Intent open = LSTestSupport.clickMineRow("商城管理");
        assertEquals(LSMallManagementActivity.class.getName(), open.getComponent().getClassName());
        LSMallManagementActivity mall = Robolectric.buildActivity(LSMallManagementActivity.class, open).setup().get();
        final PullToRefreshListView pull = mall.findViewById(R.id.mall_list);
        final ListView list = LSTestSupport.listIn(pull);
        assertTrue(LSTestSupport.waitUntil(() -> list.getCount() == 1));
        String rows = LSTestSupport.texts(list);
        assertTrue(rows, rows.contains("Lock A") && rows.contains("¥99.5  brass"));

        // The title's add button opens an empty commodity; saving without a name sends nothing.
        mall.findViewById(R.id.tv_title_right_fun1).performClick();
        Intent add = shadowOf(mall).getNextStartedActivity();
        assertEquals(LSCommodityEditActivity.class.getName(), add.getComponent().getClassName());
        LSCommodityEditActivity edit = Robolectric.buildActivity(LSCommodityEditActivity.class, add).setup().get();
        edit.findViewById(R.id.tv_title_right_fun1).performClick();
        assertEquals("请输入商品名称", String.valueOf(((EditText) edit.findViewById(R.id.et_ce_name)).getError()));
        ((EditText) edit.findViewById(R.id.et_ce_name)).setText("Lock B");
        ((EditText) edit.findViewById(R.id.et_ce_price)).setText("120");
        edit.findViewById(R.id.tv_title_right_fun1).performClick();
        assertTrue(LSTestSupport.waitUntil(edit::isFinishing));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // A pull down fetches what was added since the last load.
        LSTestSupport.pullDown(pull);
        assertTrue(LSTestSupport.waitUntil(() -> list.getCount() == 2 && !pull.isRefreshing()));
        assertTrue(LSTestSupport.texts(list).contains("Lock B"));

        // The first row's edit icon opens that commodity; a new price is saved to it.
        list.getChildAt(0).findViewById(R.id.iv_store_edit).performClick();
        Intent change = shadowOf(mall).getNextStartedActivity();
        LSCommodityEditActivity edit2 = Robolectric.buildActivity(LSCommodityEditActivity.class, change).setup().get();
        EditText price = edit2.findViewById(R.id.et_ce_price);
        assertEquals("99.5", price.getText().toString());
        price.setText("89");
        edit2.findViewById(R.id.tv_title_right_fun1).performClick();
        assertTrue(LSTestSupport.waitUntil(edit2::isFinishing));
        JSONObject m = commodities().getJSONArray("m").getJSONObject(0);
        assertEquals("Lock A", m.getString("s2"));
        assertEquals("89", m.getString("s5"));
        assertEquals(2, commodities().getJSONArray("m").size());
    }
}
