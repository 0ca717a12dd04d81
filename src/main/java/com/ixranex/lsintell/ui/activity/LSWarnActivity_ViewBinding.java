/*
 * Binds LSWarnActivity's title view and connect button from a view tree and routes connect clicks
 * to target.onClick through a debouncing listener. The one-argument constructor uses the window's
 * decor view as that tree. unbind clears both fields and the click listener, and a second call
 * throws.
 */
package com.ixranex.lsintell.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixranex.lsintell.R;

public class LSWarnActivity_ViewBinding implements Unbinder {
    private LSWarnActivity target;

    /**
     * Keeps the connect button so unbind can detach its click listener after the target's fields
     * are cleared.
     */
    private View view2131296338;

    @UiThread
    public LSWarnActivity_ViewBinding(LSWarnActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LSWarnActivity_ViewBinding(final LSWarnActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not found under source, so a layout without these
        // views fails at bind time.
        target.viewTitle = Utils.findRequiredView(source, R.id.view_warn_title, "field 'viewTitle'");
        view = Utils.findRequiredView(source, R.id.btn_warn_connect, "field 'btnConnect' and method 'onClick'");
        target.btnConnect = Utils.castView(view, R.id.btn_warn_connect, "field 'btnConnect'", Button.class);
        view2131296338 = view;
        // The debouncing listener ignores rapid repeat taps, so one burst of taps starts
        // LSConnectWifiActivity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LSWarnActivity target = this.target;
        // A null target means unbind already ran, so a repeated call fails instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewTitle = null;
        target.btnConnect = null;

        view2131296338.setOnClickListener(null);
        view2131296338 = null;
    }
}
