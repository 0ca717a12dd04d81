/*
 * Shows a store's name, phone, description and location in one of two modes chosen by the intent.
 * With no store record passed in, it loads the logged-in agent's own store from the server, makes
 * the fields editable, and lets the user pick a location on LSMapActivity and save. With a record
 * passed under INTENT_KEY_ABEAN, it only displays that record's values, with the inputs disabled
 * and the save button hidden. The latitude and longitude fields carry the chosen position between
 * the load response, the map result and the save request.
 */
package com.ixranex.lsintell.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.cmd.request.LSRequest;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.data.LSGetStoreInfoReq;
import com.ixranex.lsintell.data.LSGetStoreInfoRes;
import com.ixranex.lsintell.data.LSSaveStoreInfoReq;
import com.ixranex.lsintell.data.LSSaveStoreInfoRes;
import com.ixranex.lsintell.data.LSShopListRes;
import com.ixranex.lsintell.interfaces.LSResDataListener;
import com.ixranex.lsintell.network.LSNet;
import com.ixranex.lsintell.utils.LSUtil;

public class LSSettingStoreInfoActivity extends LSBaseActivity {

    /**
     * Request code for LSMapActivity.
     */
    public static final int REQUEST_MAP = 10;
    /**
     * Intent extra key under which a caller passes a serializable store record to open this screen
     * in read-only mode.
     */
    public static final String INTENT_KEY_ABEAN = "abean";

    private TextView tvLocation;
    private TextView tvSave;
    private EditText etName;
    private EditText etPhone;
    private EditText etDesc;
    /**
     * Both start at 0.0 and are overwritten by the store-info response or by a map result; they
     * are sent to the map as its starting position and to the server when saving.
     */
    private double latitude;
    private double longitude;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_store_info);
        initTitleView(findViewById(R.id.view_setting));
        titleName.setText(R.string.ls_text_setting_store_info);
        // initUI must run before the mode branch below, because both branches use the view fields
        // it assigns.
        initUI();
        LSShopListRes.RecordsBean.ABean aBean = (LSShopListRes.RecordsBean.ABean) getIntent().getSerializableExtra(INTENT_KEY_ABEAN);
        // With no record the screen is editable: it loads the current store, wires up the map and
        // save taps, and shows the save button.
        if (null == aBean) {
            getStoreInfo();
            setListener();
            tvSave.setVisibility(View.VISIBLE);
        } else {
            // In read-only mode setListener is never called, so tapping the location opens no map
            // and nothing can be saved.
            tvSave.setVisibility(View.GONE);
            tvLocation.setText(aBean.getS3());
            etName.setText(aBean.getS2());
            etPhone.setText(aBean.getS5());
            etDesc.setText(aBean.getS4());
            etName.setEnabled(false);
            etPhone.setEnabled(false);
            etDesc.setEnabled(false);
        }


    }

    private void initUI() {
        tvLocation = findViewById(R.id.setting_location);
        tvSave = findViewById(R.id.setting_save);
        etName = findViewById(R.id.setting_name);
        etPhone = findViewById(R.id.setting_phone);
        etDesc = findViewById(R.id.setting_desc);
    }

    private void setListener() {
        tvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LSSettingStoreInfoActivity.this, LSMapActivity.class);
                intent.putExtra(LSMapActivity.INTENT_KEY_LATITUDE, latitude);
                intent.putExtra(LSMapActivity.INTENT_KEY_LONGITUDE, longitude);
                startActivityForResult(intent, REQUEST_MAP);
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveStoreInfo();
            }
        });
    }

    /**
     * Builds a request carrying the logged-in agent id and token, and on success copies the
     * returned fields into the inputs and stores the coordinates. createCmd reads LSLoginInfos, so
     * login data must be present when the request builds its command.
     */
    private void getStoreInfo() {
        LSRequest lsRequest = new LSRequest() {
            @Override
            public void createCmd() {

                setCmdCode(8243);
                LSGetStoreInfoReq lsGetStoreInfoReq = new LSGetStoreInfoReq();
                lsGetStoreInfoReq.setAgentid(LSLoginInfos.getOurInstance().getLoginData().getAgentid());
                lsGetStoreInfoReq.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                setContent(JSONObject.toJSONString(lsGetStoreInfoReq));
            }
        };

        LSNet.getInstance(mContext).sendRequest(lsRequest, true, new LSResDataListener() {
            @Override
            public boolean onResponse(String rsp) {
                LSGetStoreInfoRes res = JSONObject.parseObject(rsp, LSGetStoreInfoRes.class);
                // The agent id from the response replaces the cached one in the login data, so
                // later requests use the server's value.
                LSLoginInfos.getOurInstance().getLoginData().setAgentid(res.getData().getAgentid());
                etDesc.setText(res.getData().getDesc());
                etName.setText(res.getData().getName());
                etPhone.setText(res.getData().getPhone());
                tvLocation.setText(res.getData().getAddress());
                // Coordinates arrive as strings. Double.valueOf throws NumberFormatException for
                // text that is not a number, such as "", and NullPointerException for null.
                latitude = Double.valueOf(res.getData().getLatitude());
                longitude = Double.valueOf(res.getData().getLongitude());
                return false;
            }

            @Override
            public boolean onResponseErr(String errCode, String errMsg) {
                return false;
            }
        });
    }

    /**
     * Sends the current input texts, the location label and the coordinates with the session
     * token. On success it refreshes the cached agent id, shows a toast and closes the screen,
     * returning the user to the previous page.
     */
    private void saveStoreInfo() {
        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(8225);
                LSSaveStoreInfoReq req = new LSSaveStoreInfoReq();
                // String.valueOf turns the doubles into text, giving "0.0" when no position was
                // ever loaded or picked, or "31.2304" for a picked latitude of 31.2304.
                req.setLatitude(String.valueOf(latitude));
                req.setLongitude(String.valueOf(longitude));
                req.setAddress(tvLocation.getText().toString());
                req.setDesc(etDesc.getText().toString());
                req.setPhone(etPhone.getText().toString());
                req.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                req.setName(etName.getText().toString());
                setContent(JSONObject.toJSONString(req));
            }
        };

        LSNet.getInstance().sendRequest(request, true, new LSResDataListener() {
            @Override
            public boolean onResponse(String rsp) {
                LSSaveStoreInfoRes res = JSONObject.parseObject(rsp, LSSaveStoreInfoRes.class);
                LSLoginInfos.getOurInstance().getLoginData().setAgentid(res.getData().getAgentid());
                LSUtil.showToast(LSSettingStoreInfoActivity.this, "保存成功");
                finish();
                return false;
            }

            @Override
            public boolean onResponseErr(String errCode, String errMsg) {
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the map request updates the location; a cancelled map
        // leaves both the label and the coordinates unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_MAP) {
            tvLocation.setText(data.getStringExtra(LSMapActivity.INTENT_KEY_ADDRESS));
            // If the map returns no coordinate extras, each one falls back to 0.
            latitude = data.getDoubleExtra(LSMapActivity.INTENT_KEY_LATITUDE, 0);
            longitude = data.getDoubleExtra(LSMapActivity.INTENT_KEY_LONGITUDE, 0);
        }
    }
}
