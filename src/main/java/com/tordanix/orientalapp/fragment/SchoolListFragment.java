/*
 * Shows a paged, searchable list of schools and opens a school's detail screen when a row is
 * tapped. initData sets up the adapter, the search box and the swipe listeners, then requests the
 * first page with the loading dialog showing. Refresh, load-more and keyboard search all call
 * getSchoolListData, which copies the current search text into schoolFilterInfo and sends the page
 * number held in pageIndex. The shared callback reads data_state to decide whether to replace or
 * append the list and which swipe indicator to stop, so each caller sets data_state before the
 * request. The filter button opens a separate filter screen.
 */
package com.tordanix.orientalapp.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.activity.UniversityDetailActivity;
import com.tordanix.orientalapp.activity.UniversityFilterActivity;
import com.tordanix.orientalapp.adapter.SchoolListAdapter;
import com.tordanix.orientalapp.entity.SchoolFilterInfo;
import com.tordanix.orientalapp.entity.SchoolInfo;
import com.tordanix.orientalapp.util.ActivityUtil;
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
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 学校列表
 */
@ContentView(R.layout.fragment_school_list)
public class SchoolListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {


    @ViewInject(R.id.text_search)
    private TextView text_search;
    @ViewInject(R.id.image_icon_search)
    private ImageView image_icon_search;
    @ViewInject(R.id.edit_search)
    private EditText edit_search;
    @ViewInject(R.id.swipe_container_mine)
    private SwipeToLoadLayout swipe_container_mine;
    @ViewInject(R.id.swipe_target)
    private ListView swipe_target;

    private SchoolListAdapter adapter;

    //刷新控制状态
    private final int data_state_refresh = 1;
    private final int data_state_load_more = 2;
    /**
     * Starts as data_state_refresh, so the first load replaces the adapter's contents.
     */
    private int data_state = data_state_refresh;

