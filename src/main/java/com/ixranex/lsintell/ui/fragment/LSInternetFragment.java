/*
 * Shows the signed-in user's home name and a grid of devices, with room tabs, a three-dot page
 * indicator and buttons that open the login, rename and add-device screens. onResume decides
 * whether the user is logged in from the stored token and, if so, calls fetchHomeInfo, whose
 * success calls getDevices. Each getDevices reply, success or error, reposts a Runnable that calls
 * getDevices again after 9000 ms, so the device list keeps refreshing while the fragment is
 * resumed. onPause sets isStop, closes the network socket and removes the pending Runnable, and
 * the next onResume starts the chain again.
 */
package com.ixranex.lsintell.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.app.LSApplication;
import com.ixranex.lsintell.cmd.request.LSRequest;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.data.DBean;
import com.ixranex.lsintell.data.LSGetDevicesRes;
import com.ixranex.lsintell.data.LSGetHomeInfoRes;
import com.ixranex.lsintell.data.LSGetInfoReq;
import com.ixranex.lsintell.interfaces.LSResDataListener;
import com.ixranex.lsintell.network.LSNet;
import com.ixranex.lsintell.ui.activity.LSAddDeviceActivity;
import com.ixranex.lsintell.ui.activity.LSLoginActivity;
import com.ixranex.lsintell.ui.activity.LSSetHomeNameActivity;
import com.ixranex.lsintell.ui.adapter.LSInternetAdapter;
import com.ixranex.lsintell.ui.adapter.LSInternetPagerAdapter;

import java.util.List;

/**
 * 首页
 */
public class LSInternetFragment extends LSBaseFragment {


    @BindView(R.id.tv_home_name)
    TextView tvName;
    @BindView(R.id.tv_home_all)
    TextView tvAll;
    @BindView(R.id.tv_home_keting)
    TextView tvKeting;
    @BindView(R.id.tv_home_woshi)
    TextView tvWoshi;
    @BindView(R.id.tv_home_chufang)
    TextView tvChufang;
    @BindView(R.id.iv_home_add)
    ImageView ivAdd;

    @BindView(R.id.gv_home_list)
    GridView gvList;
    @BindView(R.id.vp_home_pager)
    ViewPager viewPager;
    @BindView(R.id.ll_home_container)
    LinearLayout llContainer;
    @BindView(R.id.ll_empty_layout)
    LinearLayout emptyLayout;


    private LSInternetAdapter adapter;
    private LSInternetPagerAdapter pagerAdapter;
    /**
     * Taken from the application in onActivityCreated; getDevices clears and refills this same
     * list rather than replacing it, and its size decides whether the empty layout is shown after
     * an error or an empty reply.
     */
    private List<DBean> dataList;
    /**
     * Created in onActivityCreated, which runs on the main thread, so the poll runnable it posts
     * also runs there and may touch views.
     */
    private Handler handler;
    private LSApplication application;
    /**
     * Set in onPause and cleared in onResume; while true, getDevices replies do not schedule
     * another poll.
     */
    private boolean isStop;
    /**
     * Set in onResume when the stored login data has a non-empty token; onClick uses it to send
     * the user to login instead of the rename or add-device screen.
     */
    private boolean isLogin;


