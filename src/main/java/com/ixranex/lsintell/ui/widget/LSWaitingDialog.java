package com.ixranex.lsintell.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.ixranex.lsintell.R;

/**
 * Small modal dialog with a spinner and a tip text. The Dialog itself is built on the first
 * show(), so creating one (LSNet does it on every getInstance(Context)) costs nothing.
 */
public class LSWaitingDialog {

    private final Context context;
    private Dialog dialog;
    private TextView tvTip;
    private String tip;

    public LSWaitingDialog(Context context) {
        this.context = context;
    }

    /** Does nothing when the activity it was made with is finishing or gone. */
    public void show() {
        if (!isContextAlive()) {
            return;
        }
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.widget_waiting_dialog);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCanceledOnTouchOutside(false);
            tvTip = dialog.findViewById(R.id.widget_waiting_tip);
            if (tip != null) {
                tvTip.setText(tip);
            }
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /** Safe to call at any time, also after the activity has been destroyed. */
    public void dismiss() {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            // the activity's window is already gone
        }
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public void setTip(String tip) {
        this.tip = tip;
        if (tvTip != null) {
            tvTip.setText(tip);
        }
    }

    private boolean isContextAlive() {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
