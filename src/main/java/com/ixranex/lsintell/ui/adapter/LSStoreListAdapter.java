/*
 * Lists sales points from ABean records in item_store rows, each with a name, an address and three
 * tap actions. The actions start route navigation in a map app, open the dialer with the phone
 * number, and open LSSettingStoreInfoActivity with the full record. setaBeanList swaps the list
 * and redraws. Holders are kept in row tags, and the listeners are rebound on every getView call.
 */
package com.ixranex.lsintell.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixranex.lsintell.R;
import com.ixranex.lsintell.data.LSShopListRes;
import com.ixranex.lsintell.ui.activity.LSSettingStoreInfoActivity;
import com.ixranex.lsintell.ui.viewholder.LSStoreListViewHolder;

import java.util.List;

public class LSStoreListAdapter extends BaseAdapter {

    private List<LSShopListRes.RecordsBean.ABean> aBeanList;
    private Context context;

    public LSStoreListAdapter(Context context) {
        this.context = context;
    }

    public void setaBeanList(List<LSShopListRes.RecordsBean.ABean> aBeanList) {
        this.aBeanList = aBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (aBeanList == null) {
            return 0;
        }
        return aBeanList.size();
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
        LSStoreListViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store, null);
            viewHolder = LSStoreListViewHolder.init(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LSStoreListViewHolder) convertView.getTag();
        }

        LSShopListRes.RecordsBean.ABean aBean = aBeanList.get(position);
        viewHolder.itemName.setText(aBean.getS2());
        viewHolder.itemAddress.setText(aBean.getS3());
        // Listeners are set on each bind, not at inflate time, so a recycled row acts on the
        // record now at this position, captured as aBean.
        viewHolder.itemTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转高德地图导航到销售点位置
                String uri = "amapuri://route/plan?sourceApplication=lstell&dlat=" + aBean.getS7() + "&dlon=" + aBean.getS6() + "&dev=0&t=0";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                context.startActivity(intent);
            }
        });
        viewHolder.itemPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拨打电话
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (aBean.getS5())));
                context.startActivity(intent);
            }
        });

        viewHolder.itemInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 销售点信息
                Intent intent = new Intent(context, LSSettingStoreInfoActivity.class);
                // The whole record travels as an extra, so ABean must be a type that putExtra
                // accepts, such as Serializable or Parcelable.
                intent.putExtra(LSSettingStoreInfoActivity.INTENT_KEY_ABEAN, aBean);
                context.startActivity(intent);
            }
        });

        return convertView;
    }
}
