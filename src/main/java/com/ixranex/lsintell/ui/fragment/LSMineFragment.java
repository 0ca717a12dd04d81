/*
 * Builds the account screen, whose header and item list depend on the logged-in user's role. After
 * onCreateView binds the views, onActivityCreated loads the avatar image from a URL built from
 * login data or LSConfig and wires the login and register buttons. Each onResume reads the role
 * code from the LSLoginInfos singleton and picks one of the init*ItemList methods to rebuild three
 * item containers. It also switches the header between the login/register buttons and the user's
 * mobile number plus role label. initItemView makes every row from an icon, a label and a click
 * listener, and logout clears session state and falls back to the guest layout.
 */
package com.ixranex.lsintell.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixranex.lsintell.R;
import com.ixranex.lsintell.app.LSApplication;
import com.ixranex.lsintell.config.LSConfig;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.ui.activity.LSAboutActivity;
import com.ixranex.lsintell.ui.activity.LSActivateTrialActivity;
import com.ixranex.lsintell.ui.activity.LSBuyOnlineActivity;
import com.ixranex.lsintell.ui.activity.LSBuyUnlockCodeActivity;
import com.ixranex.lsintell.ui.activity.LSHaveActivatedActivity;
import com.ixranex.lsintell.ui.activity.LSLoginActivity;
import com.ixranex.lsintell.ui.activity.LSMallManagementActivity;
import com.ixranex.lsintell.ui.activity.LSModifyPasswordActivity;
import com.ixranex.lsintell.ui.activity.LSRegisterActivity;
import com.ixranex.lsintell.ui.activity.LSSettingActivity;
import com.ixranex.lsintell.ui.activity.LSSettingStoreInfoActivity;
import com.ixranex.lsintell.ui.activity.LSTrailCodeActivity;
import com.ixranex.lsintell.ui.activity.LSWebViewActivity;
import com.ixranex.lsintell.utils.LSUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Holds no login state of its own: every read goes through
 * LSLoginInfos.getOurInstance().getLoginData(), where null means nobody is signed in.
 */
public class LSMineFragment extends LSBaseFragment {

    /**
     * Format templates with positional placeholders such as %1$s and %2$s, so String.format fills
     * them by index, not by order of appearance; the super-admin template takes six arguments and
     * the VIP one two.
     */
    public static final String USER_DESC_VIP = "欢迎 （VIP 用户） %1$s 登陆。 \n您的手机号绑定了 %2$s 个指纹所序列号。点击这里查看";
    public static final String USER_DESC_AGENT = "欢迎 （经销商） %s 登陆。 ";
    public static final String USER_DESC_SUPERADMIN = "欢迎 （超级管理员） %1$s 登陆。 \n\n统计： \n普通用户数：%2$s  ， 管理员数: %3$s ，财务管理员数: %4$s ， \nVIP用户数: %5$s 。 总序列号数：%6$s 个";
    public static final String USER_DESC_ADMIN = "欢迎 （管理员） %1$s 登陆。 \n\n共有经销商数量：%2$s 人";
    public static final String USER_DESC_NONE = "欢迎 （普通用户） %s 登陆。\n购买解除激活码后升级为vip用户 ";
    public static final String USER_DESC_FINANCEADMIN = "欢迎 （财务人员） %s 登陆。 ";

    @BindView(R.id.iv_mine_pic) ImageView ivMinePic;
    @BindView(R.id.tv_login_btn)  TextView tvLoginBtn;
    @BindView(R.id.tv_register_btn) TextView tvRegisterBtn;
    @BindView(R.id.tv_login_name)   TextView tvLoginName;
    @BindView(R.id.tv_login_ace)   TextView tvLoginAce;
    /**
     * The three vertical groups of rows; each role layout clears and refills them and hides those
     * it does not use.
     */
    @BindView(R.id.ll_item_container1) LinearLayout llItemContainer1;
    @BindView(R.id.ll_item_container2) LinearLayout llItemContainer2;
    @BindView(R.id.ll_item_container3) LinearLayout llItemContainer3;

