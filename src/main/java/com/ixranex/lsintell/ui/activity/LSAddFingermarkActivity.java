/*
 * Screen for enrolling a fingerprint or, when the launching intent sets isAddCard, a card on the
 * device named by the deviceKey intent extra. On creation it fetches the device's existing key
 * records and keeps their numbers in numberList. Pressing add picks a free key number from that
 * list and sends the add command; once the command is accepted, pollAddResult asks for the outcome
 * and re-posts itself every five seconds until a final code arrives or the attempt limit is hit.
 * On success the new record is sent in a local broadcast and the screen finishes.
 */
package com.ixranex.lsintell.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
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
import com.ixranex.lsintell.data.LSAddCardReq;
import com.ixranex.lsintell.data.LSAddFingermarkReq;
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

public class LSAddFingermarkActivity extends LSBaseActivity {
    @BindView(R.id.view_add_title)
    View viewTitle;
    @BindView(R.id.iv_add_icon)
    ImageView ivIcon;
    @BindView(R.id.et_add_tag)
    EditText etTag;
    @BindView(R.id.btn_add)
    Button btnAdd;
    @BindView(R.id.tv_add_time)
    TextView tvTime;
    @BindView(R.id.iv_add_switch)
    ImageView ivSwitch;
    @BindView(R.id.tv_ad_manager)
    TextView tvManager;
    @BindView(R.id.tv_ad_member)
    TextView tvMember;
    @BindDrawable(R.drawable.ic_selected)
    Drawable drawSelected;
    @BindDrawable(R.drawable.ic_unselected)
    Drawable drawUnselected;

