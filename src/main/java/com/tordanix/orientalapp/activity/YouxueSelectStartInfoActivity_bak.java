/*
 * Opens a screen on the start-info layout for the product id passed in the intent. When data
 * initialisation runs, it posts that id to the detail URL. It also attaches click handlers to the
 * call and booking views that each write one log line.
 */
package com.tordanix.orientalapp.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.util.LogUtil;
import com.tordanix.orientalapp.util.Urls;
import com.tordanix.orientalapp.util.request.HttpAysnTaskInterface;
import com.tordanix.orientalapp.util.request.HttpClientUtils;

import java.util.HashMap;
import java.util.Map;

public class YouxueSelectStartInfoActivity_bak extends BaseActivity {


    private TextView tv_yuding;
    private ViewGroup ll_call;

    String pdid;

    /**
     * Takes any Context and sets no transition animation; the extra key "pdid" matches the one
     * initIntentData reads.
     */
    public static void show(Context context, String pdid) {
        Intent intent = new Intent(context, YouxueSelectStartInfoActivity_bak.class);
        intent.putExtra("pdid", pdid);
        context.startActivity(intent);
    }

    @Override
    protected void loadChildView() {
        setContentView(R.layout.activity_youxue_select_start_info);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_yuding = (TextView) findViewById(R.id.tv_yuding);
        ll_call = (ViewGroup) findViewById(R.id.ll_call);

        tv_title.setText("选择出发信息");
        View iv_back = findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initChildData() {

        // The product id is sent under the form key "id", not "pdid".
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", pdid);

        HttpClientUtils.getInstance().post(1, Urls.URL_YOUXUE_DETAIL, map, new HttpAysnTaskInterface() {
            @Override
            public void requestComplete(Object tag, int statusCode, Object header, String result, boolean isCacheData) {


            }
        });
    }

    @Override
    protected void setChildAdapterAndListener() {
        // A tap only logs the text "打电话".
        ll_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.d("打电话");
            }
        });

        // A tap only logs the text "预订".
        tv_yuding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.d("预订");
            }
        });
    }

    @Override
    protected void initIntentData() {
        // Reads the same "pdid" key that show writes; it is null if that extra is absent.
        pdid = getIntent().getStringExtra("pdid");
    }
}
