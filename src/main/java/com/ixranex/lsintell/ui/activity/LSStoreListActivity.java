/*
 * Lists stores near a position given in the intent. onCreate attaches an empty LSStoreListAdapter
 * to the list view and sends one shop-list request carrying the session token, the intent's
 * coordinates and a fixed range. The response's records go straight into the adapter.
 */
package com.ixranex.lsintell.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.cmd.request.LSRequest;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.data.LSShopListReq;
import com.ixranex.lsintell.data.LSShopListRes;
import com.ixranex.lsintell.interfaces.LSResDataListener;
import com.ixranex.lsintell.network.LSNet;
import com.ixranex.lsintell.ui.adapter.LSStoreListAdapter;

import java.util.List;

/**
 * 指定位置附近的店铺列表
 */
public class LSStoreListActivity extends LSBaseActivity {

    /**
     * Extra keys under which the caller passes the search position as doubles.
     */
    public static final String INTENT_KEY_LATITUDE = "latitude";
    public static final String INTENT_KEY_LONGITUDE = "longitude";

    private ListView listView;
    private LSStoreListAdapter adapter;
    private List<LSShopListRes.RecordsBean.ABean> aBeanList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_list);
        initTitleView(findViewById(R.id.view_sl_title));
        titleName.setText(R.string.ls_text_store_list);
        listView = findViewById(R.id.sl_list);
        adapter = new LSStoreListAdapter(this);
        listView.setAdapter(adapter);
        doGetShopList();
    }

    private void doGetShopList() {
        // Without login data there is no token, so no request is sent and the list stays empty.
        if (LSLoginInfos.getOurInstance().getLoginData() == null)
            return;
        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(8224);
                LSShopListReq req = new LSShopListReq();
                req.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                // A missing extra becomes 0, so the request carries "0.0"; appending "" turns the
                // double into its text form.
                req.setLatitude(getIntent().getDoubleExtra(INTENT_KEY_LATITUDE, 0) + "");
                req.setLongitude(getIntent().getDoubleExtra(INTENT_KEY_LONGITUDE, 0) + "");
                req.setRange("1000");
                setContent(JSONObject.toJSON(req).toString());
            }
        };

        LSNet.getInstance(mContext).sendRequest(request, true, new LSResDataListener() {
            @Override
            public boolean onResponse(String rsp) {
                LSShopListRes res = JSONObject.parseObject(rsp, LSShopListRes.class);
                // A response without records gives the adapter a null list rather than an empty
                // one.
                aBeanList = res.getRecords() == null ? null : res.getRecords().getA();
                adapter.setaBeanList(aBeanList);
                return false;
            }

            @Override
            public boolean onResponseErr(String errCode, String errMsg) {
                return false;
            }
        });
    }
}
