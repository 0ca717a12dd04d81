/*
 * Lists stores page by page in a pull-to-refresh list, and the title bar's add button opens the
 * commodity editor. onCreate sets up the list and asks for the first page. Each pull-down asks
 * again, sending the lastCreateDate cursor taken from the previous response. Every non-empty page
 * is appended to storeList. The whole list is then re-sorted ascending by the numeric S6 field and
 * handed to the adapter, so the list only grows while the activity lives.
 */
package com.ixranex.lsintell.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.cmd.request.LSRequest;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.data.LSGetStoreListReq;
import com.ixranex.lsintell.data.LSGetStoreListRes;
import com.ixranex.lsintell.interfaces.LSResDataListener;
import com.ixranex.lsintell.network.LSNet;
import com.ixranex.lsintell.ui.adapter.LSMallManagerAdapter;
import com.ixranex.lsintell.utils.LSUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LSMallManagementActivity extends LSBaseActivity {

	private PullToRefreshListView listView;

	private List<LSGetStoreListRes.RecordsBean.MBean> storeList;
	private LSMallManagerAdapter adapter;

	/**
	 * Paging cursor sent with each request: empty for the first one, then replaced by the
	 * lastcreatedate of each non-empty response.
	 */
	private String lastCreateDate = "";

	/**
	 * Orders by S6 parsed as a long, smallest first, so every S6 must hold a decimal number or
	 * Long.parseLong throws. Example: S6 "1650" against "1700" gives -50, which returns -1, so
	 * "1650" sorts first.
	 */
	private Comparator<LSGetStoreListRes.RecordsBean.MBean> byCreatedTime = new Comparator<LSGetStoreListRes.RecordsBean.MBean>() {
		@Override
		public int compare(LSGetStoreListRes.RecordsBean.MBean mBean, LSGetStoreListRes.RecordsBean.MBean t1) {
			long l = Long.parseLong(mBean.getS6()) - Long.parseLong(t1.getS6());
			if (l < 0) {
				return -1;
			} else if (l > 0) {
				return 1;
			} else {
				return 0;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_manager);

		initTitleView(findViewById(R.id.view_mall_title));

		// Created before getMallInfo runs, because the response handler appends to this list.
		storeList = new ArrayList<>();

		titleName.setText(R.string.ls_text_mall_manager);
		titleRightFun1.setVisibility(View.VISIBLE);
		titleRightFun1.setCompoundDrawables(LSUtil.getBoundedDrawable(LSMallManagementActivity.this, R.drawable.im_recent_menu_add_no), null, null, null);

		listView = findViewById(R.id.mall_list);

		initListView();

		getMallInfo();

		titleRightFun1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(LSMallManagementActivity.this, LSCommodityEditActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initListView() {
		adapter = new LSMallManagerAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeMenuListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
				getMallInfo();
			}
		});
	}

	private void getMallInfo() {
		LSRequest request = new LSRequest() {
			@Override
			public void createCmd() {
				setCmdCode(8229);
				LSGetStoreListReq req = new LSGetStoreListReq();
				req.setCreatedate(lastCreateDate);
				req.setPagecount("");
				req.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
				setContent(JSONObject.toJSONString(req));
			}
		};

		LSNet.getInstance(mContext).sendRequest(request, true, new LSResDataListener() {
			@Override
			public boolean onResponse(String response) {
				// Ends the pull-down indicator whether or not the page holds any stores;
				// onResponseErr does the same.
				if (listView.isRefreshing()) {
					listView.onRefreshComplete();
				}
				LSGetStoreListRes res = JSONObject.parseObject(response, LSGetStoreListRes.class);
				// An empty page changes nothing: the cursor, the list and the adapter all stay as
				// they were.
				if (res.getRecords().getM().size() == 0) {
					return false;
				} else {
					// The cursor moves forward only on a non-empty page, so the next refresh asks
					// for whatever follows this page.
					lastCreateDate = res.getData().getLastcreatedate();
					storeList.addAll(res.getRecords().getM());
					Collections.sort(storeList, byCreatedTime);
					// The adapter is set in initListView before the first request goes out, so
					// this check only matters if that order changes.
					if (adapter != null) {
						adapter.setMallList(storeList);
						adapter.notifyDataSetChanged();
					}
				}
				return false;
			}

			@Override
			public boolean onResponseErr(String code, String message) {
				if (listView.isRefreshing()) {
					listView.onRefreshComplete();
				}
				return false;
			}
		});
	}
}
