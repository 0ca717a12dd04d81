/*
 * Builds a holder from one store row by looking up its name, picture, description, edit and delete
 * views by id.
 */
package com.ixranex.lsintell.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranex.lsintell.R;

public class LSItemStoreViewHolder {
    //名字
    public TextView itemStoreName;
    public ImageView itemStorePic;
    public TextView itemStoreDesc;
    public ImageView itemStoreEdit;
    /**
     * Private, unlike the others, so only this class can reach it.
     */
    private ImageView itemStoreDel;

    public static LSItemStoreViewHolder init(View rootView) {
        LSItemStoreViewHolder item = new LSItemStoreViewHolder();
        // findViewById returns null for an id missing from rootView, so a field may end up null
        // instead of failing here.
        item.itemStoreName = rootView.findViewById(R.id.tv_store_name);
        item.itemStorePic = rootView.findViewById(R.id.iv_store_icon);
        item.itemStoreDesc = rootView.findViewById(R.id.tv_store_desc);
        item.itemStoreEdit = rootView.findViewById(R.id.iv_store_edit);
        item.itemStoreDel = rootView.findViewById(R.id.iv_store_delete);
        return item;
    }
}
