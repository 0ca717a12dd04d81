/*
 * Binds a list of DBean devices to grid cells and handles each cell's actions. setDeviceList
 * stores the list and redraws; getView reads one bean per cell and attaches click listeners that
 * capture that bean, so each button acts on the device its cell shows now. The message,
 * temporary-password and more buttons only start other screens with the device key or the bean,
 * while the open button runs showOpenDoor, whose dialog passes the typed password to openDoor for
 * the CMD_OPEN_DOOR request and a result toast.
 */
package com.ixranex.lsintell.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.cmd.request.LSRequest;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.data.DBean;
import com.ixranex.lsintell.data.LSGetEnergyRes;
import com.ixranex.lsintell.data.LSOpenDoorReq;
import com.ixranex.lsintell.interfaces.LSResDataListener;
import com.ixranex.lsintell.network.LSNet;
import com.ixranex.lsintell.ui.activity.LSDeviceManagerActivity;
import com.ixranex.lsintell.ui.activity.LSOpenRecordActivity;
import com.ixranex.lsintell.ui.activity.LSPasswordChangeActivity;
import com.ixranex.lsintell.ui.viewholder.LSInternetHolder;
import com.ixranex.lsintell.utils.LSUtil;
import com.ixranex.lsintell.utils.QDAlertView;

import java.util.List;

/**
 * The home tab's device grid. Each cell shows a lock's nickname (s5, else its key s3), whether it
 * is online (s7) and whether its alarm is on (s19), with buttons to open the door, get a
 * temporary password and open the device settings.
 */
public class LSInternetAdapter extends BaseAdapter {

    /** 远程开门 */
    private static final int CMD_OPEN_DOOR = 8726;

    /**
     * Used to inflate cells, start the device screens and show dialogs and toasts.
     */
    private Context context;
    /**
     * Null until setDeviceList runs; getCount reports 0 meanwhile, so getView is never asked for a
     * row.
     */
    private List<DBean> deviceList;

    public LSInternetAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference, so the caller's later changes show on the next refresh.
     */
    public void setDeviceList(List<DBean> deviceList) {
        this.deviceList = deviceList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        if (deviceList == null) {
            return 0;
        }
        return deviceList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; devices are reached only through the listeners bound in
        // getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are recycled: a new view stores its holder as the tag, a reused view hands it
        // back.
        LSInternetHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_internet, null);
            viewHolder = new LSInternetHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LSInternetHolder) convertView.getTag();
        }

        final DBean bean = deviceList.get(position);
        // Set on every bind so a recycled cell shows its content layout and not the empty
        // placeholder.
        viewHolder.ivItemEmpty.setVisibility(View.GONE);
        viewHolder.rlContentLayout.setVisibility(View.VISIBLE);

        // An empty nickname s5, null included, falls back to the device key s3.
        viewHolder.tvItemName.setText(TextUtils.isEmpty(bean.getS5()) ? bean.getS3() : bean.getS5());
        // s7 0 is offline, as LSDeviceManagerActivity reads it.
        viewHolder.ivItemWifi.setImageResource(bean.getS7() == 0
                ? android.R.drawable.presence_offline : android.R.drawable.presence_online);
        // s19 is the alarm switch ("isAlarm").
        viewHolder.ivItemWarn.setVisibility(bean.getS19() == 0 ? View.GONE : View.VISIBLE);

        // Opens the open records for this device, passing the key and the alarm flag s19.
        viewHolder.ivItemMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LSOpenRecordActivity.class);
                intent.putExtra("deviceKey", bean.getS3());
                intent.putExtra("isAlarm", bean.getS19());
                context.startActivity(intent);
            }
        });
        viewHolder.tvItemOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOpenDoor(bean);
            }
        });
        viewHolder.tvItemTempPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The temporary-password screen gets only the device key.
                Intent intent = new Intent(context, LSPasswordChangeActivity.class);
                intent.putExtra("deviceKey", bean.getS3());
                context.startActivity(intent);
            }
        });
        viewHolder.tvItemMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LSDeviceManagerActivity.class);
                // The whole bean goes as an extra, which putExtra accepts only if DBean is
                // Serializable or Parcelable.
                intent.putExtra("device", bean);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Asks for the lock's unlock password, then sends the open request.
     */
    private void showOpenDoor(final DBean bean) {
        // A number-password dialog; a cancel sends nothing, while OK sends whatever was typed,
        // empty input included.
        new QDAlertView.Builder()
                .setContext(context)
                .setStyle(QDAlertView.Style.Input)
                .isHaveCancelBtn(true)
                .setTitle("远程开门")
                .setHint("请输入开锁密码")
                .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                .setInputListener(new QDAlertView.OnInputClickListener() {
                    @Override
                    public void onInputClick(boolean isOk, String content) {
                        if (isOk) {
                            openDoor(bean, content);
                        }
                    }
                })
                .build()
                .show();
    }

    /**
     * The typed password goes as both the original key and the virtual key (the typed digits,
     * which may wrap the real password); the server picks the key number. data.retcode "0" means
     * the lock opened.
     */
    private void openDoor(final DBean bean, final String pwd) {
        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(CMD_OPEN_DOOR);
                LSOpenDoorReq req = new LSOpenDoorReq();
                req.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                req.setDevicekey(bean.getS3());
                req.setKeynumber("");
                req.setOrginalkey(pwd);
                req.setVirtualkey(pwd);
                setContent(JSONObject.toJSONString(req));
            }
        };
        // Sent through sendSmartRequest, the same path the room commands use.
        LSNet.getInstance(context).sendSmartRequest(request, true, new LSResDataListener() {
            @Override
            public boolean onResponse(String response) {
                // The reply is parsed as LSGetEnergyRes, of which only data.retcode is read.
                LSGetEnergyRes res = JSONObject.parseObject(response, LSGetEnergyRes.class);
                // Any retcode other than "0", null included, is reported as a failed open.
                if ("0".equals(res.getData().getRetcode())) {
                    LSUtil.showToast(context, "开门成功");
                } else {
                    LSUtil.showToast(context, "开门失败");
                }
                return false;
            }

            @Override
            public boolean onResponseErr(String code, String message) {
                // Error replies show nothing from this adapter.
                return false;
            }
        });
    }
}
