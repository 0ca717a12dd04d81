/*
 * Shows the list of already activated items. onCreate sets up the title bar and list view, then
 * sends one request carrying the stored login token. On a successful reply it parses the records
 * and builds the list adapter. Tapping a row opens the trial code detail screen with that row's
 * code and an activated flag. The list stays empty until the reply arrives, and an error reply
 * leaves it empty.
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
import com.ixranex.lsintell.data.LSARInfoReq;
import com.ixranex.lsintell.data.LSHaveActivatedRes;
import com.ixranex.lsintell.interfaces.LSResDataListener;
import com.ixranex.lsintell.network.LSNet;
import com.ixranex.lsintell.ui.adapter.LSHaveActivatedAdapter;

import java.util.List;

public class LSHaveActivatedActivity extends LSBaseActivity {

    private ListView listView;
    private LSHaveActivatedAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_have_activated);
        initTitleView(findViewById(R.id.view_had_title));
        titleName.setText(R.string.ls_text_have_activated);
        listView  = (ListView)findViewById(R.id.had_list);

        // Must come after the findViewById above, because the reply handler puts the adapter on
        // listView.
        initData();
    }

    private void initData(){
        LSRequest req = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(8274);
                LSARInfoReq req = new LSARInfoReq();
                // Requires saved login data, because getToken is called on the result of
                // getLoginData without a null check.
                req.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                setContent(JSONObject.toJSONString(req));
            }
        };
        LSNet.getInstance().sendRequest(req, true, new LSResDataListener() {
            @Override
            public boolean onResponse(String jsonStr) {
                LSHaveActivatedRes res = JSONObject.parseObject(jsonStr, LSHaveActivatedRes.class);
                // The items to show are the i list inside the reply's records.
                List<LSHaveActivatedRes.Record.ActivatedItem> list = res.getRecords().getI();
                initListview(list);
                return false;
            }

            @Override
            public boolean onResponseErr(String retCode, String errInfo) {
                return false;
            }
        });
    }

    private void initListview(List<LSHaveActivatedRes.Record.ActivatedItem> list){
        // A new adapter is built from each reply, so every call replaces whatever list was shown
        // before.
        adapter = new LSHaveActivatedAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(LSHaveActivatedActivity.this, LSTrailCodeInfoActivity.class);
                // The adapter maps the clicked position to its code, and isActivated is always
                // passed as true from this screen.
                intent.putExtra("code", adapter.getItemCode(i));
                intent.putExtra("isActivated", true);
                startActivity(intent);
            }
        });
    }
}
