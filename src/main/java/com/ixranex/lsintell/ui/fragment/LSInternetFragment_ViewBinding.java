/*
 * Connects LSInternetFragment to its inflated layout. The constructor finds each required view by
 * id in source, casts it and stores it in the fragment's field. For the six clickable views it
 * also keeps its own reference and attaches a listener that forwards to the fragment's single
 * onClick. unbind reverses this: it nulls the fragment's fields, detaches each listener and
 * releases its references. It throws if called a second time.
 */
package com.ixranex.lsintell.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixranex.lsintell.R;

public class LSInternetFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as already released.
     */
    private LSInternetFragment target;

    /**
     * References to the clickable views, kept here so unbind can still detach their listeners
     * after it has nulled the fragment's fields.
     */
    private View tvNameView;
    private View tvAllView;
    private View tvKetingView;
    private View tvWoshiView;
    private View tvChufangView;
    private View ivAddView;

    @UiThread
    public LSInternetFragment_ViewBinding(final LSInternetFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming this description, when the id is not in source, so a
        // layout missing any of these views fails at bind time rather than on a later click.
        view = Utils.findRequiredView(source, R.id.tv_home_name, "field 'tvName' and method 'onClick'");
        target.tvName = Utils.castView(view, R.id.tv_home_name, "field 'tvName'", TextView.class);
        tvNameView = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession before
        // forwarding to onClick, which tells the views apart by their id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_home_all, "field 'tvAll' and method 'onClick'");
        target.tvAll = Utils.castView(view, R.id.tv_home_all, "field 'tvAll'", TextView.class);
        tvAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_home_keting, "field 'tvKeting' and method 'onClick'");
        target.tvKeting = Utils.castView(view, R.id.tv_home_keting, "field 'tvKeting'", TextView.class);
        tvKetingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_home_woshi, "field 'tvWoshi' and method 'onClick'");
        target.tvWoshi = Utils.castView(view, R.id.tv_home_woshi, "field 'tvWoshi'", TextView.class);
        tvWoshiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_home_chufang, "field 'tvChufang' and method 'onClick'");
        target.tvChufang = Utils.castView(view, R.id.tv_home_chufang, "field 'tvChufang'", TextView.class);
        tvChufangView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_home_add, "field 'ivAdd' and method 'onClick'");
        target.ivAdd = Utils.castView(view, R.id.iv_home_add, "field 'ivAdd'", ImageView.class);
        ivAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views without click handling are found and cast in one call and need no reference kept
        // for unbind.
        target.gvList = Utils.findRequiredViewAsType(source, R.id.gv_home_list, "field 'gvList'", GridView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_home_pager, "field 'viewPager'", ViewPager.class);
        target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_home_container, "field 'llContainer'", LinearLayout.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.ll_empty_layout, "field 'emptyLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading target into a local and nulling the field first makes a second unbind throw
        // instead of clearing twice.
        LSInternetFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fragment's fields releases the views once the fragment's view is gone.
        target.tvName = null;
        target.tvAll = null;
        target.tvKeting = null;
        target.tvWoshi = null;
        target.tvChufang = null;
        target.ivAdd = null;
        target.gvList = null;
        target.viewPager = null;
        target.llContainer = null;
        target.emptyLayout = null;

        // Removing each listener drops the reference to target that the anonymous listener holds,
        // then the view reference itself is released.
        tvNameView.setOnClickListener(null);
        tvNameView = null;
        tvAllView.setOnClickListener(null);
        tvAllView = null;
        tvKetingView.setOnClickListener(null);
        tvKetingView = null;
        tvWoshiView.setOnClickListener(null);
        tvWoshiView = null;
        tvChufangView.setOnClickListener(null);
        tvChufangView = null;
        ivAddView.setOnClickListener(null);
        ivAddView = null;
    }
}
