/*
 * Tests the store tab (third bottom-bar button) with nobody logged in. setUp logs in the admin
 * through command 8200 and keeps its token. addCommodity uses that token to add items through
 * command 8230. The tab's pull-to-refresh list must show the two items. After a third item is
 * added, a pull must reload the list to three and end the refresh.
 */
package com.ixranex.lsintell.ui.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixranex.lsintell.LSTestSupport;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.standin.LSCloudState;
import com.ixranex.lsintell.ui.activity.LSMainActivity;
import com.ixranex.lsintell.utils.LSUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LSStoreFragmentTest {

    private String adminToken;

    @Before
    public void setUp() throws Exception {
        LSTestSupport.startServer();
        JSONObject login = new JSONObject();
        login.put("mobile", LSCloudState.ADMIN_MOBILE);
        // The password is sent as the MD5 hash from LSUtil.getMd5, not as plain text.
        login.put("password", LSUtil.getMd5(LSCloudState.ADMIN_PASSWORD));
        // The token is read from data.token of the login reply.
        adminToken = JSONObject.parseObject(LSCloudState.handle(8200, login.toJSONString(), false))
                .getJSONObject("data").getString("token");
    }

    /** The mall admin adds a commodity on the server. */
    private void addCommodity(String name) {
        JSONObject req = new JSONObject();
        req.put("token", adminToken);
        req.put("id", "");
        req.put("name", name);
        req.put("price", "10");
        req.put("desc", "");
        LSCloudState.handle(8230, req.toJSONString(), false);
    }

    @Test
    public void storeTabListsCommoditiesWithoutLoginAndPullReloads() throws Exception {
        addCommodity("A");
        addCommodity("B");
        // Only the admin's token was used, directly on the server, so the app itself has no login.
        LSMainActivity main = Robolectric.setupActivity(LSMainActivity.class);   // nobody logged in
        ((ViewGroup) main.findViewById(R.id.bbl_bottomBar)).getChildAt(2).performClick();
        assertTrue(LSTestSupport.waitUntil(() -> main.findViewById(R.id.store_list_view) != null));
        final PullToRefreshListView list = main.findViewById(R.id.store_list_view);
        // listIn returns the list inside the pull-to-refresh view. 2 is the count for commodities
        // A and B.
        assertTrue(LSTestSupport.waitUntil(() -> LSTestSupport.listIn(list).getCount() == 2));

        addCommodity("C");
        // The pull must fetch again, because C was added after the first load.
        LSTestSupport.pullDown(list);
        assertTrue(LSTestSupport.waitUntil(() -> LSTestSupport.listIn(list).getCount() == 3));
        // The refresh indicator must be finished once the reload is done.
        assertFalse(list.isRefreshing());
    }
}
