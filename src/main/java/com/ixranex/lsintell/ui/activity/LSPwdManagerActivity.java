/*
 * Hosts three tabs (passwords, fingerprints and cards) for the device whose key arrives in the
 * launch intent, with each tab backed by one fragment created in onCreate. switchFragment adds a
 * fragment the first time it is shown and afterwards only hides and shows, so all three keep their
 * state, and currentFragment records which tab is visible. The title's add button branches on that
 * tab, and a local broadcast receiver branches on the action it gets, to open the matching add
 * screen with the device key. The receiver is registered at the end of onCreate and removed in
 * onDestroy.
 */
package com.ixranex.lsintell.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixranex.lsintell.R;
import com.ixranex.lsintell.data.DBean;
import com.ixranex.lsintell.ui.fragment.LSCardFragment;
import com.ixranex.lsintell.ui.fragment.LSFingermarkFragment;
import com.ixranex.lsintell.ui.fragment.LSPwdFragment;

public class LSPwdManagerActivity extends LSBaseActivity {

    @BindView(R.id.view_pm_title)View viewTitle;

    /**
     * Tab label colours: initLayout paints all three labels with colorUnselected, then onClick
     * paints only the chosen one with colorSelected.
     */
    @BindColor(R.color.colorPopupItemEnable)int colorSelected;
    @BindColor(R.color.colorTextUnFocused)int colorUnselected;
    @BindView(R.id.tv_pm_text1)TextView tvText1;
    @BindView(R.id.tv_pm_text2)TextView tvText2;
    @BindView(R.id.tv_pm_text3)TextView tvText3;

    @BindView(R.id.iv_pm_line1)ImageView ivLine1;
    @BindView(R.id.iv_pm_line2)ImageView ivLine2;
    @BindView(R.id.iv_pm_line3)ImageView ivLine3;

    @BindView(R.id.fl_pm_container)FrameLayout flContainer;

    /**
     * Copied from the "deviceKey" extra in onCreate and forwarded to every add screen; it is null
     * if the extra is missing.
     */
    private String deviceKey;
    /**
     * Guards the receiver so it is registered at most once and unregistered only if it was
     * registered.
     */
    private boolean isRegister;

    private LSPwdFragment pwdFragment;
    private LSFingermarkFragment fingermarkFragment;
    private LSCardFragment cardFragment;

    /**
     * The fragment now shown in the container; onClick compares it by identity to pick which add
     * screen to open.
     */
    private Fragment currentFragment;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(null);   // the fragments are made anew below, so none is restored

        setContentView(R.layout.activity_pwd_manager);
        ButterKnife.bind(this);

        initTitleView(viewTitle);

        titleName.setText("密码管理");
        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setBackgroundResource(R.drawable.ic_add);

        deviceKey = getIntent().getStringExtra("deviceKey");

        // A placeholder that is none of the three tabs, so the first switchFragment call takes the
        // add branch, and currentFragment is never null afterwards.
        currentFragment = new Fragment();
        pwdFragment = new LSPwdFragment();
        fingermarkFragment = new LSFingermarkFragment();
        cardFragment = new LSCardFragment();
        switchFragment(pwdFragment);