    /**
     * Device identifier from the launching intent; every request built on this screen carries it.
     */
    private String deviceKey;
    private boolean isSwitch;//是否切换钥匙的有效期
    /**
     * Chooses between LSUtil.getManagerKeyNumber and getMemberKeyNumber when a key number is
     * picked; starts true and changes only when a role label is tapped.
     */
    private boolean isManager;
    /**
     * Read once from the intent; decides the icon, hint and title, which add command is sent, and
     * which broadcast action reports success.
     */
    private boolean isAddCard;
    /**
     * Key number chosen by the latest add press; the add request, the status polls and dBean all
     * read it.
     */
    private int keyNumber;
    /**
     * Poll attempts in the current add cycle; pollAddResult allows index 0..3, so at most 4
     * status requests before the timeout message.
     */
    private int index = 0;
    /**
     * Integer values of the s3 field of every record returned by getPwdList. It is filled
     * asynchronously after onCreate and never cleared, so it is still empty if add is pressed
     * before that response arrives.
     */
    private List<Integer> numberList;
    /**
     * Record for the key being added; built before the add request and attached to the success
     * broadcast.
     */
    private DBean dBean;
    private QDDateSelectView datePicker;
    /**
     * Created on the UI thread, so the delayed re-polls posted on it run on the main looper.
     */
    private Handler handler;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card);
        ButterKnife.bind(this);
        initTitleView(viewTitle);
        initDatePicker();
        isSwitch = false;//不切换钥匙的有效期
        isManager = true;//默认添加管理员
        // deviceKey and numberList are assigned before getPwdList runs because its request and
        // response use them.
        deviceKey = getIntent().getStringExtra("deviceKey");
        numberList = new ArrayList<>();
        isAddCard = getIntent().getBooleanExtra("isAddCard", false);
        handler = new Handler();
        getPwdList();
        if (isAddCard) {
            ivIcon.setImageResource(R.drawable.ic_card);
            etTag.setHint("请添加卡片备注");
            titleName.setText("添加卡片");
        } else {
            ivIcon.setImageResource(R.drawable.ic_fingermark);
            etTag.setHint("请添加指纹备注");
            titleName.setText("添加指纹");
        }
    }

    /**
     * 获取密码列表
     */
    private void getPwdList() {
        LSRequest lsRequest = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(0x2210);
                LSGetUsersReq lsGetUsersReq = new LSGetUsersReq();
                lsGetUsersReq.setUserid(LSLoginInfos.getOurInstance().getLoginData().getUserid());
                lsGetUsersReq.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                lsGetUsersReq.setDevicekey(deviceKey);
                setContent(JSONObject.toJSONString(lsGetUsersReq));
            }
        };
        LSNet.getInstance().sendSmartRequest(lsRequest, false, new LSResDataListener() {
            @Override
            public boolean onResponse(String response) {
                // The response is parsed with fastjson into LSGetPwdListRes.
                LSGetPwdListRes lsGetPwd = JSONObject.parseObject(response, LSGetPwdListRes.class);
                //密码全集
                List<DBean> list = lsGetPwd.getRecords().getD();
                // A null record list leaves numberList empty and shows no alert.
                if (list != null) {
                    for (DBean dBean : list) {
                        // Each record's s3 string is converted with LSUtil.stringToInt and
                        // appended; duplicates are kept.
                        numberList.add(LSUtil.stringToInt(dBean.getS3()));
                    }
                    // The screen stays open only when both 0 and 1 occur among the numbers;
                    // otherwise the alert's single button closes it. Example: s3 values 0, 1 and 5
                    // pass; values 1 and 5 show the alert.
                    if (!numberList.contains(0) || !numberList.contains(1)) {
                        new QDAlertView.Builder().setContext(mContext).setStyle(QDAlertView.Style.Alert)
                                .setTitle("提示").setContent("请先在设备上恢复出厂化设置")
                                .setOnButtonClickListener(new QDAlertView.OnButtonClickListener() {
                                    @Override
                                    public void onClick(boolean isConfirm) {
                                        finish();
                                    }
                                })
                                .isHaveCancelBtn(false).build().show();
                    }
                }
                return false;
            }

            @Override
            public boolean onResponseErr(String code, String message) {
                // A failed fetch closes the screen, since no key number could be chosen without
                // the list.
                finish();
                return false;
            }
        });
    }

    /**
     * 初始化时间选择器
     */
    private void initDatePicker() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // now is captured once here, so the start time written to tvTime is the moment the screen
        // opened, not the moment the picker is shown.
        String now = sdf.format(new Date());
        // Each selection rewrites tvTime with that fixed start time and the chosen end time.
        datePicker = new QDDateSelectView(this, (endTime) -> {
            tvTime.setText("开始时间:" + now + "\n" + "结束时间:" + endTime);
        }, now, "2050-01-01 00:00");
        datePicker.showSpecificTime(true); // 显示时和分
        datePicker.setIsLoop(false); // 不允许循环滚动
    }

    @OnClick({R.id.btn_add, R.id.iv_add_switch, R.id.tv_add_time, R.id.tv_ad_manager, R.id.tv_ad_member})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ad_manager:
                // Tapping the role that is already selected does nothing; otherwise both labels
                // are reset by initDrawable and the tapped one gets the selected mark.
                if (isManager) return;
                isManager = true;
                initDrawable();
                // setCompoundDrawables uses the drawable's current bounds, so they are set to its
                // minimum size before it is attached.
                drawSelected.setBounds(0, 0, drawSelected.getMinimumWidth(), drawSelected.getMinimumHeight());
                tvManager.setCompoundDrawables(null, null, drawSelected, null);
                break;
            case R.id.tv_ad_member:
                if (!isManager) return;
                isManager = false;
                initDrawable();
                drawSelected.setBounds(0, 0, drawSelected.getMinimumWidth(), drawSelected.getMinimumHeight());
                tvMember.setCompoundDrawables(null, null, drawSelected, null);
                break;
            case R.id.iv_add_switch:
                if (isSwitch) {
                    isSwitch = false;
                    ivSwitch.setImageResource(R.drawable.ic_switch_close);
                } else {
                    isSwitch = true;
                    ivSwitch.setImageResource(R.drawable.ic_switch_open);
                }
                break;
            case R.id.tv_add_time:
                // The picker opens only while the validity switch is on; with the switch off the
                // tap is ignored.
                if (isSwitch) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                    String now = sdf.format(new Date());
                    // A fresh current time is passed each time the picker opens.
                    datePicker.show(now);
                }
                break;
            case R.id.btn_add:
                // The tag text may be empty; it is sent as the nickname unchanged.
                String nickName = etTag.getText().toString();
                if (isAddCard) {
                    addCard(nickName);
                } else {
                    addFingermark(nickName);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Puts the unselected mark on both role labels; callers then replace it on one label. Both
     * labels share the same drawable instance.
     */
    private void initDrawable() {
        drawUnselected.setBounds(0, 0, drawUnselected.getMinimumWidth(), drawUnselected.getMinimumHeight());
        tvManager.setCompoundDrawables(null, null, drawUnselected, null);
        tvMember.setCompoundDrawables(null, null, drawUnselected, null);
    }

    private void addCard(String nickName) {
        if (isManager) {
            // -1 from the helper is treated as no free number, which ends the attempt with a toast
            // before anything is sent.
            keyNumber = LSUtil.getManagerKeyNumber(numberList);
        } else {
            keyNumber = LSUtil.getMemberKeyNumber(numberList);
        }
        if (keyNumber == -1) {
            LSUtil.showToast(mContext, "密码数量已超出限制");
            return;
        }


        // s4 is the current time in milliseconds times 1000, e.g. 2,000 ms becomes "2000000"; s5
        // is "7" here and "4" in addFingermark.
        dBean = new DBean();
        dBean.setS1("");
        dBean.setS2(deviceKey);
        dBean.setS3("" + keyNumber);
        dBean.setS4(String.valueOf(System.currentTimeMillis() * 1000));
        dBean.setS5("7");
        dBean.setS6("1");
        dBean.setS7(0);
        dBean.setS8("");
        dBean.setS10(nickName);

        // The waiting dialog stays up through the whole polling sequence and is dismissed by
        // whichever branch ends it.
        getWaitingDialog().setTip("正在添加...");
        getWaitingDialog().show();
        LSRequest lsRequest = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(0x2350);
                LSAddCardReq addCardReq = new LSAddCardReq();
                addCardReq.setDevicekey(deviceKey);
                addCardReq.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                addCardReq.setOwnerkeynumber("0");
                addCardReq.setAddtype("0");
                addCardReq.setCardnum("");
                addCardReq.setKeynumber("" + keyNumber);
                addCardReq.setNickname(nickName);
                setContent(JSONObject.toJSONString(addCardReq));
            }
        };
        LSNet.getInstance().sendSmartRequest(lsRequest, false, new LSResDataListener() {
            @Override
            public boolean onResponse(String response) {
                LSGetEnergyRes lsGetEnergy = JSONObject.parseObject(response, LSGetEnergyRes.class);
                // Retcode "0" only accepts the request; the result comes from polling
                // pollAddResult.
                if (lsGetEnergy.getData().getRetcode().equalsIgnoreCase("0")) {
                    // Polling starts with index as left by earlier attempts; the reset branches
                    // put it back to 0.
                    pollAddResult();
                } else {
                    // Any other retcode ends the attempt at once with a failure toast and no
                    // polling.
                    getWaitingDialog().dismiss();
                    LSUtil.showToast(mContext, "添加失败");
                }
                return false;
            }

            @Override
            public boolean onResponseErr(String code, String message) {
                // Request errors only dismiss the dialog; no toast is shown and index is left
                // unchanged.
                getWaitingDialog().dismiss();
                return false;
            }
        });
    }

    private void addFingermark(String nickName) {
        if (isManager) {
            keyNumber = LSUtil.getManagerKeyNumber(numberList);
        } else {
            keyNumber = LSUtil.getMemberKeyNumber(numberList);
        }
        if (keyNumber == -1) {
            LSUtil.showToast(mContext, "密码数量已超出限制");
            return;
        }


        // Same record as addCard except that s5 is "4".
        dBean = new DBean();
        dBean.setS1("");
        dBean.setS2(deviceKey);
        dBean.setS3("" + keyNumber);
        dBean.setS4(String.valueOf(System.currentTimeMillis() * 1000));
        dBean.setS5("4");
        dBean.setS6("1");
        dBean.setS7(0);
        dBean.setS8("");
        dBean.setS10(nickName);

        getWaitingDialog().setTip("正在添加...");
        getWaitingDialog().show();
        LSRequest lsRequest = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(0x231A);
                LSAddFingermarkReq addFingermarkReq = new LSAddFingermarkReq();
                addFingermarkReq.setDevicekey(deviceKey);
                // fingerindex and keynumber both carry the chosen key number.
                addFingermarkReq.setFingerindex(keyNumber);
                addFingermarkReq.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                addFingermarkReq.setKeynumber("" + keyNumber);
                addFingermarkReq.setNickname(nickName);
                addFingermarkReq.setOwnerkeynumber(0);
                setContent(JSONObject.toJSONString(addFingermarkReq));
            }
        };
        LSNet.getInstance().sendSmartRequest(lsRequest, false, new LSResDataListener() {
            @Override
            public boolean onResponse(String response) {
                LSGetEnergyRes lsGetEnergy = JSONObject.parseObject(response, LSGetEnergyRes.class);
                if (lsGetEnergy.getData().getRetcode().equalsIgnoreCase("0")) {
                    pollAddResult();
                } else {
                    getWaitingDialog().dismiss();
                    LSUtil.showToast(mContext, "添加失败");
                }
                return false;
            }

            @Override
            public boolean onResponseErr(String code, String message) {
                getWaitingDialog().dismiss();
                // index is reset so a later add starts with the full number of polls.
                index = 0;
                return false;
            }
        });
    }

    /**
     * Used for both cards and fingerprints: it asks for the outcome of the pending add under
     * keyNumber and re-posts itself through runnable while the result is still pending. Reaching
     * the limit closes the dialog, drops any queued re-poll and shows a timeout toast.
     */
    private void pollAddResult() {
        if (index > 3) {
            getWaitingDialog().dismiss();
            index = 0;
            handler.removeCallbacks(runnable);
            LSUtil.showToast(mContext, "等待设备操作超时，请检查网络是否异常");
            return;
        }
        // Incremented before sending, so the count includes requests whose reply has not arrived
        // yet.
        index++;
        LSRequest lsRequest = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(0x231E);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("token", LSLoginInfos.getOurInstance().getLoginData().getToken());
                jsonObject.put("devicekey", deviceKey);
                // keynumber is put as an int here, while the add requests send it as a string.
                jsonObject.put("keynumber", keyNumber);
                setContent(JSONObject.toJSONString(jsonObject));
            }
        };
        LSNet.getInstance().sendSmartRequest(lsRequest, false, new LSResDataListener() {
            @Override
            public boolean onResponse(String response) {
                LSGetFingetmarkInfoRes lsGetFingetmarkInfoRes = JSONObject.parseObject(response, LSGetFingetmarkInfoRes.class);
                // The reply's fingercode string is converted to an int and dispatched on below.
                int fingercode = LSUtil.stringToInt(lsGetFingetmarkInfoRes.getData().getFingercode());
                // 255 is handled as still pending: the next poll runs 5000 ms later. With index
                // starting at 0 and four pending replies, the timeout comes after four 5-second
                // waits, about 20 seconds plus network time.
                if (fingercode == 255) {
                    handler.postDelayed(runnable, 5000);
                } else if (fingercode == 0x0E) {
                    // Codes 0x0E, 0x0F, 0x10 and 0x0D each end the attempt with their own toast
                    // and reset index.
                    getWaitingDialog().dismiss();
                    index = 0;
                    LSUtil.showToast(mContext, "指纹响应超时");
                } else if (fingercode == 0x0F) {
                    getWaitingDialog().dismiss();
                    index = 0;
                    LSUtil.showToast(mContext, "超出指纹范围");
                } else if (fingercode == 0x10) {
                    getWaitingDialog().dismiss();
                    index = 0;
                    LSUtil.showToast(mContext, "指纹出错");
                } else if (fingercode == 0x0D) {
                    getWaitingDialog().dismiss();
                    index = 0;
                    LSUtil.showToast(mContext, "指纹已满");
                } else if (fingercode == 0) {
                    // Code 0 asks whether to continue. Both answers finish the screen and send the
                    // local broadcast; only continuing also sets RESULT_OK, with no result data.
                    getWaitingDialog().dismiss();
                    new QDAlertView.Builder().setContext(mContext).setStyle(QDAlertView.Style.Alert)
                            .setTitle("提示").setContent("添加成功，是否要继续添加")
                            .isHaveCancelBtn(true).setSureText("继续添加")
                            .setOnButtonClickListener(new QDAlertView.OnButtonClickListener() {
                                @Override
                                public void onClick(boolean isConfirm) {
                                    Intent intent = new Intent();
                                    if (isAddCard) {
                                        intent.setAction("com.ixranex.addCard");
                                    } else {
                                        intent.setAction("com.ixranex.addFinger");
                                    }
                                    // putExtra with a DBean compiles only because DBean is
                                    // Parcelable or Serializable; receivers read it under the key
                                    // "dbean".
                                    intent.putExtra("dbean", dBean);
                                    if (isConfirm) {
                                        intent.putExtra("isContinue", true);
                                        setResult(RESULT_OK);
                                        finish();
                                    } else {
                                        finish();
                                    }
                                    // finish only schedules the activity's closing, so this
                                    // broadcast still goes out from the same callback.
                                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                                }
                            }).build().show();
                } else {
                    // Any code not listed above is reported as a plain add failure.
                    getWaitingDialog().dismiss();
                    index = 0;
                    LSUtil.showToast(mContext, "添加失败");
                }
                return false;
            }

            @Override
            public boolean onResponseErr(String code, String message) {
                // An error on a status poll dismisses the dialog and ends polling, since no
                // re-poll is posted.
                getWaitingDialog().dismiss();
                return false;
            }
        });
    }

    /**
     * Delayed re-poll posted on handler; it calls pollAddResult, which updates the counter
     * again.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            pollAddResult();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the queued re-poll keeps pollAddResult from running after the activity is
        // destroyed.
        handler.removeCallbacks(runnable);
    }
}
