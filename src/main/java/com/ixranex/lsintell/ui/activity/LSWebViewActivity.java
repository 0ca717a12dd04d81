package com.ixranex.lsintell.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixranex.lsintell.R;

/**
 * Shows the page at the "homeUrl" extra under a title bar with the "title" extra.
 */
public class LSWebViewActivity extends LSBaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initTitleView(findViewById(R.id.view_web_title));
        titleName.setText(getIntent().getStringExtra("title"));

        webView = findViewById(R.id.wv_web_content);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside this screen rather than in a browser.
        webView.setWebViewClient(new WebViewClient());

        String url = getIntent().getStringExtra("homeUrl");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Back walks the page history first, then leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
