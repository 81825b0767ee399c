/*
 * Shows a visa product's detail page in a WebView whose address is the base detail URL plus the
 * product's pdid. A loading dialog stays up until the page reports full progress. The consult
 * button asks the server to arrange a call-back for a logged-in user, or opens login otherwise.
 * The booking button forwards the same bean to ChooseVisaInfoActivity.
 */
package com.tordanix.orientalapp.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.databean.VisaListAdtaBean;
import com.tordanix.orientalapp.util.DBService;
import com.tordanix.orientalapp.util.Urls;
import com.tordanix.orientalapp.util.request.HttpAysnResultInterface;
import com.tordanix.orientalapp.util.request.HttpCodeManger;
import com.tordanix.orientalapp.util.request.service.CounselorRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签证详情
 */
public class VisaDetailActivity extends BaseActivity{
    /**
     * These views are looked up with findViewById in loadChildView rather than injected by
     * annotations.
     */
    private ImageView image_back;
    private TextView txt_app_title;
    private VisaListAdtaBean dataBean;
    private WebView web_visa_detail;
    private LinearLayout linear_kefu;
    private TextView txt_yuding;
    
    @Override
    protected void loadChildView() {
        setContentView(R.layout.activity_visa_detail);
        image_back = (ImageView)findViewById(R.id.image_back);
        txt_app_title = (TextView)findViewById(R.id.txt_app_title);
        linear_kefu = (LinearLayout) findViewById(R.id.linear_kefu);
        txt_yuding = (TextView) findViewById(R.id.tv_yuding);
        web_visa_detail = (WebView) findViewById(R.id.web_visa_detail);
    }

    @Override
    protected void initChildData() {
        // With no bean, nothing is loaded and no loading dialog is shown.
        if(dataBean != null){
            txt_app_title.setText("签证详情");
            // The pdid is appended directly, so a pdid of 42 loads the base URL followed by "42".
            String webviewUrl = Urls.URL_VISA_DETAIL + dataBean.pdid;
            Log.e("test", "webviewUrl value is "+webviewUrl);
            web_visa_detail.loadUrl(webviewUrl);
            // This refers to the inner WebChromeClient declared below, which hides the platform
            // class of the same name.
            web_visa_detail.setWebChromeClient(new WebChromeClient());
            web_visa_detail.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(
                		WebView view, String url) {
                	// Every link is loaded in this same WebView instead of being handed to another
                	// app.
                	view.loadUrl(url);
                	return true;
                }
            });
            WebSettings webSettings = web_visa_detail.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // With LOAD_NO_CACHE, each visit fetches the page again from the network.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setAllowFileAccess(true);
            // The inner WebChromeClient closes this dialog once progress reaches 100.
            showLoadingDialog();
        }
    }

    @Override
    protected void setChildAdapterAndListener() {
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 咨询客服
        linear_kefu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CounselorRequest request = new CounselorRequest(baseContext, CounselorRequest.TAG_COUNSELOR_TO_USER, new HttpAysnResultInterface() {
					@Override
                    public void dataCallBack(Object tag, int statusCode,
                            Object result) {
        			   // A failed status or an empty body does nothing at all, with no toast and
        			   // no dialog.
        			   if(HttpCodeManger.success_code == statusCode && result != null && !TextUtils.isEmpty(result.toString())){
                           try {
                               JSONObject jsonObject = new JSONObject(result.toString());
                               // An "s" of 200 means the call-back was arranged and the
                               // confirmation dialog is shown. Any other value has the server's
                               // "msg" shown as a toast.
                               if(200 == jsonObject.optInt("s")){
                                   dialog();
                               }else{
                                   Toast.makeText(baseContext,jsonObject.optString("msg"),Toast.LENGTH_SHORT).show();
                               }
                           } catch (JSONException e) {
                               e.printStackTrace();
                           }
                       }
                    }
                });
				// The request object is built either way, but it is only sent when the user is
				// logged in, using the stored phone number and token.
				if(DBService.isLogin()){
					request.sendToUser(DBService.getUserInfo().getPhoneNumber(), DBService.getToken());
				}else {
					Intent intent = new Intent(baseContext,LoginActivity.class);
					startActivity(intent);
				}
			}
		});
        // 预定
        txt_yuding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("test","onclick in 79");
				Intent intent = new Intent(baseContext,ChooseVisaInfoActivity.class);
				// The bean is passed as a Serializable extra under "data".
				intent.putExtra("data", dataBean);
				startActivity(intent);
			}
		});
    }

    @Override
    protected void initIntentData() {
        
        Intent intent = getIntent();
        if(intent != null){
            dataBean = (VisaListAdtaBean) intent.getSerializableExtra("data");
        }
    }
    public class WebChromeClient extends android.webkit.WebChromeClient
    {
        public WebChromeClient(){}
        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {     
            // 判断页面加载完毕
            if (newProgress == 100) {
                closeLoadingDialog();
            } 
            super.onProgressChanged(view, newProgress);
        }
    }
    private void dialog(){
        // The dialog tells the user an advisor will phone within 24 hours; its OK button only
        // dismisses it.
        Dialog dialog = new AlertDialog.Builder(baseContext)
            .setTitle("提示")
            .setMessage("专业留学顾问将会与24小时内给您致电，请保持电话畅通!")
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create();
        dialog.show();
    }
}
