/*
 * Entry screen with two buttons, each starting another activity. The already-bought button opens
 * LSTrailCodeActivity and the buy-new button opens LSBuyUnlockCodeActivity; this screen stays on
 * the back stack in both cases.
 */
package com.ixranex.lsintell.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.ixranex.lsintell.R;

public class LSBuyOnlineActivity extends LSBaseActivity {

    private Button btnHadBuy, btnNewBuy;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_online);

        initTitleView(findViewById(R.id.vie_online_title));
        titleName.setText(R.string.ls_text_buy_online);

        btnHadBuy = findViewById(R.id.online_had_buy);
        btnNewBuy = findViewById(R.id.online_buy_new);

        // No extras are passed, so the next screen starts with no state from this one.
        btnHadBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LSBuyOnlineActivity.this, LSTrailCodeActivity.class);
                startActivity(intent);
            }
        });

        btnNewBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LSBuyOnlineActivity.this, LSBuyUnlockCodeActivity.class);
                startActivity(intent);
            }
        });
    }
}
