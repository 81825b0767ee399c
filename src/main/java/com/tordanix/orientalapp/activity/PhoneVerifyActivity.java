/*
 * Handles entry of an SMS verification code for the phone number passed in the intent. onCreate
 * reads the extras, inflates the layout and calls init, which binds the views and starts a
 * 60-second resend countdown run by mHandler and runnable. Resend and login requests go through
 * LoginCodeService and LoginService with this activity as callback, and dataCallBack tells the two
 * apart by tag. A successful login stores the token and phone through DBService and opens
 * HomeActivity. Any KVO event closes the page.
 */
package com.tordanix.orientalapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.entity.UnLoginTokenCallbackEntity;
import com.tordanix.orientalapp.entity.UserEntity;
import com.tordanix.orientalapp.service.LoginCodeService;
import com.tordanix.orientalapp.service.LoginService;
import com.tordanix.orientalapp.util.DBService;
import com.tordanix.orientalapp.util.KVO;
import com.tordanix.orientalapp.util.StringUtils;
import com.tordanix.orientalapp.util.SystemExitUtils;
import com.tordanix.orientalapp.util.request.HttpAysnResultInterface;
import com.tordanix.orientalapp.util.request.HttpTagUtil;

/**
 * 验证码输入页面
 */
public class PhoneVerifyActivity extends BaseActivity implements View.OnClickListener,HttpAysnResultInterface,KVO.Observer {
    private ImageView back_btn;
    private Button btn_gain;
    private Button btn_countdown;
    private EditText et_code;
    private TextView tv_title;
    private String phone;
    /**
     * Read from the "action" extra. It stays 0 when the intent carries no extras, since that
     * exception is caught in onCreate.
     */
    private int action;
    /**
     * Seconds left before the resend button unlocks. runnable resets it to 60 when a countdown
     * ends, so the next one starts full.
     */
    private int countDownTime = 60;
    private Handler mHandler = new Handler();
    /**
     * Each run subtracts one second and shows it, so from 60 the first run shows "59s". It reposts
     * itself every 1000 ms while the count is above 0. The first post is immediate, so a full
     * countdown is 60 runs over about 59 seconds. At 0 it unlocks the button, shows "重新获取" and
     * restores the active background.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            countDownTime--;
            btn_countdown.setText(countDownTime+"s");
            if (countDownTime > 0) {
                mHandler.postDelayed(runnable, 1000);
            } else {
                btn_countdown.setClickable(true);
                countDownTime = 60;
                btn_countdown.setText("重新获取");
                btn_countdown.setBackgroundDrawable(getResources().getDrawable(R.drawable.ico_code_true));
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            action = bundle.getInt("action");
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_phone_verify);
        // null when the intent has no "phone" extra; it is then passed to both requests as is.
        phone = getIntent().getStringExtra("phone");
        init();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown from posting itself to a closed page.
        mHandler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Left empty because onCreate and init do all of the setup themselves.
     */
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

    private void init() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        et_code = (EditText) findViewById(R.id.et_phone);
        btn_gain = (Button) findViewById(R.id.btn_gain);
        btn_countdown = (Button) findViewById(R.id.btn_countdown);
        btn_countdown.setOnClickListener(this);
        btn_countdown.setText("重新获取");
        btn_countdown.setClickable(true);

        findViewById(R.id.btn_login).setOnClickListener(this);
        btn_gain.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("手机验证");

        // The button is locked and the countdown posted on entry, so the first resend becomes
        // possible only after the countdown runs out.
        btn_countdown.setClickable(false);
        btn_countdown.setBackgroundDrawable(getResources().getDrawable(R.drawable.ico_code_false));
        mHandler.post(runnable);

    }
    String code;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_login:
                Login();
                break;
            case R.id.back_btn:
                this.finish();
                break;
            case R.id.btn_countdown:

                // Requests a new code for the same phone. The button is locked before runnable is
                // posted again, so a second tap cannot start a parallel countdown.
                new LoginCodeService(this, HttpTagUtil.GET_UNLOGIN_CODE, this).get(phone);
                btn_countdown.setClickable(false);
                btn_countdown.setBackgroundDrawable(getResources().getDrawable(R.drawable.ico_code_false));
                mHandler.post(runnable);
                break;
        }
    }

    private void Login() {
        code = et_code.getText().toString().toString();
        if (StringUtils.isBlank(code)) {
            Toast.makeText(baseContext, "验证码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // isBlank rejects empty input first. After that, only lengths under 6 are refused:
            // "12345" shows a toast, while "1234567" is still sent.
            if (code.length() < 6) {
                Toast.makeText(baseContext, "验证码不能少于6位数", Toast.LENGTH_SHORT).show();
            } else {
                new LoginService(this, HttpTagUtil.GET_UNLOGIN_LOGIN, this).get(phone, code);
            }
        }
    }

    @Override
    public void dataCallBack(Object tag, int statusCode, Object data) {
        try {
            // A tag that is not an Integer throws here. The catch below swallows it, so that
            // answer is ignored.
            Integer tagInteger = (Integer) tag;
            switch (tagInteger){
                case HttpTagUtil.GET_UNLOGIN_CODE:
                    // A null answer to a resend request shows nothing.
                    if(data!=null){
                        UnLoginTokenCallbackEntity unLoginTokenCallbackEntity = (UnLoginTokenCallbackEntity)data;
                        if(isSuccess(unLoginTokenCallbackEntity.getS())){
                            Toast.makeText(baseContext, "发送成功!", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(baseContext, "发送失败!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case HttpTagUtil.GET_UNLOGIN_LOGIN:
                    // A failed request gives a null result, told to the user as a failed login.
                    UnLoginTokenCallbackEntity unLoginTokenCallbackEntity = (UnLoginTokenCallbackEntity)data;
                    if(unLoginTokenCallbackEntity == null){
                        Toast.makeText(baseContext, "登录失败", Toast.LENGTH_SHORT).show();
                    }else if(isSuccess(unLoginTokenCallbackEntity.getS())){
                        Toast.makeText(baseContext, "登录成功", Toast.LENGTH_SHORT).show();
                        // Only the token and the phone are set on the saved UserEntity.
                        UserEntity usr = new UserEntity();
                        usr.setToken(unLoginTokenCallbackEntity.getData().getToken());
                        usr.setPhoneNumber(phone);
                        DBService.saveUsrInfo(usr);
                        // SystemExitUtils.exit runs before HomeActivity is started.
                        SystemExitUtils.exit();
                        Intent intent_home = new Intent(PhoneVerifyActivity.this, HomeActivity.class);
                        startActivity(intent_home);
                    }else{
                        // Only codes 900 and 901 get a message; any other failing code is silent.
                        if(unLoginTokenCallbackEntity.getS() == 900){
                            Toast.makeText(baseContext, "登录失败", Toast.LENGTH_SHORT).show();
                        }else if(unLoginTokenCallbackEntity.getS() == 901){
                            Toast.makeText(baseContext, "验证码不正确", Toast.LENGTH_SHORT).show();
                            Log.i("+++++++++++++++++++","*******************");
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
        // Closes the page for every event, whatever its name or arguments.
        finish();
    }

}
