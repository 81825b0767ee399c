/*
 * Picker screen that loads one kind of school filter option (country, level, rank, property or
 * region) from the server and hands the tapped row back to the caller as an activity result. The
 * intent supplies the type and, for property and region, a country id; initChildData then starts
 * at most one request. Each response callback parses the JSON rows into data, and the country and
 * region callbacks also fill countryInfos, before initListData optionally sorts by id and binds
 * the adapter. The item click listener reads the same type to pick which list and which extras to
 * send back, then finishes.
 */
package com.tordanix.orientalapp.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.adapter.SelectAdapter;
import com.tordanix.orientalapp.entity.SchoolBaseSelectInfo;
import com.tordanix.orientalapp.entity.SchoolCountryInfo;
import com.tordanix.orientalapp.entity.SchoolProperty;
import com.tordanix.orientalapp.util.request.HttpAysnResultInterface;
import com.tordanix.orientalapp.util.request.HttpCodeManger;
import com.tordanix.orientalapp.util.request.service.SchoolRequest;
import com.tordanix.orientalapp.view.swipetoloadlayout.SwipeToLoadLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 公共选择界面
 */
@ContentView(R.layout.activity_selectitem)
public class SelectItemActivity extends BaseActivity {

    //type 1、国家；2、学校级别；3、学校排名；4、学校性质；5、地区
    public static final String TITLE_KEY = "titleKey";
    /**
     * Read with getIntExtra default 0; a 0 or any value outside 1 to 5 matches no case, so nothing
     * is loaded and a tap would return an Intent with no extras.
     */
    public static final String TYPE_KEY = "typeKey";
    /**
     * Only the property and region types use it; when absent it reads as 0 and no request is made.
     */
    public static final String COUNTRY_KEY = "countryKey";
    public static final int TYPE_COUNTRY = 1;
    public static final int TYPE_LEVEL = 2;
    public static final int TYPE_PAIMING = 3;
    public static final int TYPE_XINGZHI = 4;
    public static final int TYPE_DIQU = 5;
    public static final int call_back_code = 4688;

    @ViewInject(R.id.txt_title)
    private TextView txt_title;
    @ViewInject(R.id.swipe_container_mine)
    private SwipeToLoadLayout swipe_container_mine;
    @ViewInject(R.id.swipe_target)
    private ListView swipe_target;

    private String titleStr;
    /**
     * Rows shown by the adapter; each callback appends to it, and for every type except level it
     * is re-sorted by id before binding.
     */
    private ArrayList<SchoolBaseSelectInfo> data;
    private SelectAdapter adapter;
    private int data_type;//当前是什么数据
    private int countryId;//如果选的地区和性质，需要对应国家的id
    private ArrayList<SchoolProperty> propertyArrayList;
    /**
     * Filled only by the country and region callbacks; the click handler indexes it by row
     * position, which lines up with data because both lists are sorted by the same id.
     */
    private ArrayList<SchoolCountryInfo> countryInfos;

    @Override
    protected void initIntentData() {
        Intent it = getIntent();
        // A null Intent leaves the defaults: null title, type 0 and countryId 0.
        if (it != null) {
            titleStr = it.getStringExtra(TITLE_KEY);
            data_type = it.getIntExtra(TYPE_KEY, 0);
            countryId = it.getIntExtra(COUNTRY_KEY, 0);
        }
    }

