/*
 * Collects a phone number, checks that it is not blank and is a valid mobile number, and asks
 * LoginCodeService to send a verification code. dataCallBack receives the reply tagged
 * GET_UNLOGIN_CODE and, when its status passes isSuccess, opens PhoneVerifyActivity with the phone
 * in a Bundle. The running instance is kept in a static field so other code can reach it or close
 * it, and onEvent finishes the screen on any event it observes.
 */
package com.tordanix.orientalapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.entity.UnLoginTokenCallbackEntity;
import com.tordanix.orientalapp.service.LoginCodeService;
import com.tordanix.orientalapp.util.KVO;
import com.tordanix.orientalapp.util.StringUtils;
import com.tordanix.orientalapp.util.request.HttpAysnResultInterface;
import com.tordanix.orientalapp.util.request.HttpTagUtil;

public class LoginActivity extends BaseActivity implements View.OnClickListener, HttpAysnResultInterface, KVO.Observer {
    private ImageView back_btn;
    private TextView tv_title;
    private EditText et_phone;
    private String phone;
    /**
     * Set in onCreate to the newest instance; getLoActivity and closeLogin both go through it.
     */
    private static Activity act_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Views are wired here in init rather than through the loadChildView hook, which is left
        // empty.
        init();
        act_login = this;
    }

    private void init() {
        findViewById(R.id.btn_login).setOnClickListener(this);
        et_phone = (EditText)findViewById(R.id.et_phone);
        back_btn = (ImageView)findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("帐号登录");
    }

    public static Activity getLoActivity()
    {
        return act_login;
    }

    public void closeLogin()
    {
        // Finishes the instance held in the static field, which need not be the instance this
        // method is called on.
        act_login.finish();
    }
    @Override
    protected void loadChildView() {

    }

    @Override
    protected void initChildData() {

    }

    @Override
    protected void setChildAdapterAndListener() {
    }

    @Override
    protected void initIntentData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_login:
                Submit();
                break;
            case R.id.back_btn:
                finish();
                break;
        }
    }

    /**
     * Validation runs in order: the blank check first, then isMobileNO. Either failure shows a
     * toast and returns without sending a request. The phone field keeps the trimmed value so the
     * callback can forward it.
     */
    private void Submit() {
        // validate
        phone = et_phone.getText().toString().trim();
        if (StringUtils.isBlank(phone)) {
            Toast.makeText(baseContext, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }else if(!StringUtils.isMobileNO(phone)){
            Toast.makeText(baseContext, "请输入合法的手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        new LoginCodeService(this, HttpTagUtil.GET_UNLOGIN_CODE, this).get(phone);
    }


    @Override
    public void dataCallBack(Object tag, int statusCode, Object result) {
        try {
            // The tag is the Integer passed to LoginCodeService. Any other tag type throws
            // ClassCastException, which the catch below only logs.
            int type = (Integer) tag;
            switch (type) {
                case HttpTagUtil.GET_UNLOGIN_CODE:
                    // A null result produces no toast and no navigation.
                    if (result != null)
                    {
                        UnLoginTokenCallbackEntity requestEntity = (UnLoginTokenCallbackEntity) result;
                        if (isSuccess(requestEntity.getS())) {
                            Toast.makeText(baseContext, "发送成功!", Toast.LENGTH_SHORT).show();
                            Bundle bundel = new Bundle();
                            // Passed under the key "phone" so the verify screen knows which number
                            // received the code.
                            bundel.putString("phone",phone);
                            gotoActivity(PhoneVerifyActivity.class,bundel);
                        } else {
                            Toast.makeText(baseContext, "验证码发送失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onEvent(String event, Object... args) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
