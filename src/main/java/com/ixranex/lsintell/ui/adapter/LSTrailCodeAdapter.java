/*
 * Lists codes held encrypted in each LBean's S1, decrypting them with LSAES256.decryptPwd for
 * display in view_mine_item rows with the icon hidden. getItemCode gives callers the same
 * decrypted text for a position, so a handler can read a code without touching the row view.
 * setiBeanList replaces the list and redraws.
 */
package com.ixranex.lsintell.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixranex.lsintell.R;
import com.ixranex.lsintell.data.LSTrailCodeRes;
import com.ixranex.lsintell.ui.viewholder.LSItemViewHolder;
import com.ixranex.lsintell.utils.encrypt.LSAES256;

import java.util.List;

public class LSTrailCodeAdapter extends BaseAdapter {

    private Context context;
    private List<LSTrailCodeRes.RecordBean.LBean> iBeanList;

    public LSTrailCodeAdapter(Context context) {
        this.context = context;
    }

    public void setiBeanList(List<LSTrailCodeRes.RecordBean.LBean> iBeanList) {
        this.iBeanList = iBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (iBeanList == null) {
            return 0;
        }
        return iBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Decrypts S1 of the record at position and decodes the bytes as UTF-8. Any exception is
     * printed and yields an empty string. The list must already be set, and position must fall
     * within it.
     */
    public String getItemCode(int position) {
        LSTrailCodeRes.RecordBean.LBean iBean = iBeanList.get(position);
        String pwd = "";
        try {
            pwd = new String(LSAES256.decryptPwd(iBean.getS1()), "UTF8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pwd;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LSItemViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_mine_item, null);
            viewHolder = LSItemViewHolder.init(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LSItemViewHolder) convertView.getTag();
        }

        LSTrailCodeRes.RecordBean.LBean iBean = iBeanList.get(position);
        viewHolder.itemIcon.setVisibility(View.GONE);
        // If decryption throws, the stack trace is printed and itemName is not updated for this
        // row.
        try {
            viewHolder.itemName.setText(new String(LSAES256.decryptPwd(iBean.getS1()), "UTF8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }
}