    /**
     * Factory that attaches an empty argument Bundle, so getArguments() is non-null for any
     * fragment created here.
     */
    public static LSMineFragment newInstance(){
        LSMineFragment fragment = new LSMineFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lsmine, container, false);
        // Binding must happen before any bound field is touched; onActivityCreated and onResume
        // both run later in the lifecycle and rely on these fields being set.
        ButterKnife.bind(this, view);
        return view;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

            // Port used when there is no login data or the login data gives an empty web server
            // port.
            int defaultPort = 7012;
            // With nobody logged in, the avatar URL comes only from LSConfig's picture path and
            // the default port.
            if(LSLoginInfos.getOurInstance().getLoginData()==null) {

                String url = LSUtil.getUrl(defaultPort, LSConfig.getInstance().getMyPic());
                ImageLoader.getInstance().displayImage(url, ivMinePic, LSApplication.options);
            }
            else {
                // Port and picture path each fall back on their own: a user with an empty port but
                // a set picture gets that picture on the default port. A non-empty port is parsed
                // with Integer.valueOf, so it must be a decimal number or a NumberFormatException
                // is thrown.
                String url = LSUtil.getUrl((!TextUtils.isEmpty(LSLoginInfos.getOurInstance().getLoginData().getWebserverport()))?Integer.valueOf(LSLoginInfos.getOurInstance().getLoginData().getWebserverport()):defaultPort,
                        TextUtils.isEmpty(LSLoginInfos.getOurInstance().getLoginData().getMypic())?LSConfig.getInstance().getMyPic():LSLoginInfos.getOurInstance().getLoginData().getMypic());
                ImageLoader.getInstance().displayImage(url, ivMinePic, LSApplication.options);
            }

