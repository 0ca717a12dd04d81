/*
 * Holds the time, name and number text views of one row; the constructor binds them through
 * ButterKnife, which requires all three ids in the row.
 */
package com.ixranex.lsintell.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixranex.lsintell.R;

public class LSPwdManagerHolder {

    @BindView(R.id.tv_item_time)
    public TextView tvTime;
    @BindView(R.id.tv_item_name)
    public TextView tvName;
    @BindView(R.id.tv_item_number)
    public TextView tvNumber;

    public LSPwdManagerHolder(View rootView) {
        ButterKnife.bind(this, rootView);
    }

}
