/*
 * Turns a typed unlock code into a payment screen. The next button sends the upper-cased code
 * under command 0x2041; success, or error code "126", leads to a second request under 0x2027 for
 * payment details. The reply is parsed into payInfo, and getPayedMoney derives from it the amount
 * already paid and the next instalment's price and time limit. Everything is packed into an
 * LSTrailCodeInfo and passed to LSPayCodeActivity with isFirst set.
 */
package com.ixranex.lsintell.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.cmd.request.LSRequest;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.config.LSTrailCodeInfo;
import com.ixranex.lsintell.data.LSFirstBindReq;
import com.ixranex.lsintell.data.LSGetPayInfoReq;
import com.ixranex.lsintell.data.LSGetPayInfoRes;
import com.ixranex.lsintell.interfaces.LSResDataListener;
import com.ixranex.lsintell.network.LSNet;
import com.ixranex.lsintell.utils.LSUtil;
import com.ixranex.lsintell.utils.encrypt.LSAES256;

public class LSBuyUnlockCodeActivity extends LSBaseActivity {

    private EditText etInput;
    private Button btnNextStep;
    private LSTrailCodeInfo codeInfo;
    private LSGetPayInfoRes.DataBean payInfo;
    /**
     * stagingPrice and stagingLimitDays are written only by getPayedMoney and must be read after
     * it runs.
     */
    private double stagingPrice;
    private int stagingLimitDays;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_unlock_code);

        initTitleView(findViewById(R.id.view_buy_title));
        titleName.setText(R.string.ls_text_buy_code);

        etInput = findViewById(R.id.buy_edit);
        btnNextStep = findViewById(R.id.buy_next_step);

        btnNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Upper-cased before the empty check and before both requests, so the same form of
                // the code is encrypted and sent each time.
                final String info = etInput.getText().toString().toUpperCase();
                if(TextUtils.isEmpty(info)) {
                    LSUtil.showToast(LSBuyUnlockCodeActivity.this, R.string.ls_text_invalid_info);
                    return;
                }

                LSRequest buyCodeReq = new LSRequest() {
                    @Override
                    public void createCmd() {
                        try {
                            setCmdCode(0x2041);

                            LSFirstBindReq firstBind = new LSFirstBindReq();
                            firstBind.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                            firstBind.setScreendata(LSAES256.encryptPwd(info));
                            setContent(JSONObject.toJSONString(firstBind));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                };
                LSNet.getInstance(mContext).sendRequest(buyCodeReq, true, new LSResDataListener() {
                    public boolean onResponse(String response) {
                        toPayActivity(info);
                        return false;
                    }

                    public boolean onResponseErr(String errorCode, String errorMsg) {
                        // Error code "126" is treated like success and also moves on to the
                        // payment lookup. Every other error stops here.
                        if(errorCode.equals("126")) {
                            toPayActivity(info);
                        }
                        return false;
                    }
                });
            }
        });
    }

    private void toPayActivity(String info) {
        getLockInfo(info);
    }

    private void getLockInfo(final String code) {
        LSRequest getPayReq = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(0x2027);

                LSGetPayInfoReq payReq = new LSGetPayInfoReq();
                payReq.setLockkey(LSAES256.encryptPwd(code));
                payReq.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                setContent(JSONObject.toJSONString(payReq));
            }
        };
        LSNet.getInstance(mContext).sendRequest(getPayReq, true, new LSResDataListener() {
            @Override
            public boolean onResponse(String response) {
                LSGetPayInfoRes res = JSONObject.parseObject(response, LSGetPayInfoRes.class);
                payInfo = res.getData();

                codeInfo = new LSTrailCodeInfo();
                codeInfo.setTrailCode(code);
                // getPayedMoney must run before the next two setters, because it is what assigns
                // stagingPrice and stagingLimitDays. Calling them first would pass the values from
                // an earlier lookup, or zero.
                codeInfo.setHavePayed(getPayedMoney());
                codeInfo.setTotalPrice(LSUtil.convert(Double.valueOf(payInfo.getPaymoney())));
                codeInfo.setStagingPrice(stagingPrice);
                codeInfo.setStagingLimitDays(stagingLimitDays);
                codeInfo.setPayToken(payInfo.getPaytoken());
                // A missing paid count is stored as zero. A non-numeric value would make
                // Integer.valueOf throw NumberFormatException.
                if(TextUtils.isEmpty(payInfo.getStagingpaycount())) {
                    codeInfo.setStagingPayCount(0);
                } else  {
                    codeInfo.setStagingPayCount(Integer.valueOf(payInfo.getStagingpaycount()));
                }

                Intent intent = new Intent(LSBuyUnlockCodeActivity.this, LSPayCodeActivity.class);
                intent.putExtra("data", codeInfo);
                intent.putExtra("isFirst", true);
                startActivity(intent);

                return false;
            }

            @Override
            public boolean onResponseErr(String errorCode, String errorMsg) {
                return false;
            }
        });
    }

    /**
     * staginginfo is a list of entries split on semicolons, and each entry is split on commas into
     * a position, a price and a day limit. The method returns the total already paid and, as a
     * side effect, sets the price and day limit of the next instalment.
     */
    private double getPayedMoney() {
        String stagingInfo = payInfo.getStaginginfo();

        if(TextUtils.isEmpty(stagingInfo)) {
            // With no instalment plan, the next instalment is one twentieth of paymoney with a
            // 365-day limit, and nothing counts as paid. For paymoney "200", stagingPrice is 10.0.
            stagingPrice = Double.valueOf(payInfo.getPaymoney()) / 20;
            stagingLimitDays = 365;
            return 0.0;
        } else {
            String[] dataPay = stagingInfo.split(";");
            int total = dataPay.length;
            String payCount = payInfo.getStagingpaycount();

            if(TextUtils.isEmpty(payCount)) {
                // When a plan exists but nothing has been paid yet, the first entry gives the next
                // instalment and the paid total is zero.
                String[] data = dataPay[0].split(",");
                stagingPrice = Double.valueOf(data[1]);
                stagingLimitDays = Integer.valueOf(data[2]);
                return 0;
            } else {
                int havePayCount = Integer.valueOf(payCount);
                double havePayed = 0;
                // Entries whose first field is below the paid count add to the total, and the
                // entry at the array position equal to the count becomes the next instalment. With
                // "0,50,30;1,50,60;2,100,90" and count "1", only 50 is summed, and stagingPrice
                // becomes 50 with a 60-day limit. If the count is not below the number of entries,
                // neither field is updated by this call.
                for(int i=0; i<total; i++) {
                    String[] data = dataPay[i].split(",");
                    if(Integer.valueOf(data[0]) < havePayCount) {
                        havePayed += Double.valueOf(data[1]);
                    }

                    if(havePayCount == i) {
                        stagingPrice = Double.valueOf(data[1]);
                        stagingLimitDays = Integer.valueOf(data[2]);
                    }
                }

                return LSUtil.convert(havePayed);
            }


        }
    }
}
