/*
 * Builds one inflated tab view per TabEntity as children of this LinearLayout. The entities are
 * kept in tabList in the same order, so child i and entity i describe the same tab. A click first
 * restyles the tabs through showTab and then tells the listener, so the new selection is already
 * drawn when it is reported. The colours are read whenever a tab's state is set, so the colour
 * setters only affect tabs restyled after the call.
 */
package com.ixranex.lsintell.ui.widget.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranex.lsintell.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal bar of equal tabs, each an icon above a text. Clicking a tab selects it (selected
 * icon and colour, the others normal) and reports its position.
 */
public class BottomBarLayout extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Parallel to the child views: entry i belongs to child i.
     */
    private final List<TabEntity> tabList = new ArrayList<>();
    private int normalTextColor = 0xff767676;
    private int selectTextColor = 0xffff880d;
    private OnItemClickListener onItemClickListener;

    public BottomBarLayout(Context context) {
        this(context, null);
    }

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void setNormalTextColor(int color) {
        this.normalTextColor = color;
    }

    public void setSelectTextColor(int color) {
        this.selectTextColor = color;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Replaces the tabs with one per entity, none selected. */
    public void setTabList(List<TabEntity> tabs) {
        removeAllViews();
        tabList.clear();
        // The caller's list is copied, though the TabEntity objects themselves are shared with the
        // caller.
        tabList.addAll(tabs);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < tabList.size(); i++) {
            // Captured per tab so each click reports its own index.
            final int position = i;
            // Inflated with this as parent but not attached, so the item layout's own layout
            // params apply; addView attaches it.
            View tab = inflater.inflate(R.layout.widget_bottom_bar_item, this, false);
            ((TextView) tab.findViewById(R.id.widget_tab_text)).setText(tabList.get(i).getText());
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(position, v);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            addView(tab);
            setTabState(tab, tabList.get(i), false);
        }
    }

    /** Marks the tab at position selected and all others normal; tab is that tab's view. */
    public void showTab(int position, View tab) {
        // Bounded by both counts, so a position outside them leaves every tab normal.
        for (int i = 0; i < getChildCount() && i < tabList.size(); i++) {
            View child = getChildAt(i);
            setTabState(child, tabList.get(i), i == position);
        }
    }

    private void setTabState(View tab, TabEntity entity, boolean selected) {
        ImageView icon = tab.findViewById(R.id.widget_tab_icon);
        TextView text = tab.findViewById(R.id.widget_tab_text);
        icon.setImageResource(selected ? entity.getSelectIconId() : entity.getNormalIconId());
        text.setTextColor(selected ? selectTextColor : normalTextColor);
        // setSelected also lets any state-list drawable on the tab view follow the selection.
        tab.setSelected(selected);
    }
}
