/*
 * Shows the settings screen for one lock device passed in the "device" extra, and wires each
 * settings row to a dialog, a network command or another screen. onCreate binds the views and
 * reads the device into `bean`. initUI then sets up each row, and that order matters because the
 * battery request writes into an icon that initEnergy captures. Network actions are LSRequest
 * subclasses whose createCmd sets a numeric command code and a JSON body with the login token;
 * callbacks from LSNet then update `bean`, close the shared waiting dialog or start the next
 * request. Device initialisation and deletion run as callback chains in which a later request
 * starts only from an earlier one's callback. Screens for adding passwords, fingerprints and cards
 * reopen themselves through onActivityResult after each successful result.
 */
package com.ixranex.lsintell.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;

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
import com.ixranex.lsintell.data.LSGetUsersReq;
import com.ixranex.lsintell.data.LSUpdateNickNameReq;
import com.ixranex.lsintell.helper.LSPasswordHelper;
import com.ixranex.lsintell.interfaces.LSResDataListener;
import com.ixranex.lsintell.network.LSNet;
import com.ixranex.lsintell.ui.viewholder.LSItemViewHolder;
import com.ixranex.lsintell.utils.LSUtil;
import com.ixranex.lsintell.utils.QDAlertView;

/**
 * Every request in this class takes the token from LSLoginInfos, and a shared waiting dialog from
 * getWaitingDialog covers the requests it sends.
 */
public class LSDeviceManagerActivity extends LSBaseActivity {
    /**
     * Title bar container handed to initTitleView; titleName is set right after.
     */
    @BindView(R.id.view_dm_title)
    View viewTitle;

    /**
     * Each row view below is a shared item layout; LSItemViewHolder.init gives access to its icon,
     * name, arrow image and clickable parent.
     */
    @BindView(R.id.view_dm_nick_name)
    View viewNickName;
    @BindView(R.id.view_dm_record)
    View viewRecord;
    @BindView(R.id.view_dm_temp_pwd)
    View viewTempPwd;
    @BindView(R.id.view_dm_bluetooth)
    View viewBluetooth;
    @BindView(R.id.view_dm_energy)
    View viewEnergy;
    @BindView(R.id.view_dm_wifi)
    View viewWifi;
    @BindView(R.id.view_dm_phone_manager)
    View viewPhoneManager;
    @BindView(R.id.view_dm_pwd_manager)
    View viewPwdManager;
    @BindView(R.id.view_dm_add_pwd)
    View viewAddPwd;
    @BindView(R.id.view_dm_add_zhiwen)
    View viewAddZhiwen;
    @BindView(R.id.view_dm_add_card)
    View viewAddCard;
    @BindView(R.id.view_dm_init)
    View viewInit;

