/*
 * Turns a list into item_open_record rows for a list view, in one of two modes fixed at
 * construction. With isRecord true, each element is read as a DBean unlock record and the row
 * shows a formatted time, an unlock-method label and a nickname. Otherwise, each element is a
 * UBean whose two strings fill the time and info fields, with the icon shown. setDataList hands
 * over the data and triggers a redraw, and getView reuses the holder kept in each row's tag.
 */
package com.ixranex.lsintell.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixranex.lsintell.R;
import com.ixranex.lsintell.data.DBean;
import com.ixranex.lsintell.data.LSGetUsersRes;
import com.ixranex.lsintell.ui.viewholder.LSOpenRecordHolder;
import com.ixranex.lsintell.utils.LSUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

// 开锁记录
public class LSOpenRecordAdapter extends BaseAdapter {

    private Context context;
    private List<? extends Object> dataList;
    /**
     * Picks the element type for the whole list: true means DBean and false means UBean. A list of
     * the other type fails with ClassCastException in getView.
     */
    private boolean isRecord;

    public LSOpenRecordAdapter(Context context, boolean isRecord) {
        this.context = context;
        this.isRecord = isRecord;
    }

    public void setDataList(List<? extends Object> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (dataList == null) {
            return 0;
        }
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // view复用
        LSOpenRecordHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_open_record, null);
            viewHolder = new LSOpenRecordHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LSOpenRecordHolder) convertView.getTag();
        }

        if (isRecord) {
            viewHolder.ivItemIcon.setVisibility(View.GONE);

            DBean bean = (DBean) dataList.get(i);
            // 设置数据
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            // S3 is parsed as a decimal long and divided by 1000 before being used as
            // milliseconds, so a value of 5,000,000 becomes 5,000 ms. A null or non-numeric S3
            // throws NumberFormatException.
            Date date = new Date(Long.valueOf(bean.getS3()) / 1000);
            String time = sdf.format(date);
            viewHolder.tvItemTime.setText(time);
            int method = LSUtil.stringToInt(bean.getS5());
            // Method codes map to labels: 0x03 is password, 0x04 is fingerprint and 0x07 is card.
            // Any other code clears the text, so a recycled row does not keep an old label.
            switch (method) {
                case 0x03:
                    viewHolder.tvItemInfo.setText("密码");
                    break;
                case 0x04:
                    viewHolder.tvItemInfo.setText("指纹");
                    break;
                case 0x07:
                    viewHolder.tvItemInfo.setText("刷卡");
                    break;
                default:
                    viewHolder.tvItemInfo.setText("");
                    break;
            }

            // A null or empty S6 shows the 无昵称 placeholder instead of a blank field.
            if (TextUtils.isEmpty(bean.getS6())) {
                viewHolder.tvItemNickName.setText("无昵称");
            } else {
                viewHolder.tvItemNickName.setText(bean.getS6());
            }
        } else {
            viewHolder.ivItemIcon.setVisibility(View.VISIBLE);

            LSGetUsersRes.RecordsBean.UBean bean = (LSGetUsersRes.RecordsBean.UBean) dataList.get(i);
            viewHolder.tvItemTime.setText(bean.getS2());
            viewHolder.tvItemInfo.setText(bean.getS3());
            // This mode has no nickname, so the field is blanked on every bind.
            viewHolder.tvItemNickName.setText("");
        }

        return convertView;
    }
}
