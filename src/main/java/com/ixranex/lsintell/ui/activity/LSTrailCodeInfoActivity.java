/*
 * Detail screen for one trail code: it shows price and amount paid, the activation code, and the
 * phone numbers bound to the code, and it leads to payment and binding screens. Each onResume
 * shows the waiting dialog and starts a chain of three requests: getLockPayInfo, then
 * getActivatedCode, then getBindMobiles, each begun from the previous one's success or error
 * callback. getPayedMoney works out installment state from the pay info into shared fields, and
 * these are copied into codeInfo, which the pay button forwards. Swiping a bound number offers a
 * delete item that unbinds it on the server.
 */
package com.ixranex.lsintell.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.cmd.request.LSRequest;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.config.LSTrailCodeInfo;
import com.ixranex.lsintell.data.LSBindMobileReq;
import com.ixranex.lsintell.data.LSGetMobilesRes;
import com.ixranex.lsintell.data.LSGetPayInfoReq;
import com.ixranex.lsintell.data.LSGetPayInfoRes;
import com.ixranex.lsintell.data.LSGetUnlockKeyReq;
import com.ixranex.lsintell.data.LSGetUnlockKeyRes;
import com.ixranex.lsintell.interfaces.LSResDataListener;
import com.ixranex.lsintell.network.LSNet;
import com.ixranex.lsintell.ui.adapter.LSTrailCodeInfoAdapter;
import com.ixranex.lsintell.utils.LSUtil;
import com.ixranex.lsintell.utils.encrypt.LSAES256;

import java.util.List;

/**
 * 密码详情界面
 */

