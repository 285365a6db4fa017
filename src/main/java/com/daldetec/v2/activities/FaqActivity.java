package com.daldetec.v2.activities;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.daldetec.R;
import com.daldetec.v2.activities.base.BaseActivity;

/**
 * Shows one help-centre page inside the app; links on it open in the same view.
 */
public class FaqActivity extends BaseActivity {

    private static final String EXTRA_URL = "extra_url_FaqActivity";

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, FaqActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    public FaqActivity() {
        super(R.layout.activity_faq, true, false);
    }

    @Override
    protected void extractIntentData(Intent intent) {
        WebView webView = findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(intent.getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        WebView webView = findViewById(R.id.webView);
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.shell_faq_title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back_black);
        toolbar.setNavigationOnClickListener(v -> finish());
    }
}
