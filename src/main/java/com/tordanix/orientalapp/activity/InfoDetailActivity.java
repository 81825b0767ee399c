/*
 * Shows a web page in a WebView inside an activity. show() packs a URL into an Intent extra,
 * initIntentData reads it back into url, and initChildData loads it behind a loading dialog that
 * the chrome client closes once progress reaches 100. The page load depends on initIntentData
 * having set url, and on loadChildView having found the views, before initChildData runs.
 */
package com.tordanix.orientalapp.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordanix.orientalapp.R;

public class InfoDetailActivity extends BaseActivity {

    WebView mWebView;
    String url;
    private ImageView image_back;
    private TextView txt_app_title;

    /**
     * Static launcher. The extra key "url" must match the one read in initIntentData.
     */
    public static void show(Context context, String Url) {
        Intent intent = new Intent(context, InfoDetailActivity.class);
        intent.putExtra("url", Url);
        context.startActivity(intent);
    }


    @Override
    protected void loadChildView() {
        setContentView(R.layout.activity_info_detail);
        mWebView = (WebView) findViewById(R.id.wv_webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Intermediate progress values leave the dialog up; it closes only when loading
                // reports 100.
                if (newProgress == 100) {
                    closeLoadingDialog();
                }
                super.onProgressChanged(view, newProgress);
            }

        });

        txt_app_title = (TextView) findViewById(R.id.txt_app_title);
        image_back = (ImageView) findViewById(R.id.image_back);
    }

    @Override
    protected void initChildData() {
        showLoadingDialog();
        // url may be null if the launching Intent had no "url" extra.
        mWebView.loadUrl(url);
        txt_app_title.setText("资讯详情");
    }

    @Override
    protected void setChildAdapterAndListener() {
        image_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InfoDetailActivity.this.finish();
            }
        });
    }

    @Override
    protected void initIntentData() {
        Intent i = getIntent();
        url = i.getStringExtra("url");
    }
}
