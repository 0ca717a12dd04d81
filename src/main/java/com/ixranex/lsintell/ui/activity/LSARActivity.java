/*
 * Shows the activity_test_ar layout in an AppCompat screen. onCreate only sets that layout, and
 * the other lifecycle overrides only call the superclass, so what the screen shows comes from the
 * layout and the framework.
 */
package com.ixranex.lsintell.ui.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixranex.lsintell.R;
import com.ixranex.lsintell.utils.LSStaticPath;

public class LSARActivity extends AppCompatActivity {
  /**
   * Unlike the constants below, this is an instance field, read from LSStaticPath.AR_FOLDER when
   * the activity object is constructed.
   */
  private String FILE_ROOT = LSStaticPath.AR_FOLDER;
  private static final String JSON_NAME = "targets.json";
  private static final String VIDEO_1   = "namecard.mp4";
  private static final String VIDEO_2   = "transparentvideo.mp4";
  private static final String VIDEO_3   = "video.mp4";
  private static final String IMAGE_1   = "argame00.jpg";
  private static final String IMAGE_2   = "idback.jpg";
  private static final String IMAGE_3   = "namecard.jpg";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_test_ar);
  }

  /**
   * Android calls this instead of recreating the activity only for configuration changes the
   * manifest declares as handled; here they are just passed on.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

}
