/*
 * The screen's state lives in three fields that only the UI thread touches: picture, uploadingPath
 * and uploadFailed. onCreate fills the form from the extras and wires the picture picker and the
 * save button. onActivityResult copies the chosen image into a cache file, shows it and starts its
 * upload. The upload callbacks, posted back to the UI thread, either turn the result into picture
 * or mark the upload as failed, but only for the most recent pick. attemptSave checks the form and
 * refuses to save while an upload is pending or has failed. doSave then sends the save command and
 * finishes with RESULT_OK when it succeeds.
 */
package com.ixranex.lsintell.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.cmd.request.LSRequest;
import com.ixranex.lsintell.config.LSAttach;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.filetransfer.upload.BAFileULManager;
import com.ixranex.lsintell.filetransfer.upload.BIFileULDListener;
import com.ixranex.lsintell.interfaces.LSResDataListener;
import com.ixranex.lsintell.network.LSNet;
import com.ixranex.lsintell.utils.LSUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Enters a commodity of the mall (picture, name, price, description) and saves it to the server.
 * Started without extras it adds a new one; with the "id" extra (and "name", "price", "desc", "pic")
 * it edits that one. A chosen picture is uploaded to the file server; its id is the picture's path
 * on the web server (s3). The mall list [8229] shows it after a refresh.
 */
public class LSCommodityEditActivity extends LSBaseActivity {

    /** 保存商品（id 为空时新增） */
    private static final int CMD_SAVE_COMMODITY = 8230;

    /**
     * onActivityResult ignores results that carry any other request code.
     */
    private static final int REQUEST_PICTURE = 1;

    private EditText etName, etPrice, etDesc;
    private ImageView ivPic;
    /**
     * Null when adding; doSave then sends an empty id.
     */
    private String commodityId;
    /** The picture's path on the web server; the file being uploaded, null when none is. */
    private String picture, uploadingPath;
    /**
     * Cleared by each new pick. While set, saving stays blocked until another picture is chosen.
     */
    private boolean uploadFailed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_edit);
        initTitleView(findViewById(R.id.view_ce_title));

        commodityId = getIntent().getStringExtra("id");
        titleName.setText(commodityId == null ? "添加商品" : "编辑商品");
        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setText(R.string.ls_text_save);

        etName = findViewById(R.id.et_ce_name);
        etPrice = findViewById(R.id.et_ce_price);
        etDesc = findViewById(R.id.et_ce_desc);
        etName.setText(getIntent().getStringExtra("name"));
        etPrice.setText(getIntent().getStringExtra("price"));
        etDesc.setText(getIntent().getStringExtra("desc"));
        // When editing, this starts as the existing picture, so saving without a new pick keeps
        // it.
        picture = getIntent().getStringExtra("pic");

        ivPic = findViewById(R.id.iv_ce_pic);
        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICTURE);
            }
        });

        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptSave();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other requests and results without a URI leave the current picture and
        // upload state untouched.
        if (requestCode != REQUEST_PICTURE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The timestamp gives each pick its own file name, so a new pick does not overwrite the
        // file of an earlier pick.
        File file = new File(getCacheDir(), "commodity_" + System.currentTimeMillis());
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // On a read error, picture, uploadingPath and uploadFailed keep their previous values.
            LSUtil.showToast(this, "图片读取失败");
            return;
        }
        ivPic.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        // Recorded before the upload starts so the callbacks can recognise the latest pick. If
        // image A is picked, then image B, and A's upload finishes last, A's path no longer equals
        // uploadingPath, so A's result is ignored.
        uploadingPath = file.getPath();
        uploadFailed = false;
        BAFileULManager.getInstance().addUploadFile(uploadingPath, 1, new BIFileULDListener() {
            @Override
            public void onUploadOk(final LSAttach attach) {
                // Posting to the UI thread keeps the three state fields read and written on the
                // same thread as attemptSave.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (attach.getPath().equals(uploadingPath)) {
                            // The old picture is replaced only on success.
                            picture = attach.getId();
                            uploadingPath = null;
                        }
                    }
                });
            }

            @Override
            public void onUploadFailed(final LSAttach attach, int code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (attach.getPath().equals(uploadingPath)) {
                            uploadFailed = true;
                            // Clearing the path ends the wait in attemptSave; uploadFailed then
                            // blocks saving instead.
                            uploadingPath = null;
                        }
                    }
                });
            }

            @Override
            public void onUploading(LSAttach attach, int progress) {
            }
        });
    }

    /**
     * Reports only the first problem it finds, in this order: name, price, pending upload, failed
     * upload. For example, an empty name while an upload is running shows only the name error.
     */
    private void attemptSave() {
        // Clears earlier errors so that a field that has since been fixed no longer shows a stale
        // message.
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
        } else if (uploadingPath != null) {
            LSUtil.showToast(this, "图片正在上传，请稍后保存");
        } else if (uploadFailed) {
            LSUtil.showToast(this, "图片上传失败，请重新选择");
        } else {
            // The description is neither trimmed nor required, so it may be empty.
            doSave(name, price, etDesc.getText().toString());
        }
    }

    /**
     * The price goes out as the trimmed text, unparsed; "12.50" is sent as "12.50".
     */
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
                // No picture is sent as an empty string rather than null.
                object.put("pic", picture == null ? "" : picture);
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

            // On error the screen stays open with its entries intact, so the user can try again.
            @Override
            public boolean onResponseErr(String code, String message) {
                return false;
            }
        });
    }
}
