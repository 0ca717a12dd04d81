/*
 * Shared base for the app's screens. onCreate colours the status bar and locks portrait, and
 * initTitleView wires a common title bar whose back button calls onBackPressed. onResume hides the
 * soft keyboard. Subclasses call initTitleView after setContentView and then use the protected
 * title TextViews, the lazily built waiting dialog and the context and handler fields.
 */
package com.ixranex.lsintell.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ixranex.lsintell.R;
import com.ixranex.lsintell.ui.widget.LSBottomPushPopupWindow;
import com.ixranex.lsintell.ui.widget.LSWaitingDialog;
import com.ixranex.lsintell.utils.LSUtil;

/**
 * 基础界面
 */
public class LSBaseActivity extends AppCompatActivity {

    protected Context mContext;
    /**
     * Created with the object, so it posts to the looper of the thread that builds the activity.
     */
    protected Handler handler = new Handler();
    private boolean isRegister = false;
    protected Bitmap bitmap;
    protected LSBottomPushPopupWindow photoPopup;

    protected String photoPath;
    public static final int TAKE_PHOTO = 1;
    public static final int SELECT_PHOTO = 2;

    protected TextView titleName, titleSubName, titleBackBtn, titleLeftFun, titleRightFun1, titleRightFun2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar colouring runs only above API 21. Translucency is cleared and system bar
        // backgrounds are enabled because setStatusBarColor has no effect without that flag.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mContext = this;
    }

    /**
     * A null view leaves every title field null. Otherwise the view must contain tv_title_back,
     * which is dereferenced; the other five lookups return null if their ids are absent.
     */
    protected void initTitleView(View view) {
        if (view == null) return;
        titleName = view.findViewById(R.id.tv_title_name);
        titleSubName = view.findViewById(R.id.tv_title_sub_name);
        titleBackBtn = view.findViewById(R.id.tv_title_back);
        titleLeftFun = view.findViewById(R.id.tv_title_left_fun);
        titleRightFun1 = view.findViewById(R.id.tv_title_right_fun1);
        titleRightFun2 = view.findViewById(R.id.tv_title_right_fun2);
        titleBackBtn.setText(R.string.im_titlebar_left_back);
        titleBackBtn.setVisibility(View.VISIBLE);
        titleBackBtn.setCompoundDrawables(LSUtil.getBoundedDrawable(this, R.drawable.bigant_arrow_left), null, null, null);
        titleBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private LSWaitingDialog waitingDialog;

    /**
     * Built on first use and then reused, so all callers in one activity share a single dialog.
     */
    protected LSWaitingDialog getWaitingDialog() {
        if (waitingDialog == null)
            waitingDialog = new LSWaitingDialog(this);
        return waitingDialog;
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideSoftInput();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    protected void hideSoftInput() {
        // Both the focused view and its window token are checked because either can be null. With
        // no focus, nothing happens.
        if (getCurrentFocus() != null) {
            IBinder windowToken = getCurrentFocus().getWindowToken();
            if (windowToken != null) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

}