        // Called here rather than in onResume because the listeners only need to be set once per
        // created view.
        initUnLoginView();
    }



    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the login or logout flow redraws the list for
        // the current role without recreating the fragment.
        initMineItems();
    }

    private void initMineItems() {
        boolean isSignedIn = true;
        // Defaults used when there is no login data: "-1" matches no case, so the switch falls to
        // the guest layout.
        String ace = "-1";
        String name = "'";
        String loginAce = "";
        // A logged-in user's mobile number is shown as the display name; the role code from
        // getUserace drives the switch below.
        if(LSLoginInfos.getOurInstance().getLoginData()!=null){
            ace = LSLoginInfos.getOurInstance().getLoginData().getUserace();
            name = LSLoginInfos.getOurInstance().getLoginData().getMobile();
        }
        // Maps the role code string to a layout and a role label. Example: userace "3" calls
        // initVIPItemList, sets loginAce to ls_text_vip, and the header shows the mobile number
        // with that label. Code "0" is treated exactly like an unknown code.
        switch (ace){
            // 未定义权限
            case "0":{
                initGuestItemList();
                isSignedIn = false;
                break;
            }
            // 普通用户（未激活）
            case "1":{
                initNormalItemList();
                loginAce = getString(R.string.ls_text_none);
                break;
            }
            // 经销商
            case "2":{
                initAgentItemList();
                loginAce = getString(R.string.ls_text_agent);
                break;
            }
            // VIP用户
            case "3":{
                initVIPItemList();
                loginAce = getString(R.string.ls_text_vip);
                break;
            }
            // 管理员（普通）
            case "4":{
                initAdminItemList();
                loginAce = getString(R.string.ls_text_admin);
                break;
            }
            // 管理员（财务）
            case "5":{
                initFinanceAdminItemList();
                loginAce = getString(R.string.ls_text_fianceadmin);
                break;
            }
            //管理员（超级）
            case "6":{
                initSuperAdminItemList();
                loginAce = getString(R.string.ls_text_superadmin);
                break;
            }
            // Any code outside "0" to "6" is handled as a guest, with the login and register
            // buttons shown.
            default:{
                initGuestItemList();
                isSignedIn = false;
            }
        }
        // The header is updated after the list, using the same signed-in flag the switch chose.
        showSignedView(isSignedIn, name, loginAce);
    }

    /**
     * Convenience form for the signed-out case, where the name and role texts are hidden and so
     * are left empty.
     */
    private void showSignedView(boolean isSignedIn){
        showSignedView(isSignedIn, "", "");
    }
    /**
     * The two groups are always shown in opposite states: either the login/register buttons or the
     * name and role labels, never both.
     */
    private void showSignedView(boolean isSignedIn, String name, String ace){
        if(!isSignedIn){
            tvLoginBtn.setVisibility(View.VISIBLE);
            tvRegisterBtn.setVisibility(View.VISIBLE);
            tvLoginName.setVisibility(View.GONE);
            tvLoginAce.setVisibility(View.GONE);
        }else{
            tvLoginBtn.setVisibility(View.GONE);
            tvRegisterBtn.setVisibility(View.GONE);
            tvLoginName.setVisibility(View.VISIBLE);
            tvLoginAce.setVisibility(View.VISIBLE);
            tvLoginName.setText(name);
            tvLoginAce.setText(ace);
        }
    }

    private void initUnLoginView(){

        // setOnClickListener replaces whatever listener the view already has, including the one
        // the @OnClick binding attached in onCreateView; both open the same activities, so tapping
        // gives the same result either way.
        tvLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LSLoginActivity.class);
                startActivity(intent);
            }
        });
        tvRegisterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LSRegisterActivity.class);
                startActivity(intent);
            }
        });
    }

    private View inflateItemView(){
        // Inflated with a null parent, so layout_* attributes on the row's root in XML are ignored
        // and the container's default layout params apply when it is added.
        return LayoutInflater.from(getContext()).inflate(R.layout.view_mine_item, null);
    }
    private View createDivideView(){
        // Separator one dp tall, converted to pixels so it looks the same across screen densities,
        // and as wide as its container.
        int pxHeight = LSUtil.dp2px(getActivity(), 1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pxHeight);
        ImageView view = new ImageView(getContext());
        view.setLayoutParams(params);
        // ARGB colour with a fully opaque alpha byte.
        view.setBackgroundColor(0xff333333);
        return view;
    }
    //未登陆用户
    private void initGuestItemList(){
        boolean bShowContainer = true;
        // Every layout method first empties all three containers, so repeated onResume calls never
        // stack duplicate rows.
        llItemContainer1.removeAllViews();
        llItemContainer2.removeAllViews();
        llItemContainer3.removeAllViews();
        llItemContainer1.setVisibility(bShowContainer?View.VISIBLE:View.GONE);
        llItemContainer2.setVisibility(View.GONE);
        llItemContainer3.setVisibility(View.GONE);
        // Guests get only the About row, preceded by a separator, in the first container.
        llItemContainer1.addView(createDivideView());
        addAboutView(llItemContainer1);

    }

    //普通用户
    private void initNormalItemList(){
        boolean bShowContainer = true;
        llItemContainer1.removeAllViews();
        llItemContainer2.removeAllViews();
        llItemContainer3.removeAllViews();
        llItemContainer1.setVisibility(bShowContainer?View.VISIBLE:View.GONE);
        llItemContainer2.setVisibility(bShowContainer?View.VISIBLE:View.GONE);
        llItemContainer3.setVisibility(bShowContainer?View.VISIBLE:View.GONE);
        // Normal users: activate serial in the first group, buy online in the second, and account
        // actions in the third.
        addActivateTheTrial(llItemContainer1);
        addBuyOnline(llItemContainer2);
        llItemContainer3.addView(createDivideView());
        addModifyPwdView(llItemContainer3);
        llItemContainer3.addView(createDivideView());
        addLogoutView(llItemContainer3);
        llItemContainer3.addView(createDivideView());
        addAboutView(llItemContainer3);
    }

    //经销商
    private void initAgentItemList(){
        boolean bShowContainer = true;
        llItemContainer1.removeAllViews();
        llItemContainer2.removeAllViews();
        llItemContainer3.removeAllViews();
        llItemContainer1.setVisibility(bShowContainer?View.VISIBLE:View.GONE);
        llItemContainer2.setVisibility(View.GONE);
        llItemContainer3.setVisibility(bShowContainer?View.VISIBLE:View.GONE);
        // Dealers skip the second group entirely; the first holds only the store info row.
        addStoreInfoView(llItemContainer1);
        llItemContainer3.addView(createDivideView());
        addModifyPwdView(llItemContainer3);
        llItemContainer3.addView(createDivideView());
        addLogoutView(llItemContainer3);
        llItemContainer3.addView(createDivideView());
        addAboutView(llItemContainer3);
    }

    //VIP用户
    private void initVIPItemList(){
        boolean bShowContainer = true;
        llItemContainer1.removeAllViews();
        llItemContainer2.removeAllViews();
        llItemContainer3.removeAllViews();
        llItemContainer1.setVisibility(bShowContainer?View.VISIBLE:View.GONE);
        llItemContainer2.setVisibility(bShowContainer?View.VISIBLE:View.GONE);
        llItemContainer3.setVisibility(bShowContainer?View.VISIBLE:View.GONE);
        // VIP users see two serial rows in the first group: activate, then the list of activated
        // serials, split by a separator.
        addActivateTheTrial(llItemContainer1);
        llItemContainer1.addView(createDivideView());
        addHaveActivatedView(llItemContainer1);
        addBuyOnline(llItemContainer2);
        llItemContainer3.addView(createDivideView());
        addModifyPwdView(llItemContainer3);
        llItemContainer3.addView(createDivideView());
        addLogoutView(llItemContainer3);
        llItemContainer3.addView(createDivideView());
        addAboutView(llItemContainer3);
    }

    //管理员用户
    private void initAdminItemList(){
        boolean bShowContainer = true;
        llItemContainer1.removeAllViews();
        llItemContainer2.removeAllViews();
        llItemContainer3.removeAllViews();
        llItemContainer1.setVisibility(bShowContainer?View.VISIBLE:View.GONE);
        llItemContainer2.setVisibility(bShowContainer?View.VISIBLE:View.GONE);
        llItemContainer3.setVisibility(bShowContainer?View.VISIBLE:View.GONE);
        // Admins get settings, then dealer management, user registration location and mall
        // management in the second group.
        addSettingView(llItemContainer1);
        addAgencyMgrView(llItemContainer2);
        llItemContainer2.addView(createDivideView());
        addUserRegisterAddressView(llItemContainer2);
        llItemContainer2.addView(createDivideView());
        addShoppingMgrView(llItemContainer2);
        llItemContainer3.addView(createDivideView());
        addModifyPwdView(llItemContainer3);
        llItemContainer3.addView(createDivideView());
        addLogoutView(llItemContainer3);
        llItemContainer3.addView(createDivideView());
        addAboutView(llItemContainer3);
    }

    //财务管理员
    private void initFinanceAdminItemList(){
        boolean bShowContainer = true;
        llItemContainer1.removeAllViews();
        llItemContainer2.removeAllViews();
        llItemContainer3.removeAllViews();
        llItemContainer1.setVisibility(bShowContainer?View.VISIBLE:View.GONE);
        llItemContainer2.setVisibility(View.GONE);
        llItemContainer3.setVisibility(bShowContainer?View.VISIBLE:View.GONE);
        // Finance staff get only the trial-amount row in the first group and the shared account
        // actions in the third.
        addRemoveTrialView(llItemContainer1);
        addModifyPwdView(llItemContainer3);
        llItemContainer3.addView(createDivideView());
        llItemContainer3.addView(createDivideView());
        addLogoutView(llItemContainer3);
        llItemContainer3.addView(createDivideView());
        addAboutView(llItemContainer3);
    }

    //超级管理员
    private void initSuperAdminItemList(){
        boolean bShowContainer = true;
        llItemContainer1.removeAllViews();
        llItemContainer2.removeAllViews();
        llItemContainer3.removeAllViews();
        llItemContainer1.setVisibility(bShowContainer?View.VISIBLE:View.GONE);
        llItemContainer2.setVisibility(bShowContainer?View.VISIBLE:View.GONE);
        llItemContainer3.setVisibility(bShowContainer?View.VISIBLE:View.GONE);
        // Super admins get the admin layout with user management instead of dealer management,
        // plus an experience store row at the end of the second group.
        addSettingView(llItemContainer1);
        addUserMgrView(llItemContainer2);
        llItemContainer2.addView(createDivideView());
        addUserRegisterAddressView(llItemContainer2);
        llItemContainer2.addView(createDivideView());
        addShoppingMgrView(llItemContainer2);
        llItemContainer2.addView(createDivideView());
        addExperienceStoreView(llItemContainer2);
        llItemContainer3.addView(createDivideView());
        addModifyPwdView(llItemContainer3);
        llItemContainer3.addView(createDivideView());
        addLogoutView(llItemContainer3);
        llItemContainer3.addView(createDivideView());
        addAboutView(llItemContainer3);
    }

    /**
     * Opens the service centre page in LSWebViewActivity, passing the page title and start address
     * as the "title" and "homeUrl" extras.
     */
    private void addServerCenterView(LinearLayout llContainer){
        View view = initItemView(R.drawable.item_service_icon, getString(R.string.item_name_service_center), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is resolved at tap time, not when the row is built, so it reflects the
                // login state at the moment of the click.
                String url ="";
                if(LSLoginInfos.getOurInstance().getLoginData()==null){
                    url = LSConfig.getInstance().getCenterUrl();
                }
                else {
                    // A logged-in user's own centre URL wins unless it is empty, in which case the
                    // LSConfig URL is used.
                    url = TextUtils.isEmpty(LSLoginInfos.getOurInstance().getLoginData().getCenterurl())?
                            LSConfig.getInstance().getCenterUrl()
                            :LSLoginInfos.getOurInstance().getLoginData().getCenterurl();
                }
                Intent intent = new Intent(getContext(), LSWebViewActivity.class);
                intent.putExtra("title", getString(R.string.item_name_service_center));
                intent.putExtra("homeUrl", url);
                startActivity(intent);
            }
        });
        llContainer.addView(view);
    }
    private void addAboutView(LinearLayout llContainer){
        View view = initItemView(R.drawable.item_about, getString(R.string.item_name_about), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), LSAboutActivity.class);
                startActivity(intent);
            }
        });
        llContainer.addView(view);
    }
    private void addSettingView(LinearLayout llContainer){
        View view = initItemView(R.drawable.item_setting_icon, "设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), LSSettingActivity.class);
                startActivity(intent);
            }
        });
        llContainer.addView(view);
    }
    private void addUserMgrView(LinearLayout llContainer){
        View view = initItemView(R.drawable.item_user_mgr_icon, "用户管理", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        llContainer.addView(view);
    }
    private void addUnbindSerialView(LinearLayout llContainer){
        View view = initItemView(R.drawable.item_serial_unbind, "序列号解绑", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        llContainer.addView(view);
    }
    private void addExperienceStoreView(LinearLayout llContainer){
        View view = initItemView(R.drawable.item_experience_store_icon, "体验店管理", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        llContainer.addView(view);
    }
    private void addUserRegisterAddressView(LinearLayout llContainer){
        View view = initItemView(R.drawable.item_check_user, "查看用户注册地", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        llContainer.addView(view);
    }
    private void addShoppingMgrView(LinearLayout llContainer){
        View view = initItemView(R.drawable.item_store_mgr, "商城管理", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), LSMallManagementActivity.class);
                startActivity(intent);
            }
        });
        llContainer.addView(view);
    }
    private void addModifyPwdView(LinearLayout llContainer){
        View view = initItemView(R.drawable.item_modify_pwd, "修改密码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), LSModifyPasswordActivity.class);
                startActivity(intent);
            }
        });
        llContainer.addView(view);
    }

    /**
     * Logout runs in this fragment instead of a separate activity, so the screen switches to the
     * guest state at once.
     */
    private void addLogoutView(LinearLayout llContainer){
        View view = initItemView(R.drawable.item_logout, "注销", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        llContainer.addView(view);
    }
    private void addRemoveTrialView(LinearLayout llContainer){
        View view = initItemView(R.drawable.item_serial_unbind, "设置解除试用金额", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        llContainer.addView(view);
    }
    private void addAgencyMgrView(LinearLayout llContainer){
        View view = initItemView(R.drawable.item_check_user, "经销商管理", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        llContainer.addView(view);
    }
    private void addStoreInfoView(LinearLayout llContainer){
        View view = initItemView(R.drawable.item_store_mgr, "设置店铺信息", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), LSSettingStoreInfoActivity.class);
                startActivity(intent);
            }
        });
        llContainer.addView(view);
    }
    private void addBuyTrailCodeView(LinearLayout llContainer){
        View view = initItemView(R.drawable.item_lock_serial_icon, "购买解除激活码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), LSBuyUnlockCodeActivity.class);
                startActivity(intent);
            }
        });
        llContainer.addView(view);
    }
    private void addActivateTheTrial(LinearLayout llContainer){
        View view = initItemView(R.drawable.item_buy_serial, "激活序列号", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), LSActivateTrialActivity.class);
                startActivity(intent);
            }
        });
        llContainer.addView(view);
    }
    private void addHaveActivatedView(LinearLayout llContainer){
        View view = initItemView(R.drawable.item_buy_serial, "已激活序列号", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), LSHaveActivatedActivity.class);
                startActivity(intent);
            }
        });
        llContainer.addView(view);
    }
    private void addBuyOnline(LinearLayout llContainer){
        View view = initItemView(R.drawable.item_buy_serial, "在线购买", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), LSBuyOnlineActivity.class);
                startActivity(intent);
            }
        });
        llContainer.addView(view);
    }
    private void addBoughtSerialView(LinearLayout llContainer){
        View view = initItemView(R.drawable.item_bought_serial, "已购序列号", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), LSTrailCodeActivity.class);
                startActivity(intent);
            }
        });
        llContainer.addView(view);
    }
    /**
     * Shared row builder for every add*View method: inflates the row layout, sets its icon and
     * label, and returns it for the caller to add to a container.
     */
    private View initItemView(int resIdIcon, String name, View.OnClickListener onClickListener){
        View itemView = inflateItemView();
        ImageView ivIcon = itemView.findViewById(R.id.iv_item_icon);
        TextView tvName = itemView.findViewById(R.id.tv_item_name);
        ivIcon.setImageResource(resIdIcon);
        tvName.setText(name);
        // The listener sits on the whole row, so a tap anywhere on it, not just on the icon or
        // text, triggers the action.
        itemView.setOnClickListener(onClickListener);
        return itemView;
    }


    /**
     * Handles the header buttons through the ButterKnife binding: each id starts its matching
     * login or register activity.
     */
    @OnClick({R.id.tv_login_btn, R.id.tv_register_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login_btn:
                startActivity(new Intent(getActivity(), LSLoginActivity.class));
                break;
            case R.id.tv_register_btn:
                startActivity(new Intent(getActivity(), LSRegisterActivity.class));
                break;
        }
    }

    //注销
    private void logout()
    {
        ((LSApplication)getActivity().getApplication()).getDataList().clear();
        // The shared application data list is cleared first, then the stored login is dropped, so
        // nothing left over from this user stays in the list.
        LSLoginInfos.getOurInstance().loginOut();
        // The header and the list are reset directly here because onResume does not run again
        // after an in-place logout.
        showSignedView(false);
        initGuestItemList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
