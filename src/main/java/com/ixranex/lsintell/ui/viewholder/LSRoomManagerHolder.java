/*
 * Holds the name, subname, line and arrow views of one row; binding runs in the constructor
 * through ButterKnife and fails if any of the four ids is missing.
 */
package com.ixranex.lsintell.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixranex.lsintell.R;

public class LSRoomManagerHolder {

    @BindView(R.id.tv_item_name)
    public TextView tvItemName;
    @BindView(R.id.tv_item_subname)
    public TextView tvItemSubName;
    @BindView(R.id.iv_item_line)
    public ImageView ivItemLine;
    @BindView(R.id.iv_item_arrow)
    public ImageView ivItemArrow;

    public LSRoomManagerHolder(View rootView) {
        ButterKnife.bind(this, rootView);
    }

}
