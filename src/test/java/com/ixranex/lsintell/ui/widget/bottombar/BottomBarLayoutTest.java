package com.ixranex.lsintell.ui.widget.bottombar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranex.lsintell.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BottomBarLayoutTest {

    private static TabEntity tab(int normal, int select, String text) {
        TabEntity tab = new TabEntity();
        tab.setNormalIconId(normal);
        tab.setSelectIconId(select);
        tab.setText(text);
        return tab;
    }

    @Test
    public void selectsTheTappedTab() {
        BottomBarLayout bar = new BottomBarLayout(RuntimeEnvironment.application);
        bar.setNormalTextColor(0xff767676);
        bar.setSelectTextColor(0xffff880d);
        bar.setTabList(Arrays.asList(
                tab(R.drawable.nav_password, R.drawable.nav_password_sel, "VIP"),
                tab(R.drawable.nav_store, R.drawable.nav_store_sel, "Store"),
                tab(R.drawable.nav_mine, R.drawable.nav_mine_sel, "Mine")));
        final List<Integer> clicked = new ArrayList<>();
        bar.setOnItemClickListener(clicked::add);
        bar.showTab(0, bar.getChildAt(0));

        bar.getChildAt(2).performClick();

        assertEquals(Arrays.asList(2), clicked);
        assertTab(bar.getChildAt(2), "Mine", R.drawable.nav_mine_sel, 0xffff880d, true);
        assertTab(bar.getChildAt(0), "VIP", R.drawable.nav_password, 0xff767676, false);
        assertTab(bar.getChildAt(1), "Store", R.drawable.nav_store, 0xff767676, false);
    }

    private static void assertTab(View tab, String text, int icon, int color, boolean selected) {
        TextView label = (TextView) tab.findViewById(R.id.widget_tab_text);
        assertEquals(text, label.getText().toString());
        assertEquals(color, label.getCurrentTextColor());
        ImageView image = (ImageView) tab.findViewById(R.id.widget_tab_icon);
        assertEquals(icon, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(selected, tab.isSelected());
    }
}
