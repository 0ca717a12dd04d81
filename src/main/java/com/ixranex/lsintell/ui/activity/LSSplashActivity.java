/*
 * Shows a splash image with a three-step skip countdown while runtime permissions are requested
 * and server configuration is fetched, then opens LSMainActivity and finishes itself. A Handler
 * drives two runnables: runnable ticks the countdown label once per second, and startMain does the
 * navigation. isPermission is shared between the countdown and the permission callbacks, and
 * whichever of them finishes last, with permissions granted, posts startMain. The config response
 * fills LSConfig and, when it names a splash picture, loads that picture into the background
 * image.
 */
package com.ixranex.lsintell.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.app.LSApplication;
import com.ixranex.lsintell.cmd.request.LSRequest;
import com.ixranex.lsintell.config.LSConfig;
import com.ixranex.lsintell.data.LSGetConfigInfoReq;
import com.ixranex.lsintell.data.LSGetConfigRes;
import com.ixranex.lsintell.interfaces.LSResDataListener;
import com.ixranex.lsintell.network.LSNet;
import com.ixranex.lsintell.utils.QDAlertView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 * APP启动的时候的页面
 * <p>
 * 该页面逻辑：
 * 开始后定时，判断启动页是否显示了3s，显示了就换掉
 * 所有权限都申请之后，跳转进主页
 */
