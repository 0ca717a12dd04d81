/*
 * Sets up a scan screen by loading its layout, keeping its FrameLayout container and setting the
 * title bar text. The resume and pause overrides only call the base class.
 */
package com.ixranex.lsintell.ui.activity;

import android.os.Bundle;
import android.os.Vibrator;
import android.widget.FrameLayout;

import com.ixranex.lsintell.R;

public class QDScanCodeZxingActivity extends LSBaseActivity {

  private FrameLayout frameLayout;
  private static final int TYPE_ADD_FRIEND = 1;
  private static final int TYPE_PC_LOGIN = 2;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.im_activity_scan_code_zxing);
    frameLayout = findViewById(R.id.view_scan_fragment);
    initTitleView(findViewById(R.id.view_scan_code_title));
    titleName.setText("扫码");
  }

  @Override protected void onResume() {
    super.onResume();
  }

  @Override protected void onPause() {
    super.onPause();
  }

  /**
   * Looks up the system vibrator service and vibrates for 200 milliseconds.
   */
  private void vibrate() {
    Vibrator vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
    vibrator.vibrate(200);
  }

}
