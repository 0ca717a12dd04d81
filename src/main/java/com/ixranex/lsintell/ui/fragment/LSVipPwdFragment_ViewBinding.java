/*
 * Connects LSVipPwdFragment's annotated view fields to the views found by ID under a given root
 * view, and clears them again. The constructor looks up each required view, casts it to the
 * field's type and assigns it straight into the fragment. unbind drops the held fragment first and
 * then sets every bound field to null. A second unbind throws.
 */
package com.ixranex.lsintell.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixranex.lsintell.R;
import com.ixranex.lsintell.ui.widget.LSTimeCountDownView;

public class LSVipPwdFragment_ViewBinding implements Unbinder {
    private LSVipPwdFragment target;

    @UiThread
    public LSVipPwdFragment_ViewBinding(LSVipPwdFragment target, View source) {
        this.target = target;

        target.etLockPwd = Utils.findRequiredViewAsType(source, R.id.et_lock_pwd, "field 'etLockPwd'", EditText.class);
        target.etSerial = Utils.findRequiredViewAsType(source, R.id.et_serial, "field 'etSerial'", EditText.class);
        target.viewCountDown = Utils.findRequiredViewAsType(source, R.id.view_count_down, "field 'viewCountDown'", LSTimeCountDownView.class);
        target.btnGenTempPwd = Utils.findRequiredViewAsType(source, R.id.btn_gen_temp_pwd, "field 'btnGenTempPwd'", Button.class);
        target.llPwdContainer = Utils.findRequiredViewAsType(source, R.id.ll_pwd_container, "field 'llPwdContainer'", LinearLayout.class);
        target.tvAdImage = Utils.findRequiredViewAsType(source, R.id.tv_ad_image, "field 'tvAdImage'", ImageView.class);
        target.tvSelect = Utils.findRequiredViewAsType(source, R.id.tv_code_select,"field 'tvSelect'",TextView.class);
        target.tvAR = Utils.findRequiredViewAsType(source,R.id.tv_ar,"field 'tvAR'",TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LSVipPwdFragment target = this.target;
        // target is cleared before the fields, so any later call to unbind fails at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the fields to null stops the fragment from keeping its old views alive.
        target.etLockPwd = null;
        target.etSerial = null;
        target.viewCountDown = null;
        target.btnGenTempPwd = null;
        target.llPwdContainer = null;
        target.tvAdImage = null;
        target.tvSelect = null;
        target.tvAR = null;
    }
}
