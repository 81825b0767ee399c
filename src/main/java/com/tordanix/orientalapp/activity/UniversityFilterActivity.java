/*
 * Lets the user build a university search filter and shows how many universities match it. Tapping
 * a filter row opens SelectItemActivity for that category and stores the pick in schoolFilterInfo.
 * Each accepted pick reruns getSchoolListData, which sends the whole filter, updates the count
 * label and refills data_source. Tapping the count label passes the filter, with the last loaded
 * list attached, on to FilterResultActivity. typeKey is shared between click and onActivityResult,
 * so the result is applied to whichever row was tapped last.
 */
package com.tordanix.orientalapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.entity.SchoolFilterInfo;
import com.tordanix.orientalapp.entity.SchoolInfo;
import com.tordanix.orientalapp.util.request.HttpAysnResultInterface;
import com.tordanix.orientalapp.util.request.HttpCodeManger;
import com.tordanix.orientalapp.util.request.service.SchoolRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_universityfilter)
public class UniversityFilterActivity extends BaseActivity{
    @ViewInject(R.id.text_count_school)
    private TextView text_count_school;
    @ViewInject(R.id.txt_country)
    private TextView txt_country;
    @ViewInject(R.id.txt_level)
    private TextView txt_level;
    @ViewInject(R.id.txt_paiming)
    private TextView txt_paiming;
    @ViewInject(R.id.txt_essence)
    private TextView txt_essence;
    @ViewInject(R.id.txt_address)
    private TextView txt_address;
    @ViewInject(R.id.linear_bottom)
    private LinearLayout linear_bottom;
    /**
     * Holds the filter criteria chosen so far. The same object is sent with every query and handed
     * to the results screen.
     */
    private SchoolFilterInfo schoolFilterInfo;
    /**
     * Records which picker was opened last. onActivityResult reads it to decide which field the
     * returned data belongs to.
     */
    private int typeKey = 0;
    /**
     * Comes from the intent, is overwritten by each successful query and is set back to 0 by
     * reset.
     */
    private int totalNum;
    /**
     * Stays null until a query succeeds, then holds the schools from that query.
     */
    private ArrayList<SchoolInfo> data_source;
    @Override
    protected void initChildData() {
        schoolFilterInfo = new SchoolFilterInfo();
        text_count_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(baseContext,FilterResultActivity.class);
                // The list is attached only after a successful query. Otherwise the filter object
                // goes out with whatever data_source it already holds.
                if(data_source != null){
                    schoolFilterInfo.data_source = data_source;
                }
                // putExtra needs SchoolFilterInfo to be Serializable or Parcelable, so every field
                // it carries, including the list, must be too.
                intent.putExtra("data",schoolFilterInfo);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initIntentData() {
        Intent intent = getIntent();
        if(intent != null){
            // Defaults to 0 when the extra is absent.
            totalNum = intent.getIntExtra("totalNum",0);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every close path, including the back icon, because close() calls finish().
        overridePendingTransition(
                R.anim.activity_in_from_top,
                R.anim.activity_out_to_bottom);
    }
    @Event(R.id.reset_data)
    private void reset(View view){
        // Restores the "any" labels and clears the ids and strings, then hides the bottom bar
        // until the next query succeeds. It makes no request and keeps data_source.
        totalNum = 0;
        text_count_school.setText("共"+totalNum+"所大学");
        txt_country.setText("不限");
        txt_level.setText("不限");
        txt_paiming.setText("不限");
        txt_essence.setText("不限");
        txt_address.setText("不限");
        linear_bottom.setVisibility(View.GONE);
        schoolFilterInfo.countryId = 0;
        schoolFilterInfo.propertyId = 0;
        schoolFilterInfo.country = "";
        schoolFilterInfo.property = "";
        schoolFilterInfo.rank = 0;
        schoolFilterInfo.level = "";
        schoolFilterInfo.title = "";
    }
    @Event(R.id.image_back)
    private void close(View view){
        finish();
    }
    @Event(value = {R.id.relayout_university_country
            ,R.id.relayout_university_level
            ,R.id.relayout_university_paiming // 学校排名
            ,R.id.relayout_university_essence
            ,R.id.relayout_university_address
    },type = View.OnClickListener.class)
    private void click(View view){
        Intent intent = new Intent(baseContext,SelectItemActivity.class);
        // Stays false for the essence and address rows when no country is chosen, so nothing is
        // launched.
        boolean isStart = false;
        String title = "";
        switch (view.getId()){
            case R.id.relayout_university_country: // 留学国家
                title = "留学国家";
                typeKey = SelectItemActivity.TYPE_COUNTRY;
                isStart = true;
                break;
            case R.id.relayout_university_level: // 留学层次
                title = "留学层次";
                typeKey = SelectItemActivity.TYPE_LEVEL;
                isStart = true;
                break;
            case R.id.relayout_university_paiming: // 学校排名
                title = "学校排名";
                typeKey = SelectItemActivity.TYPE_PAIMING;
                isStart = true;
                break;
            case R.id.relayout_university_essence: // 学校性质
                // Nature and region options depend on the country, so its id is passed as
                // countryKey. Without it the user only gets a toast asking for a country first.
                if(schoolFilterInfo.countryId != 0){
                    title = "学校性质";
                    typeKey = SelectItemActivity.TYPE_XINGZHI;
                    intent.putExtra("countryKey",schoolFilterInfo.countryId);
                    isStart = true;
                }else{
                    Toast.makeText(baseContext,"请先选择国家",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.relayout_university_address: // 所属地区
                if(schoolFilterInfo.countryId != 0) {
                    title = "所属地区";
                    typeKey = SelectItemActivity.TYPE_DIQU;
                    intent.putExtra("countryKey",schoolFilterInfo.countryId);
                    isStart = true;
                }else{
                    Toast.makeText(baseContext,"请先选择国家",Toast.LENGTH_SHORT).show();
                }
                break;
        }
        if(isStart){
            intent.putExtra("titleKey",title);
            intent.putExtra("typeKey",typeKey);
            // onActivityResult matches this request code before reading the result.
            startActivityForResult(intent, 0x1250);
        }
    }

    /**
     * 重写返回数据方法
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or a different request code leaves the filter untouched and sends no
        // query.
        if(requestCode == 0x1250 && resultCode == Activity.RESULT_OK){
            switch (typeKey){
                case SelectItemActivity.TYPE_COUNTRY: // 留学国家
                    schoolFilterInfo.country = data.getStringExtra("data");
                    // A missing countryId becomes -1. Because that is nonzero, the country check
                    // in click() would then let the essence and address rows open.
                    schoolFilterInfo.countryId = data.getIntExtra("countryId",-1);
                    txt_country.setText(data.getStringExtra("countryName"));
                    break;
                case SelectItemActivity.TYPE_LEVEL: // 留学层次
                    schoolFilterInfo.level = data.getStringExtra("data");
                    txt_level.setText(data.getStringExtra("levelName"));
                    break;
                case SelectItemActivity.TYPE_PAIMING: // 学校排名
                    // The rank arrives as an int under "data", unlike the other categories, which
                    // use strings. A missing extra gives -1.
                    schoolFilterInfo.rank = data.getIntExtra("data",-1);
                    txt_paiming.setText(data.getStringExtra("rankName"));
                    break;
                case SelectItemActivity.TYPE_XINGZHI: // 学校性质
                    schoolFilterInfo.property = data.getStringExtra("data");
                    schoolFilterInfo.propertyId = data.getIntExtra("propertyId",-1);
                    txt_essence.setText(schoolFilterInfo.property);
                    break;
                case SelectItemActivity.TYPE_DIQU: // 学校所属地区
                    schoolFilterInfo.country = data.getStringExtra("data");
                    txt_address.setText(data.getStringExtra("addressName"));
                    break;
            }
            // Every accepted pick sends a fresh query built from all the criteria gathered so far.
            getSchoolListData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取筛选后的学校列表
     */
    private void getSchoolListData(){
        // The dialog is closed at the end of dataCallBack on every path, including a failed status
        // or a parse error.
        showLoadingDialog();
        SchoolRequest shoolRequest = new SchoolRequest(baseContext,SchoolRequest.TAG_SCHOOL_LIST,new HttpAysnResultInterface(){
            @Override
            public void dataCallBack(Object tag, int statusCode, Object result) {
                if(HttpCodeManger.success_code == statusCode && result != null && !TextUtils.isEmpty(result.toString())){
                    String result_str = result.toString();
                    try {
                        JSONObject jsonObject = new JSONObject(result_str);
                        // The server wraps its replies in an envelope. An "s" of 200 means
                        // success; any other value has its "msg" text shown as a toast.
                        if(200 == jsonObject.optInt("s")){
                            JSONObject data = jsonObject.getJSONObject("data");
                            // optInt returns 0 if "totalNum" is missing, so the label would then
                            // read 0 universities.
                            totalNum = data.optInt("totalNum");
                            text_count_school.setText("共"+totalNum+"所大学");
                            linear_bottom.setVisibility(View.VISIBLE);
                            // getJSONArray throws if "list" is missing. The count and bottom bar
                            // are already updated by then, and the exception is caught below.
                            JSONArray list = data.getJSONArray("list");
                            // A new list replaces the old one, so schools from earlier queries
                            // never pile up.
                            data_source = new ArrayList<>();
                            for(int i = 0;i < list.length();i++){
                                JSONObject obj = list.getJSONObject(i);
                                SchoolInfo sh = new SchoolInfo();
                                // id is read with getInt, so a missing id aborts the loop.
                                // data_source keeps only the schools added before that point.
                                sh.id = obj.getInt("id");
                                // The optString reads return "" for absent fields instead of
                                // throwing.
                                sh.admission_rate = obj.optString("admission_rate");
                                sh.avatar = obj.optString("avatar");
                                sh.title_cn = obj.optString("title_cn");
                                sh.title_en = obj.optString("title_en");
                                sh.country = obj.optString("country");
                                sh.school_rank = obj.optString("school_rank");
                                sh.property = obj.optString("property");
                                data_source.add(sh);
                            }
                        }else{
                            Toast.makeText(baseContext,jsonObject.optString("msg"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                closeLoadingDialog();
            }
        });
        // Always requests page 1 with the current filter.
        shoolRequest.getSchoolList(1, schoolFilterInfo);
    }
}