    /**
     * Page sent with the next request; after an accepted response it holds the page number the
     * server reports.
     */
    private int pageIndex = 1;
    /**
     * Total count reported by the server, stored again on each accepted response.
     */
    private int totalNum;
    /**
     * Filter criteria sent with every list request; this class sets only its title.
     */
    private SchoolFilterInfo schoolFilterInfo;
    @Override
    void initData() {
        // Turns the keyboard's action key into a search key, which the editor-action listener
        // below responds to.
        edit_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        schoolFilterInfo = new SchoolFilterInfo();
        //设置数据源
        adapter = new SchoolListAdapter(LayoutInflater.from(activity));
        swipe_target.setAdapter(adapter);

        swipe_container_mine.setOnRefreshListener(this);
        swipe_container_mine.setOnLoadMoreListener(this);

        edit_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText editText = (EditText) v;
                // While the box has focus, the placeholder label and icon are hidden; when focus
                // leaves, they return only if the box holds nothing but spaces.
                if (hasFocus) {
                    text_search.setVisibility(View.GONE);
                    image_icon_search.setVisibility(View.GONE);
                } else {

                    if (editText.getText().toString().trim().length() == 0) {
                        text_search.setVisibility(View.VISIBLE);
                        image_icon_search.setVisibility(View.VISIBLE);
                    } else {
                        text_search.setVisibility(View.GONE);
                        image_icon_search.setVisibility(View.GONE);
                    }
                }
            }
        });

        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyboard is hidden using the window token of whichever view currently
                    // has focus.
                    InputMethodManager imm = (InputMethodManager) activity
                            .getSystemService(activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // 搜索事件
                    String keyWord = edit_search.getText().toString();
                    schoolFilterInfo.title = keyWord;
                    // The title set above is overwritten by the trimmed box text in
                    // getSchoolListData, so surrounding spaces are dropped. A search starts from
                    // page 1 and replaces the list.
                    pageIndex = 1;
                    data_state = data_state_refresh;
                    // The dialog is used here, so the callback only closes it and leaves the swipe
                    // spinners alone; data_state_refresh makes it replace the list.
                    getSchoolListData(true);

                    // Returning true marks the search action as consumed; any other action returns
                    // false and gets the default handling.
                    handled = true;
                }
                return handled;
            }
        });

        swipe_target.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, UniversityDetailActivity.class);
                // The item is fetched from the list's own adapter by position and cast to
                // SchoolInfo; its id is sent under school_id_key.
                intent.putExtra("school_id_key", ((SchoolInfo) parent.getAdapter().getItem(position)).id);
                startActivity(intent);
            }
        });

        //从服务器获取数据
        getSchoolListData(true);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request. The callback then replaces it with the page
        // number the server reports, or steps it back when the request fails.
        pageIndex++;
        data_state = data_state_load_more;
        getSchoolListData(false);
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 1 and, through data_state_refresh, makes the callback clear the
        // list before adding the new page; the swipe spinner is the only indicator, so no dialog
        // is shown.
        pageIndex = 1;
        data_state = data_state_refresh;
        getSchoolListData(false);
    }


    /**
     * Bound to the btn_handle click by the xUtils Event annotation; it starts the filter screen
     * through ActivityUtil.startActivityFromBottom.
     */
    @Event(value = R.id.btn_handle,type = View.OnClickListener.class)
    private void gotoFilter(View view)
    {
        Intent intent = new Intent(activity, UniversityFilterActivity.class);
        ActivityUtil.startActivityFromBottom(activity, intent);
    }

    private void getSchoolListData(final boolean isShowLoading) {
        if (isShowLoading)
            showLoadingDialog();
        // A new request with its own callback is built for each call, and the callback captures
        // isShowLoading to decide how to end the loading state.
        SchoolRequest shoolRequest = new SchoolRequest(activity, SchoolRequest.TAG_SCHOOL_LIST, new HttpAysnResultInterface() {
            @Override
            public void dataCallBack(Object tag, int statusCode, Object result) {
                // Set once a page is added; a load-more that adds none steps pageIndex back.
                boolean loaded = false;
                // 当前界面所需要的数据
                if (HttpCodeManger.success_code == statusCode) {
                    if (result != null && !TextUtils.isEmpty(result.toString())) {
                        String result_str = result.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(result_str);
                            // The body carries its own status in s; only 200 counts as success,
                            // and any other value shows the server's msg in a toast.
                            int s = jsonObject.optInt("s");
                            if (200 == s) {
                                // 获取成功
                                JSONObject data = jsonObject.getJSONObject("data");
                                totalNum = data.optInt("totalNum");
                                // pageIndex takes the server's page number, so the next load-more
                                // continues from the page that was actually returned.
                                pageIndex = data.optInt("page");
                                JSONArray list = data.getJSONArray("list");
                                ArrayList<SchoolInfo> data_source = new ArrayList<>();
                                for (int j = 0; j < list.length(); j++) {
                                    JSONObject obj = list.getJSONObject(j);
                                    SchoolInfo sh = new SchoolInfo();
                                    // id is read with getInt, so an entry without a usable id
                                    // throws; the whole page is then dropped and loaded stays
                                    // false.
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
                                // Refresh and search replace the list, while load-more appends to
                                // it. Example: with two pages shown, a refresh that returns page 1
                                // leaves the adapter holding only page 1's entries.
                                if (data_state == data_state_refresh) adapter.clearData();
                                adapter.addData(data_source);
                                loaded = true;
                            } else {
                                Toast.makeText(activity, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // A parse failure leaves the adapter untouched, and the indicator
                            // handling below still runs.
                            e.printStackTrace();
                        }
                    }
                }

                //隐藏对话框
                if (isShowLoading)
                    closeLoadingDialog();
                else {
                    // Reached only for requests made without the dialog, which are the swipe
                    // refresh and load-more; the spinner that matches data_state is stopped.
                    if (data_state == data_state_refresh) {
                        swipe_container_mine.setRefreshing(false);
                    } else if (data_state == data_state_load_more) {
                        swipe_container_mine.setLoadingMore(false);
                        if (!loaded) {
                            // Example: with pageIndex at 2, load-more sends 3; if the body's s is
                            // not 200, the index falls back to 2 and the next pull requests 3
                            // again.
                            pageIndex--;
                        }
                    }
                }
            }
        });

        // The box text is read again on every request, so a refresh or load-more uses whatever has
        // been typed even if search was never pressed.
        schoolFilterInfo.title = edit_search.getText().toString().trim();
        shoolRequest.getSchoolList(pageIndex, schoolFilterInfo);
    }
}
