/*
 * Shows the current user's trail codes in a list and opens a code's detail screen when a row is
 * tapped. onCreate builds the title and list first, then calls getData, which sends command 8233
 * with the login token. The response is parsed into LSTrailCodeRes, and its row list is handed to
 * the adapter. The click listener asks the adapter for the tapped row's code and passes it to
 * LSTrailCodeInfoActivity under INTENT_KEY_CODE.
 */
package com.ixranex.lsintell.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.cmd.request.LSRequest;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.data.LSTrailCodeReq;
import com.ixranex.lsintell.data.LSTrailCodeRes;
import com.ixranex.lsintell.interfaces.LSResDataListener;
import com.ixranex.lsintell.network.LSNet;
import com.ixranex.lsintell.ui.adapter.LSTrailCodeAdapter;

import java.util.List;

/**
 * 列表界面
 */
public class LSTrailCodeActivity extends LSBaseActivity {
    private ListView listView;
    private LSTrailCodeAdapter adapter;
    /**
     * Rows from the most recent successful response; each successful getData replaces the whole
     * list.
     */
    private List<LSTrailCodeRes.RecordBean.LBean> iBeanList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trail_code);
        listView = (ListView) findViewById(R.id.trail_list);
        initTitleView(findViewById(R.id.view_trail_title));
        titleName.setText(R.string.ls_text_trail_code);
        // initListView must run before getData, because the response handler writes straight into
        // adapter, which is only created there.
        initListView();
        getData();
    }

    /**
     * Sends one list request, authenticated only by the token of the current login; nothing is
     * done on an error reply, so the list stays as it was.
     */
    private void getData() {
        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(8233);
                LSTrailCodeReq req = new LSTrailCodeReq();
                req.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                setContent(JSONObject.toJSONString(req));
            }
        };
        LSNet.getInstance(mContext).sendRequest(request, true, new LSResDataListener() {
            @Override
            public boolean onResponse(String resString) {
                LSTrailCodeRes res = JSONObject.parseObject(resString,LSTrailCodeRes.class);
                // The parsed list is kept in iBeanList and also given to the adapter, which owns
                // what is displayed.
                iBeanList = res.getRecords().getL();
                adapter.setiBeanList(iBeanList);
                return false;
            }
            @Override
            public boolean onResponseErr(String errCode, String msg) {
                return false;
            }
        });
    }

    private void initListView() {
        adapter = new LSTrailCodeAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the code string travels to the detail screen; INTENT_KEY_ISACTIVATED is not
                // set, so the detail screen reads its default of false.
                Intent intent = new Intent(LSTrailCodeActivity.this, LSTrailCodeInfoActivity.class);
                intent.putExtra(LSTrailCodeInfoActivity.INTENT_KEY_CODE,adapter.getItemCode(position));
                startActivity(intent);
            }
        });
    }
}
