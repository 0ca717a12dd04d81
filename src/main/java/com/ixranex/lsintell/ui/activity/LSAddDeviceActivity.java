package com.ixranex.lsintell.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixranex.lsintell.R;
import com.ixranex.lsintell.ui.adapter.LSAddDevicePagerAdapter;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Device-adding screen with a tab pager of five categories. Tapping any item, or the scan icon in
 * the title bar, launches the zxing CaptureActivity with request code 10000. onActivityResult
 * routes the scan: a "startActivity" result of type 0 opens LSAddSmartDeviceActivity empty, an
 * http or https link opens in a viewer, and other text of at least 12 characters passes its first
 * 12 as "mac". The activity is registered on the default EventBus for its lifetime, and any String
 * event closes it.
 */
public class LSAddDeviceActivity extends LSBaseActivity {

  private LSAddDevicePagerAdapter adapter;
  private String[] tabTitles;

  /**
   * Room labels for addView; "未分类" is the entry drawn highlighted.
   */
  private String[] roomStr = {"未分类", "客厅", "厨房", "卧室"};

  @BindView(R.id.tl_ad_layout) TabLayout    tbLayout;
  @BindView(R.id.vp_ad_pager)  ViewPager    viewPager;
  @BindView(R.id.ll_ad_container)  LinearLayout llContainer;
  @BindView(R.id.view_ad_title)    View         viewTitle;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_device);
    // Binding must follow setContentView so the @BindView fields exist before
    // initTitleView(viewTitle) uses them.
    ButterKnife.bind(this);
    initTitleView(viewTitle);
    titleName.setText("添加智能设备");
    titleRightFun2.setBackgroundResource(R.drawable.ic_bluetooth);
    titleRightFun2.setVisibility(View.VISIBLE);
    titleRightFun1.setBackgroundResource(R.drawable.ic_scan);
    titleRightFun1.setVisibility(View.VISIBLE);

    tabTitles = new String[] {"全部", "环境", "照明", "健康", "节能"};
    adapter = new LSAddDevicePagerAdapter(mContext, tabTitles);
    // The position is ignored, so every item in every tab starts the same scan.
    adapter.setListener(new LSAddDevicePagerAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(int position) {
        startScanActivity();
      }
    });
    viewPager.setAdapter(adapter);
    tbLayout.setupWithViewPager(viewPager);

    // Registered here and unregistered in onDestroy, so String events reach the activity only
    // between those calls.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Any String posted to the default bus closes this screen, whatever its content.
   */
  @Subscribe
  public void onMessageEvent(String strEventBus) {
    finish();
  }

  /**
   * Adds one TextView chip per room label to llContainer. Only the "未分类" chip gets the blue
   * background.
   */
  private void addView() {
    for (String text : roomStr) {
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      TextView textView = new TextView(this);
      // Padding and margins are plain pixels, while setTextSize(10) is in scaled pixels.
      textView.setPadding(8, 6, 8, 6);
      layoutParams.setMargins(15, 0, 15, 0);
      textView.setTextColor(Color.BLACK);
      textView.setTextSize(10);
      textView.setText(text);
      if (text.equalsIgnoreCase("未分类")) {
        textView.setBackgroundColor(Color.parseColor("#0079ff"));
      }
      llContainer.addView(textView, layoutParams);
    }
  }

  /**
   * Reached through the generated view binding, which wraps this call in a debouncing listener.
   */
  @OnClick(R.id.tv_title_right_fun1)
  public void onClick(View v) {
    startScanActivity();
  }

  public void startScanActivity() {
    Intent intent = new Intent(mContext, CaptureActivity.class);
    ZxingConfig config = new ZxingConfig();
    config.setPlayBeep(false);
    config.setShake(true);
    config.setDecodeBarCode(true);
    // Both colours are passed as resource IDs, not resolved colour values.
    config.setReactColor(R.color.colorNavTextSelect);
    config.setScanLineColor(R.color.colorNavTextSelect);
    config.setFullScreenScan(true);
    intent.putExtra("zxingConfig", config);
    // 10000 is the request code that the switch in onActivityResult matches.
    startActivityForResult(intent, 10000);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case 10000:
          if (data != null) {
            // The scanner can ask for a follow-up screen instead of returning content; only
            // activityType 0 is handled, and other types do nothing.
            if (data.getBooleanExtra("startActivity", false)) {
              if (data.getIntExtra("activityType", 0) == 0) {
                Intent intent = new Intent(mContext, LSAddSmartDeviceActivity.class);
                startActivity(intent);
              }
            } else {
              String result = data.getStringExtra("codedContent");
              // The prefix check ignores case, and matching content opens in an external viewer.
              // Content shorter than a MAC, or none, is ignored.
              if (result == null) {
                return;
              } else if (result.toLowerCase().startsWith("http://")
                || result.toLowerCase().startsWith("https://")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(result));
                startActivity(intent);
              } else if (result.length() >= 12) {
                // The first 12 characters of the scanned code are the device MAC
                String mac = result.substring(0, 12);
                // For a scan of "A1B2C3D4E5F6XYZ", the extra "mac" is "A1B2C3D4E5F6" and the rest
                // is dropped.
                Intent intent = new Intent(mContext, LSAddSmartDeviceActivity.class);
                intent.putExtra("mac", mac);
                startActivity(intent);
              }
            }
          }
          break;
      }
    }
  }
}