        // Registered only after the fragments exist, because the receiver calls refresh on them.
        setRegister();
    }

    /**注册广播*/
    private void setRegister(){
        if(!isRegister){
            isRegister = true;

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.ixranex.addPwd");
            intentFilter.addAction("com.ixranex.addFinger");
            intentFilter.addAction("com.ixranex.addCard");
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
        }
    }

    private void unregister(){
        if(isRegister){
            isRegister = false;

            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }

    /**
     * Each broadcast carries a DBean under "dbean" and an "isContinue" flag that defaults to
     * false. The fragment for the matching tab is refreshed with the bean, and when isContinue is
     * true the same add screen is started again so another entry can be added. Example: action
     * com.ixranex.addFinger with isContinue true refreshes fingermarkFragment and starts
     * LSAddFingermarkActivity with the device key.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            boolean isContinue = intent.getBooleanExtra("isContinue", false);
            DBean dBean = intent.getParcelableExtra("dbean");

            if(action.equalsIgnoreCase("com.ixranex.addPwd")){   //添加密码
                pwdFragment.refresh(dBean);

                if(isContinue){
                    Intent nextIntent = new Intent(mContext, LSAddPwdActivity.class);
                    nextIntent.putExtra("deviceKey", deviceKey);
                    startActivity(nextIntent);
                }
            }else if(action.equalsIgnoreCase("com.ixranex.addFinger")){   //添加指纹
                fingermarkFragment.refresh(dBean);

                if(isContinue){
                    Intent nextIntent = new Intent(mContext, LSAddFingermarkActivity.class);
                    nextIntent.putExtra("deviceKey", deviceKey);
                    startActivity(nextIntent);
                }
            }else{  //添加卡
                cardFragment.refresh(dBean);

                if(isContinue){
                    Intent nextIntent = new Intent(mContext, LSAddFingermarkActivity.class);
                    nextIntent.putExtra("deviceKey", deviceKey);
                    nextIntent.putExtra("isAddCard", true);
                    startActivity(nextIntent);
                }
            }
        }
    };

    /**
     * The title add button opens the add screen for whichever tab is current, and the three row
     * clicks switch tabs.
     */
    @OnClick({R.id.tv_title_right_fun1, R.id.ll_pm_layout1, R.id.ll_pm_layout2, R.id.ll_pm_layout3})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.tv_title_right_fun1:
                if(currentFragment == pwdFragment){
                    Intent intent = new Intent(mContext, LSAddPwdActivity.class);
                    intent.putExtra("deviceKey", deviceKey);
                    startActivity(intent);
                }else if(currentFragment == fingermarkFragment){
                    Intent intent = new Intent(mContext, LSAddFingermarkActivity.class);
                    intent.putExtra("deviceKey", deviceKey);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(mContext, LSAddFingermarkActivity.class);   //跟添加指纹一个界面
                    intent.putExtra("deviceKey", deviceKey);
                    intent.putExtra("isAddCard", true);
                    startActivity(intent);
                }
                break;
            case R.id.ll_pm_layout1:    //密码管理
                // Returns early when this tab is already added and visible, so tapping the current
                // tab neither restyles it nor runs an empty transaction.
                if(pwdFragment.isAdded() && !pwdFragment.isHidden()){
                    return;
                }

                // Clears every tab's styling first, then highlights only the chosen one, so
                // exactly one underline is left visible.
                initLayout();
                ivLine1.setVisibility(View.VISIBLE);
                tvText1.setTextColor(colorSelected);
                switchFragment(pwdFragment);
                break;
            case R.id.ll_pm_layout2:    //指纹管理
                if(fingermarkFragment.isAdded() && !fingermarkFragment.isHidden()){
                    return;
                }

                initLayout();
                ivLine2.setVisibility(View.VISIBLE);
                tvText2.setTextColor(colorSelected);
                switchFragment(fingermarkFragment);
                break;
            case R.id.ll_pm_layout3:    //卡管理
                if(cardFragment.isAdded() && !cardFragment.isHidden()){
                    return;
                }

                initLayout();
                ivLine3.setVisibility(View.VISIBLE);
                tvText3.setTextColor(colorSelected);
                switchFragment(cardFragment);
                break;
        }
    }

    private void initLayout(){
        tvText1.setTextColor(colorUnselected);
        tvText2.setTextColor(colorUnselected);
        tvText3.setTextColor(colorUnselected);

        ivLine1.setVisibility(View.GONE);
        ivLine2.setVisibility(View.GONE);
        ivLine3.setVisibility(View.GONE);
    }

    /**
     * Fragments are hidden rather than replaced, so a tab's view and data survive switching away
     * and back.
     */
    private void switchFragment(Fragment fragment){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // On a fragment's first showing, the previous fragment is hidden and this one is added,
        // tagged with its class name; later showings only toggle visibility.
        if(!fragment.isAdded()){
            if(currentFragment != null){
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.fl_pm_container, fragment, fragment.getClass().getName());
        }else{
            transaction.hide(currentFragment).show(fragment);
        }
        // Set before commit, so the next click compares against the tab just chosen.
        currentFragment = fragment;
        transaction.commit();
    }


    /**
     * Returns the key taken from the launch intent, or null if it was absent.
     */
    public String getDeviceKey() {
        return deviceKey;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with setRegister in onCreate; the isRegister flag makes a repeated call do
        // nothing.
        unregister();
    }

}
