/*
 * Shows each PBean's S1 string as a plain text row in the view_mine_item layout, with both the
 * icon and the arrow hidden. setpBeanList replaces the list and redraws, and getCount reports zero
 * until a list is set.
 */
package com.ixranex.lsintell.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixranex.lsintell.R;
import com.ixranex.lsintell.data.LSGetMobilesRes;
import com.ixranex.lsintell.ui.viewholder.LSItemViewHolder;

import java.util.List;

public class LSTrailCodeInfoAdapter extends BaseAdapter {

    private Context context;
    private List<LSGetMobilesRes.RecordBean.PBean> pBeanList;

    public LSTrailCodeInfoAdapter(Context context) {
        this.context = context;
    }

    public void setpBeanList(List<LSGetMobilesRes.RecordBean.PBean> pBeanList) {
        this.pBeanList = pBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (pBeanList == null) {
            return 0;
        }
        return pBeanList.size();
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
        LSItemViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null parent means the root layout parameters from the XML are not
            // applied, and the list gives the row default ones instead.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_mine_item, null);
            viewHolder = LSItemViewHolder.init(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LSItemViewHolder) convertView.getTag();
        }

        LSGetMobilesRes.RecordBean.PBean pBean = pBeanList.get(position);
        // Both views are hidden on every bind, so no row in this list shows the icon or arrow,
        // even when reused.
        viewHolder.itemIcon.setVisibility(View.GONE);
        viewHolder.itemArrow.setVisibility(View.GONE);
        viewHolder.itemName.setText(pBean.getS1());
        return convertView;
    }
}
