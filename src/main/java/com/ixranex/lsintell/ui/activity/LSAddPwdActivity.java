/*
 * Lets the user create a door-lock password for the one device named by the "deviceKey" Intent
 * extra. On creation it requests the device's stored passwords and collects their key numbers into
 * numberList. The save handler validates the two entries, picks a free key number from that list
 * by manager or member role, and sends the add request. A zero retcode starts pollAddResult, which
 * re-queries the device through handler and runnable every 5000 ms until a final code arrives or
 * the attempt counter index runs out. Success ends in a dialog that closes the activity and
 * broadcasts the new record.
 */
package com.ixranex.lsintell.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.cmd.request.LSRequest;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.data.DBean;
import com.ixranex.lsintell.data.LSAddPwdReq;
import com.ixranex.lsintell.data.LSGetEnergyRes;
import com.ixranex.lsintell.data.LSGetFingetmarkInfoRes;
import com.ixranex.lsintell.data.LSGetPwdListRes;
import com.ixranex.lsintell.data.LSGetUsersReq;
import com.ixranex.lsintell.interfaces.LSResDataListener;
import com.ixranex.lsintell.network.LSNet;
import com.ixranex.lsintell.ui.widget.QDDateSelectView;
import com.ixranex.lsintell.utils.LSUtil;
import com.ixranex.lsintell.utils.QDAlertView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LSAddPwdActivity extends LSBaseActivity {

    private static final int MAX_COUNT = 15;

    @BindView(R.id.view_ad_title)
    View viewTitle;

    @BindView(R.id.et_ap_pwd)
    EditText etPwd;
    @BindView(R.id.et_ap_confirm)
    EditText etConfirm;
    @BindView(R.id.et_ap_nickname)
    EditText etNickName;
    @BindView(R.id.tv_ad_time)
    TextView tvTime;
    @BindView(R.id.iv_ad_switch)
    ImageView ivSwitch;

    @BindView(R.id.btn_ad_save)
    Button btnSave;

    @BindView(R.id.tv_ad_manager)
    TextView tvManager;
    @BindView(R.id.tv_ad_member)
    TextView tvMember;

    @BindDrawable(R.drawable.ic_selected)
    Drawable drawSelected;
    @BindDrawable(R.drawable.ic_unselected)
    Drawable drawUnselected;

    private boolean isSwitch;//是否开启密码时限
    private boolean isManager;//是否为管理员

    /**
     * Built once in onCreate by initDatePicker; the time label opens it only while the limit
     * switch is on.
     */
    private QDDateSelectView datePicker;


    /**
     * Device identifier from the launching Intent; every request built here sends it as devicekey.
     */
    private String deviceKey;


    private List<Integer> numberList;//保存当前已存的密码号列表

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pwd);
        ButterKnife.bind(this);
        initTitleView(viewTitle);
        titleName.setText("添加开门密码");

        // Manager role and no time limit are the defaults; the tv_ad_manager and tv_ad_member
        // branches return early when the tapped role already equals this value.
        isManager = true;
        isSwitch = false;

        deviceKey = getIntent().getStringExtra("deviceKey");
        numberList = new ArrayList<>();
        // The request is asynchronous: numberList stays empty until the response arrives, so a
        // save tapped before then picks a key number from an empty list.
        getPwdList();

        initDatePicker();
    }

    /**
     * One handler serves all five bound views and tells them apart by view ID.
     */
    @OnClick({R.id.btn_ad_save, R.id.iv_ad_switch, R.id.tv_ad_manager, R.id.tv_ad_member, R.id.tv_ad_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ad_save:
                String pwd = etPwd.getText().toString();
                String confirm = etConfirm.getText().toString();
                String nickName = etNickName.getText().toString();

                // Checks run in order and stop at the first failure: empty password, empty
                // confirmation, fewer than six characters, then mismatch. For example "12345"
                // entered twice fails the length check, while "123456" twice passes; the nickname
                // may be empty.
                if (TextUtils.isEmpty(pwd)) {
                    LSUtil.showToast(mContext, "请先输入密码");
                    return;
                } else if (TextUtils.isEmpty(confirm)) {
                    LSUtil.showToast(mContext, "请先确认密码");
                    return;
                } else if (pwd.length() < 6) {
                    LSUtil.showToast(mContext, "密码必须大于六位");
                    return;
                } else if (!pwd.equals(confirm)) {
                    LSUtil.showToast(mContext, "两次输入的密码不一致");
                    return;
                }

                addPwd(pwd, nickName);
                break;
            case R.id.iv_ad_switch:
                // Only the flag and the icon change here; the time label opens the picker only
                // while the flag is true.
                if (isSwitch) {
                    isSwitch = false;
                    ivSwitch.setImageResource(R.drawable.ic_switch_close);
                } else {
                    isSwitch = true;
                    ivSwitch.setImageResource(R.drawable.ic_switch_open);
                }
                break;

            case R.id.tv_ad_manager:
                // Tapping the role that is already selected does nothing.
                if (isManager)
                    return;

                isManager = true;

                // initDrawable first puts the unselected mark on both roles, then the tapped one
                // gets the selected mark; setBounds is required because setCompoundDrawables draws
                // with the drawable's current bounds.
                initDrawable();
                drawSelected.setBounds(0, 0, drawSelected.getMinimumWidth(), drawSelected.getMinimumHeight());
                tvManager.setCompoundDrawables(null, null, drawSelected, null);
                break;

            case R.id.tv_ad_member:
                if (!isManager)
                    return;

                isManager = false;

                initDrawable();
                drawSelected.setBounds(0, 0, drawSelected.getMinimumWidth(), drawSelected.getMinimumHeight());
                tvMember.setCompoundDrawables(null, null, drawSelected, null);
                break;

            case R.id.tv_ad_time:
                if (isSwitch) {
                    // The picker opens at the current time, in the same pattern the picker was
                    // built with.
                    String date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
                    datePicker.show(date);
                }
                break;
        }
    }

    /**
     * beginTime is captured when the picker is built and fixed into the callback, so the label
     * always shows that moment as the start; the callback writes start and chosen end time into
     * tvTime as two lines, with end times allowed up to 2050-01-01 00:00.
     */
    private void initDatePicker() {
        String beginTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());

        datePicker = new QDDateSelectView(this, endTime -> tvTime.setText("开始时间:" + beginTime + "\n结束时间:" + endTime), beginTime, "2050-01-01 00:00");
        datePicker.showSpecificTime(true);
        datePicker.setIsLoop(false);
    }


    /**
     * Puts the unselected mark on both role labels, after which the caller overwrites one of them;
     * one Drawable instance serves both labels.
     */
    private void initDrawable() {
        drawUnselected.setBounds(0, 0, drawUnselected.getMinimumWidth(), drawUnselected.getMinimumHeight());
        tvManager.setCompoundDrawables(null, null, drawUnselected, null);
        tvMember.setCompoundDrawables(null, null, drawUnselected, null);
    }


    /**
     * 获取节点已存密码列表（用于新添加密码判断密码类型和密码号）
     */
    private void getPwdList() {
        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(0x2210);

                LSGetUsersReq req = new LSGetUsersReq();
                req.setUserid(LSLoginInfos.getOurInstance().getLoginData().getUserid());
                req.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                req.setDevicekey(deviceKey);
                setContent(JSONObject.toJSONString(req));
            }
        };

        LSNet.getInstance().sendSmartRequest(request, false, new LSResDataListener() {
            @Override
            public boolean onResponse(String dataJson) {

                LSGetPwdListRes pwdListRes = JSONObject.parseObject(dataJson, LSGetPwdListRes.class);

                // Each record's S3 string is converted with LSUtil.stringToInt and stored as an
                // occupied key number; a null list leaves numberList empty.
                List<DBean> list = pwdListRes.getRecords().getD();

                if (list == null) {
                    size = 0;
                } else {
                    for (DBean dBean : list) {
                        numberList.add(LSUtil.stringToInt(dBean.getS3()));
                    }

                    // Key numbers 0 and 1 must both be present; if either is missing the user is
                    // told to factory-reset the device, and the dialog's only button closes this
                    // screen. For example stored numbers [0, 2] trigger the dialog.
                    if (!numberList.contains(0) || !numberList.contains(1)) {
                        new QDAlertView.Builder()
                                .setContext(mContext)
                                .setStyle(QDAlertView.Style.Alert)
                                .setTitle("提示")
                                .setContent("请先在设备上恢复出厂化设置")
                                .setOnButtonClickListener(new QDAlertView.OnButtonClickListener() {
                                    @Override
                                    public void onClick(boolean isConfirmed) {
                                        finish();
                                    }
                                })
                                .isHaveCancelBtn(false)
                                .build()
                                .show();
                    }

                    size = list.size();
                }

                return false;
            }

            @Override
            public boolean onResponseErr(String retCode, String retMsg) {
                // Without the password list no key number can be chosen, so a failed request
                // closes the screen.
                finish();
                return false;
            }
        });
    }

    /**
     * State shared by addPwd, its callbacks and the polling loop: dBean is the record broadcast on
     * success, keyNumber the slot being added, and index the count of status requests already
     * sent.
     */
    private DBean dBean;
    private int keyNumber;
    private int size;
    private int index;

    /**
     * 添加密码至节点
     */
    private void addPwd(String pwd, String nickName) {

        // The role picks the helper; both search numberList for a free number, and -1 means none
        // is left, which the next check reports as over the limit.
        if (isManager) {
            keyNumber = LSUtil.getManagerKeyNumber(numberList);
        } else {
            keyNumber = LSUtil.getMemberKeyNumber(numberList);
        }

        if (keyNumber == -1) {
            LSUtil.showToast(mContext, "密码数量已超出限制");
            return;
        }

        // Local record of the new password, filled from the same key number, device key and
        // nickname as the request; it travels in the broadcast after success.
        dBean = new DBean();
        dBean.setS1("");
        dBean.setS2(deviceKey);
        dBean.setS3("" + keyNumber);
        dBean.setS4(String.valueOf(System.currentTimeMillis() * 1000));
        dBean.setS5("3");
        dBean.setS6("1");
        dBean.setS7(0);
        dBean.setS8("");
        dBean.setS10(nickName);
        // The waiting dialog stays up across the add request and every poll, and each final branch
        // below dismisses it.
        getWaitingDialog().setTip("正在添加...");
        getWaitingDialog().show();

        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                // createCmd reads keyNumber and the login token when the request is built, which
                // is after keyNumber was set above.
                setCmdCode(0x2312);

                LSAddPwdReq req = new LSAddPwdReq();
                req.setDevicekey(deviceKey);
                req.setKeynumber(keyNumber);
                req.setKeytype(3);
                req.setOwnerkeynumber(0);
                req.setKeypwd(pwd);
                req.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                req.setNickname(nickName);
                setContent(JSONObject.toJSONString(req));
            }
        };

        LSNet.getInstance().sendSmartRequest(request, false, new LSResDataListener() {
            @Override
            public boolean onResponse(String dataJson) {

                LSGetEnergyRes addRes = JSONObject.parseObject(dataJson, LSGetEnergyRes.class);
                // A retcode of "0", compared case-insensitively, only means the request was
                // accepted; the result on the device is learned by polling.
                if (addRes.getData().getRetcode().equalsIgnoreCase("0")) {
                    pollAddResult();
                } else {
                    getWaitingDialog().dismiss();
                    LSUtil.showToast(mContext, "添加失败");
                }
                return false;
            }

            @Override
            public boolean onResponseErr(String retCode, String retMsg) {
                getWaitingDialog().dismiss();
                // Resets the attempt counter so a later save starts polling from zero.
                index = 0;
                return false;
            }
        });
    }


    /**
     * 判断是否添加成功
     */
    private void pollAddResult() {
        // index counts calls that sent a query. Starting from 0, calls one to four raise it to 4
        // and each send one; the fifth call sees 4 > 3 and gives up, so at most four queries go
        // out about 5000 ms apart. removeCallbacks drops any poll still queued.
        if (index > 3) {
            getWaitingDialog().dismiss();
            index = 0;
            handler.removeCallbacks(runnable);
            LSUtil.showToast(mContext, "等待设备操作超时，请检查网络是否异常");
            return;
        }

        index++;

        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(0x231E);

                JSONObject object = new JSONObject();
                object.put("token", LSLoginInfos.getOurInstance().getLoginData().getToken());
                object.put("devicekey", deviceKey);
                object.put("keynumber", keyNumber);

                setContent(JSONObject.toJSONString(object));
            }
        };

        LSNet.getInstance().sendSmartRequest(request, false, new LSResDataListener() {
            @Override
            public boolean onResponse(String dataJson) {

                // The device status is read from the response's fingercode field and converted to
                // an int.
                int code = LSUtil.stringToInt(JSONObject.parseObject(dataJson, LSGetFingetmarkInfoRes.class).getData().getFingercode());

                // 0xff means no final result yet, so the runnable re-enters this method after 5000
                // ms. 0x0 is success; 0xd, 0xe, 0xf and 0x10 each show their own message, and any
                // other value shows a generic failure. Each failure branch dismisses the dialog
                // and resets index.
                if (code == 0xff) {
                    handler.postDelayed(runnable, 5000);
                } else if (code == 0xe) {
                    getWaitingDialog().dismiss();
                    index = 0;
                    LSUtil.showToast(mContext, "指纹响应超时");
                } else if (code == 0xf) {
                    getWaitingDialog().dismiss();
                    index = 0;
                    LSUtil.showToast(mContext, "超出指纹范围");
                } else if (code == 0x10) {
                    getWaitingDialog().dismiss();
                    index = 0;
                    LSUtil.showToast(mContext, "指纹出错");
                } else if (code == 0xd) {
                    getWaitingDialog().dismiss();
                    index = 0;
                    LSUtil.showToast(mContext, "指纹已满");
                } else if (code == 0x0) {
                    getWaitingDialog().dismiss();
                    // Success dialog; its confirm button means "continue adding".
                    new QDAlertView.Builder()
                            .setContext(mContext)
                            .setStyle(QDAlertView.Style.Alert)
                            .setTitle("提示")
                            .setContent("添加成功，是否要继续添加")
                            .isHaveCancelBtn(true)
                            .setSureText("继续添加")
                            .setOnButtonClickListener(new QDAlertView.OnButtonClickListener() {
                                @Override
                                public void onClick(boolean isContinue) {
                                    // The same broadcast, with action com.ixranex.addPwd and the
                                    // new record under "dbean", is sent whichever button is
                                    // pressed; only continuing adds isContinue=true and sets
                                    // RESULT_OK. finish() only schedules the close, so the
                                    // broadcast after it still runs.
                                    Intent intent = new Intent();
                                    intent.setAction("com.ixranex.addPwd");
                                    intent.putExtra("dbean", dBean);
                                    if (isContinue) {
                                        intent.putExtra("isContinue", true);
                                        setResult(RESULT_OK);
                                        finish();
                                    } else {
                                        finish();
                                    }
                                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                                }
                            })
                            .build()
                            .show();
                } else {
                    getWaitingDialog().dismiss();
                    index = 0;
                    LSUtil.showToast(mContext, "添加失败");
                }

                return false;
            }

            @Override
            public boolean onResponseErr(String retCode, String retMsg) {
                // A network error ends the wait without another poll.
                getWaitingDialog().dismiss();
                return false;
            }
        });
    }

    /**
     * Posted through handler with a 5000 ms delay to run the next poll.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            pollAddResult();
        }
    };

}
