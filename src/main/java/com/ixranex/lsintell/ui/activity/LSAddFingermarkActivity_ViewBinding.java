/*
 * Binds LSAddFingermarkActivity's annotated fields to the views in its layout and sends clicks on
 * the five clickable views to the activity's single onClick, which switches on the view id. The
 * constructor must run after the content view is set, because every lookup is required and throws
 * if the id is missing. Each clickable view is also kept in a field here so that unbind can remove
 * its listener. unbind then nulls every view field on the activity and refuses to run a second
 * time.
 */
package com.ixranex.lsintell.ui.activity;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixranex.lsintell.R;

public class LSAddFingermarkActivity_ViewBinding implements Unbinder {
  private LSAddFingermarkActivity target;

  private View btnAddView;
  private View tvTimeView;
  private View ivSwitchView;
  private View tvManagerView;
  private View tvMemberView;

  @UiThread
  public LSAddFingermarkActivity_ViewBinding(LSAddFingermarkActivity target) {
    // The window's decor view is the lookup root, so views anywhere in the activity's window are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LSAddFingermarkActivity_ViewBinding(final LSAddFingermarkActivity target, View source) {
    this.target = target;

    View view;
    target.viewTitle = Utils.findRequiredView(source, R.id.view_add_title, "field 'viewTitle'");
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_add_icon, "field 'ivIcon'", ImageView.class);
    target.etTag = Utils.findRequiredViewAsType(source, R.id.et_add_tag, "field 'etTag'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onClick'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
    btnAddView = view;
    // DebouncingOnClickListener ignores further clicks on any of these views until the main thread
    // handles a reset posted after the first click, so a quick double tap on add reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_time, "field 'tvTime' and method 'onClick'");
    target.tvTime = Utils.castView(view, R.id.tv_add_time, "field 'tvTime'", TextView.class);
    tvTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_switch, "field 'ivSwitch' and method 'onClick'");
    target.ivSwitch = Utils.castView(view, R.id.iv_add_switch, "field 'ivSwitch'", ImageView.class);
    ivSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ad_manager, "field 'tvManager' and method 'onClick'");
    target.tvManager = Utils.castView(view, R.id.tv_ad_manager, "field 'tvManager'", TextView.class);
    tvManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ad_member, "field 'tvMember' and method 'onClick'");
    target.tvMember = Utils.castView(view, R.id.tv_ad_member, "field 'tvMember'", TextView.class);
    tvMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    Context context = source.getContext();
    // Both marks are loaded from the source view's context; unbind leaves them set on the
    // activity.
    target.drawSelected = ContextCompat.getDrawable(context, R.drawable.ic_selected);
    target.drawUnselected = ContextCompat.getDrawable(context, R.drawable.ic_unselected);
  }

  @Override
  @CallSuper
  public void unbind() {
    LSAddFingermarkActivity target = this.target;
    // target is cleared below, so a second call throws instead of failing on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTitle = null;
    target.ivIcon = null;
    target.etTag = null;
    target.btnAdd = null;
    target.tvTime = null;
    target.ivSwitch = null;
    target.tvManager = null;
    target.tvMember = null;

    // Listeners are removed through the views stored here, because the activity's fields were
    // nulled above.
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    tvTimeView.setOnClickListener(null);
    tvTimeView = null;
    ivSwitchView.setOnClickListener(null);
    ivSwitchView = null;
    tvManagerView.setOnClickListener(null);
    tvManagerView = null;
    tvMemberView.setOnClickListener(null);
    tvMemberView = null;
  }
}
