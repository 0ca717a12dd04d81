/*
 * Builds the settings screen as a column of seven labelled rows, each an included row view wrapped
 * by LSItemViewHolder.init and given its own icon, label text and a click listener on the row's
 * parent view. onCreate inflates the layout, sets up the shared title bar from LSBaseActivity,
 * then hands off to initUI, which calls one setup method per row. The rows share no state, so
 * their setup order does not matter, but all of them need the layout to be inflated first.
 */
package com.ixranex.lsintell.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixranex.lsintell.R;
import com.ixranex.lsintell.ui.viewholder.LSItemViewHolder;

/**
 * 设置
 * <p>
 * 设置服务器地址
 * 消息
 * 分期付款
 * 上传登录页背景
 * 上传个人中心页背景
 * 上传会员页背景
 */
public class LSSettingActivity extends LSBaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to run before any findViewById call here or in initUI, because the
        // lookups search the inflated layout and would return null before it exists.
        setContentView(R.layout.activity_setting);
        initTitleView(findViewById(R.id.view_setting_title));
        // The title text is set only after initTitleView has been given the title bar view found
        // in this layout.
        titleName.setText(R.string.ls_text_setting);
        initUI();
    }

    /**
     * Each init method looks up one row id in activity_setting, so every id used must exist in
     * that layout; findViewById returns null for a missing id and the holder would then be built
     * from null.
     */
    private void initUI() {
        initServerUrl();
        initPushMsg();
        initInstallmentPayment();
        initLoginPic();
        initMinePic();
        initVipPic();
        initStartPic();
    }

    /**
     * 服务器设置
     */
    private void initServerUrl() {
        // The icon goes in as a background resource rather than an image source, so the drawable
        // is stretched to the icon view's bounds.
        LSItemViewHolder holder = LSItemViewHolder.init(findViewById(R.id.set_server_url));
        holder.itemIcon.setBackgroundResource(R.drawable.item_server_url_icon);
        holder.itemName.setText(R.string.ls_text_server_url);
        // The listener sits on parent, so a tap anywhere on the row, not just on the icon or
        // label, reaches onClick.
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * 推送消息设置
     */
    private void initPushMsg() {
        LSItemViewHolder holder = LSItemViewHolder.init(findViewById(R.id.set_message));
        holder.itemIcon.setBackgroundResource(R.drawable.item_push_msg_icon);
        holder.itemName.setText(R.string.ls_text_push_msg);
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * 分期付款设置
     */
    private void initInstallmentPayment() {
        LSItemViewHolder holder = LSItemViewHolder.init(findViewById(R.id.set_pay));
        holder.itemIcon.setBackgroundResource(R.drawable.item_pay_icon);
        holder.itemName.setText(R.string.ls_text_installment_payment);
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * 上传登录背景图片
     */
    private void initLoginPic() {
        LSItemViewHolder holder = LSItemViewHolder.init(findViewById(R.id.set_login_pic));
        holder.itemIcon.setBackgroundResource(R.drawable.item_login_icon);
        holder.itemName.setText(R.string.ls_text_login_background);
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * 上传个人中心背景图片
     */
    private void initMinePic() {
        LSItemViewHolder holder = LSItemViewHolder.init(findViewById(R.id.set_mine_pic));
        holder.itemIcon.setBackgroundResource(R.drawable.item_mine_icon);
        holder.itemName.setText(R.string.ls_text_mine_background);
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * 上传会员中心背景图片
     */
    private void initVipPic() {
        LSItemViewHolder holder = LSItemViewHolder.init(findViewById(R.id.set_vip_pic));
        holder.itemIcon.setBackgroundResource(R.drawable.item_vip_icon);
        holder.itemName.setText(R.string.ls_text_vip_background);
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Sets up the start-page background row in the same way as the other picture rows.
     */
    private void initStartPic() {
        LSItemViewHolder holder = LSItemViewHolder.init(findViewById(R.id.set_start_pic));
        holder.itemIcon.setBackgroundResource(R.drawable.item_start_icon);
        holder.itemName.setText(R.string.ls_start_background);
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
