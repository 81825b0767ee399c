package com.tordanix.orientalapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.entity.UserEntity;
import com.tordanix.orientalapp.util.DBService;
import com.tordanix.orientalapp.util.LogUtil;
import com.tordanix.orientalapp.util.Urls;

public class YouxueDetailActivity extends BaseActivity{
    WebView    mWebView;
    private TextView tv_yuding;
    String pdid;
    private String phone;
    private ViewGroup ll_call;
    private UserEntity userInfo;

    /**
     * Starts this screen with the product id and phone number as extras under the keys that
     * initIntentData reads, sliding in from the right.
     */
    public static void show(Activity context, String pdid,String phone) {
        Intent intent = new Intent(context, YouxueDetailActivity.class);
        intent.putExtra("pdid", pdid);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.activity_enter_from_right,
                R.anim.activity_exit_to_left);
    }
    @Override
    protected void loadChildView() {
       setContentView(R.layout.activity_youxue_detail);
        mWebView = (WebView) findViewById(R.id.wv_webView);
        TextView tv_title= (TextView) findViewById(R.id.tv_title);
        tv_yuding = (TextView) findViewById(R.id.tv_yuding);
        ll_call = (ViewGroup) findViewById(R.id.ll_call);
        tv_title.setText("游学详情");
        View iv_back = findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Returning true for every URL means the WebView never navigates on its own; each branch
        // below decides what happens.
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(url.startsWith("tel:")){
                    // A number from the page opens the dialer; the user places the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                }else if(url.startsWith("ledao://order/youxue/")){
                    pdid = url.substring("ledao://order/youxue/".length(), url.length());
                    YouxueSelectStartInfoActivity.show(
                            YouxueDetailActivity.this,
                            pdid
                    );
                }else{
                    // Ordinary links stay inside this WebView instead of opening an external
                    // browser.
                    view.loadUrl(url);
                }
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if(newProgress==100){
                    //当进度走完的时候关闭dialog
                    closeLoadingDialog();
                }
                super.onProgressChanged(view, newProgress);
            }
        });

    }

    @Override
    protected void initChildData() {
        showLoadingDialog();
        // The product id is substituted into the URL template; pdid must already have been read
        // from the intent, otherwise String.format inserts "null".
        String url = String.format(Urls.URL_YOUXUE_DETAIL_H5, pdid);
        mWebView.loadUrl(url);
        userInfo = DBService.getUserInfo();

    }

    @Override
    protected void setChildAdapterAndListener() {
        ll_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("打电话");
                // Unlike the page's `tel:` links, this builds the number from the phone extra and
                // uses ACTION_CALL, which places the call directly instead of opening the dialer.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone));
                startActivity(intent);
            }
        });
        tv_yuding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("预订");
                YouxueSelectStartInfoActivity.show(
                        YouxueDetailActivity.this,
                        pdid
                );
            }
        });
    }

    @Override
    protected void initIntentData() {
        // Both values are null if the launching intent did not carry them.
        pdid = getIntent().getStringExtra("pdid");
        phone = getIntent().getStringExtra("phone");
    }


}
