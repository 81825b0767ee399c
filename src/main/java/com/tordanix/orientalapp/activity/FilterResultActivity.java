/*
 * School or institution search results: the first page comes from the SchoolFilterInfo passed in
 * the intent, and further pages load on pull-to-refresh and load-more. Tapping a row opens
 * UniversityDetailActivity with that school's id. pageIndex and data_state are shared by the two
 * swipe listeners and the response callback, where data_state decides whether the list is cleared
 * before new rows are appended and which swipe indicator is stopped.
 */
package com.tordanix.orientalapp.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.adapter.SchoolListAdapter;
import com.tordanix.orientalapp.entity.SchoolFilterInfo;
import com.tordanix.orientalapp.entity.SchoolInfo;
import com.tordanix.orientalapp.util.request.HttpAysnResultInterface;
import com.tordanix.orientalapp.util.request.HttpCodeManger;
import com.tordanix.orientalapp.util.request.service.SchoolRequest;
import com.tordanix.orientalapp.view.swipetoloadlayout.OnLoadMoreListener;
import com.tordanix.orientalapp.view.swipetoloadlayout.OnRefreshListener;
import com.tordanix.orientalapp.view.swipetoloadlayout.SwipeToLoadLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 学校或者是机构的 搜索结果界面
 */
@ContentView(R.layout.activity_filter_result)
public class FilterResultActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {


    /**
     * These view fields are filled by xUtils view injection, not by findViewById.
     */
    @ViewInject(R.id.swipe_target)
    private ListView swipe_target;

    @ViewInject(R.id.swipe_container_mine)
    private SwipeToLoadLayout swipe_container_mine;//上拉下拉条

    @ViewInject(R.id.image_back)
    private ImageView image_back;

    private SchoolListAdapter adapter;


    private SchoolFilterInfo schoolFilterInfo;


    /**
     * No request is sent on start: the adapter is created and seeded from the intent's
     * data_source, and only when that filter info is present.
     */
    @Override
    protected void initChildData() {

        swipe_container_mine.setOnRefreshListener(this);
        swipe_container_mine.setOnLoadMoreListener(this);

        if (schoolFilterInfo != null) {
            adapter = new SchoolListAdapter(LayoutInflater.from(baseContext));
            swipe_target.setAdapter(adapter);
            adapter.addData(schoolFilterInfo.data_source);
        }

        swipe_target.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(baseContext, UniversityDetailActivity.class);
                // The id is read from the adapter item at the tapped position and passed under
                // "school_id_key".
                intent.putExtra("school_id_key", ((SchoolInfo) parent.getAdapter().getItem(position)).id);
                startActivity(intent);
            }
        });


        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    protected void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The filter info supplies the first page's rows and is sent with every later page
            // request.
            schoolFilterInfo = (SchoolFilterInfo) intent.getSerializableExtra("data");
        }
    }

    /**
     * Tells the shared callback which gesture started the request, so it knows whether to clear
     * the list and which indicator to stop.
     */
    private final int data_state_refresh = 1;//刷新
    private final int data_state_load_more = 2;//加载更多


    private int data_state = data_state_refresh;
    /**
     * Starts at 1 and is reset to 1 by onRefresh; load-more advances it.
     */
    private int pageIndex = 1;





    @Override
    public void onLoadMore() {
        // Advanced before the request. The server's "page" value replaces it when the response
        // arrives, and a failed request steps it back.
        pageIndex++;
        data_state = data_state_load_more;
        getSchoolListData(false);
    }

    @Override
    public void onRefresh() {
        // Refresh always asks for page 1 and clears the list when the reply succeeds.
        pageIndex = 1;
        data_state = data_state_refresh;
        getSchoolListData(false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * isShowLoading picks a dialog instead of the swipe indicators; both callers here pass false.
     */
    private void getSchoolListData(boolean isShowLoading) {
        if (isShowLoading){
            showLoadingDialog();
        }
        SchoolRequest shoolRequest = new SchoolRequest(baseContext, SchoolRequest.TAG_SCHOOL_LIST, new HttpAysnResultInterface() {
            @Override
            public void dataCallBack(Object tag, int statusCode, Object result) {
                // Set once a page is added; a load-more that adds none steps pageIndex back.
                boolean loaded = false;
                if (HttpCodeManger.success_code == statusCode) {
                    if (result != null) {
                        if (!TextUtils.isEmpty(result.toString())) {
                            String result_str = result.toString();
                            try {
                                JSONObject jsonObject = new JSONObject(result_str);
                                if (200 == jsonObject.optInt("s")) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    // The page number from the server replaces the local counter.
                                    pageIndex = data.optInt("page");
                                    JSONArray list = data.getJSONArray("list");
                                    ArrayList<SchoolInfo> data_source = new ArrayList<SchoolInfo>();
                                    for (int i = 0; i < list.length(); i++) {
                                        JSONObject obj = list.getJSONObject(i);
                                        SchoolInfo sh = new SchoolInfo();
                                        // getInt throws when a row has no id, which aborts the
                                        // whole page into the catch below, so nothing is appended.
                                        sh.id = obj.getInt("id");
                                        sh.admission_rate = obj.optString("admission_rate");
                                        sh.avatar = obj.optString("avatar");
                                        sh.title_cn = obj.optString("title_cn");
                                        sh.title_en = obj.optString("title_en");
                                        sh.country = obj.optString("country");
                                        sh.school_rank = obj.optString("school_rank");
                                        sh.property = obj.optString("property");
                                        data_source.add(sh);
                                    }
                                    // A refresh clears the old rows before appending; a load-more
                                    // only appends.
                                    if (data_state == data_state_refresh) {
                                        adapter.clearData();
                                    }
                                    adapter.addData(data_source);
                                    loaded = true;
                                }else {
                                    Toast.makeText(baseContext,jsonObject.optString("msg"),Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // The matching indicator is stopped even on failure. Example: starting at page 1,
                // a load-more requests page 2, and if it fails pageIndex returns to 1 so the next
                // load-more asks for page 2 again.
                if (isShowLoading){
                    closeLoadingDialog();
                }else {
                    if (data_state == data_state_refresh) {
                        swipe_container_mine.setRefreshing(false);
                    } else if (data_state == data_state_load_more) {
                        swipe_container_mine.setLoadingMore(false);
                        if (!loaded) {
                            pageIndex--;
                        }
                    }
                }

            }
        });
        // Sends the current pageIndex together with the original filter.
        shoolRequest.getSchoolList(pageIndex,schoolFilterInfo);
    }

}