public class LSTrailCodeInfoActivity extends LSBaseActivity {
    private ImageView ivPlus;
    private TextView tvCode;
    private TextView tvPrice;
    private TextView tvHavePayed;
    private TextView tvActivateCode;
    private Button btnPay;
    private boolean isAllPay;
    /**
     * Set to true only when pay info shows no installment paid yet; forwarded to LSPayCodeActivity
     * as "isFirst".
     */
    private boolean isFirst;
    private SwipeMenuListView listView;
    private LSTrailCodeInfoAdapter adapter;
    /**
     * Intent keys this screen reads and that LSBindMobileActivity is also given, so callers and
     * callees must use the same constants.
     */
    public final static String INTENT_KEY_CODE = "code";
    public final static String INTENT_KEY_ISACTIVATED = "isActivated";
    /**
     * Amount already paid, as returned by getPayedMoney for the latest pay info.
     */
    private double havePayed;
    private double restMount = 0.00;   //需要支付的剩余金额(分期付款未支付完整的情况)
    /**
     * Bound numbers from the last getBindMobiles response; the unbind handler indexes into it by
     * swiped row position, so it must match the adapter's rows.
     */
    private List<LSGetMobilesRes.RecordBean.PBean> pBeanList;
    /**
     * Pay info of the latest successful getLockPayInfo; stays null until one succeeds.
     */
    private LSGetPayInfoRes.DataBean payInfo;
    private double stagingPrice;       //分期付款的每期的费用
    private int stagingLimitDays;      //支付的最后时间
    private LSTrailCodeInfo codeInfo;
    /**
     * Chooses between two sets of command codes for listing and unbinding numbers; defaults to
     * false when the caller did not pass the extra.
     */
    private boolean isActivated;
    /**
     * Position of the swiped row, recorded when the delete menu item is tapped.
     */
    private int deleteIndex;    //解绑时之前点击位置

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trail_code_info);
        initTitleView(findViewById(R.id.view_tci_title));
        titleName.setText(R.string.ls_text_tci_title);
        initUI();
        setListener();
        initListview();
    }

    /**
     * Data is reloaded on every resume, so returning from the bind or pay screens shows fresh pay
     * state and number list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initUI() {
        tvCode = (TextView) findViewById(R.id.tci_code_name);
        tvPrice = (TextView) findViewById(R.id.tci_price);
        tvHavePayed = (TextView) findViewById(R.id.tci_have_payed);
        ivPlus = (ImageView) findViewById(R.id.tci_plus_btn);
        btnPay = (Button) findViewById(R.id.tci_pay_btn);
        listView = (SwipeMenuListView) findViewById(R.id.tci_list);
        tvActivateCode = (TextView) findViewById(R.id.tci_activate_code);
        tvCode.setText(getString(R.string.ls_text_code)+getIntent().getStringExtra(INTENT_KEY_CODE));
        // The code from the intent is shown right away; the network calls later read the same
        // extra again rather than a stored copy.
        isActivated = getIntent().getBooleanExtra(INTENT_KEY_ISACTIVATED,false);
    }

    private void initData(){
        getWaitingDialog().show();
        getLockPayInfo();
    }

    /**
     * First step of the load chain: requests pay info for this code, sending the code encrypted
     * with LSAES256.encryptPwd as lockkey plus the login token.
     */
    private void getLockPayInfo() {
        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(8231);
                LSGetPayInfoReq req = new LSGetPayInfoReq();
                req.setLockkey(LSAES256.encryptPwd(getIntent().getStringExtra(INTENT_KEY_CODE)));
                req.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                setContent(JSONObject.toJSONString(req));
            }
        };
        LSNet.getInstance(mContext).sendRequest(request, false, new LSResDataListener() {
            @Override
            public boolean onResponse(String resString) {
                btnPay.setVisibility(View.VISIBLE);
                LSGetPayInfoRes res = JSONObject.parseObject(resString,LSGetPayInfoRes.class);
                payInfo = res.getData();
                tvPrice.setText(getString(R.string.ls_text_price) + LSUtil.convert(Double.valueOf(payInfo.getPaymoney())));
                // getPayedMoney must run before codeInfo is filled, because it sets stagingPrice,
                // stagingLimitDays, restMount, isAllPay and isFirst, which are copied below.
                havePayed = getPayedMoney();
                tvHavePayed.setText(getString(R.string.ls_text_have_payed) + havePayed);
                codeInfo = new LSTrailCodeInfo();
                codeInfo.setTrailCode(getIntent().getStringExtra(INTENT_KEY_CODE));
                codeInfo.setHavePayed(havePayed);
                codeInfo.setTotalPrice(LSUtil.convert(Double.valueOf(payInfo.getPaymoney())));
                codeInfo.setStagingPrice(stagingPrice);
                codeInfo.setStagingLimitDays(stagingLimitDays);
                codeInfo.setPayToken(payInfo.getPaytoken());
                codeInfo.setRestMount(restMount);
                // An empty paid-count string is stored as 0 installments paid; otherwise it is
                // parsed as an integer.
                if (TextUtils.isEmpty(payInfo.getStagingpaycount())) {
                    codeInfo.setStagingPayCount(0);
                }else{
                    codeInfo.setStagingPayCount(Integer.valueOf(payInfo.getStagingpaycount()));
                }
                // Moves on to the activation code whether pay info succeeded or failed, so the
                // later steps always run.
                getActivatedCode();
                return false;
            }

            @Override
            public boolean onResponseErr(String errCode, String msg) {
                // Without pay info, payInfo and codeInfo are not set, so the pay button is hidden.
                btnPay.setVisibility(View.INVISIBLE);
                getWaitingDialog().dismiss();
                getActivatedCode();
                return false;
            }
        });
    }

    /**
     * Last step of the load chain: lists numbers bound to this code and closes the waiting dialog
     * on both outcomes.
     */
    private void getBindMobiles(){
        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                // Activated codes use command 8279 and the others 8236; the request body is the
                // same pay-info request shape in both cases.
                if(isActivated){
                    setCmdCode(8279);
                }else {
                    setCmdCode(8236);
                }
                LSGetPayInfoReq req = new LSGetPayInfoReq();
                req.setLockkey(LSAES256.encryptPwd(getIntent().getStringExtra(INTENT_KEY_CODE)));
                req.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                setContent(JSONObject.toJSONString(req));
            }
        };
        LSNet.getInstance(mContext).sendRequest(request, false, new LSResDataListener() {
            @Override
            public boolean onResponse(String resString) {
                getWaitingDialog().dismiss();
                LSGetMobilesRes res = JSONObject.parseObject(resString,LSGetMobilesRes.class);
                pBeanList = res.getRecords().getP();
                // The adapter takes the same list object that the unbind handler later removes
                // from.
                adapter.setpBeanList(pBeanList);
                return false;
            }

            @Override
            public boolean onResponseErr(String errCode, String msg) {
                getWaitingDialog().dismiss();
                return false;
            }
        });
    }

    /**
     * Middle step of the load chain: fetches the code's end trail key and shows its decrypted text
     * as the activation code.
     */
    private void getActivatedCode(){
        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(8260);
                LSGetUnlockKeyReq req = new LSGetUnlockKeyReq();
                req.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                req.setLockkey(LSAES256.encryptPwd(getIntent().getStringExtra(INTENT_KEY_CODE)));
                setContent(JSONObject.toJSONString(req));
            }
        };
        LSNet.getInstance(mContext).sendRequest(request, false, new LSResDataListener() {
            @Override
            public boolean onResponse(String resString) {
                LSGetUnlockKeyRes res = JSONObject.parseObject(resString,LSGetUnlockKeyRes.class);
                try {
                    // decryptPwd returns bytes, which are decoded as UTF-8 before display.
                    String testString = new String(LSAES256.decryptPwd(res.getData().getEndtrailkey()),"UTF8");
                    tvActivateCode.setText("激活码:" + testString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //获取激活码后再获取绑定手机号列表
                getBindMobiles();
                return false;
            }

            @Override
            public boolean onResponseErr(String errCode, String msg) {
                getWaitingDialog().dismiss();
                getBindMobiles();
                return false;
            }
        });
    }

    /**
     * Attaches the adapter and gives every row a single swipe menu item, so the menu click index
     * is always 0.
     */
    private void initListview(){
        adapter = new LSTrailCodeInfoAdapter(this);
        listView.setAdapter(adapter);
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        LSTrailCodeInfoActivity.this);
                // set item background
                deleteItem.setBackground(new ColorDrawable(getResources()
                        .getColor(R.color.colorPopupItemConfirm)));
                // set item width
                deleteItem.setWidth((int) getResources().getDimension(R.dimen.recent_swipe_menu_normal_width));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(16);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
    }

    private void setListener() {
        // Opens the bind screen for the same code, passing on whether it is activated so that
        // screen can pick its own commands.
        ivPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LSTrailCodeInfoActivity.this, LSBindMobileActivity.class);
                intent.putExtra(LSTrailCodeInfoActivity.INTENT_KEY_CODE, getIntent().getStringExtra(INTENT_KEY_CODE));
                intent.putExtra(LSTrailCodeInfoActivity.INTENT_KEY_ISACTIVATED, isActivated);
                startActivity(intent);
            }
        });

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Equal installment count and paid count (ignoring case) mean everything is paid,
                // so a toast is shown instead of opening payment, for example "3" and "3".
                if(payInfo.getStagingcount().equalsIgnoreCase(payInfo.getStagingpaycount())){
                    LSUtil.showToast(LSTrailCodeInfoActivity.this, R.string.ls_text_payed);
                    return;
                }
                // Returns quietly while codeInfo has not been built by a successful pay-info
                // response.
                if(codeInfo == null) {
                    return;
                }
                Intent intent = new Intent(LSTrailCodeInfoActivity.this, LSPayCodeActivity.class);
                intent.putExtra("data", codeInfo);
                intent.putExtra("isAllPay",isAllPay);
                intent.putExtra("isFirst", isFirst);
                startActivity(intent);
            }
        });

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                deleteIndex = position;
                // The number of the logged-in user cannot be unbound; the comparison ignores case.
                if(pBeanList.get(position).getS1()
                        .equalsIgnoreCase(LSLoginInfos.getOurInstance().getLoginData().getMobile())){
                    LSUtil.showToast(LSTrailCodeInfoActivity.this, "不能解绑自己的手机号");
                    return false;
                }
                LSRequest request = new LSRequest() {
                    @Override
                    public void createCmd() {
                        if(isActivated) {
                            // Activated codes unbind with 8278 and the others with 8235, matching
                            // the pair chosen in getBindMobiles.
                            setCmdCode(8278);
                        }else{
                            setCmdCode(8235);
                        }
                        LSBindMobileReq req = new LSBindMobileReq();
                        req.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                        req.setMobile(pBeanList.get(position).getS1());
                        // Sends bind type "1" with the number from the swiped row and the
                        // encrypted code.
                        req.setBindtype("1");
                        req.setLockkey(LSAES256.encryptPwd(getIntent().getStringExtra(INTENT_KEY_CODE)));
                        setContent(JSONObject.toJSONString(req));
                    }
                };
                LSNet.getInstance(mContext).sendRequest(request, true, new LSResDataListener() {
                    @Override
                    public boolean onResponse(String resString) {
                        LSUtil.showToast(LSTrailCodeInfoActivity.this, "手机解绑成功!");
                        // On success the row is removed locally without reloading from the server.
                        pBeanList.remove(position);
                        adapter.notifyDataSetChanged();
                        return false;
                    }

                    @Override
                    public boolean onResponseErr(String errCode, String msg) {
                        return false;
                    }
                });
                return false;
            }
        });
    }

    /**
     * Derives the paid amount from pay info and, as side effects, sets isAllPay, isFirst,
     * stagingPrice, stagingLimitDays and restMount. restMount is reset to 0 first so repeated
     * loads do not accumulate.
     */
    private double getPayedMoney() {
        restMount = 0.00;
        String stagingcount = payInfo.getStagingcount();
        String stagingpaycount = payInfo.getStagingpaycount();  //已支多少期
        //说明是全款支付(不包括分期支付完后后续支付的情况)
        if (stagingcount.equals("1") && stagingpaycount.equals("1")) {
            isAllPay = true;
            return LSUtil.convert(Double.valueOf(payInfo.getPaymoney()));
        }
        //分期付款
        else {
            isAllPay = false;
            String staginginfo = payInfo.getStaginginfo();
            // With no installment table, the per-installment price is a twentieth of the total and
            // the deadline 365 days, for example a total of 200 gives 10.
            if(TextUtils.isEmpty(staginginfo)){
                stagingPrice = Double.valueOf(payInfo.getPaymoney()) / 20;
                stagingLimitDays = 365;
                return 0.00;
            }
            // Entries are split on ";" and fields on ","; field 0 is read as the period number,
            // field 1 as its price and field 2 as its limit in days.
            String[] infos = staginginfo.split(";");
            int length = infos.length;

            //未支付
            if (TextUtils.isEmpty(stagingpaycount) || stagingpaycount.equals("0")) {
                isFirst = true;
                for (int i = 0; i < length; i++) {
                    String[] jsonInfos = infos[i].split(",");
                    if (Integer.valueOf(jsonInfos[0]).intValue() == 1) {
                        stagingPrice = Double.valueOf(jsonInfos[1]);
                        stagingLimitDays = Integer.valueOf(jsonInfos[2]);
                        break;
                    }
                }
                return 0.00;
            }
            //已支付
            int stagingPaid = Integer.valueOf(stagingpaycount);
            double payed = 0.00;
            for (int i = 0; i < length; i++) {
                String[] jsonInfos = infos[i].split(",");
                int period = Integer.valueOf(jsonInfos[0]);
                if (period <= stagingPaid) {
                    payed = payed + Double.valueOf(jsonInfos[1]);
                } else {
                    restMount += Double.valueOf(jsonInfos[1]);
                }
                // The period right after the last paid one sets the next installment price and
                // limit; in the example above that is period 2, giving 100 and 60 days.
                if(stagingPaid == (--period)){
                    stagingPrice = Double.valueOf(jsonInfos[1]);
                    stagingLimitDays = Integer.valueOf(jsonInfos[2]);
                }
            }
            restMount = LSUtil.convert(restMount);
            return LSUtil.convert(payed);
        }
    }
}
