/*
 * Tests the map tab (second bottom-bar button) and the store list and store info screens it leads
 * to. Two agents save stores through command 8225: one at the map centre and one 0.05° of latitude
 * north of it. The map's location source is replaced by one that never reports. The camera is then
 * moved onto the centre at zoom 12, and both shop markers must appear. The list screen is built
 * from the intent the map tab started and must show only the near shop. Its info button opens a
 * read-only store screen.
 */
package com.ixranex.lsintell.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.ixranex.lsintell.LSTestSupport;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.standin.LSCloudState;
import com.ixranex.lsintell.ui.activity.LSMainActivity;
import com.ixranex.lsintell.ui.activity.LSSettingStoreInfoActivity;
import com.ixranex.lsintell.ui.activity.LSStoreListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LSShopFragmentTest {

    @Before
    public void setUp() throws Exception {
        LSTestSupport.startServer();
    }

    /** An agent saves its store on the server. */
    private static void addStore(String mobile, String name, String lat, String lon) {
        JSONObject req = new JSONObject();
        // Logs in as the agent, so the store belongs to that mobile. That login stays active
        // afterwards, which is why the test logs in its own user after adding stores.
        req.put("token", LSTestSupport.login(mobile, "pwd123").getToken());
        req.put("name", name);
        req.put("address", name + " Road 1");
        req.put("phone", "0571-1");
        req.put("desc", "");
        req.put("latitude", lat);
        req.put("longitude", lon);
        LSCloudState.handle(8225, req.toJSONString(), false);
    }

    /**
     * Markers without a title are skipped, so only shop markers are counted.
     */
    private static List<String> shopTitles(AMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker m : map.getMapScreenMarkers())
            if (m.getTitle() != null)
                titles.add(m.getTitle());
        return titles;
    }

    /** Whether a waiting dialog shows (a request is running). */
    private static boolean searching() {
        // Identifies the waiting dialog by its widget_waiting_tip view. isShowing excludes dialogs
        // that were shown earlier and already dismissed.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(R.id.widget_waiting_tip) != null)
                return true;
        return false;
    }

    @Test
    public void mapShowsShopsAroundTheCentreAndTheListThoseNearby() throws Exception {
        addStore("13700000001", "Near", "30.0", "120.0");
        // 0.05° of latitude × about 111 km per degree ≈ 5.56 km.
        addStore("13700000002", "Far", "30.05", "120.0");   // about 5.6 km north
        // Logs in the user after the agents' logins, so the screens run as this user.
        LSTestSupport.login("13800000001", "pwd123");

        LSMainActivity main = Robolectric.setupActivity(LSMainActivity.class);
        ((ViewGroup) main.findViewById(R.id.bbl_bottomBar)).getChildAt(1).performClick();
        // The map view exists only once the tab's fragment is attached.
        assertTrue(LSTestSupport.waitUntil(() -> main.findViewById(R.id.mv_map) != null));
        final AMap map = ((MapView) main.findViewById(R.id.mv_map)).getMap();

        // No location fix on this device (AMap's own network location cannot reach its servers).
        map.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener listener) {
            }

            @Override
            public void deactivate() {
            }
        });
        // A search started by the map's first stop drops the next stop, so the user waits for it to end.
        assertTrue(LSTestSupport.waitUntil(() -> !searching()));
        // The user drags the map onto the shops and zooms out: the stop loads the shops around the centre.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30.0, 120.0), 12));
        // The camera stop's request returns both stores, and both markers must appear.
        assertTrue(LSTestSupport.waitUntil(() -> shopTitles(map).size() == 2));

        // "列表" opens the list for the same centre; only the near shop is within its range.
        main.findViewById(R.id.tv_title_right_fun1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LSStoreListActivity.class.getName(), intent.getComponent().getClassName());
        // The list intent carries the map centre. 1e-6 is the allowed difference for the double
        // comparison.
        assertEquals(30.0, intent.getDoubleExtra("latitude", 0), 1e-6);
        // Built with the intent so the list screen gets the centre extras.
        LSStoreListActivity list = Robolectric.buildActivity(LSStoreListActivity.class, intent).setup().get();
        final ListView lv = list.findViewById(R.id.sl_list);
        assertTrue(LSTestSupport.waitUntil(() -> lv.getAdapter().getCount() == 1));
        String rows = LSTestSupport.texts(lv);
        // The message shows the actual rows on failure. "Far", about 5.6 km away, must be outside
        // the list's range.
        assertTrue(rows, rows.contains("Near") && rows.contains("Near Road 1") && !rows.contains("Far"));

        // The row's info button shows that shop read-only.
        lv.getChildAt(0).findViewById(R.id.store_info).performClick();
        Intent info = shadowOf(list).getNextStartedActivity();
        assertEquals(LSSettingStoreInfoActivity.class.getName(), info.getComponent().getClassName());
        LSSettingStoreInfoActivity shop = Robolectric.buildActivity(LSSettingStoreInfoActivity.class, info).setup().get();
        assertEquals("Near", ((EditText) shop.findViewById(R.id.setting_name)).getText().toString());
        // A disabled name field and a hidden save button are what make the screen read-only.
        assertFalse(shop.findViewById(R.id.setting_name).isEnabled());
        assertEquals(View.GONE, shop.findViewById(R.id.setting_save).getVisibility());
    }
}
