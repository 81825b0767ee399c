/*
 * Shows up to three HTML passages about a school, taken from intent extras. Links in them are
 * clickable and their images are loaded through URLImageGetter. For as long as the screen lives it
 * also installs stricter StrictMode policies, and it puts the previous ones back in onDestroy.
 */
package com.tordanix.orientalapp.activity;

import android.content.Intent;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.util.URLImageGetter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 学校简介详情
 */
@ContentView(R.layout.activity_school_introldetail)
public class UniversityIntrolDetailActivity extends BaseActivity {
    /**
     * Callers put the HTML strings under these extra keys.
     */
    public static final String introl_key = "introl_key";
    public static final String introl_environment_key = "introl_environment_key";
    public static final String introl_campuslife_key = "introl_campuslife_key";
    @ViewInject(R.id.text_introl_detail)
    private TextView text_introl_detail;
    @ViewInject(R.id.text_introl_environment)
    private TextView text_introl_environment;
    @ViewInject(R.id.text_introl_around)
    private TextView text_introl_around;
    /**
     * introl_campuslife is drawn into text_introl_environment, and introl_environment into
     * text_introl_around.
     */
    private String introl_detail,introl_environment,introl_campuslife;

    /**
     * The policies in force before this screen, put back in onDestroy.
     */
    private StrictMode.ThreadPolicy oldThreadPolicy;
    private StrictMode.VmPolicy oldVmPolicy;

    /**
     * The thread policy logs disk and network access on the calling thread. The VM policy kills
     * the process when a leaked SQLite object is detected. Both stay in force until this activity
     * is destroyed.
     */
    private void struct(){
        // The current policies are saved before being replaced so onDestroy can restore them.
        oldThreadPolicy = StrictMode.getThreadPolicy();
        oldVmPolicy = StrictMode.getVmPolicy();
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .penaltyLog()
                .penaltyDeath()
                .build());
    }
    @Override
    protected void initChildData() {
        struct();
        // A null or empty extra skips its block and leaves the layout's own text in that view.
        if(!TextUtils.isEmpty(introl_detail)){
            // LinkMovementMethod makes the anchor spans produced by fromHtml respond to taps.
            text_introl_detail.setMovementMethod(LinkMovementMethod.getInstance());
            // The image getter fetches each img source for this view. The null tag handler means
            // unsupported tags are dropped.
            text_introl_detail.setText(Html.fromHtml(introl_detail, new URLImageGetter(baseContext,text_introl_detail), null));
        }
        if(!TextUtils.isEmpty(introl_campuslife)){
            text_introl_environment.setMovementMethod(LinkMovementMethod.getInstance());
            text_introl_environment.setText(Html.fromHtml(introl_campuslife, new URLImageGetter(baseContext,text_introl_environment), null));
        }
        if(!TextUtils.isEmpty(introl_environment)){
            text_introl_around.setMovementMethod(LinkMovementMethod.getInstance());
            text_introl_around.setText(Html.fromHtml(introl_environment, new URLImageGetter(baseContext,text_introl_around), null));
        }
    }

    @Override
    protected void onDestroy() {
        // Restored before super.onDestroy so later screens run under the earlier policies.
        StrictMode.setThreadPolicy(oldThreadPolicy);
        StrictMode.setVmPolicy(oldVmPolicy);
        super.onDestroy();
    }

    @Override
    protected void initIntentData() {
        Intent intent = getIntent();
        if(intent != null){
            introl_detail = intent.getStringExtra(introl_key);
            introl_environment = intent.getStringExtra(introl_environment_key);
            introl_campuslife = intent.getStringExtra(introl_campuslife_key);
        }
    }
    @Event(value = R.id.image_back,type = View.OnClickListener.class)
    private void onClickEvent(View view){
        // Only image_back is bound, so the switch has a single case.
        switch (view.getId()){
            case R.id.image_back:
                finish();
                break;
        }
    }
}
