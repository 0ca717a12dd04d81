/*
 * Builds a holder for one row by keeping the row itself plus its icon, name, info and arrow views,
 * found by id.
 */
package com.ixranex.lsintell.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranex.lsintell.R;

public class LSItemViewHolder {
    /**
     * The row itself, kept so callers can reach the whole row and not only its children.
     */
    public View parent;
    public ImageView itemIcon;
    public TextView itemName;
    public TextView itemInfo;
    public ImageView itemArrow;

    public static LSItemViewHolder init(View rootView) {
        LSItemViewHolder item = new LSItemViewHolder();
        item.parent = rootView;
        item.itemIcon = rootView.findViewById(R.id.iv_item_icon);
        item.itemName = rootView.findViewById(R.id.tv_item_name);
        item.itemInfo = rootView.findViewById(R.id.tv_item_info);
        item.itemArrow = rootView.findViewById(R.id.iv_item_arrow);
        return item;
    }
}
