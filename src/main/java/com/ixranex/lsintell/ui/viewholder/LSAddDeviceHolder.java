/*
 * Holds the image and name views of one list row; the constructor hands the row to ButterKnife,
 * which fills both fields through LSAddDeviceHolder_ViewBinding.
 */
package com.ixranex.lsintell.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixranex.lsintell.R;

public class LSAddDeviceHolder {

    @BindView(R.id.iv_item_img)
    public ImageView ivItemImg;
    @BindView(R.id.tv_item_name)
    public TextView tvItemName;

    public LSAddDeviceHolder(View rootView) {
        ButterKnife.bind(this, rootView);
    }

}