    @Override
    protected void initChildData() {
        data = new ArrayList<>();
        txt_title.setText(titleStr);
        swipe_container_mine.setLoadMoreEnabled(false);
        swipe_container_mine.setRefreshEnabled(false);
        // Rows exist only once initListData has bound an adapter, so position always refers to a
        // parsed row of data, or of countryInfos for country and region.
        swipe_target.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The "data" extra changes type by case: English name String for country and
                // region, key String for level, int id for rank, name String for property, so the
                // caller must read it with the matching getter.
                switch (data_type) {
                    case TYPE_COUNTRY:
                        intent.putExtra("data", countryInfos.get(position).name_en);
                        intent.putExtra("countryId", countryInfos.get(position).id);
                        intent.putExtra("countryName", countryInfos.get(position).name_cn);
                        break;
                    case TYPE_LEVEL:
                        intent.putExtra("data", data.get(position).key);
                        intent.putExtra("levelName", data.get(position).name);
                        break;
                    case TYPE_PAIMING:
                        intent.putExtra("data", data.get(position).id);
                        intent.putExtra("rankName", data.get(position).name);
                        break;
                    case TYPE_XINGZHI:
                        intent.putExtra("data", data.get(position).name);
                        intent.putExtra("propertyId", data.get(position).id);
                        break;
                    case TYPE_DIQU:
                        intent.putExtra("data", countryInfos.get(position).name_en);
                        intent.putExtra("addressName", countryInfos.get(position).name_cn);
                        break;
                }
                // RESULT_OK with this Intent is what the starting screen receives in its result
                // callback; finish closes the picker right after.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Property and region need a non-zero countryId; without one no request runs and the list
        // stays empty.
        switch (data_type) {
            case TYPE_COUNTRY:
                getCountryList();
                break;
            case TYPE_LEVEL:
                getSchoolLevel();
                break;
            case TYPE_PAIMING:
                getSchoolRank();
                break;
            case TYPE_XINGZHI:
                if (countryId != 0) {
                    // The request methods take the id as a String, so the int is concatenated with
                    // an empty string.
                    getSchoolProperty(countryId + "");
                }
                break;
            case TYPE_DIQU:
                if (countryId != 0) {
                    getSchoolAddress(countryId + "");
                }
                break;
        }
    }

    @Event(R.id.btn_back)
    private void close(View v) {
        finish();
    }

