/*
 * Tests the dealer's store screen from load to save. The test logs in as the dealer, writes a
 * known store with command 8225 and opens the screen as the Mine row does. It then checks the
 * loaded name, a refused save with an empty name, and a location picked on LSMapActivity. The
 * map's result is handed back by hand, and the saved store is read from the server through
 * storeInfo.
 */
package com.ixranex.lsintell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.ixranex.lsintell.LSTestSupport;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.standin.LSCloudState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LSSettingStoreInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        LSTestSupport.startServer();
    }

    @Test
    public void loadsAndSavesTheStoreWithThePlacePickedOnTheMap() throws Exception {
        // The store row and its data belong to the dealer account.
        LSTestSupport.login(LSCloudState.DEALER_MOBILE, LSCloudState.DEALER_PASSWORD);
        JSONObject old = new JSONObject();
        old.put("name", "Old Shop");
        old.put("latitude", "30.0");
        old.put("longitude", "120.0");
        // A known name and position let the test check what the screen loads and where the map
        // picker starts.
        LSTestSupport.cloud(8225, old);

        // Opened from the dealer's Mine row "设置店铺信息" (no extras): the user's own store [8243].
        final LSSettingStoreInfoActivity info = Robolectric.buildActivity(LSSettingStoreInfoActivity.class,
                LSTestSupport.clickMineRow("设置店铺信息")).setup().get();
        final EditText name = info.findViewById(R.id.setting_name);
        assertTrue(LSTestSupport.waitUntil(() -> "Old Shop".equals(name.getText().toString())));

        // Saving without a name: the server refuses it and the store stays as it was.
        name.setText("");
        info.findViewById(R.id.setting_save).performClick();
        // The refusal text comes from the server reply, so the toast is polled.
        assertTrue(LSTestSupport.waitUntil(() -> "请求参数错误".equals(ShadowToast.getTextOfLatestToast())));
        // The failed save left the stored name as it was.
        assertEquals("Old Shop", storeInfo().getString("name"));

        // The location row opens the map picker at the store; the user moves the map and saves the centre.
        info.findViewById(R.id.setting_location).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(LSMapActivity.class.getName(), pick.getComponent().getClassName());
        // The picker starts at the seeded latitude, 30.0, passed as an extra.
        assertEquals(30.0, pick.getDoubleExtra("latitude", 0), 1e-6);
        LSMapActivity mapScreen = Robolectric.buildActivity(LSMapActivity.class, pick).setup().get();
        AMap map = ((MapView) mapScreen.findViewById(R.id.map)).getMap();
        // These coordinates are the ones the saved store must hold at the end.
        map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.25, 120.15)));
        LSTestSupport.waitUntil(() -> true);   // delivers the camera change
        // The address search fails here (no network): the screen stays and saves the centre.
        mapScreen.onRegeocodeSearched(null, AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION);
        mapScreen.findViewById(R.id.tv_title_right_fun1).performClick();
        assertTrue(mapScreen.isFinishing());
        // Robolectric does not pass results between activities the test built, so the map's result
        // code and Intent are delivered to the store screen by hand.
        shadowOf(info).receiveResult(pick, shadowOf(mapScreen).getResultCode(), shadowOf(mapScreen).getResultIntent());

        name.setText("Lock Shop");
        info.findViewById(R.id.setting_save).performClick();
        // A successful save closes the screen.
        assertTrue(LSTestSupport.waitUntil(info::isFinishing));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JSONObject store = storeInfo();
        assertEquals("Lock Shop", store.getString("name"));
        assertEquals(30.25, store.getDoubleValue("latitude"), 1e-4);
        assertEquals(120.15, store.getDoubleValue("longitude"), 1e-4);
        // The saved store belongs to the logged-in dealer's agentid.
        assertEquals(store.getString("agentid"), LSLoginInfos.getOurInstance().getLoginData().getAgentid());
    }

    private static JSONObject storeInfo() {
        JSONObject req = new JSONObject();
        // The read-back uses an empty agentid; the last assertion of the test checks that the
        // store returned is the logged-in dealer's.
        req.put("agentid", "");
        return LSTestSupport.cloud(8243, req).getJSONObject("data");
    }
}
