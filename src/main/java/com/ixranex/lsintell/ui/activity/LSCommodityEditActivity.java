package com.ixranex.lsintell.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.cmd.request.LSRequest;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.interfaces.LSResDataListener;
import com.ixranex.lsintell.network.LSNet;
import com.ixranex.lsintell.utils.LSUtil;

/**
 * Enters a commodity of the mall (name, price, description) and saves it to the server. Started
 * without extras it adds a new one; with the "id" extra (and "name", "price", "desc") it edits that
 * one. The mall list [8229] shows it after a refresh.
 */
public class LSCommodityEditActivity extends LSBaseActivity {

    /** 保存商品（id 为空时新增） */
    private static final int CMD_SAVE_COMMODITY = 8230;

    private EditText etName, etPrice, etDesc;
    private String commodityId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_edit);
        initTitleView(findViewById(R.id.view_ce_title));

        commodityId = getIntent().getStringExtra("id");
        titleName.setText(commodityId == null ? "添加商品" : "编辑商品");
        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setText(R.string.ls_text_save);

        etName = (EditText) findViewById(R.id.et_ce_name);
        etPrice = (EditText) findViewById(R.id.et_ce_price);
        etDesc = (EditText) findViewById(R.id.et_ce_desc);
        etName.setText(getIntent().getStringExtra("name"));
        etPrice.setText(getIntent().getStringExtra("price"));
        etDesc.setText(getIntent().getStringExtra("desc"));

        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptSave();
            }
        });
    }

    private void attemptSave() {
        etName.setError(null);
        etPrice.setError(null);
        String name = etName.getText().toString().trim();
        String price = etPrice.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            etName.setError(getString(R.string.error_commodity_name));
            etName.requestFocus();
        } else if (TextUtils.isEmpty(price)) {
            etPrice.setError(getString(R.string.error_commodity_price));
            etPrice.requestFocus();
        } else {
            doSave(name, price, etDesc.getText().toString());
        }
    }

    private void doSave(final String name, final String price, final String desc) {
        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(CMD_SAVE_COMMODITY);
                JSONObject object = new JSONObject();
                object.put("token", LSLoginInfos.getOurInstance().getLoginData().getToken());
                object.put("id", commodityId == null ? "" : commodityId);
                object.put("name", name);
                object.put("price", price);
                object.put("desc", desc);
                setContent(JSONObject.toJSONString(object));
            }
        };
        LSNet.getInstance(mContext).sendRequest(request, true, new LSResDataListener() {
            @Override
            public boolean onResponse(String response) {
                LSUtil.showToast(LSCommodityEditActivity.this, "保存成功");
                setResult(RESULT_OK);
                finish();
                return false;
            }

            @Override
            public boolean onResponseErr(String code, String message) {
                return false;
            }
        });
    }
}
