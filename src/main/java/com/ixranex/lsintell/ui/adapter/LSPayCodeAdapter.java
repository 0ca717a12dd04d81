/*
 * Shows twenty installment buttons labelled 第1期 to 第20期 and highlights one of them. setIndex picks
 * the highlighted position and redraws. getView gives that position the yellow background and
 * every other position the default one, and sets both on each bind so recycled rows never keep a
 * stale highlight.
 */
package com.ixranex.lsintell.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.ixranex.lsintell.R;

public class LSPayCodeAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds the position of the highlighted button. It starts at 0, so the first installment is
     * highlighted until setIndex is called. A value outside 0 to 19 highlights none.
     */
    private int index;

    public LSPayCodeAdapter(Context context) {
        this.context = context;
    }

    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return 20;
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_istallment, null);
            viewHolder = new ViewHolder();
            viewHolder.button = (Button) convertView.findViewById(R.id.item_btn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (i == index) {
            viewHolder.button.setBackgroundResource(R.drawable.yellow_round_btn);
        } else {
            viewHolder.button.setBackgroundResource(R.drawable.default_round_btn);
        }
        // Labels are one-based, so position 0 reads 第1期 and position 19 reads 第20期.
        viewHolder.button.setText("第" + (i + 1) + "期");
        return convertView;
    }

    private class ViewHolder {
        Button button;
    }
}
