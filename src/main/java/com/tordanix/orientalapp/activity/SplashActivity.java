/*
 * Splash screen that waits one second on a Handler, then opens StartActivity and closes itself. It
 * also implements the HTTP result callback: for the unlogged-in token result it saves the token
 * through DBService and opens HomeActivity with slide animations.
 */
package com.tordanix.orientalapp.activity;

import android.content.Intent;
import android.os.Handler;

import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.entity.UnLoginTokenCallbackEntity;
import com.tordanix.orientalapp.util.DBService;
import com.tordanix.orientalapp.util.request.HttpAysnResultInterface;
import com.tordanix.orientalapp.util.request.HttpTagUtil;

/**
 * 引导页
 */
public class SplashActivity extends BaseActivity implements HttpAysnResultInterface {
    private Handler handler;

    @Override
    protected void loadChildView() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void initChildData() {
        // The no-argument Handler posts to the current thread's looper; keeping it in a field lets
        // onDestroy cancel the delayed run.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Finishing the splash means back from the next screen does not return here.
                startActivity(new Intent(baseContext, StartActivity.class));
                finish();
            }
        }, 1000);
    }

    @Override
    protected void setChildAdapterAndListener() {

    }

    @Override
    protected void onDestroy() {
        // Leaving the splash before the second is up starts no screen after it.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void dataCallBack(Object requestCode, int statusCode, Object result) {
        try {
            // Casting the tag to Integer throws for any other tag type; the catch below absorbs
            // it.
            switch ((Integer) requestCode) {
                case HttpTagUtil.GET_UNLOGIN_TOKEN:
                    UnLoginTokenCallbackEntity unLoginTokenCallbackEntity = (UnLoginTokenCallbackEntity) result;
                    // A null result leaves this screen open and stores nothing.
                    if (unLoginTokenCallbackEntity != null) {
                        DBService.saveUnLoginToken(unLoginTokenCallbackEntity.getData());

                        Intent intent = new Intent(this, HomeActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.activity_enter_from_right, R.anim.activity_exit_to_left);
                        overridePendingTransition(R.anim.activity_enter_from_left, R.anim.activity_exit_to_right);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
