/*
 * Shows a JavaScript-enabled WebView with the information list page, configured once in initData.
 * The loading dialog opens before the first load and closes when progress reaches 100. Link taps
 * stay inside the WebView only when the URL equals Urls.URL_INFORMATION exactly; any other URL
 * opens InfoDetailActivity instead.
 */
package com.tordanix.orientalapp.fragment;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.activity.InfoDetailActivity;
import com.tordanix.orientalapp.util.Urls;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 资讯内容
 */
@ContentView(R.layout.fragment_info)

public class InfoBaseFragment extends BaseFragment {


    @ViewInject(R.id.image_back)
    private ImageView image_back;

    @ViewInject(R.id.wv_webView)
    WebView mWebView;
    @ViewInject(R.id.txt_app_title)
    private TextView txt_app_title;

    @Override
    void initData() {

        showLoadingDialog();
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            // Returning true in both branches stops the WebView from loading the URL by itself, so
            // the list page is reloaded explicitly with loadUrl and other pages never load here.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 资讯列表页在当前页打开 其他链接跳转到详情页
                if(Urls.URL_INFORMATION.equals(url)){
                    view.loadUrl(url);
                }else {
                    InfoDetailActivity.show(getActivity(),url);
                }
                return true;
            }
        });


        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    closeLoadingDialog();
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // The load starts only after both clients are set, so progress and link taps from the
        // first page already go through them.
        mWebView.loadUrl(Urls.URL_INFORMATION);
        txt_app_title.setText("资讯");
        image_back.setVisibility(View.GONE);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
