/*
 * Feeds a list with commodity rows from the list given to setMallList, which also asks the list to
 * redraw. getView reuses row views through an LSItemStoreViewHolder kept in each view's tag and
 * fills the name and the price-plus-description text. It then loads the picture from a URL built
 * from a port and the picture path, and wires the edit icon to open the commodity for editing. The
 * port comes from the shared login data as it is when each row is bound.
 */
package com.ixranex.lsintell.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixranex.lsintell.R;
import com.ixranex.lsintell.app.LSApplication;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.data.LSGetStoreListRes;
import com.ixranex.lsintell.ui.activity.LSCommodityEditActivity;
import com.ixranex.lsintell.ui.viewholder.LSItemStoreViewHolder;
import com.ixranex.lsintell.utils.LSUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Commodity rows of the mall management list: picture (s3), name (s2), price (s5) and description
 * (s4). The edit icon opens the commodity (s1) in LSCommodityEditActivity.
 */
public class LSMallManagerAdapter extends BaseAdapter {

    private Context context;
    private List<LSGetStoreListRes.RecordsBean.MBean> mallList;

    public LSMallManagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference. null shows no rows.
     */
    public void setMallList(List<LSGetStoreListRes.RecordsBean.MBean> mallList) {
        this.mallList = mallList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mallList == null) {
            return 0;
        }
        return mallList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LSItemStoreViewHolder viewHolder;
        // A recycled row already carries its holder as a tag, so only new rows are inflated and
        // looked up; storing the holder with setTag is what lets the else branch find it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mall_manager, null);
            viewHolder = LSItemStoreViewHolder.init(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LSItemStoreViewHolder) convertView.getTag();
        }

        final LSGetStoreListRes.RecordsBean.MBean mBean = mallList.get(position);
        viewHolder.itemStoreName.setText(mBean.getS2());
        // Example: a price of 12.5 with a null description shows "¥12.5" and two spaces, because
        // the missing description falls back to empty text instead of the word null.
        viewHolder.itemStoreDesc.setText("¥" + mBean.getS5() + "  " + (mBean.getS4() == null ? "" : mBean.getS4()));

        // Pictures come from the web server, on the login data's port or 7012.
        int port = 7012;
        if (LSLoginInfos.getOurInstance().getLoginData() != null
                && !TextUtils.isEmpty(LSLoginInfos.getOurInstance().getLoginData().getWebserverport())) {
            // The port text is parsed as a decimal int; a missing login or an empty port leaves
            // the default.
            port = Integer.valueOf(LSLoginInfos.getOurInstance().getLoginData().getWebserverport());
        }
        ImageLoader.getInstance().displayImage(LSUtil.getUrl(port, mBean.getS3()), viewHolder.itemStorePic, LSApplication.options);

        // A new listener is set on every bind, replacing the one from the row this view showed
        // before, so a click always opens the commodity bound last.
        viewHolder.itemStoreEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LSCommodityEditActivity.class);
                // The extra keys are plain strings, so any reader of this intent has to use
                // exactly these names.
                intent.putExtra("id", mBean.getS1());
                intent.putExtra("name", mBean.getS2());
                intent.putExtra("price", mBean.getS5());
                intent.putExtra("desc", mBean.getS4());
                intent.putExtra("pic", mBean.getS3());
                context.startActivity(intent);
            }
        });

        return convertView;
    }
}