    public static LSInternetFragment newInstance() {
        LSInternetFragment fragment = new LSInternetFragment();
        // The bundle carries no keys, so the fragment reads no arguments.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_lsinternet, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        handler = new Handler();

        application = (LSApplication) getActivity().getApplication();
        dataList = application.getDataList();


        //GridView
        adapter = new LSInternetAdapter(getContext());
        gvList.setAdapter(adapter);


        //LinearLayout
        initLinearLayout();


        //ViewPager
        pagerAdapter = new LSInternetPagerAdapter(getContext());
        viewPager.setAdapter(pagerAdapter);


        // Shows devices the application already holds from an earlier load, before any network
        // reply arrives.
        if (dataList.size() != 0)
            adapter.setDeviceList(dataList);

        // Highlights the dot for the selected page: every dot is reset first and then the dot at
        // position gets the selected drawable, so one dot is highlighted at a time.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                clearPointBack();
                llContainer.getChildAt(position).setBackgroundResource(R.drawable.ic_pic_round_selected);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before fetching so that the getDevices replies this resume triggers schedule the
        // next poll.
        isStop = false;

        // Counts as logged in only when login data exists and its token is non-empty; otherwise no
        // request is sent and the empty layout replaces the grid.
        if (LSLoginInfos.getOurInstance().getLoginData() != null && !TextUtils.isEmpty(LSLoginInfos.getOurInstance().getLoginData().getToken())) {
            isLogin = true;
            fetchHomeInfo();
        } else {
            isLogin = false;
            gvList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 改变Text颜色
     */
    private void initTextColor() {
        // Greys every tab; each caller then paints the chosen tab black, and getDevices compares
        // tvAll's colour with this grey to tell whether the all tab is selected.
        tvAll.setTextColor(Color.parseColor("#999999"));
        tvKeting.setTextColor(Color.parseColor("#999999"));
        tvWoshi.setTextColor(Color.parseColor("#999999"));
        tvChufang.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * 初始化LinearLayout中的point
     */
    private void initLinearLayout() {
        ImageView point;

        // Builds three indicator dots, the first one selected to match page 0; the count is fixed
        // at three here.
        for (int i = 0; i < 3; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            point = new ImageView(getContext());
            if (i == 0) {
                point.setBackgroundResource(R.drawable.ic_pic_round_selected);
            } else {
                point.setBackgroundResource(R.drawable.ic_pic_round_unselected);
            }

            // A right margin of 10 spaces the dots apart; setMargins takes pixels, not dp.
            layoutParams.setMargins(0, 0, 10, 0);
            llContainer.addView(point, layoutParams);
        }

    }

    /**
     * 将所有的point背景设为未选中
     */
    private void clearPointBack() {
        int count = llContainer.getChildCount();

        for (int i = 0; i < count; i++) {
            llContainer.getChildAt(i).setBackgroundResource(R.drawable.ic_pic_round_unselected);
        }
    }

    @OnClick({R.id.tv_home_name, R.id.tv_home_all, R.id.tv_home_keting, R.id.tv_home_woshi, R.id.tv_home_chufang, R.id.iv_home_add})
    public void onClick(View view) {

        Intent intent = null;
        switch (view.getId()) {

            // A user who is not logged in goes to login; a logged-in user opens the rename screen
            // with the adapter's current device count and the name shown in tvName.
            case R.id.tv_home_name:
                if (!isLogin) {
                    intent = new Intent(mContext, LSLoginActivity.class);
                } else {
                    String homeName = tvName.getText().toString();
                    intent = new Intent(getContext(), LSSetHomeNameActivity.class);
                    intent.putExtra("deviceCount", adapter.getCount());
                    intent.putExtra("homeName", homeName);
                }

                startActivity(intent);
                break;


            // The all tab shows the grid only when the adapter holds at least one device, and the
            // empty layout otherwise.
            case R.id.tv_home_all:
                initTextColor();
                tvAll.setTextColor(Color.BLACK);
                if (adapter.getCount() == 0) {
                    gvList.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    gvList.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }
                break;

            // Room tabs never show the grid; each one always switches to the empty layout.
            case R.id.tv_home_keting:
                initTextColor();
                tvKeting.setTextColor(Color.BLACK);
                gvList.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.tv_home_woshi:
                initTextColor();
                tvWoshi.setTextColor(Color.BLACK);
                gvList.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.tv_home_chufang:
                initTextColor();
                tvChufang.setTextColor(Color.BLACK);
                gvList.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                break;


            // Like the home name, the add button sends a user who is not logged in to login first.
            case R.id.iv_home_add:
                if (!isLogin) {
                    intent = new Intent(mContext, LSLoginActivity.class);
                } else {

                    intent = new Intent(mContext, LSAddDeviceActivity.class);

                }

                startActivity(intent);
                break;
        }
    }

    /**
     * Requests home info with command code 8704. On success it sets tvName and then calls
     * getDevices, so devices are loaded and polling starts only after this request succeeds. On
     * error it shows the empty layout if no devices are held and schedules no poll.
     */
    private void fetchHomeInfo() {

        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(8704);

                LSGetInfoReq req = new LSGetInfoReq();
                // Token and user id are read inside createCmd, from the same login data that
                // onResume checked.
                req.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                req.setUserid(LSLoginInfos.getOurInstance().getLoginData().getUserid());


                setContent(JSONObject.toJSONString(req));
            }
        };

        LSNet.getInstance().sendSmartRequest(request, false, new LSResDataListener() {
            @Override
            public boolean onResponse(String response) {

                LSGetHomeInfoRes res = JSONObject.parseObject(response, LSGetHomeInfoRes.class);

                // Falls back to a fixed default name when familyinfo is null or empty.
                String homeName = res.getData().getFamilyinfo();
                if (!TextUtils.isEmpty(homeName)) {
                    tvName.setText(homeName);
                } else {
                    tvName.setText("我的家庭");
                }


                getDevices();


                return false;
            }

            @Override
            public boolean onResponseErr(String rspCode, String rspDesc) {
                if (dataList.size() == 0) {
                    gvList.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }

                return false;
            }
        });
    }

    /**
     * 获取设备
     */
    private void getDevices() {

        // Sends the same token and user id as fetchHomeInfo, plus the client id from the
        // application, under command code 8714.
        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(8714);

                LSGetInfoReq req = new LSGetInfoReq();
                req.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                req.setUserid(LSLoginInfos.getOurInstance().getLoginData().getUserid());
                req.setClientid(application.getClientId());

                setContent(JSONObject.toJSONString(req));
            }
        };

