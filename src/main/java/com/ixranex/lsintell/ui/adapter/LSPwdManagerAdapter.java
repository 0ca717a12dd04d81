/*
 * Binds a list of DBean key entries to item_pwd_manager rows through LSPwdManagerHolder, reusing
 * the holder stored in each row's tag. Each row shows a formatted time from S4, a role label
 * derived from the key number in S3, and the nickname from S10. setBeanList replaces the list and
 * triggers a redraw. getView reads the list directly, so a list must be set before any row is
 * requested.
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
import com.ixranex.lsintell.ui.viewholder.LSPwdManagerHolder;
import com.ixranex.lsintell.utils.LSUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

// 密码管理
public class LSPwdManagerAdapter extends BaseAdapter {

    private Context context;
    private List<DBean> beanList;
    /**
     * Set at construction. Every value currently leads to the same nickname display.
     */
    private int type;

    public LSPwdManagerAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void setBeanList(List<DBean> beanList) {
        this.beanList = beanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (beanList == null) {
            return 0;
        }
        return beanList.size();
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
        LSPwdManagerHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pwd_manager, null);
            viewHolder = new LSPwdManagerHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LSPwdManagerHolder) convertView.getTag();
        }

        DBean bean = beanList.get(i);
        // 设置数据
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        // S4 is read as a decimal long and divided by 1000 before being used as milliseconds, so
        // 5,000,000 becomes 5,000 ms. A null or non-numeric S4 throws NumberFormatException.
        Date date = new Date(Long.valueOf(bean.getS4()) / 1000);
        String time = sdf.format(date);
        viewHolder.tvTime.setText(time);
        int keyNumber = LSUtil.stringToInt(bean.getS3());
        // Key numbers 0 to 7 are admins shown one-based, so 0 shows 管理人员[1] and 7 shows 管理人员[8].
        // Any other value, negatives included, takes the ordinary-user branch; for example, -1
        // would show 普通用户[-8].
        if (keyNumber >= 0 && keyNumber <= 7) {
            String manager = "管理人员[" + String.valueOf(keyNumber + 1) + "]";
            viewHolder.tvNumber.setText(manager);
        } else {
            // Ordinary users are numbered from keyNumber 8: 8 shows [1] and 10 shows [3].
            String manager = "普通用户[" + String.valueOf(keyNumber - 7) + "]";
            viewHolder.tvNumber.setText(manager);
        }

        // In every type branch, a null or empty nickname shows the 无昵称 placeholder.
        String nickName = bean.getS10();

        if (type == 0) {
            if (TextUtils.isEmpty(nickName)) {
                viewHolder.tvName.setText("无昵称");
            } else {
                viewHolder.tvName.setText(nickName);
            }
        } else if (type == 1) {
            if (TextUtils.isEmpty(nickName)) {
                viewHolder.tvName.setText("无昵称");
            } else {
                viewHolder.tvName.setText(nickName);
            }
        } else {
            if (TextUtils.isEmpty(nickName)) {
                viewHolder.tvName.setText("无昵称");
            } else {
                viewHolder.tvName.setText(nickName);
            }
        }

        return convertView;
    }
}
