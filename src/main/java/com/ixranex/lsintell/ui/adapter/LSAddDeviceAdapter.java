package com.ixranex.lsintell.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixranex.lsintell.R;
import com.ixranex.lsintell.ui.viewholder.LSAddDeviceHolder;

/**
 * The device types that can be added, one grid cell each (picture and name). The click is handled
 * by LSAddDevicePagerAdapter's grid: any type starts the scan for the device's code.
 */
public class LSAddDeviceAdapter extends BaseAdapter {

    /** The smart door lock is the device this app sets up. */
    private static final String[] NAMES = {"智能门锁"};
    private static final int[] PICTURES = {android.R.drawable.ic_lock_lock};

    private Context context;

    public LSAddDeviceAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return NAMES.length;
    }

    @Override
    public Object getItem(int position) {
        return NAMES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LSAddDeviceHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add_device, null);
            viewHolder = new LSAddDeviceHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LSAddDeviceHolder) convertView.getTag();
        }
        viewHolder.ivItemImg.setImageResource(PICTURES[position]);
        viewHolder.tvItemName.setText(NAMES[position]);
        return convertView;
    }
}