    /**
     * The device shown on this screen. getS3() is sent as the device key in every request and
     * intent, getS5() holds the nickname, getS7() chooses the delete path and getS19() is passed
     * as "isAlarm".
     */
    private DBean bean;
    /**
     * Arrow image of the energy row. It is set in initEnergy and later replaced by getEnergy's
     * response.
     */
    private ImageView ivEnergy;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_manager);
        ButterKnife.bind(this);
        initTitleView(viewTitle);
        titleName.setText("设备设置");
        // bean must be set before initUI, since getEnergy's createCmd and every row's click
        // handler read it.
        bean = getIntent().getParcelableExtra("device");
        initUI();
    }

    private void initUI() {
        initNickName();
        initRecord();
        initTempPwd();
        initBluetooth();
        initEnergy();
        initPhoneManager();
        initPwdManager();
        initAddPwd();
        initAddZhiwen();
        initAddCard();
        // getEnergy runs after initEnergy because its response writes to ivEnergy, which
        // initEnergy assigns.
        getEnergy();
        initWifi();
        initInit();
    }

    /**
     * Nickname row: opens an input dialog prefilled with the current nickname and sends an update
     * only when the text changed.
     */
    private void initNickName() {
        LSItemViewHolder viewHolder = LSItemViewHolder.init(viewNickName);
        viewHolder.itemIcon.setVisibility(View.GONE);
        viewHolder.itemName.setText("设备昵称");
        viewHolder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new QDAlertView
                        .Builder()
                        .setContext(mContext)
                        .setStyle(QDAlertView.Style.Input)
                        .setTitle("设备昵称")
                        .setHint("请输入设备昵称")
                        .setContent(bean.getS5())
                        .setInputType(InputType.TYPE_CLASS_TEXT)
                        .setInputListener(new QDAlertView.OnInputClickListener() {
                            @Override
                            public void onInputClick(boolean isOk, String content) {
                                if (isOk) {
                                    // Leaving the name unchanged skips the request.
                                    if(!bean.getS5().equals(content)){
                                        updateNickName(content);
                                    }
                                }
                            }
                        })
                        .build()
                        .show();
            }
        });
    }

    /**
     * Asks the server for the battery level with command 8982 and swaps the energy icon by the
     * result. The waiting dialog is closed in both callbacks.
     */
    private void getEnergy() {
        getWaitingDialog().show();
        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(8982);
                // The request body reuses the nickname request type with only device key and token
                // filled, so no nickname field is set.
                LSUpdateNickNameReq energyReq = new LSUpdateNickNameReq();
                energyReq.setDevicekey(bean.getS3());
                energyReq.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                setContent(JSONObject.toJSONString(energyReq));
            }
        };
        LSNet.getInstance().sendSmartRequest(request, false, new LSResDataListener() {
            @Override
            public boolean onResponse(String response) {
                getWaitingDialog().dismiss();
                LSGetEnergyRes res = JSONObject.parseObject(response, LSGetEnergyRes.class);
                // The electric field is parsed to an int. For example, "0" gives 0 and the empty
                // icon, while "75" gives 75 and the full icon; any nonzero value shows full.
                int electric = LSUtil.stringToInt(res.getData().getElectric());
                if(electric == 0){
                    ivEnergy.setImageResource(R.drawable.ic_energy_empty);
                }else{
                    ivEnergy.setImageResource(R.drawable.ic_energy_full);
                }
                return false;
            }

            @Override
            public boolean onResponseErr(String errCode, String errMsg) {
                getWaitingDialog().dismiss();
                return false;
            }
        });
    }

    /**
     * Sends command 8718 with the device key, the new nickname and the token.
     */
    private void updateNickName(final String newName) {
        getWaitingDialog().show();
        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(8718);
                LSUpdateNickNameReq updateNickNameReq = new LSUpdateNickNameReq();
                updateNickNameReq.setDevicekey(bean.getS3());
                updateNickNameReq.setDevicenick(newName);
                updateNickNameReq.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                setContent(JSONObject.toJSONString(updateNickNameReq));
            }
        };
        LSNet.getInstance().sendSmartRequest(request, false, new LSResDataListener() {
            @Override
            public boolean onResponse(String response) {
                getWaitingDialog().dismiss();
                LSUtil.showToast(mContext, "修改昵称成功");
                // The local bean is updated only on success. On error S5 keeps the old name, so
                // the next dialog and equality check still use it.
                bean.setS5(newName);
                return false;
            }

            @Override
            public boolean onResponseErr(String errCode, String errMsg) {
                getWaitingDialog().dismiss();
                return false;
            }
        });
    }

    /**
     * Open-record row starts its screen for result code 1000 and passes S19 as "isAlarm";
     * onActivityResult writes the returned flag back into S19.
     */
    private void initRecord() {
        LSItemViewHolder viewHolder = LSItemViewHolder.init(viewRecord);
        viewHolder.itemIcon.setVisibility(View.GONE);
        viewHolder.itemName.setText("开门记录");
        viewHolder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LSOpenRecordActivity.class);
                intent.putExtra("deviceKey", bean.getS3());
                intent.putExtra("isAlarm", bean.getS19());
                startActivityForResult(intent, 1000);
            }
        });

    }

    /**
     * Temporary-password row opens its screen without expecting a result.
     */
    private void initTempPwd() {
        LSItemViewHolder viewHolder = LSItemViewHolder.init(viewTempPwd);
        viewHolder.itemIcon.setVisibility(View.GONE);
        viewHolder.itemName.setText("生成临时开锁密码");
        viewHolder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LSPasswordChangeActivity.class);
                intent.putExtra("deviceKey", bean.getS3());
                startActivity(intent);
            }
        });
    }

    /**
     * Device-initialise row: after confirmation it clears the local password store and starts the
     * modifyPwd chain at key 0.
     */
    private void initInit() {
        LSItemViewHolder viewHolder = LSItemViewHolder.init(viewInit);
        viewHolder.itemIcon.setVisibility(View.GONE);
        viewHolder.itemName.setText("初始化设备");
        viewHolder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new QDAlertView
                        .Builder()
                        .setContext(mContext)
                        .setStyle(QDAlertView.Style.Alert)
                        .isHaveCancelBtn(true)
                        .setContent("删除后设备需要手动恢复出厂设置才能使用。确定要初始化吗?")
                        .setTitle("提示")
                        .setOnButtonClickListener(new QDAlertView.OnButtonClickListener() {
                            @Override
                            public void onClick(boolean isOk) {
                                if (isOk) {
                                    // The dialog shown here stays open through both modifyPwd
                                    // requests and is closed only when the key 1 request answers.
                                    getWaitingDialog().show();
                                    // 将0设置为1，1设置为2
                                    LSPasswordHelper.getInstance().deleteAll();
                                    modifyPwd(bean.getS3(), 0);
                                }
                            }
                        })
                        .build()
                        .show();
            }
        });
    }

    /**
     * Bluetooth row is display only: no click listener, and its arrow is fixed to the
     * closed-switch image.
     */
    private void initBluetooth() {
        LSItemViewHolder viewHolder = LSItemViewHolder.init(viewBluetooth);
        viewHolder.itemIcon.setVisibility(View.GONE);
        viewHolder.itemName.setText("蓝牙传输");
        viewHolder.itemArrow.setImageResource(R.drawable.ic_switch_close);
    }

    /**
     * Energy row starts with the full icon until getEnergy's response chooses the real one.
     */
    private void initEnergy() {
        LSItemViewHolder viewHolder = LSItemViewHolder.init(viewEnergy);
        ivEnergy = viewHolder.itemArrow;
        viewHolder.itemIcon.setVisibility(View.GONE);
        viewHolder.itemName.setText("剩余电量");
        viewHolder.itemArrow.setImageResource(R.drawable.ic_energy_full);
    }

    /**
     * The device key is passed under the "mac" extra with "isBind" true, unlike the other rows,
     * which use "deviceKey".
     */
    private void initWifi() {
        LSItemViewHolder viewHolder = LSItemViewHolder.init(viewWifi);
        viewHolder.itemIcon.setVisibility(View.GONE);
        viewHolder.itemName.setText("WIFI设置");
        viewHolder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LSSearchWifiActivity.class);
                intent.putExtra("isBind", true);
                intent.putExtra("mac", bean.getS3());
                startActivity(intent);
            }
        });

    }

    private void initPhoneManager() {
        LSItemViewHolder viewHolder = LSItemViewHolder.init(viewPhoneManager);
        viewHolder.itemIcon.setVisibility(View.GONE);
        viewHolder.itemName.setText("手机号管理");
        viewHolder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LSPhoneManagerActivity.class);
                intent.putExtra("deviceKey", bean.getS3());
                startActivity(intent);
            }
        });
    }

    /**
     * Key-management row opens its screen without expecting a result.
     */
    private void initPwdManager() {
        LSItemViewHolder viewHolder = LSItemViewHolder.init(viewPwdManager);
        viewHolder.itemIcon.setVisibility(View.GONE);
        viewHolder.itemName.setText("钥匙管理");
        viewHolder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LSPwdManagerActivity.class);
                intent.putExtra("deviceKey", bean.getS3());
                startActivity(intent);
            }
        });
    }

    /**
     * Started for result 1001. A RESULT_OK return makes onActivityResult open the same screen
     * again, so the user can add passwords one after another until leaving with another result.
     */
    private void initAddPwd() {
        LSItemViewHolder viewHolder = LSItemViewHolder.init(viewAddPwd);
        viewHolder.itemIcon.setVisibility(View.GONE);
        viewHolder.itemName.setText("添加密码");
        viewHolder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LSAddPwdActivity.class);
                intent.putExtra("deviceKey", bean.getS3());
                startActivityForResult(intent, 1001);
            }
        });
    }

    /**
     * Fingerprint row uses result code 1002 and reopens on RESULT_OK in the same way as the
     * password row.
     */
    private void initAddZhiwen() {
        LSItemViewHolder viewHolder = LSItemViewHolder.init(viewAddZhiwen);
        viewHolder.itemIcon.setVisibility(View.GONE);
        viewHolder.itemName.setText("添加指纹");
        viewHolder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LSAddFingermarkActivity.class);
                intent.putExtra("deviceKey", bean.getS3());
                startActivityForResult(intent, 1002);
            }
        });
    }

    /**
     * Card row opens the fingerprint activity with "isAddCard" true and result code 1003, and it
     * also reopens on RESULT_OK.
     */
    private void initAddCard() {
        LSItemViewHolder viewHolder = LSItemViewHolder.init(viewAddCard);
        viewHolder.itemIcon.setVisibility(View.GONE);
        viewHolder.itemName.setText("添加卡片");
        viewHolder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LSAddFingermarkActivity.class);
                intent.putExtra("deviceKey", bean.getS3());
                intent.putExtra("isAddCard", true);
                startActivityForResult(intent, 1003);
            }
        });
    }

    /**
     * Delete button. When S7 is 0 the user sees a warning, then a password prompt, then
     * deleteDevice(true). For any other value the password prompt leads to initDevice, and
     * deleteDevice(false) runs only after that succeeds.
     */
    @OnClick(R.id.btn_dm_delete)
    public void onClick(View view) {
        if (bean.getS7() == 0) {
            new QDAlertView
                    .Builder()
                    .setContext(mContext)
                    .setStyle(QDAlertView.Style.Alert)
                    .isHaveCancelBtn(true)
                    .setContent("设备不在线，删除后设备需要手动恢复出厂设置才能使用。确定要删除吗?")
                    .setTitle("提示")
                    .setOnButtonClickListener(new QDAlertView.OnButtonClickListener() {
                        @Override
                        public void onClick(boolean isOk) {
                            if (isOk) {
                                showAlertView();
                            }
                        }
                    })
                    .build()
                    .show();
        } else {
            // 验证密码
            new QDAlertView.Builder()
                    .setContext(mContext)
                    .setStyle(QDAlertView.Style.Input)
                    .isHaveCancelBtn(true)
                    .setTitle("提示")
                    .setHint("请输入登陆密码")
                    .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                    .setInputListener(new QDAlertView.OnInputClickListener() {
                        @Override
                        public void onInputClick(boolean isOk, String content) {
                            if (isOk) {
                                // The check matches the input's md5 against the one held in the login
                                // data. No request is sent on a mismatch.
                                if (LSUtil.getMd5(content).toLowerCase().equals(LSLoginInfos.getOurInstance().getLoginData().getPwd())) {
                                    initDevice();
                                } else {
                                    LSUtil.showToast(mContext, "输入的密码不正确");
                                }
                            }
                        }
                    }).build().show();
        }
    }

    /**
     * Password prompt for the S7 == 0 branch. The same md5 comparison as onClick's prompt guards a
     * direct deleteDevice(true) with no initialise step first.
     */
    private void showAlertView() {
        // 验证密码
        new QDAlertView.Builder()
                .setContext(mContext)
                .setStyle(QDAlertView.Style.Input)
                .isHaveCancelBtn(true)
                .setTitle("提示")
                .setHint("请输入登陆密码")
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .setInputListener(new QDAlertView.OnInputClickListener() {
                    @Override
                    public void onInputClick(boolean isOk, String content) {
                        if (isOk) {
                            if (LSUtil.getMd5(content).toLowerCase().equals(LSLoginInfos.getOurInstance().getLoginData().getPwd())) {
                                deleteDevice(true);
                            } else {
                                LSUtil.showToast(mContext, "输入的密码不正确");
                            }
                        }
                    }
                }).build().show();
    }

    /**
     * Sends command 8984 with device key, token, user id and owner key number "0" as a string.
     * Success goes on to deleteDevice(false) with the waiting dialog still open; an error closes
     * the dialog and ends the chain, so deletion is never sent.
     */
    private void initDevice() {
        getWaitingDialog().show();
        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(8984);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("devicekey", bean.getS3());
                jsonObject.put("token", LSLoginInfos.getOurInstance().getLoginData().getToken());
                jsonObject.put("ownerkeynumber", "0");
                jsonObject.put("userid", LSLoginInfos.getOurInstance().getLoginData().getUserid());
                setContent(JSONObject.toJSONString(jsonObject));
            }
        };
        LSNet.getInstance().sendSmartRequest(request, false, new LSResDataListener() {
            @Override
            public boolean onResponse(String response) {
                deleteDevice(false);
                return false;
            }

            @Override
            public boolean onResponseErr(String errCode, String errMsg) {
                getWaitingDialog().dismiss();
                return false;
            }
        });
    }

    /**
     * Resets one key through command 8980 with owner key 0 and an empty key password. Key 0 uses
     * key type 1 and key 1 uses key type 2; any other number leaves the key type unset.
     */
    private void modifyPwd(final String mac, final int keyNumber) {
        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(8980);
                LSAddPwdReq addPwdReq = new LSAddPwdReq();
                addPwdReq.setDevicekey(mac);
                addPwdReq.setKeynumber(keyNumber);
                if (keyNumber == 0) {
                    addPwdReq.setKeytype(1);
                } else if (keyNumber == 1) {
                    addPwdReq.setKeytype(2);
                }
                addPwdReq.setOwnerkeynumber(0);
                addPwdReq.setKeypwd("");
                addPwdReq.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                setContent(JSONObject.toJSONString(addPwdReq));
            }
        };
        // The chain always goes on to key 1 after key 0, whether key 0 succeeded or failed. For
        // example, modifyPwd(mac, 0) sends key type 1, its callback calls modifyPwd(mac, 1), which
        // sends key type 2, and that callback closes the waiting dialog.
        LSNet.getInstance().sendSmartRequest(request, false, new LSResDataListener() {
            @Override
            public boolean onResponse(String response) {
                if (keyNumber == 1) {
                    getWaitingDialog().dismiss();
                    LSUtil.showToast(mContext, "修改1号钥匙成功");
                } else {
                    // The dialog is left open here because the key 1 request follows.
                    LSUtil.showToast(mContext, "修改0号钥匙成功");
                    modifyPwd(mac, 1);
                }
                return false;
            }

            @Override
            public boolean onResponseErr(String errCode, String errMsg) {
                if (keyNumber == 1) {
                    getWaitingDialog().dismiss();
                } else {
                    modifyPwd(mac, 1);
                }
                return false;
            }
        });
    }

    /**
     * showWaitingDialog is false only when initDevice calls this method. initDevice has already shown
     * the waiting dialog and left it open, so showing it again here is skipped. Either way, this
     * request's callbacks are the only place the dialog is closed.
     */
    private void deleteDevice(final boolean showWaitingDialog) {
        if (showWaitingDialog) {
            getWaitingDialog().show();
        }

        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                // Command 8711 carries the device key, token and user id in a get-users request
                // body.
                setCmdCode(8711);
                LSGetUsersReq getUsersReq = new LSGetUsersReq();
                getUsersReq.setDevicekey(bean.getS3());
                getUsersReq.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                getUsersReq.setUserid(LSLoginInfos.getOurInstance().getLoginData().getUserid());
                setContent(JSONObject.toJSONString(getUsersReq));
            }
        };
        LSNet.getInstance().sendSmartRequest(request, false, new LSResDataListener() {
            @Override
            public boolean onResponse(String response) {
                getWaitingDialog().dismiss();
                // Only a successful delete clears the local password store and closes this screen.
                // On error the screen stays open with the device intact.
                LSPasswordHelper.getInstance().deleteAll();
                finish();
                return false;
            }

            @Override
            public boolean onResponseErr(String errCode, String errMsg) {
                getWaitingDialog().dismiss();
                return false;
            }
        });
    }

    /**
     * Non-OK results return early, so the record flag is not updated and the add screens do not
     * reopen. Request codes other than 1000 to 1003 do nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1000:
                // The returned alarm flag replaces S19 and defaults to 0 when the extra is absent,
                // so the next open-record launch passes the updated value.
                int isAlarm = data.getIntExtra("isAlarm", 0);
                bean.setS19(isAlarm);
                return;
            case 1001:
                // Relaunching with the same request code keeps the add-password loop going after
                // each successful add.
                Intent intent = new Intent(mContext, LSAddPwdActivity.class);
                intent.putExtra("deviceKey", bean.getS3());
                startActivityForResult(intent, 1001);
                return;
            case 1002:
                Intent addFingermarkIntent = new Intent(mContext, LSAddFingermarkActivity.class);
                addFingermarkIntent.putExtra("deviceKey", bean.getS3());
                startActivityForResult(addFingermarkIntent, 1002);
                return;
            case 1003:
                Intent addCardIntent = new Intent(mContext, LSAddFingermarkActivity.class);
                addCardIntent.putExtra("deviceKey", bean.getS3());
                addCardIntent.putExtra("isAddCard", true);
                startActivityForResult(addCardIntent, 1003);
                return;
        }
    }
}
