/*
 * Lists activated items, with each row's text being the item's S1 value decrypted by LSAES256 and
 * read as UTF-8. getItemCode gives callers the same decrypted text for a position. getItem returns
 * null and getItemId returns 0, so a row's data is reached only through getItemCode or the list
 * passed in.
 */
package com.ixranex.lsintell.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixranex.lsintell.R;
import com.ixranex.lsintell.data.LSHaveActivatedRes;
import com.ixranex.lsintell.ui.viewholder.LSItemViewHolder;
import com.ixranex.lsintell.utils.encrypt.LSAES256;

import java.util.List;

public class LSHaveActivatedAdapter extends BaseAdapter {
    private List<LSHaveActivatedRes.Record.ActivatedItem> dataList;
    private Context context;

    public LSHaveActivatedAdapter(Context context, List<LSHaveActivatedRes.Record.ActivatedItem> list) {
        this.context = context;
        this.dataList = list;
    }

    @Override
    public int getCount() {
        // A null list passed to the constructor makes this throw; the adapter keeps the caller's
        // list reference, so changes to it show after notifyDataSetChanged.
        return dataList.size();
    }

    /**
     * Returns "" when decryption or UTF-8 decoding fails, and also for a position out of range,
     * because that exception is caught too.
     */
    public String getItemCode(int position){
        String code = "";
        try {
            code = new String(LSAES256.decryptPwd(dataList.get(position).getS1()), "UTF8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        LSItemViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent ignores the root layout params of view_mine_item.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_mine_item, null);
            holder = LSItemViewHolder.init(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LSItemViewHolder) convertView.getTag();
        }
        try {
            // Set on every call because recycled rows come back with whatever visibility they had
            // before.
            holder.itemIcon.setVisibility(View.GONE);
            LSHaveActivatedRes.Record.ActivatedItem name = dataList.get(position);
            // Same decryption as getItemCode. If it throws, the row shows "" as getItemCode
            // gives, not a recycled row's code.
            String code =  new String(LSAES256.decryptPwd(name.getS1()), "UTF8");
            holder.itemName.setText(code);
        } catch (Exception e) {
            e.printStackTrace();
            holder.itemName.setText("");
        }
        return convertView;
    }




}
