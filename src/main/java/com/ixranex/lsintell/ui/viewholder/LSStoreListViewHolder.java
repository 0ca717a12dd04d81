/*
 * Builds a holder for one store list row by looking up its name and address texts and three layout
 * areas by id in init.
 */
package com.ixranex.lsintell.ui.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranex.lsintell.R;

public class LSStoreListViewHolder {
    //名字
    public TextView itemName;
    public TextView itemAddress;
    public LinearLayout itemTo;
    public LinearLayout itemPhone;
    public LinearLayout itemInfo;

    /**
     * Public beside init, but a holder made this way keeps every field null until something
     * assigns them.
     */
    public LSStoreListViewHolder() {
    }

    public static LSStoreListViewHolder init(View rootView) {
        LSStoreListViewHolder storeIt = new LSStoreListViewHolder();
        // Each lookup yields null when rootView has no view with that id.
        storeIt.itemName = rootView.findViewById(R.id.store_name);
        storeIt.itemAddress = rootView.findViewById(R.id.store_address);
        storeIt.itemTo = rootView.findViewById(R.id.store_to);
        storeIt.itemPhone = rootView.findViewById(R.id.store_phone);
        storeIt.itemInfo = rootView.findViewById(R.id.store_info);
        return storeIt;
    }
}
