/*
 * Checks that the main activity's bottom bar swaps the fragment held in the switcher container.
 * The activity must start on the VIP password tab with bar child 0 selected. Each of the five bar
 * children, clicked from last to first, must then show its own fragment class and text as the
 * container's only child.
 */
package com.ixranex.lsintell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.ixranex.lsintell.LSTestSupport;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.ui.fragment.LSInternetFragment;
import com.ixranex.lsintell.ui.fragment.LSMineFragment;
import com.ixranex.lsintell.ui.fragment.LSShopFragment;
import com.ixranex.lsintell.ui.fragment.LSStoreFragment;
import com.ixranex.lsintell.ui.fragment.LSVipPwdFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LSMainActivityTest {

    @Before
    public void setUp() throws Exception {
        LSTestSupport.startServer();
    }

    @Test
    public void bottomBarSwitchesTheTabs() throws Exception {
        // setup() runs create, start and resume, and get() returns the live activity.
        LSMainActivity main = Robolectric.buildActivity(LSMainActivity.class).setup().get();
        ViewGroup bar = main.findViewById(R.id.bbl_bottomBar);
        ViewGroup content = main.findViewById(R.id.ll_fragment_switcher);
        assertEquals(LSVipPwdFragment.class, shown(main).getClass());
        assertTrue(bar.getChildAt(0).isSelected());

        // These three arrays run parallel, indexed by bar position: the fragment class expected,
        // the tab's own label and a text the shown fragment must contain.
        Class<?>[] tabs = {LSVipPwdFragment.class, LSShopFragment.class, LSStoreFragment.class,
                LSInternetFragment.class, LSMineFragment.class};
        String[] titles = {"VIP密码", "门店", "商城", "智能家居", "我的"};
        String[] shows = {"生成VIP密码", "门店", "商城", "我的家庭", "关于"};
        // Going from 4 down to 0 makes every click a real change of tab, including the last one,
        // which returns from tab 1 to the tab that was selected at start.
        for (int i : new int[]{4, 3, 2, 1, 0}) {
            assertTrue(LSTestSupport.texts(bar.getChildAt(i)).contains(titles[i]));
            bar.getChildAt(i).performClick();
            // Idling the main looper lets the fragment transaction commit before findFragmentById
            // reads the container.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tabs[i], shown(main).getClass());
            assertTrue(shown(main).isVisible());
            // A single child shows that the old fragment's view was replaced, not stacked under
            // the new one.
            assertEquals(1, content.getChildCount());
            assertTrue(bar.getChildAt(i).isSelected());
            assertTrue(LSTestSupport.texts(content).contains(shows[i]));
        }
    }

    /**
     * Returns the fragment now attached to the switcher container, or null if none is attached.
     */
    private static Fragment shown(LSMainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.ll_fragment_switcher);
    }
}
