/*
 * Entry screen after the splash: a user DBService reports as logged in is sent straight on to
 * HomeActivity, otherwise the home button opens LoginActivity.
 */
package com.tordanix.orientalapp.activity;

import android.content.Intent;
import android.view.View;

import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.util.DBService;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 首页
 */
@ContentView(R.layout.activity_start)
public class StartActivity extends BaseActivity {

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void initChildData() {
        if (DBService.isLogin()) {
            startActivity(new Intent(baseContext, HomeActivity.class));
            // Finishing keeps back from HomeActivity from landing on this screen.
            finish();
        }
    }

    @Event(R.id.btn_home)
    private void goHome(View v) {
        // This screen is not finished, so back from the login screen returns here.
        startActivity(new Intent(baseContext, LoginActivity.class));
    }
}
