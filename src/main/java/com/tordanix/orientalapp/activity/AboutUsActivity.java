/*
 * Shows the about screen: it loads activity_about_us, writes "版本 " followed by the build's version
 * name into txt_version, and makes the back image close the screen.
 */
package com.tordanix.orientalapp.activity;

import android.view.View;
import android.widget.TextView;

import com.tordanix.orientalapp.BuildConfig;
import com.tordanix.orientalapp.R;

/**
 * 关于我们: the app's name and version.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void loadChildView() {
        setContentView(R.layout.activity_about_us);
    }

    /**
     * The screen reads no extras, so there is nothing to take from the intent.
     */
    @Override
    protected void initIntentData() {

    }

    @Override
    protected void initChildData() {
        ((TextView) findViewById(R.id.txt_version)).setText("版本 " + BuildConfig.VERSION_NAME);
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this screen is closed, so the user returns to whichever screen started it.
                finish();
            }
        });
    }
}
