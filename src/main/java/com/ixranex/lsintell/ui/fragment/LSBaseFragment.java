/*
 * Base fragment that stores the host context once the activity is created, lazily builds one
 * waiting dialog per fragment, binds the shared title-bar text views from a given root view, and
 * supplies a back-press hook that answers false. mContext is only set in onActivityCreated, so
 * subclasses must call super there before using it.
 */
package com.ixranex.lsintell.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranex.lsintell.R;
import com.ixranex.lsintell.ui.widget.LSWaitingDialog;

public class LSBaseFragment extends Fragment {
    /**
     * Built on the first getWaitingDialog call and reused afterwards, so show and dismiss always
     * act on the same dialog.
     */
    private LSWaitingDialog waitingDialog;
    protected Context mContext;
    protected TextView titleName;
    protected TextView titleSubName;
    protected TextView titleBackBtn;
    protected TextView titleLeftFun;
    protected TextView titleRightFun1;
    protected TextView titleRightFun2;
    protected TextView searchName;
    protected LinearLayout searchView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Fragment's default returns null, so a subclass that shows a layout must override this.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        mContext = getContext();
        super.onActivityCreated(savedInstanceState);
    }

    protected LSWaitingDialog getWaitingDialog() {
        if(waitingDialog == null) {
            waitingDialog = new LSWaitingDialog(getActivity());
        }
        return waitingDialog;
    }

    public boolean onBackPressed() {
        return false;
    }

    protected View initTitleView(View rootView) {
        // A null root returns null and leaves the title fields untouched.
        if(rootView == null) {
            return null;
        }
        titleName = rootView.findViewById(R.id.tv_title_name);
        titleSubName = rootView.findViewById(R.id.tv_title_sub_name);
        titleBackBtn = rootView.findViewById(R.id.tv_title_back);
        titleLeftFun = rootView.findViewById(R.id.tv_title_left_fun);
        titleRightFun1 = rootView.findViewById(R.id.tv_title_right_fun1);
        titleRightFun2 = rootView.findViewById(R.id.tv_title_right_fun2);
        return rootView;
    }
}
