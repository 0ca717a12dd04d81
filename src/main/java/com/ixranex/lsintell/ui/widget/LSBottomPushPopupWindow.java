package com.ixranex.lsintell.ui.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A full-width popup shown at the bottom of an activity's window. initView sets its content and
 * returns it, so callers find their own views in it.
 */
public class LSBottomPushPopupWindow extends PopupWindow {

    private final FragmentActivity activity;

    public LSBottomPushPopupWindow(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // a background lets a touch outside or the back key close it
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public View initView(int layout) {
        View view = LayoutInflater.from(activity).inflate(layout, null);
        setContentView(view);
        return view;
    }

    public void show(FragmentActivity activity) {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
