/*
 * Shows the door-open records of one device, named by the deviceKey extra, with a switch that
 * turns that device's open-door record on or off. Records come from command 8724 through
 * sendSmartRequest. They are shown sorted by LSUtil.sortRecord, or an empty image is shown when
 * none arrive. The switch state lives in isAlarm: it starts from the isAlarm extra, flips only
 * when command 9124 answers retcode "0", and goes back to the caller on Back.
 */
package com.ixranex.lsintell.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.cmd.request.LSRequest;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.data.DBean;
import com.ixranex.lsintell.data.LSGetDevicesRes;
import com.ixranex.lsintell.data.LSGetEnergyRes;
import com.ixranex.lsintell.data.LSGetUsersReq;
import com.ixranex.lsintell.interfaces.LSResDataListener;
import com.ixranex.lsintell.network.LSNet;
import com.ixranex.lsintell.ui.adapter.LSOpenRecordAdapter;
import com.ixranex.lsintell.utils.LSUtil;
import com.ixranex.lsintell.utils.QDAlertView;

import java.util.List;

public class LSOpenRecordActivity extends LSBaseActivity {

	@BindView(R.id.view_open_title)
	View viewTitle;
	@BindView(R.id.lv_open_list)
	PullToRefreshListView lvList;
	private LSOpenRecordAdapter adapter;
	private String deviceKey;
	private List<DBean> beanList;
	@BindView(R.id.iv_open_switch)
	ImageView ivSwitch;
	/**
	 * 0 means off and any other value means on; the extra defaults to 0 when absent.
	 */
	private int isAlarm;
	@BindView(R.id.iv_empty)
	ImageView ivEmpty;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_record);
		ButterKnife.bind(this);
		initTitleView(viewTitle);
		titleName.setText("开门记录");
		deviceKey = getIntent().getStringExtra("deviceKey");
		LSUtil.addMsgTime(mContext, deviceKey, System.currentTimeMillis());
		isAlarm = getIntent().getIntExtra("isAlarm", 0);
		if (isAlarm == 0) {
			ivSwitch.setImageResource(R.drawable.ic_switch_close);
		} else {
			ivSwitch.setImageResource(R.drawable.ic_switch_open);
		}
		adapter = new LSOpenRecordAdapter(this, true);
		lvList.setAdapter(adapter);
		// The empty image shows until a response with records arrives.
		lvList.setVisibility(View.GONE);
		ivEmpty.setVisibility(View.VISIBLE);
		// Any socket LSNet already holds is closed before this screen's requests start.
		if (LSNet.getInstance().getSocket() != null) {
			LSNet.getInstance().getSocket().close();
		}
		lvList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
				// The request starts after a 1000 ms delay, and the indicator closes right after
				// it is sent rather than when the answer comes. The waiting dialog covers the wait
				// instead.
				lvList.postDelayed(new Runnable() {
					@Override
					public void run() {
						getRecords();
						lvList.onRefreshComplete();
					}
				}, 1000);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
			}
		});
		getRecords();
	}

	private void getRecords() {
		// Dismissed in both onResponse and onResponseErr.
		getWaitingDialog().show();
		LSRequest request = new LSRequest() {
			@Override
			public void createCmd() {
				setCmdCode(8724);
				LSGetUsersReq req = new LSGetUsersReq();
				req.setDevicekey(deviceKey);
				req.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
				setContent(JSONObject.toJSONString(req));
			}
		};

		LSNet.getInstance().sendSmartRequest(request, false, new LSResDataListener() {
			@Override
			public boolean onResponse(String response) {
				getWaitingDialog().dismiss();
				LSGetDevicesRes res = JSONObject.parseObject(response, LSGetDevicesRes.class);

				// Each response replaces the shown list rather than adding to it; a null or empty
				// D shows the empty image again.
				beanList = res.getRecords().getD();

				if (beanList == null || beanList.size() == 0) {
					lvList.setVisibility(View.GONE);
					ivEmpty.setVisibility(View.VISIBLE);
				} else {
					lvList.setVisibility(View.VISIBLE);
					ivEmpty.setVisibility(View.GONE);
					adapter.setDataList(LSUtil.sortRecord(beanList));
				}
				return false;
			}

			@Override
			public boolean onResponseErr(String code, String message) {
				getWaitingDialog().dismiss();
				return false;
			}
		});
	}

	@OnClick(R.id.iv_open_switch)
	public void onClick() {
		// Turning on first asks for confirmation in an alert with a cancel button and sends only
		// when confirmed; turning off sends at once.
		if (isAlarm == 0) {
			new QDAlertView.Builder().setContext(mContext).setStyle(QDAlertView.Style.Alert).isHaveCancelBtn(true).setTitle("温馨提示").setContent("开启开门记录上传,会减少智能锁电池续航时间").setOnButtonClickListener(new QDAlertView.OnButtonClickListener() {
				@Override
				public void onClick(boolean isSure) {
					if (isSure) {
						openOrCloseRecord();
					}
				}
			}).build().show();
		} else {
			openOrCloseRecord();
		}
	}

	/**
	 * 打开/关闭设备开门记录
	 */
	private void openOrCloseRecord() {
		getWaitingDialog().show();
		LSRequest request = new LSRequest() {
			@Override
			public void createCmd() {
				setCmdCode(9124);
				JSONObject object = new JSONObject();
				object.put("token", LSLoginInfos.getOurInstance().getLoginData().getToken());
				object.put("devicekey", deviceKey);
				// Asks for the opposite of the current state: 0 asks for 1, and any other value
				// asks for 0.
				if (isAlarm == 0) {
					object.put("alarm", 1);
				} else {
					object.put("alarm", 0);
				}

				setContent(JSONObject.toJSONString(object));
			}
		};

		LSNet.getInstance().sendSmartRequest(request, false, new LSResDataListener() {
			@Override
			public boolean onResponse(String response) {
				getWaitingDialog().dismiss();
				LSGetEnergyRes res = JSONObject.parseObject(response, LSGetEnergyRes.class);

				// isAlarm and the image change only after the server confirms, so a rejected or
				// failed request leaves the switch as it was.
				if (res.getData().getRetcode().equalsIgnoreCase("0")) {
					if (isAlarm == 0) {
						ivSwitch.setImageResource(R.drawable.ic_switch_open);
						isAlarm = 1;
					} else {
						ivSwitch.setImageResource(R.drawable.ic_switch_close);
						isAlarm = 0;
					}
				} else {
					LSUtil.showToast(mContext, "设置失败");
				}
				return false;
			}

			@Override
			public boolean onResponseErr(String code, String message) {
				getWaitingDialog().dismiss();
				return false;
			}
		});
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// Back always returns RESULT_OK with the current isAlarm, whether or not the switch
		// changed.
		intent.putExtra("isAlarm", isAlarm);
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}
}
