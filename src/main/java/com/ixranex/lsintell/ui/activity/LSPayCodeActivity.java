/*
 * Drives the payment screen for one trial code. onCreate reads the LSTrailCodeInfo and two flags
 * from the intent, fills the fixed labels and the instalment grid, and wires the mode and
 * payment-method toggles. setStaging and setPayment keep the isStaging and payment fields in step
 * with their selection icons, and setStaging also redraws the amount through getPayMoney. The
 * submit button runs createPayinfo, which picks one of three server commands from isFirst and
 * isStaging; its success callback chains into checkPayed with the returned token or the stored
 * one, and any answer but paid ends in showUnpaid.
 */
package com.ixranex.lsintell.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.cmd.request.LSRequest;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.config.LSTrailCodeInfo;
import com.ixranex.lsintell.data.LSCreatePayinfoReq;
import com.ixranex.lsintell.data.LSIsPaySuccessReq;
import com.ixranex.lsintell.data.LSPayRestReq;
import com.ixranex.lsintell.data.LSUpgradeVipReq;
import com.ixranex.lsintell.interfaces.LSResDataListener;
import com.ixranex.lsintell.network.LSNet;
import com.ixranex.lsintell.ui.adapter.LSPayCodeAdapter;
import com.ixranex.lsintell.utils.LSUtil;
import com.ixranex.lsintell.utils.encrypt.LSAES256;

/**
 * Pays for an unlock code: shows the serial, the total price, the amount paid and the 20
 * instalments with the next one due chosen, lets the user pay that instalment or the whole rest
 * by Alipay or WeChat, asks the server to create the payment and then asks whether it is paid.
 * Only a paid answer opens LSUnlockKeyActivity.
 * <p>
 * Extras: "data" the LSTrailCodeInfo, "isFirst" nothing paid yet (the purchase upgrades the user
 * to VIP), "isAllPay" paid in full (no instalments).
 */
public class LSPayCodeActivity extends LSBaseActivity {

    /** 创建支付信息（分期，按期支付） */
    private static final int CMD_CREATE_PAYINFO = 8232;
    /** 支付剩余款 */
    private static final int CMD_PAY_REST = 8234;
    /** 首次购买，升级VIP（全款或第一期） */
    private static final int CMD_UPGRADE_VIP = 8237;
    /** 查询是否支付成功 */
    private static final int CMD_IS_PAY_SUCCESS = 8239;

    /**
     * Read once in onCreate from the "data" extra and used by every later step, so a missing extra
     * fails with a NullPointerException at the first getTrailCode call.
     */
    private LSTrailCodeInfo codeInfo;
    /**
     * Makes createPayinfo choose CMD_UPGRADE_VIP over the two later commands, and makes
     * getPayMoney charge the full total in pay-all mode.
     */
    private boolean isFirst;
    /**
     * When true the instalment row is hidden and the screen starts, and stays, in pay-all mode.
     */
    private boolean isAllPay;

    private TextView tvModeStaging, tvModeAll, tvStagingInfo, tvAmount, tvAlipay, tvWechat, tvStatus;
    private GridView gvList;

