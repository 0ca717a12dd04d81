/*
 * Sets up a mall manager screen from the activity_mall_manager layout: it finds the
 * pull-to-refresh list, binds the title bar through the base class initTitleView and sets the
 * title text.
 */
package com.ixranex.lsintell.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixranex.lsintell.R;

public class LSMallManagerActivity extends LSBaseActivity {

	private PullToRefreshListView listView;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_manager);

		listView = findViewById(R.id.mall_list);
		initTitleView(findViewById(R.id.view_mall_title));

		titleName.setText(R.string.ls_text_mall_manager);
	}
}
