/*
 * Robolectric tests that open activities directly and check their visible texts, then add and
 * rename a room through the local server. Each test starts the server first. screenTexts builds an
 * activity through its whole lifecycle and gathers its view texts. The room test logs in, answers
 * the name dialogs with LSTestSupport.answerAlert, and checks the result twice: in the list and in
 * the server's room records.
 */
package com.ixranex.lsintell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixranex.lsintell.LSTestSupport;
import com.ixranex.lsintell.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Screens nothing in the app starts: each still opens and shows its layout. */
@RunWith(RobolectricTestRunner.class)
public class LSUnstartedScreensTest {

    @Before
    public void setUp() throws Exception {
        // The server must be running before any screen is set up, so that requests the screens
        // send have a server to reach.
        LSTestSupport.startServer();
    }

    private static String screenTexts(Class<? extends Activity> screen) {
        // setupActivity runs create, start, resume and visible, so the layout is inflated and
        // attached before its texts are read.
        Activity a = Robolectric.setupActivity(screen);
        return LSTestSupport.texts(a.getWindow().getDecorView());
    }

    @Test
    public void screensOpenAndRoomsCanBeAddedAndRenamed() throws Exception {
        assertTrue(screenTexts(LSARActivity.class).contains("AR体验"));
        assertTrue(screenTexts(LSMallManagerActivity.class).contains("商城管理"));
        assertTrue(screenTexts(QDScanCodeZxingActivity.class).contains("扫码"));

        LSTestSupport.login("13800000001", "pwd123");
        LSRoomManagerActivity rooms = Robolectric.setupActivity(LSRoomManagerActivity.class);
        final ListView list = rooms.findViewById(R.id.lv_rm_list);

        // Add: the title button asks for a name; an empty one sends nothing.
        rooms.findViewById(R.id.tv_title_right_fun1).performClick();
        // The empty answer is the edge case. The second click opens a fresh dialog for the real
        // name.
        LSTestSupport.answerAlert("");
        rooms.findViewById(R.id.tv_title_right_fun1).performClick();
        LSTestSupport.answerAlert("Living room");
        // The add is answered asynchronously, so the test polls. A count of exactly 1 also shows
        // that the empty name added no row.
        assertTrue(LSTestSupport.waitUntil(() -> list.getCount() == 1));
        assertTrue(LSTestSupport.texts(list).contains("Living room\n0个设备"));

        // A row click renames that room.
        list.performItemClick(list.getChildAt(0), 0, 0);
        LSTestSupport.answerAlert("Bedroom");
        assertTrue(LSTestSupport.waitUntil(() -> LSTestSupport.texts(list).contains("Bedroom")));
        // Command 8706 reads the rooms straight from the server. A single record whose s2 is
        // "Bedroom" shows the rename changed the existing room and did not add a second one.
        JSONArray r = LSTestSupport.cloud(8706, new JSONObject()).getJSONObject("records").getJSONArray("r");
        assertEquals(1, r.size());
        assertEquals("Bedroom", r.getJSONObject(0).getString("s2"));
        assertNull(ShadowToast.getTextOfLatestToast());   // the empty name was never sent
    }
}
