/*
 * Lets a logged-in user generate a temporary password for a fingerprint lock from the lock's
 * password and a serial number, then shows that password one character per view. On each resume,
 * the first request [0x2029] decrypts the user's serials into codeList, and only when that
 * succeeds does the second [0x2052] merge in further serials without duplicates, fill etSerial
 * with the first one and build the picker popup. The generate button works only when the countdown
 * view's progress is 0 or 120. It validates both inputs and sends them encrypted, and a decrypted
 * reply is drawn and restarts the countdown. A long press on the password row offers to copy it to
 * the clipboard.
 */
package com.ixranex.lsintell.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aigestudio.wheelpicker.WheelPicker;
import com.alibaba.fastjson.JSONObject;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.app.LSApplication;
import com.ixranex.lsintell.cmd.request.LSRequest;
import com.ixranex.lsintell.config.LSConfig;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.data.LSARInfoReq;
import com.ixranex.lsintell.data.LSGenVipPwdReq;
import com.ixranex.lsintell.data.LSGenVipPwdRes;
import com.ixranex.lsintell.data.LSHaveActivatedRes;
import com.ixranex.lsintell.data.LSLoginRes;
import com.ixranex.lsintell.data.LSTrailCodeReq;
import com.ixranex.lsintell.data.LSTrailCodeRes;
import com.ixranex.lsintell.interfaces.LSResDataListener;
import com.ixranex.lsintell.network.LSNet;
import com.ixranex.lsintell.ui.widget.LSBottomPushPopupWindow;
import com.ixranex.lsintell.ui.widget.LSTimeCountDownView;
import com.ixranex.lsintell.utils.LSUtil;
import com.ixranex.lsintell.utils.encrypt.LSAES256;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LSVipPwdFragment extends LSBaseFragment {

    /**
     * These fields are filled by ButterKnife.bind in onCreateView through
     * LSVipPwdFragment_ViewBinding, which assigns them directly, so they must not be private.
     */
    @BindView(R.id.et_lock_pwd)
    EditText etLockPwd;
    @BindView(R.id.et_serial)
    EditText etSerial;
    @BindView(R.id.view_count_down)
    LSTimeCountDownView viewCountDown;
    @BindView(R.id.btn_gen_temp_pwd)
    Button btnGenTempPwd;
    @BindView(R.id.ll_pwd_container)
    LinearLayout llPwdContainer;
    @BindView(R.id.tv_ad_image)
    ImageView tvAdImage;
    @BindView(R.id.tv_code_select)
    TextView tvSelect;
    @BindView(R.id.tv_ar)
    TextView tvAR;

    /**
     * Holds the last decrypted temporary password. It is set to null when decryption fails, and
     * the copy dialog opens only while it is non-empty.
     */
    private String pwd;
    /**
     * Holds the serial numbers that the picker wheel shows. It is cleared at the start of each
     * getCodeList, and the picker's done button indexes into it.
     */
    private List<String> codeList = new ArrayList<String>();
    /**
     * Rebuilt by every initPopup call, so it always reflects codeList as it was at that moment.
     */
    private LSBottomPushPopupWindow popupWindow;

    public static LSVipPwdFragment newInstance() {
        LSVipPwdFragment fragment = new LSVipPwdFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public LSVipPwdFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_lsvip_pwd,container,false);
        // Binding must happen before onActivityCreated, which uses the bound views.
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        btnGenTempPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Generation runs only at progress exactly 0 or 120. Any other value shows a toast
                // asking the user to wait, saying a password can be generated once every two
                // minutes.
                if(viewCountDown.getProgress() == 0
                        || viewCountDown.getProgress() == 120) {
                    attemptGen();
                }else
                    LSUtil.showToast(getContext(),"每两分钟生成一次，请稍后~。~");
            }
        });
        // The ad image uses the login's web port, or 7012 if it is empty. Its picture is the
        // login's vippic, or the configured picture if that is empty. With no login data, both
        // defaults are used.
        LSLoginRes.DataBean dataBean = LSLoginInfos.getOurInstance().getLoginData();

        if(dataBean == null){
            String url = LSUtil.getUrl(7012,LSConfig.getInstance().getVipPic());
            ImageLoader.getInstance().displayImage(url,tvAdImage,LSApplication.options);
        }else{
            String url = LSUtil.getUrl(!TextUtils.isEmpty(LSLoginInfos.getOurInstance().getLoginData().getWebserverport()) ?
            Integer.valueOf(LSLoginInfos.getOurInstance().getLoginData().getWebserverport()) :7012,
            !TextUtils.isEmpty(LSLoginInfos.getOurInstance().getLoginData().getVippic())?
            LSLoginInfos.getOurInstance().getLoginData().getVippic():LSConfig.getInstance().getVipPic());
            ImageLoader.getInstance().displayImage(url,tvAdImage,LSApplication.options);
        }

        tvAR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty list returns here before the popup is shown. The popup is built anew
                // from codeList, which may hold serials whose activated list [0x2052] never came.
                if(codeList.size() == 0){
                    LSUtil.showToast(getContext(),"您目前还没有序列号");
                    return;
                }
                initPopup();
                popupWindow.show(getActivity());
            }
        });
        llPwdContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The copy dialog opens only once a password exists. Returning false leaves the
                // long click unconsumed.
                if(!TextUtils.isEmpty(pwd))
                    initDialog();
                return false;
            }
        });
        // Starts the countdown view's animation when the fragment is set up, before any password
        // has been generated.
        viewCountDown.startAnimator();
    }
    /**
     * 获取序列号列表
     */
    @Override
    public void onResume() {
        super.onResume();
        // The serial list is reloaded on every resume, so serials added elsewhere appear when the
        // user returns.
        getCodeList();
    }

    /**
     * 获取分配的锁
     */
    private void getCodeList(){
        // The list and the field are cleared before the login check, so a logged-out user ends
        // with an empty list and gets the "no serial number yet" toast from the select button.
        codeList.clear();
        etSerial.setText("");
        if(LSLoginInfos.getOurInstance().getLoginData() == null
                || TextUtils.isEmpty(LSLoginInfos.getOurInstance().getLoginData().getToken())){
            // Without a token no request is sent, and any dialog that is still showing is closed.
            getWaitingDialog().dismiss();
            return;
        }
        getWaitingDialog().show();
        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(0x2029);
                LSTrailCodeReq trailCodeReq = new LSTrailCodeReq();
                trailCodeReq.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                setContent(JSONObject.toJSONString(trailCodeReq));
            }
        };

        LSNet.getInstance(mContext).sendRequest(request, false, new LSResDataListener() {
            @Override
            public boolean onResponse(String res) {
                LSTrailCodeRes trailCodeRes = JSONObject.parseObject(res,LSTrailCodeRes.class);
                List<LSTrailCodeRes.RecordBean.LBean> codeLists = trailCodeRes.getRecords().getL();
                try{
                    for(int i = 0 ; i < codeLists.size() ;i++){
                        LSTrailCodeRes.RecordBean.LBean code = codeLists.get(i);
                        // Each s1 value is decrypted and read as UTF-8. One failure jumps to the
                        // catch, which stops the loop, closes the dialog and skips the second
                        // request, leaving codeList holding only the serials decoded so far.
                        String sericalNumber = new String(LSAES256.decryptPwd(code.getS1()),"UTF8");
                        codeList.add(sericalNumber);

                    }
                    //有序列号后加载激活锁
                    getActivitedCode();
                }catch (Exception e){
                    getWaitingDialog().dismiss();
                    e.printStackTrace();
                }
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
     * Merges the serials from the second request into codeList, which getCodeList has already
     * filled, and then fills the serial field and the picker.
     */
    private void getActivitedCode(){
        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(0x2052);
                LSARInfoReq mSercialReq = new LSARInfoReq();
                mSercialReq.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                setContent(JSONObject.toJSONString(mSercialReq));
            }
        };
        LSNet.getInstance().sendRequest(request, false, new LSResDataListener() {
            @Override
            public boolean onResponse(String res) {
                getWaitingDialog().dismiss();
                LSHaveActivatedRes serialsRes = JSONObject.parseObject(res,LSHaveActivatedRes.class);
                List<LSHaveActivatedRes.Record.ActivatedItem> i =  serialsRes.getRecords().getI();

                // A failed decryption breaks out of the loop, and serials added before it are
                // kept.
                for(int j = 0;j<i.size();j++){
                    try{
                        LSHaveActivatedRes.Record.ActivatedItem da = i.get(j);
                        String sericalNumber = new String(LSAES256.decryptPwd(da.getS1()),"UTF8");

                        // Skips serials that are already listed. For example, [A, B] from the
                        // first request plus [B, C] here gives [A, B, C].
                        if(!codeList.contains(sericalNumber)){
                            codeList.add(sericalNumber);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        break;
                    }

                }
                //初始化序列号
                if(codeList.size() != 0){
                    etSerial.setText(codeList.get(0));
                    etSerial.setSelection(codeList.get(0).length());
                    initPopup();
                }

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
     * Replaces any earlier password views with one TextView per character, so "4821" becomes four
     * views showing 4, 8, 2 and 1.
     */
    private void createVipPwdView(String pwd){
        llPwdContainer.removeAllViews();
        char[] pwdChars = pwd.toCharArray();
        for(char c : pwdChars){
            TextView charView = createACharView();
            charView.setText(String.valueOf(c));
            llPwdContainer.addView(charView);
        }
    }

    private void attemptGen(){
        String vipPwd = etLockPwd.getText().toString();
        String serial = etSerial.getText().toString();

        // Only the first empty field gets an error, because the method returns before checking the
        // serial.
        if(TextUtils.isEmpty(vipPwd)) {
            etLockPwd.setError("指纹锁密码不能为空");
            return;
        }
        if(TextUtils.isEmpty(serial)){
            etSerial.setError("指纹锁序列号不能为空");
            return;
        }
        doGenPwd(vipPwd,serial);
    }

    /**
     * Both inputs are encrypted before sending, and ts is the current epoch milliseconds as a
     * decimal string. Without login data the token is empty and the server refuses it.
     */
    private void doGenPwd(final String vipPwd,final String serial){
        LSRequest request = new LSRequest(){
            @Override
            public void createCmd() {
                setCmdCode(0x2010);
                LSGenVipPwdReq req = new LSGenVipPwdReq();
                req.setKeypwd(LSAES256.encryptPwd(vipPwd));
                req.setLockkey(LSAES256.encryptPwd(serial));
                req.setToken(LSLoginInfos.getOurInstance().getLoginData() == null ? "" : LSLoginInfos.getOurInstance().getLoginData().getToken());
                req.setTs(System.currentTimeMillis()+"");
                setContent(JSONObject.toJSON(req).toString());
            }
        };

        LSNet.getInstance(mContext).sendRequest(request, false, new LSResDataListener() {
            @Override
            public boolean onResponse(String res) {
                // A response can arrive after the fragment is detached; nothing is shown then.
                if(getActivity() == null)
                    return false;
                LSGenVipPwdRes pwdRes = JSONObject.parseObject(res,LSGenVipPwdRes.class);
                try{
                    // The countdown starts only after the password decrypts. On failure, the
                    // progress is left as it was and the old password is cleared.
                    pwd = new String(LSAES256.decryptPwd(pwdRes.getData().getVipkey()),"UTF8");
                    createVipPwdView(pwd);
                    // The progress is drawn green while the countdown runs and turns red in the
                    // finish callback.
                    viewCountDown.setProgressColor(0xff2dd101);
                    viewCountDown.startCountDownTime(new LSTimeCountDownView.OnProgressFinishListener() {
                        @Override
                        public void progressFinished() {
                            viewCountDown.setProgressColor(Color.RED);
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                    pwd = null;
                    llPwdContainer.removeAllViews();
                    LSUtil.showToast(getContext(),"生成失败");
                }
                return false;
            }

            @Override
            public boolean onResponseErr(String errCode, String msg) {
                // A server error shows nothing and leaves pwd and the displayed password
                // unchanged.
                return false;
            }
        });
    }

    /**
     * Each character view gets a 4dp left margin and a 10dp text size. The size is converted to
     * pixels and set with COMPLEX_UNIT_PX, so it is not scaled a second time.
     */
    private TextView createACharView(){
        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(LSUtil.dp2px(getActivity(),4),0,0,0);
        textView.setLayoutParams(params);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LSUtil.dp2px(getActivity(),10));
        return textView;
    }

    /**
     * Returns when detached, because the popup needs an Activity. Otherwise it creates a new popup
     * whose wheel shows codeList.
     */
    private void initPopup(){
        if(getActivity() == null)
            return;
        popupWindow = new LSBottomPushPopupWindow(getActivity());
        View popupView = popupWindow.initView(R.layout.ls_popup_select);
        TextView cancelText = (TextView) popupView.findViewById(R.id.pop_left_text);
        TextView titleText = (TextView) popupView.findViewById(R.id.pop_center_text);
        TextView doneText = (TextView) popupView.findViewById(R.id.pop_right_text);
        final WheelPicker wheel = (WheelPicker) popupView.findViewById(R.id.pop_wheel);

        wheel.setData(codeList);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The wheel's current position indexes codeList, the same list the wheel was
                // given, and the cursor is placed at the end of the chosen serial.
                etSerial.setText(codeList.get(wheel.getCurrentItemPosition()));
                etSerial.setSelection(codeList.get(wheel.getCurrentItemPosition()).length());
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Asks whether to copy the password. The positive button copies it as plain text labelled
     * "text", and the negative button only closes the dialog.
     */
    private void initDialog(){
        if(getActivity() == null)
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("提示").setMessage("是否复制文本").setCancelable(true)
                .setPositiveButton(R.string.ls_text_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        // pwd is checked again here because a failed generation can set it to null
                        // while the dialog is open.
                        if(!TextUtils.isEmpty(pwd)){
                            ClipData data = ClipData.newPlainText("text",pwd);
                            clipboardManager.setPrimaryClip(data);
                        }
                        LSUtil.showToast(getContext(),"复制成功！");
                    }

                }).setNegativeButton(R.string.im_text_cancel,null).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
