/*
 * Plain data holder filled through setters. BottomBarLayout reads the text once when a tab is
 * built and picks one of the two drawable ids each time the tab's state is set. Both ids are 0
 * until set.
 */
package com.ixranex.lsintell.ui.widget.bottombar;

/** One tab of a BottomBarLayout: its two icons and its text. */
public class TabEntity {

    private int normalIconId;
    private int selectIconId;
    private String text;

    public int getNormalIconId() {
        return normalIconId;
    }

    public void setNormalIconId(int normalIconId) {
        this.normalIconId = normalIconId;
    }

    public int getSelectIconId() {
        return selectIconId;
    }

    public void setSelectIconId(int selectIconId) {
        this.selectIconId = selectIconId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
