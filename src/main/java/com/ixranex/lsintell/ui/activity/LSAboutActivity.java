/*
 * Builds the About screen from three rows, each wrapped in an LSItemViewHolder: the app version,
 * the user agreement and the privacy text. The two clickable rows both open LSAgreementActivity.
 * The privacy row adds a boolean "private" extra set to true, so the agreement screen can tell the
 * two entries apart. The title view is set up first, and titleName is used only after that.
 */
package com.ixranex.lsintell.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixranex.lsintell.R;
import com.ixranex.lsintell.ui.viewholder.LSItemViewHolder;

public class LSAboutActivity extends LSBaseActivity {

  /**
   * Holds the activity itself so the anonymous click listeners can build Intents without
   * qualifying this.
   */
  private Context context;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about);
    context = this;
    initTitleView(findViewById(R.id.view_about_title));
    titleName.setText(R.string.item_name_about);
    initVersion();
    initAgreement();
    initPrivate();
  }

  /**
   * The version row has no arrow and no click handler, and shows the installed package's
   * versionName in itemInfo.
   */
  private void initVersion() {
    LSItemViewHolder holder = LSItemViewHolder.init(findViewById(R.id.about_version));
    holder.itemIcon.setVisibility(View.GONE);
    holder.itemName.setText(R.string.ls_text_version);
    try {
      PackageInfo packageInfo = getPackageManager()
        .getPackageInfo(getPackageName(), 0);
      // If the package lookup throws, itemInfo is never made visible and the row shows only its
      // name.
      String name = packageInfo.versionName;
      holder.itemInfo.setVisibility(View.VISIBLE);
      holder.itemInfo.setText(name);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    // This overrides the earlier GONE, so the icon ends up invisible but still takes layout space,
    // unlike the other two rows.
    holder.itemIcon.setVisibility(View.INVISIBLE);
    holder.itemArrow.setVisibility(View.GONE);
  }

  private void initAgreement() {
    LSItemViewHolder holder = LSItemViewHolder.init(findViewById(R.id.about_agreement));
    holder.itemIcon.setVisibility(View.GONE);
    holder.itemName.setText(R.string.ls_text_user_agreement);
    holder.parent.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(context, LSAgreementActivity.class);
        startActivity(intent);
      }
    });
  }

  /**
   * The row label is a literal string rather than a resource, unlike the other rows.
   */
  private void initPrivate() {
    LSItemViewHolder holder = LSItemViewHolder.init(findViewById(R.id.about_private));
    holder.itemIcon.setVisibility(View.GONE);
    holder.itemName.setText("用户隐私");
    holder.parent.setOnClickListener(new View.OnClickListener() {



      @Override
      public void onClick(View v) {
        Intent intent = new Intent(context, LSAgreementActivity.class);
        // Without this extra, LSAgreementActivity is opened exactly as by the agreement row.
        intent.putExtra("private", true);
        startActivity(intent);
      }
    });
  }

}
