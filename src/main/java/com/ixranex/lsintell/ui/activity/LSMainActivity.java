/*
 * Hosts the app's main tabbed screen. onCreate binds views, builds five fragments in a list, and
 * builds a bottom bar of five tabs whose clicked position is used as the fragment index. It then
 * shows the first fragment and opens a dialog asking the user to view and accept the privacy
 * terms. getArInfo requests a list of AR entries, hands them to the shared LSARInfos holder and
 * downloads each entry's picture into the AR folder. Before downloading, isInsideFolder rejects
 * any picture name that resolves outside that folder, and the download URL uses the stored web
 * server port or 7012.
 */
package com.ixranex.lsintell.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.cmd.request.LSRequest;
import com.ixranex.lsintell.config.LSARInfo;
import com.ixranex.lsintell.config.LSARInfos;
import com.ixranex.lsintell.config.LSConfig;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.data.LSARInfoReq;
import com.ixranex.lsintell.data.LSARInfoRes;
import com.ixranex.lsintell.interfaces.LSResDataListener;
import com.ixranex.lsintell.network.LSNet;
import com.ixranex.lsintell.ui.fragment.LSInternetFragment;
import com.ixranex.lsintell.ui.fragment.LSMineFragment;
import com.ixranex.lsintell.ui.fragment.LSShopFragment;
import com.ixranex.lsintell.ui.fragment.LSStoreFragment;
import com.ixranex.lsintell.ui.fragment.LSVipPwdFragment;
import com.ixranex.lsintell.ui.widget.bottombar.BottomBarLayout;
import com.ixranex.lsintell.ui.widget.bottombar.TabEntity;
import com.ixranex.lsintell.utils.BAHttpFileDL;
import com.ixranex.lsintell.utils.LSStaticPath;
import com.ixranex.lsintell.utils.QDAlertView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LSMainActivity extends LSBaseActivity{
    @BindView(R.id.ll_fragment_switcher)
    LinearLayout llFragmentSwitcher;
    @BindView(R.id.bbl_bottomBar)
    BottomBarLayout bblBottomBar;

    /**
     * Text colours for the selected and unselected tab labels.
     */
    private static final int NAV_COLOR_SELECT = Color.parseColor("#FF880D");
    private static final int NAV_COLOR_DEFAULT = Color.parseColor("#767676");

    /**
     * Indexed by tab position. initFragments fills it in onCreate before any call to showFragment.
     */
    private ArrayList<Fragment> fragments;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before createBottomView, which uses the bound bblBottomBar.
        ButterKnife.bind(this);
        //初始化碎片
        initFragments();
        // Runs after initFragments, because a tab click calls showFragment, which reads fragments.
        createBottomView();
        // Shows fragment 0 to match tab 0, which createBottomView marks as selected.
        showFragment(0);
        showDialog();
    }

    private void showDialog(){
        QDAlertView alertView = new QDAlertView.Builder()
                .setStyle(QDAlertView.Style.Alert)
                .setContext(this)
                .setTitle("提示")
                .setContent("请查看和同意用户隐私条款")
                .isHaveCancelBtn(true)
                .setOnButtonClickListener(new QDAlertView.OnButtonClickListener() {
                    @Override
                    public void onClick(boolean isSubmit) {
                        // Only the confirm button opens the agreement screen, with private set to
                        // true. The cancel path does nothing here.
                        if(isSubmit) {
                            Intent intent = new Intent(LSMainActivity.this, LSAgreementActivity.class);
                            intent.putExtra("private", true);
                            startActivity(intent);
                        }
                    }
                })
                .build();
        alertView.show();
    }

    private void createBottomView(){
        List<TabEntity> tabEntities = new ArrayList<>();
        TabEntity vipPwdTab = new TabEntity();
        vipPwdTab.setNormalIconId(R.drawable.nav_password);
        vipPwdTab.setSelectIconId(R.drawable.nav_password_sel);
        vipPwdTab.setText(getString(R.string.nav_vip_password));

        TabEntity storeTab = new TabEntity();
        storeTab.setNormalIconId(R.drawable.nav_store);
        storeTab.setSelectIconId(R.drawable.nav_store_sel);
        storeTab.setText(getString(R.string.nav_store));

        TabEntity shoppingTab = new TabEntity();
        shoppingTab.setNormalIconId(R.drawable.nav_shopping);
        shoppingTab.setSelectIconId(R.drawable.nav_shopping_sel);
        shoppingTab.setText(getString(R.string.nav_shopping));

        TabEntity internetTab = new TabEntity();
        internetTab.setNormalIconId(R.drawable.nav_internet);
        internetTab.setSelectIconId(R.drawable.nav_internet_sel);
        internetTab.setText(getString(R.string.nav_internet));

        TabEntity mineTab = new TabEntity();
        mineTab.setNormalIconId(R.drawable.nav_mine);
        mineTab.setSelectIconId(R.drawable.nav_mine_sel);
        mineTab.setText(getString(R.string.nav_mine));

        // The order of adding sets tab positions 0 to 4, which showFragment uses directly as
        // indices into fragments.
        tabEntities.add(vipPwdTab);
        tabEntities.add(storeTab);
        tabEntities.add(shoppingTab);
        tabEntities.add(internetTab);
        tabEntities.add(mineTab);

        bblBottomBar.setNormalTextColor(NAV_COLOR_DEFAULT);
        bblBottomBar.setSelectTextColor(NAV_COLOR_SELECT);
        bblBottomBar.setTabList(tabEntities);
        bblBottomBar.setOnItemClickListener(new BottomBarLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                showFragment(position);
            }
        });
        // Marks the first tab as selected, passing the bar's first child view as that tab's view.
        bblBottomBar.showTab(0, bblBottomBar.getChildAt(0));
    }


    private void showFragment(int index) {
        //替换当前显示的碎片
        if (fragments != null && index < fragments.size()) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment fragment = fragments.get(index);
            // 未被添加过就添加
            if (!fragment.isAdded()) {
                // add and replace target the same container. replace removes every other fragment
                // added to that container, so only the chosen fragment remains shown.
                ft.add(R.id.ll_fragment_switcher, fragment);
            }
            ft.replace(R.id.ll_fragment_switcher, fragment);
            // Lets the switch go through even after the activity's state has been saved, accepting
            // that the change may be lost on restore.
            ft.commitAllowingStateLoss();
        }
    }



    private void initFragments() {
        // The add order must match the tab order built in createBottomView, because positions are
        // shared.
        fragments = new ArrayList<>();
        LSVipPwdFragment vipPwdFra = LSVipPwdFragment.newInstance();
        fragments.add(vipPwdFra);
        LSShopFragment shopFra = LSShopFragment.newInstance();
        fragments.add(shopFra);
        LSStoreFragment storeFra = LSStoreFragment.newInstance();
        fragments.add(storeFra);
        LSInternetFragment internetFragment = LSInternetFragment.newInstance();
        fragments.add(internetFragment);
        LSMineFragment mineFra = LSMineFragment.newInstance();
        fragments.add(mineFra);
    }

    private void getArInfo(){
        LSRequest req = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(8249);
                LSARInfoReq arInfoReq = new LSARInfoReq();
                // Sends the stored token when logged in with a non-empty token, and an empty
                // string otherwise, so the request is still built without a login.
                if(LSLoginInfos.getOurInstance().getLoginData() != null && !TextUtils.isEmpty(LSLoginInfos.getOurInstance().getLoginData().getToken())){
                    arInfoReq.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                }else {
                    arInfoReq.setToken("");
                }
                setContent(JSONObject.toJSONString(arInfoReq));
            }
        };
        LSNet.getInstance().sendRequest(req, false, new LSResDataListener() {
            @Override
            public boolean onResponse(String jsonStr) {
                LSARInfoRes res = JSONObject.parseObject(jsonStr, LSARInfoRes.class);
                // Each entry's fields s1 to s8 are copied in order into the matching LSARInfo
                // properties below.
                List<LSARInfoRes.RecordBean.ABean> arList = res.getRecords().getA();
                int arSize = arList.size();
                LSARInfos confInfos = LSARInfos.getInstance();
                List<LSARInfo> confList = new ArrayList<>();
                for(int i = 0; i < arSize; i++){
                    LSARInfoRes.RecordBean.ABean data = arList.get(i);
                    LSARInfo confInfo = new LSARInfo();
                    confInfo.setArId(data.getS1());
                    confInfo.setArName(data.getS2());
                    confInfo.setArCode(data.getS3());
                    confInfo.setArPicGuid(data.getS4());
                    confInfo.setArFileGuid(data.getS5());
                    confInfo.setCreateDate(data.getS6());
                    confInfo.setArPicName(data.getS7());
                    confInfo.setArFileName(data.getS8());
                    confList.add(confInfo);

                    // Each picture download starts inside the loop, before the full list is handed
                    // to the holder.
                    downloadPic(data.getS4(), data.getS7());
                }
                // Hands the complete list to the shared holder only after every entry has been
                // mapped.
                confInfos.setArInfo(confList);
                return false;
            }

            @Override
            public boolean onResponseErr(String retCode, String errInfo) {
                return false;
            }
        });
    }


    /**
     * Resolves the folder and the folder-plus-name path to canonical paths, which collapses ".."
     * segments. A name is accepted only when its path starts with the base followed by a
     * separator. For example, with folder "/data/ar/", the name "a.png" resolves to
     * "/data/ar/a.png" and passes, while "../x.png" resolves to "/data/x.png" and fails. A null
     * name or an IOException gives false.
     */
    private static boolean isInsideFolder(String folder, String name) {
        if (name == null) {
            return false;
        }
        try {
            String base = new File(folder).getCanonicalPath();
            // The name is appended without a separator, so the folder string is expected to end
            // with one.
            String target = new File(folder + name).getCanonicalPath();
            // Requiring the separator stops a sibling such as "/data/ar2" from matching base
            // "/data/ar". It also makes an empty name fail, because the target then equals the
            // base with no trailing separator.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    private void downloadPic(String picGuid, String picName){
        // Skips the download entirely when the name would write outside the AR folder.
        if (!isInsideFolder(LSStaticPath.AR_FOLDER, picName)) {
            return;
        }
        StringBuffer fullUrl = new StringBuffer();
        // Falls back to port 7012 when there is no login data or no stored port, the same default
        // the login screen uses.
        if(LSLoginInfos.getOurInstance().getLoginData() == null || TextUtils.isEmpty(LSLoginInfos.getOurInstance().getLoginData().getWebserverport())){
            fullUrl.append("http://");
            fullUrl.append(LSConfig.getServerIp());
            fullUrl.append(":");
            fullUrl.append(7012);
            fullUrl.append("/");
            fullUrl.append(picGuid);
        }else{
            fullUrl.append("http://");
            fullUrl.append(LSConfig.getServerIp());
            fullUrl.append(":");
            fullUrl.append(LSLoginInfos.getOurInstance().getLoginData().getWebserverport());
            fullUrl.append("/");
            fullUrl.append(picGuid);
        }
        // The file is written to the AR folder plus the checked name. All three callbacks are
        // empty, so neither success nor failure changes anything here.
        BAHttpFileDL.downloadFile(fullUrl.toString(), LSStaticPath.AR_FOLDER + picName, new BAHttpFileDL.onFileDownloadListener() {
            @Override
            public void onDownloadOK(String filePath) {

            }

            @Override
            public void onDownloadFailed() {

            }

            @Override
            public void onDownloading(int retProgress) {

            }
        });
    }
}