    /**
     * 获取地区
     *
     * @param countryId
     */
    private void getSchoolAddress(String countryId) {
        // Region list for one country: each item is parsed twice, into a SchoolCountryInfo for the
        // result extras and a SchoolBaseSelectInfo (id, Chinese name) for display.
        SchoolRequest schoolRequest = new SchoolRequest(baseContext, SchoolRequest.TAG_SCHOOL_ADDRESS, new HttpAysnResultInterface() {
            @Override
            public void dataCallBack(Object tag, int statusCode, Object result) {
                // Only an HTTP success with a non-empty body is parsed; any other response, and
                // any JSON error caught below, leaves the screen unchanged without a message.
                if (statusCode == HttpCodeManger.success_code && result != null && !TextUtils.isEmpty(result.toString())) {
                    try {
                        JSONObject json = new JSONObject(result.toString());
                        if (json != null) {
                            // Field "s" carries the server's own status; any value other than 200
                            // shows "msg" as a toast instead of a list.
                            if (json.optInt("s") == 200) {
                                // A fresh list is made per response, so countryInfos only ever
                                // holds the latest reply.
                                countryInfos = new ArrayList<SchoolCountryInfo>();
                                JSONArray jsonArray = json.getJSONArray("data");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int item = 0; item < jsonArray.length(); item++) {
                                        SchoolBaseSelectInfo bean = new SchoolBaseSelectInfo();
                                        JSONObject jsonObject = jsonArray.getJSONObject(item);
                                        SchoolCountryInfo cInfo = new SchoolCountryInfo();
                                        cInfo.id = jsonObject.optInt("id");
                                        cInfo.level = jsonObject.optInt("level");
                                        cInfo.pid = jsonObject.optInt("pid");
                                        cInfo.rank = jsonObject.optInt("rank");
                                        cInfo.status = jsonObject.optInt("status");
                                        cInfo.name_cn = jsonObject.optString("name_cn");
                                        cInfo.name_en = jsonObject.optString("name_en");
                                        countryInfos.add(cInfo);
                                        bean.id = jsonObject.optInt("id");
                                        bean.name = jsonObject.optString("name_cn");
                                        data.add(bean);
                                    }
                                    // Sorting here, and sorting data by the same id in
                                    // initListData(true), keeps row i pointing at
                                    // countryInfos.get(i); for example server order ids 9, 4
                                    // becomes 4, 9 in both lists.
                                    Collections.sort(countryInfos, new CountrySortById()); // 自定义的类，对id进行排序
                                }
                                // Runs even for an empty array, so an empty adapter is bound.
                                initListData(true);
                            } else {
                                Toast.makeText(baseContext, json.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
        schoolRequest.getSchoolAddress(countryId);
    }

    /**
     * 获取性质
     *
     * @param countryId
     */
    private void getSchoolProperty(String countryId) {
        // Property list for one country, read from the "property" field; the click handler takes
        // name and id straight from data.
        SchoolRequest schoolRequest = new SchoolRequest(baseContext, SchoolRequest.TAG_SCHOOL_PROPERTY, new HttpAysnResultInterface() {
            @Override
            public void dataCallBack(Object tag, int statusCode, Object result) {
                if (HttpCodeManger.success_code == statusCode && result != null && !TextUtils.isEmpty(result.toString())) {
                    try {
                        JSONObject json = new JSONObject(result.toString());
                        if (200 == json.optInt("s")) {
                            JSONArray jsonArray = json.getJSONArray("data");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                // Only created when the array has items, so it stays null after an
                                // empty reply.
                                propertyArrayList = new ArrayList<SchoolProperty>();
                                for (int item = 0; item < jsonArray.length(); item++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(item);
                                    SchoolBaseSelectInfo bean = new SchoolBaseSelectInfo();
                                    SchoolProperty sp = new SchoolProperty();
                                    sp.id = jsonObject.optInt("id");
                                    sp.name = jsonObject.optString("property");
                                    sp.countryId = jsonObject.optInt("country");
                                    bean.id = jsonObject.optInt("id");
                                    bean.name = jsonObject.optString("property");
                                    data.add(bean);
                                    propertyArrayList.add(sp);
                                }
                            }
                            // Sorted by id because rows carry an id; runs for an empty array too.
                            initListData(true);
                        } else {
                            Toast.makeText(baseContext, json.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
        schoolRequest.getSchoolProperty(countryId);
    }

    /**
     * 获取学校级别
     */
    private void getSchoolLevel() {
        // Level rows carry a string key instead of an id, which the click handler returns as
        // "data".
        SchoolRequest schoolRequest = new SchoolRequest(baseContext, SchoolRequest.TAG_SCHOOL_LEVEL, new HttpAysnResultInterface() {
            @Override
            public void dataCallBack(Object tag, int statusCode, Object result) {
                if (HttpCodeManger.success_code == statusCode && result != null && !TextUtils.isEmpty(result.toString())) {
                    try {
                        JSONObject json = new JSONObject(result.toString());
                        if (200 == json.optInt("s")) {
                            JSONArray jsonArray = json.getJSONArray("data");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int item = 0; item < jsonArray.length(); item++) {
                                    SchoolBaseSelectInfo bean = new SchoolBaseSelectInfo();
                                    JSONObject jsonObject = jsonArray.getJSONObject(item);
                                    bean.key = jsonObject.optString("key");
                                    bean.name = jsonObject.optString("name");
                                    data.add(bean);
                                }
                                // False keeps the server's order, since level rows have no id to
                                // sort on; with an empty array no adapter is bound at all.
                                initListData(false);
                            }
                        } else {
                            Toast.makeText(baseContext, json.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
        schoolRequest.getSchoolLeve();
    }

    /**
     * 排名
     */
    private void getSchoolRank() {
        // Tagged with the literal 113 rather than one of the named SchoolRequest constants the
        // other loaders use.
        SchoolRequest schoolRequest = new SchoolRequest(baseContext, 113, new HttpAysnResultInterface() {
            @Override
            public void dataCallBack(Object tag, int statusCode, Object result) {
                if (HttpCodeManger.success_code == statusCode && result != null && !TextUtils.isEmpty(result.toString())) {
                    try {
                        JSONObject json = new JSONObject(result.toString());
                        if (200 == json.optInt("s")) {
                            JSONArray jsonArray = json.getJSONArray("data");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int item = 0; item < jsonArray.length(); item++) {
                                    SchoolBaseSelectInfo bean = new SchoolBaseSelectInfo();
                                    JSONObject jsonObject = jsonArray.getJSONObject(item);
                                    bean.id = jsonObject.optInt("id");
                                    bean.name = jsonObject.optString("name");
                                    data.add(bean);
                                }
                                // Sorted ascending by id, and like the level list only bound when
                                // the array has items.
                                initListData(true);
                            }
                        } else {
                            Toast.makeText(baseContext, json.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
        schoolRequest.getSchoolRank();
    }

    /**
     * 国家
     */
    private void getCountryList() {
        // Same parsing as getSchoolAddress, but the request takes no country id and the click also
        // returns the country's id and Chinese name.
        SchoolRequest schoolRequest = new SchoolRequest(baseContext, SchoolRequest.TAG_SCHOOL_COUNTRY_LIST, new HttpAysnResultInterface() {
            @Override
            public void dataCallBack(Object tag, int statusCode, Object result) {
                if (statusCode == HttpCodeManger.success_code && result != null && !TextUtils.isEmpty(result.toString())) {
                    try {
                        JSONObject json = new JSONObject(result.toString());
                        if (json != null) {
                            if (json.optInt("s") == 200) {
                                // Replaced on each successful reply, before the array is read.
                                countryInfos = new ArrayList<SchoolCountryInfo>();
                                JSONArray jsonArray = json.getJSONArray("data");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int item = 0; item < jsonArray.length(); item++) {
                                        SchoolBaseSelectInfo bean = new SchoolBaseSelectInfo();
                                        JSONObject jsonObject = jsonArray.getJSONObject(item);
                                        SchoolCountryInfo cInfo = new SchoolCountryInfo();
                                        cInfo.id = jsonObject.optInt("id");
                                        cInfo.level = jsonObject.optInt("level");
                                        cInfo.pid = jsonObject.optInt("pid");
                                        cInfo.rank = jsonObject.optInt("rank");
                                        cInfo.status = jsonObject.optInt("status");
                                        cInfo.name_cn = jsonObject.optString("name_cn");
                                        cInfo.name_en = jsonObject.optString("name_en");
                                        countryInfos.add(cInfo);
                                        bean.id = jsonObject.optInt("id");
                                        bean.name = jsonObject.optString("name_cn");
                                        data.add(bean);
                                    }
                                    Collections.sort(countryInfos, new CountrySortById()); // 自定义的类，对id进行排序
                                }
                                initListData(true);
                            } else {
                                Toast.makeText(baseContext, json.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
        schoolRequest.getSchoolCountryList();
    }

    /**
     * 自定义排序类：对id进行排序
     */
    class SortById implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            SchoolBaseSelectInfo s1 = (SchoolBaseSelectInfo) lhs;
            SchoolBaseSelectInfo s2 = (SchoolBaseSelectInfo) rhs;
            // Ascending by id: ids 7 and 3 give 1, 3 and 7 give -1, equal ids give 0; comparing
            // rather than subtracting cannot overflow.
            return s1.id == s2.id ? 0 : (s1.id > s2.id ? 1 : -1);
        }
    }

    //    自定义排序类：对id排序
    public class CountrySortById implements Comparator<SchoolCountryInfo> {
        @Override
        public int compare(SchoolCountryInfo lhs, SchoolCountryInfo rhs) {
            return lhs.id == rhs.id ? 0 : (lhs.id > rhs.id ? 1 : -1);
        }
    }

    /**
     * 初始化数据
     */
    private void initListData(boolean order) {
        if (order) {
            Collections.sort(data, new SortById());
        }
        adapter = new SelectAdapter(data, LayoutInflater.from(baseContext));
        swipe_target.setAdapter(adapter);
    }
}