public class LSSplashActivity extends LSBaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    @BindView(R.id.iv_splash)
    ImageView ivBg;
    @BindView(R.id.tv_timer)
    TextView tvTimer;
    private static final int TOTAL_TIME = 3000;
    private static final int INTERVAL_TIME = 1000;
    /**
     * True once all five permissions in needPermission are held, either at start or after the
     * grant callback.
     */
    private boolean isPermission;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 不是任务栈的根页面时直接结束，避免重复显示启动页
        if (!isTaskRoot()) {
            finish();
            return;
        }

        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        // Permissions are requested only when at least one is missing; otherwise the countdown
        // alone decides when to leave.
        if (!AndPermission.hasPermissions(this,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA)) {
            getPermission();
            isPermission = false;
        } else {
            isPermission = true;
        }

        // The config request runs alongside the countdown. Its result changes only the background
        // image and LSConfig, never the timing.
        getConfigInfo();
        /////开始判断广告显示时间
        tvTimer.setText(getString(R.string.ls_text_skip) + 3);
        handler.postDelayed(runnable, INTERVAL_TIME);
        // Skipping cancels the countdown and navigates after 500 ms without checking isPermission,
        // so the main screen can open while permissions are still being requested.
        tvTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(runnable);
                handler.postDelayed(startMain, 500);
            }
        });
    }

    /**
     * Counts elapsed milliseconds starting from 1000; each tick shows (3000 - time) / 1000 and
     * then adds 1000.
     */
    private int time = INTERVAL_TIME;
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Trace: at time 1000 the label shows 2 and time becomes 2000; at 2000 it shows 1 and
            // time becomes 3000; the next tick, at three seconds, takes the else branch and posts
            // no further tick.
            if (time != TOTAL_TIME) {
                tvTimer.setText(getString(R.string.ls_text_skip) + (TOTAL_TIME - time)/1000);
                time += INTERVAL_TIME;
                handler.postDelayed(runnable, INTERVAL_TIME);
            } else {
                //如果时间显示完了，但还没获得全部权限，等待获取权限，如果已获得，就立刻跳转页面
                if (isPermission)
                    handler.post(startMain);
            }
        }
    };

    /**
     * Must list the same permissions as the hasPermissions check in onCreate, or the check and the
     * request would disagree about what is needed.
     */
    private String[] needPermission = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA
    };
    private static final int permissionRequestCode = 101;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    /**
     * Requests needPermission through AndPermission, showing the rationale dialog when the library
     * asks for one; the two actions below handle grant and denial.
     */
    private void getPermission() {
        AndPermission.with(this)
                .runtime()
                .permission(needPermission)
                .rationale(rationale)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // Set before the label check so that a grant arriving mid-countdown lets
                        // the final tick navigate.
                        isPermission = true;
                        // Navigates only if the label already shows the last step (skip+1), and then
                        // the countdown's last tick is cancelled so it does not navigate too. An
                        // earlier grant leaves navigation to the countdown runnable, which now
                        // sees isPermission true.
                        if (tvTimer.getText().toString().equalsIgnoreCase(getString(R.string.ls_text_skip) + 1)) {
                            handler.removeCallbacks(runnable);
                            handler.postDelayed(startMain, 500);
                        }
                    }
                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                // A denial requests again at once, so the splash stays until everything is
                // granted or skipped. A permanent denial is not asked again.
                if (!AndPermission.hasAlwaysDeniedPermission(LSSplashActivity.this, permissions))
                    getPermission();
            }
        }).start();
    }

    /**
     * Shows a single-button alert with the permission hint. Because the dialog has no cancel
     * button, the only press calls executor.execute(), which continues the request.
     */
    private Rationale rationale = new Rationale() {
        @Override
        public void showRationale(Context context, Object data, RequestExecutor executor) {
            new QDAlertView.Builder()
                    .setContext(context)
                    .setStyle(QDAlertView.Style.Alert)
                    .setContent(getString(R.string.permission_hint))
                    .isHaveCancelBtn(false)
                    .setOnButtonClickListener(new QDAlertView.OnButtonClickListener() {
                        @Override
                        public void onClick(boolean isConfirm) {
                            executor.execute();
                        }
                    })
                    .build()
                    .show();
        }
    };

    /**
     * Calling finish() after startActivity removes the splash, so pressing back from the main
     * screen does not return here.
     */
    private Runnable startMain = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(LSSplashActivity.this, LSMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    };

    /**
     * Asks for five named SysConfig entries in one request, with the names joined by semicolons;
     * the response returns a semicolon-separated value string matched by index to the names it
     * returns.
     */
    private void getConfigInfo() {
        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(8251);
                LSGetConfigInfoReq req = new LSGetConfigInfoReq();
                req.setCfgname("splashpic;loginpic;centerurl;vippic;mypic");
                req.setCfgtype("SysConfig");
                setContent(JSONObject.toJSONString(req));
            }
        };

        LSNet.getInstance().sendRequest(request, false, new LSResDataListener() {
            @Override
            public boolean onResponse(String rsp) {
                LSGetConfigRes res = JSONObject.parseObject(rsp, LSGetConfigRes.class);
                String cfgdata = res.getData().getCfgdata();
                String cfgname = res.getData().getCfgname();
                setConfig(cfgdata, cfgname);

                // The splash picture is downloaded only when the config supplied a non-empty name;
                // otherwise the layout's own image stays.
                if (!TextUtils.isEmpty(LSConfig.getInstance().getSplashPic()))
                    startDownload(LSConfig.getInstance().getSplashPic());
                return false;
            }

            @Override
            public boolean onResponseErr(String errCode, String errMsg) {
                return false;
            }
        });
    }

    /**
     * Pairs each name with the value at the same index. For example, name "splashpic;loginpic"
     * with data "s.png;" gives splashpic "s.png" and loginpic "". Names not matched below are
     * ignored, and data must have at least as many entries as name, because each name reads
     * cfgData at its own index.
     */
    private void setConfig(String data, String name) {
        // 保留末尾的空值，使配置值与配置名一一对应
        String[] cfgData = data.split(";", -1);
        String[] cfgName = name.split(";");
        for (int i = 0, size = cfgName.length; i < size; i++) {
            String cfg = cfgName[i];
            if (cfg.equalsIgnoreCase("splashpic")) {
                LSConfig.getInstance().setSplashPic(cfgData[i]);
            } else if (cfg.equalsIgnoreCase("loginpic")) {
                LSConfig.getInstance().setLoginPic(cfgData[i]);
            } else if (cfg.equalsIgnoreCase("centerurl")) {
                LSConfig.getInstance().setCenterUrl(cfgData[i]);
            } else if (cfg.equalsIgnoreCase("mypic")) {
                LSConfig.getInstance().setMyPic(cfgData[i]);
            } else if (cfg.equalsIgnoreCase("vippic"))
                LSConfig.getInstance().setVipPic(cfgData[i]);
        }
    }

    private void startDownload(String pic) {

        StringBuffer sb = new StringBuffer();
        sb.append("http://")
                .append(LSConfig.getServerIp())
                .append(":")
                .append(7012)
                .append("/")
                .append(pic);

        ImageLoader.getInstance().displayImage(sb.toString(), ivBg, LSApplication.options);

    }

    /**
     * Removing both callbacks keeps a pending tick or a pending navigation from running while the
     * activity is stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(runnable);
        handler.removeCallbacks(startMain);
    }
}