        LSNet.getInstance().sendSmartRequest(request, false, new LSResDataListener() {
            @Override
            public boolean onResponse(String response) {

                // Removing before posting keeps at most one poll pending, so overlapping replies
                // do not stack timers; once onPause sets isStop, replies schedule nothing.
                if (!isStop) {
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 9000);
                }

                LSGetDevicesRes res = JSONObject.parseObject(response, LSGetDevicesRes.class);
                List<DBean> list = res.getRecords().getD();

                // A non-empty reply replaces the held devices in place. For example, with 3
                // devices held, a reply of 5 leaves 5 in dataList and the adapter.
                if (list != null && list.size() != 0) {
                    dataList.clear();
                    dataList.addAll(list);

                    // Only the all tab (not greyed) shows the grid; a room tab keeps its empty layout.
                    if (tvAll.getCurrentTextColor() != Color.parseColor("#999999")) {
                        gvList.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }

                    adapter.setDeviceList(dataList);
                } else {
                    // An empty but non-null list clears the held devices, while a null list keeps
                    // them. With 3 held, getD() returning null leaves the 3 shown; an empty list
                    // clears them and the empty layout appears.
                    if (list != null && dataList.size() != 0) {
                        dataList.clear();
                        adapter.setDeviceList(dataList);
                    }

                    if (dataList.size() == 0) {
                        gvList.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }


                return false;
            }

            @Override
            public boolean onResponseErr(String rspCode, String rspDesc) {

                // Errors reschedule the poll as well, so a failed request is retried after 9000
                // ms.
                if (!isStop) {
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 9000);
                }

                // Devices loaded earlier stay visible after an error; the empty layout appears
                // only when none are held.
                if (dataList.size() == 0) {
                    gvList.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }

                return false;
            }
        });
    }

    /**
     * Each run makes one getDevices call, and that call's reply reposts this runnable, which keeps
     * the polling going.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getDevices();
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Marked stopped before the socket is closed, so any reply or error delivered afterwards
        // does not schedule another poll.
        isStop = true;
        if (LSNet.getInstance().getSocket() != null)
            LSNet.getInstance().getSocket().close();

        // Drops a poll that is already waiting on the handler.
        handler.removeCallbacks(runnable);
    }


}