    /** Pay the next instalment (true) or everything still due (false). */
    private boolean isStaging;
    /** LSUpgradeVipReq.TYPE_ALIPAY or TYPE_WECHAT. */
    private String payment = LSUpgradeVipReq.TYPE_ALIPAY;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_code);
        initTitleView(findViewById(R.id.view_pay_title));
        titleName.setText("支付");

        codeInfo = (LSTrailCodeInfo) getIntent().getSerializableExtra("data");
        // Both flags default to false, so an intent with only "data" means a later payment where
        // instalments are offered.
        isFirst = getIntent().getBooleanExtra("isFirst", false);
        isAllPay = getIntent().getBooleanExtra("isAllPay", false);

        ((TextView) findViewById(R.id.tv_pay_code)).setText(getString(R.string.ls_text_code) + codeInfo.getTrailCode());
        ((TextView) findViewById(R.id.tv_pay_price)).setText(getString(R.string.ls_text_price) + codeInfo.getTotalPrice());
        ((TextView) findViewById(R.id.tv_pay_payed)).setText(getString(R.string.ls_text_have_payed) + codeInfo.getHavePayed());

        tvModeStaging = (TextView) findViewById(R.id.tv_pay_mode_staging);
        tvModeAll = (TextView) findViewById(R.id.tv_pay_mode_all);
        tvStagingInfo = (TextView) findViewById(R.id.tv_pay_staging_info);
        tvAmount = (TextView) findViewById(R.id.tv_pay_amount);
        tvAlipay = (TextView) findViewById(R.id.tv_pay_alipay);
        tvWechat = (TextView) findViewById(R.id.tv_pay_wechat);
        tvStatus = (TextView) findViewById(R.id.tv_pay_status);
        gvList = (GridView) findViewById(R.id.gv_pay_list);

        // The instalment due next is the one after those paid: 2 paid chooses "第3期".
        LSPayCodeAdapter adapter = new LSPayCodeAdapter(this);
        gvList.setAdapter(adapter);
        adapter.setIndex(codeInfo.getStagingPayCount());
        // The staging text is filled even in pay-all mode; setStaging only toggles its visibility.
        tvStagingInfo.setText("每期" + codeInfo.getStagingPrice() + "元，需在" + codeInfo.getStagingLimitDays() + "天内支付");

        if (isAllPay) {
            tvModeStaging.setVisibility(View.GONE);
        }
        // Must run after every view above is found, since it touches both mode rows, the grid, the
        // staging text and the amount; with isAllPay the screen starts in pay-all mode, otherwise
        // in instalment mode.
        setStaging(!isAllPay);
        // The field already holds Alipay, so this call only draws the two method icons to match
        // it.
        setPayment(LSUpgradeVipReq.TYPE_ALIPAY);

        // The two mode rows act as one exclusive choice: each tap redraws both icons and
        // recomputes the amount shown.
        tvModeStaging.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStaging(true);
            }
        });
        tvModeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStaging(false);
            }
        });
        tvAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPayment(LSUpgradeVipReq.TYPE_ALIPAY);
            }
        });
        tvWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPayment(LSUpgradeVipReq.TYPE_WECHAT);
            }
        });
        // createPayinfo reads the mode and method chosen at the moment of the tap.
        Button btnPay = (Button) findViewById(R.id.btn_pay_submit);
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPayinfo();
            }
        });
    }

    /**
     * Stores the mode, gives the selected icon to one mode row and the unselected one to the
     * other, shows the grid and staging text only in instalment mode, and redraws the amount,
     * which depends on isStaging through getPayMoney.
     */
    private void setStaging(boolean staging) {
        isStaging = staging;
        tvModeStaging.setCompoundDrawables(null, null, LSUtil.getBoundedDrawable(this, staging ? R.drawable.ic_selected : R.drawable.ic_unselected), null);
        tvModeAll.setCompoundDrawables(null, null, LSUtil.getBoundedDrawable(this, staging ? R.drawable.ic_unselected : R.drawable.ic_selected), null);
        gvList.setVisibility(staging ? View.VISIBLE : View.GONE);
        tvStagingInfo.setVisibility(staging ? View.VISIBLE : View.GONE);
        tvAmount.setText("本次支付：" + getPayMoney() + "元");
    }

    /**
     * Stores the method for the next request; any value other than TYPE_ALIPAY is drawn as WeChat
     * selected.
     */
    private void setPayment(String type) {
        payment = type;
        boolean alipay = LSUpgradeVipReq.TYPE_ALIPAY.equals(type);
        tvAlipay.setCompoundDrawables(null, null, LSUtil.getBoundedDrawable(this, alipay ? R.drawable.ic_selected : R.drawable.ic_unselected), null);
        tvWechat.setCompoundDrawables(null, null, LSUtil.getBoundedDrawable(this, alipay ? R.drawable.ic_unselected : R.drawable.ic_selected), null);
    }

    /**
     * One instalment costs the staging price. Paying everything costs the total the first time,
     * later the rest still due (the rest of the staging plan, or the total less what is paid).
     */
    private double getPayMoney() {
        if (isStaging) {
            return codeInfo.getStagingPrice();
        }
        // Reached only in pay-all mode; a first purchase has nothing paid, so the whole total is
        // due.
        if (isFirst) {
            return codeInfo.getTotalPrice();
        }
        // A positive rest amount wins; zero or less falls back to total minus paid, e.g. total 200
        // and paid 60 give 140, passed through LSUtil.convert.
        if (codeInfo.getRestMount() > 0) {
            return codeInfo.getRestMount();
        }
        return LSUtil.convert(codeInfo.getTotalPrice() - codeInfo.getHavePayed());
    }

    /**
     * First purchase: LSUpgradeVipReq [8237]; later, the next instalment LSCreatePayinfoReq [8232]
     * or the rest LSPayRestReq [8234]. The answer's data.paytoken is then checked.
     */
    private void createPayinfo() {
        // Clears the last round's 已支付 or 未支付 text before a new one starts.
        tvStatus.setText("");
        // All request values are taken once here, so whichever of the three command shapes below
        // is built carries the same amount, index and order number.
        final String money = String.valueOf(getPayMoney());
        // One past the paid count, matching the cell chosen in the grid: 2 paid sends "3".
        final String stagingIndex = String.valueOf(codeInfo.getStagingPayCount() + 1);
        // Every command sends the trail code encrypted as the lock key.
        final String lockKey = LSAES256.encryptPwd(codeInfo.getTrailCode());
        // Needs login data; with none the getToken call throws a NullPointerException before any
        // request is made.
        final String token = LSLoginInfos.getOurInstance().getLoginData().getToken();
        // The order number of this payment.
        final String serNumber = LSUtil.newGuid();

        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                // isFirst is tested before isStaging, so a first purchase always uses
                // CMD_UPGRADE_VIP and marks instalments only through isstagingpay "1" and a
                // non-empty stagingindex.
                if (isFirst) {
                    setCmdCode(CMD_UPGRADE_VIP);
                    LSUpgradeVipReq req = new LSUpgradeVipReq();
                    req.setLockkey(lockKey);
                    req.setIsstagingpay(isStaging ? "1" : "0");
                    req.setStagingindex(isStaging ? stagingIndex : "");
                    req.setPayment(payment);
                    req.setSernumber(serNumber);
                    req.setPaymoney(money);
                    req.setPaytoken(codeInfo.getPayToken());
                    req.setToken(token);
                    setContent(JSONObject.toJSONString(req));
                } else if (isStaging) {
                    // A later single instalment: the same fields as the upgrade request, without
                    // isstagingpay.
                    setCmdCode(CMD_CREATE_PAYINFO);
                    LSCreatePayinfoReq req = new LSCreatePayinfoReq();
                    req.setLockkey(lockKey);
                    req.setStagingindex(stagingIndex);
                    req.setPayment(payment);
                    req.setSernumber(serNumber);
                    req.setPaymoney(money);
                    req.setPaytoken(codeInfo.getPayToken());
                    req.setToken(token);
                    setContent(JSONObject.toJSONString(req));
                } else {
                    // A later pay-all still sends stagingindex, one past the paid count.
                    setCmdCode(CMD_PAY_REST);
                    LSPayRestReq req = new LSPayRestReq();
                    req.setLockkey(lockKey);
                    req.setStagingindex(stagingIndex);
                    req.setPayment(payment);
                    req.setSernumber(serNumber);
                    req.setPaymoney(money);
                    req.setPaytoken(codeInfo.getPayToken());
                    req.setToken(token);
                    setContent(JSONObject.toJSONString(req));
                }
            }
        };
        LSNet.getInstance(mContext).sendRequest(request, true, new LSResDataListener() {
            @Override
            public boolean onResponse(String response) {
                // A reply without a data object, or with an empty paytoken, falls back to the
                // token stored on the code info, so checkPayed always gets the best token known.
                JSONObject data = JSONObject.parseObject(response).getJSONObject("data");
                String payToken = data == null ? null : data.getString("paytoken");
                if (TextUtils.isEmpty(payToken)) {
                    payToken = codeInfo.getPayToken();
                }
                // No payment app is linked in: the payment is checked with the server at once.
                checkPayed(payToken);
                return false;
            }

            @Override
            public boolean onResponseErr(String code, String message) {
                // An error ends the round here, with no pay check and no status text.
                return false;
            }
        });
    }

    /**
     * Only data.paystatus "1" counts as paid; anything else, or an error, shows "未支付".
     */
    private void checkPayed(final String payToken) {
        // Queries the payment state with CMD_IS_PAY_SUCCESS, reading the login token afresh.
        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(CMD_IS_PAY_SUCCESS);
                LSIsPaySuccessReq req = new LSIsPaySuccessReq();
                req.setPaytoken(payToken);
                req.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                setContent(JSONObject.toJSONString(req));
            }
        };
        LSNet.getInstance(mContext).sendRequest(request, true, new LSResDataListener() {
            @Override
            public boolean onResponse(String response) {
                JSONObject data = JSONObject.parseObject(response).getJSONObject("data");
                // Null data counts as unpaid, as does any status but "1".
                if (data != null && "1".equals(data.getString("paystatus"))) {
                    tvStatus.setText("已支付");
                    Intent intent = new Intent(LSPayCodeActivity.this, LSUnlockKeyActivity.class);
                    // The code info and a paid flag go to the unlock screen, and finish removes
                    // this screen so back does not return to it.
                    intent.putExtra(LSUnlockKeyActivity.INTENT_KEY_CODEINFO, codeInfo);
                    intent.putExtra(LSUnlockKeyActivity.INTENT_KEY_ISPAYED, true);
                    startActivity(intent);
                    finish();
                } else {
                    showUnpaid();
                }
                return false;
            }

            @Override
            public boolean onResponseErr(String code, String message) {
                // A failed query is shown the same way as an unpaid answer.
                showUnpaid();
                return false;
            }
        });
    }

    private void showUnpaid() {
        // The state shows both in the status line, which stays, and as a passing toast.
        tvStatus.setText("未支付");
        LSUtil.showToast(mContext, "未支付");
    }
}
