package com.ixranex.lsintell.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.view.ViewGroup;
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
        req.put("token", LSTestSupport.login(mobile, "pwd123").getToken());
        req.put("name", name);
        req.put("address", name + " Road 1");
        req.put("phone", "0571-1");
        req.put("desc", "");
        req.put("latitude", lat);
        req.put("longitude", lon);
        LSCloudState.handle(8225, req.toJSONString(), false);
    }

    private static List<String> shopTitles(AMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker m : map.getMapScreenMarkers())
            if (m.getTitle() != null)
                titles.add(m.getTitle());
        return titles;
    }

    @Test
    public void mapShowsShopsAroundTheCentreAndTheListThoseNearby() throws Exception {
        addStore("13700000001", "Near", "30.0", "120.0");
        addStore("13700000002", "Far", "30.05", "120.0");   // about 5.6 km north
        LSTestSupport.login("13800000001", "pwd123");

        LSMainActivity main = Robolectric.setupActivity(LSMainActivity.class);
        ((ViewGroup) main.findViewById(R.id.bbl_bottomBar)).getChildAt(1).performClick();
        LSTestSupport.waitUntil(() -> main.findViewById(R.id.mv_map) != null);
        final AMap map = ((MapView) main.findViewById(R.id.mv_map)).getMap();

        // The device reports its position at the shops; the map goes there and loads the shops around it.
        map.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener listener) {
                Location fix = new Location("gps");
                fix.setLatitude(30.0);
                fix.setLongitude(120.0);
                listener.onLocationChanged(fix);
            }

            @Override
            public void deactivate() {
            }
        });
        LSTestSupport.waitUntil(() -> shopTitles(map).size() == 2);
        LSShopFragment f = null;
        for (android.support.v4.app.Fragment x : main.getSupportFragmentManager().getFragments()) if (x instanceof LSShopFragment) f = (LSShopFragment) x;
        for (int k = 0; k < 2; k++) {
        for (String n : new String[]{"aBeanList","isStart","latitude","longitude","markers"}) {
            java.lang.reflect.Field fl = LSShopFragment.class.getDeclaredField(n); fl.setAccessible(true);
            System.out.println("FIELD " + n + " = " + fl.get(f));
        }
        System.out.println("SCREEN " + map.getMapScreenMarkers().size() + " " + map.getCameraPosition());
        LSTestSupport.waitUntil(() -> false);
        }
        System.out.println("TITLES " + shopTitles(map));

        // "列表" opens the list for the same centre; only the near shop is within its range.
        main.findViewById(R.id.tv_title_right_fun1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LSStoreListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(30.0, intent.getDoubleExtra("latitude", 0), 1e-6);
        LSStoreListActivity list = Robolectric.buildActivity(LSStoreListActivity.class, intent).setup().get();
        final ListView lv = list.findViewById(R.id.sl_list);
        assertTrue(LSTestSupport.waitUntil(() -> lv.getAdapter().getCount() == 1));
        String rows = LSTestSupport.texts(lv);
        assertTrue(rows, rows.contains("Near") && rows.contains("Near Road 1") && !rows.contains("Far"));

        // The row's info button shows that shop read-only.
        lv.getChildAt(0).findViewById(R.id.store_info).performClick();
        Intent info = shadowOf(list).getNextStartedActivity();
        assertEquals(LSSettingStoreInfoActivity.class.getName(), info.getComponent().getClassName());
    }
}
