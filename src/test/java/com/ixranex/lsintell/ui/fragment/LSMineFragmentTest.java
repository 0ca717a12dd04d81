/*
 * Tests the Mine tab of the main screen, which setUp reaches by clicking the fifth bottom-bar
 * button. setUp keeps the fragment's root view in mine. rowsFollowTheRole stores login data with
 * each role code and pauses and resumes the activity, then compares every visible text of the tab.
 * logsOut finds the logout row by its label with clickRow and checks that the login data and the
 * application's device list are cleared.
 */
package com.ixranex.lsintell.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixranex.lsintell.LSTestSupport;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.app.LSApplication;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.data.DBean;
import com.ixranex.lsintell.data.LSLoginRes;
import com.ixranex.lsintell.ui.activity.LSMainActivity;
import com.ixranex.lsintell.ui.activity.LSRegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LSMineFragmentTest {

    private static final String MOBILE = "13800003333";
    /**
     * The rows every signed-in role ends with. Each expected text is the mobile, the role label,
     * the role's own rows, then TAIL.
     */
    private static final String TAIL = "修改密码\n注销\n关于\n";

    private ActivityController<LSMainActivity> controller;
    private View mine;

    @Before
    public void setUp() throws Exception {
        LSTestSupport.startServer();
        // The Mine tab as the user reaches it: the last button of the bottom bar.
        controller = Robolectric.buildActivity(LSMainActivity.class).setup();
        ((ViewGroup) controller.get().findViewById(R.id.bbl_bottomBar)).getChildAt(4).performClick();
        LSTestSupport.waitUntil(() -> true);
        // After the click, the fragment in ll_fragment_switcher is the Mine tab.
        Fragment f = controller.get().getSupportFragmentManager().findFragmentById(R.id.ll_fragment_switcher);
        mine = f.getView();
    }

    /** Each role code gets its own header label and rows; 0 is shown as signed out. */
    @Test
    public void rowsFollowTheRole() {
        String guest = "登录\n注册\n关于\n";
        String[][] roles = {
                {"0", guest},
                {"1", MOBILE + "\n普通用户（未激活）\n激活序列号\n在线购买\n" + TAIL},
                {"2", MOBILE + "\n经销商\n设置店铺信息\n" + TAIL},
                {"3", MOBILE + "\nVIP用户\n激活序列号\n已激活序列号\n在线购买\n" + TAIL},
                {"4", MOBILE + "\n管理员\n设置\n经销商管理\n查看用户注册地\n商城管理\n" + TAIL},
                {"5", MOBILE + "\n财务管理员\n设置解除试用金额\n" + TAIL},
                {"6", MOBILE + "\n超级管理员\n设置\n用户管理\n查看用户注册地\n商城管理\n体验店管理\n" + TAIL},
        };
        // Before any role is stored nobody is logged in, so the tab starts on the guest rows.
        assertEquals(guest, LSTestSupport.texts(mine));
        for (String[] role : roles) {
            LSLoginRes.DataBean data = new LSLoginRes.DataBean();
            data.setMobile(MOBILE);
            data.setUserace(role[0]);
            LSLoginInfos.getOurInstance().setLoginData(data);
            // Each role is checked only after this pause and resume, so the tab reads the newly
            // stored login data.
            controller.pause().resume();
            // The message names the role code, so a failure tells which case differed.
            assertEquals("userace " + role[0], role[1], LSTestSupport.texts(mine));
        }
    }

    /** The logout row forgets the login and the home devices; the tab turns to login/register. */
    @Test
    public void logsOut() {
        LSTestSupport.login(MOBILE, "pass1");
        controller.pause().resume();
        // A device is added so that the check below can observe the logout clearing the list; its
        // size must drop to 0.
        LSApplication.getInstance().getDataList().add(new DBean());
        clickRow("注销");
        assertNull(LSLoginInfos.getOurInstance().getLoginData());
        assertEquals(0, LSApplication.getInstance().getDataList().size());
        assertEquals("登录\n注册\n关于\n", LSTestSupport.texts(mine));

        mine.findViewById(R.id.tv_register_btn).performClick();
        assertEquals(LSRegisterActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    private void clickRow(String name) {
        // Searches the three containers in order and clicks the first row whose tv_item_name text
        // equals name exactly.
        for (int id : new int[]{R.id.ll_item_container1, R.id.ll_item_container2, R.id.ll_item_container3}) {
            ViewGroup container = mine.findViewById(id);
            for (int i = 0; i < container.getChildCount(); i++) {
                TextView tv = container.getChildAt(i).findViewById(R.id.tv_item_name);
                // Children without a tv_item_name are skipped. contentEquals compares the
                // CharSequence directly.
                if (tv != null && name.contentEquals(tv.getText())) {
                    container.getChildAt(i).performClick();
                    return;
                }
            }
        }
        // A missing row fails the test rather than letting it go on without the click.
        throw new AssertionError("no row " + name);
    }
}
