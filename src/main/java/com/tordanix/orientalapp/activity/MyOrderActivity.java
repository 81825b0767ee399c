/*
 * Shows the user's orders in a ListView inside a SwipeToLoadLayout, fetched page by page through
 * OrderHttpRequest. initChildData creates the list and adapter and requests page 1.
 * Pull-to-refresh clears the list and starts over at page 1, and load-more asks for the next page.
 * dataCallBack parses each reply's data.order_list, appends the orders to the shared dataSource,
 * and then uses data_state to stop whichever swipe indicator was active. currentpageIndex and
 * data_state are the state shared between the listeners and the callback.
 */
package com.tordanix.orientalapp.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.adapter.OrderAdapter;
import com.tordanix.orientalapp.databean.OrderListAdtaBean;
import com.tordanix.orientalapp.util.request.HttpAysnResultInterface;
import com.tordanix.orientalapp.util.request.HttpCodeManger;
import com.tordanix.orientalapp.util.request.service.OrderHttpRequest;
import com.tordanix.orientalapp.view.swipetoloadlayout.OnLoadMoreListener;
import com.tordanix.orientalapp.view.swipetoloadlayout.OnRefreshListener;
import com.tordanix.orientalapp.view.swipetoloadlayout.SwipeToLoadLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrderActivity extends BaseActivity implements HttpAysnResultInterface, OnRefreshListener, OnLoadMoreListener {
    private ListView xListView;
    private OrderAdapter orderAdapter;
    private ArrayList<OrderListAdtaBean> dataSource;
    private ImageView image_back;
    private SwipeToLoadLayout swipe_container;
    /**
     * Records which action issued the last request, so dataCallBack knows which indicator to stop.
     * The initial load, state 0, stops neither.
     */
    private final int data_state_init = 0;
    private final int data_state_refresh = 1;
    private final int data_state_load_more = 2;
    private int data_state = data_state_init;
    /**
     * Page number of the last request, starting at 1. Load-more increments it before asking; if
     * that page comes back empty or fails, the callback steps it back.
     */
    private int currentpageIndex = 1;

    @Override
    protected void loadChildView() {
        setContentView(R.layout.activity_my_order);
        ((TextView) findViewById(R.id.txt_app_title)).setText("我的订单");
        xListView = (ListView) findViewById(R.id.swipe_target);
        image_back = (ImageView) findViewById(R.id.image_back);
        swipe_container = (SwipeToLoadLayout) findViewById(R.id.swipe_container_mine);
    }

    @Override
    protected void initChildData() {
        dataSource = new ArrayList<OrderListAdtaBean>();
        orderAdapter = new OrderAdapter(this, dataSource);
        xListView.setAdapter(orderAdapter);
        swipe_container.setOnRefreshListener(this);
        swipe_container.setOnLoadMoreListener(this);
        // First page load. data_state is still init, so the callback will not touch either
        // indicator.
        getOrderListData(currentpageIndex);
    }

    @Override
    protected void setChildAdapterAndListener() {
        image_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MyOrderActivity.this.finish();
            }
        });
    }

    @Override
    protected void initIntentData() {

    }

    private void getOrderListData(int pageIndex) {
        // Logs the field rather than the parameter; every call site here passes the field, so the
        // two are equal.
        Log.e("test", "getVisaListData  currentpageIndex is " + currentpageIndex);
        // 199 is the tag handed back to dataCallBack.
        OrderHttpRequest orderHttpRequest = new OrderHttpRequest(this, 199, this);
        orderHttpRequest.getOrderList(pageIndex);
    }

    @Override
    public void dataCallBack(Object tag, int statusCode, Object result) {
        // Becomes true only when the reply holds a non-empty order_list. It decides whether a
        // load-more page number is kept.
        boolean refresh_statue = false;
        // A failed status or an empty body skips parsing but still reaches the switch below, so
        // the spinner stops either way.
        if (statusCode == HttpCodeManger.success_code && result != null && !TextUtils.isEmpty(result.toString())) {
            try {
                JSONObject jsonRoot = new JSONObject(result.toString());
                // getJSONObject and getJSONArray throw if the keys are missing; the catch then
                // leaves the list unchanged.
                JSONObject data = jsonRoot.getJSONObject("data");
                JSONArray order_list = data.getJSONArray("order_list");
                if (order_list != null && order_list.length() > 0) {
                    refresh_statue = true;
                    // Items collect in a temporary list that is appended only after the whole
                    // array parses, so an exception midway adds none of the page.
                    ArrayList<OrderListAdtaBean> dataSourceTemp = new ArrayList<OrderListAdtaBean>();
                    for (int i = 0; i < order_list.length(); i++) {
                        JSONObject objectItem = order_list.getJSONObject(i);
                        OrderListAdtaBean orderListAdtaBean = new OrderListAdtaBean();
                        orderListAdtaBean.setIs_expire(objectItem.optString("is_expire"));
                        orderListAdtaBean.setPid(objectItem.optString("pid"));
                        orderListAdtaBean.setTitle(objectItem.optString("title"));
                        orderListAdtaBean.setMoney(objectItem.optString("money"));
                        orderListAdtaBean.setOrder_number(objectItem.optString("order_number"));
                        orderListAdtaBean.setTime(objectItem.optString("time"));
                        orderListAdtaBean.setStatus(objectItem.optString("status"));
                        orderListAdtaBean.setStatus_cn(objectItem.optString("status_cn"));
                        orderListAdtaBean.setPtype_cn(objectItem.optString("ptype_cn"));
                        orderListAdtaBean.setPtype(objectItem.optString("ptype"));
                        // Each order must carry a phone_list array. A missing array, or an element
                        // that is not a String (failing the cast), throws and drops the whole
                        // page.
                        JSONArray phone_array = objectItem.getJSONArray("phone_list");
                        ArrayList<String> phones = new ArrayList<String>();
                        for (int j = 0; j < phone_array.length(); j++) {
                            phones.add((String) phone_array.get(j));
                        }
                        orderListAdtaBean.setPhone_list(phones);
                        dataSourceTemp.add(orderListAdtaBean);
                    }
                    if (dataSourceTemp != null && dataSourceTemp.size() > 0) {
                        // Appended rather than replaced. Init and refresh rely on dataSource being
                        // empty beforehand, which onRefresh ensures by clearing it, while
                        // load-more extends it.
                        dataSource.addAll(dataSourceTemp);
                        orderAdapter.setDataSource(dataSource);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        switch (data_state) {
            case data_state_refresh:
                swipe_container.setRefreshing(false);
                break;
            case data_state_load_more:
                swipe_container.setLoadingMore(false);
                // Example: after load-more moves to page 2, an empty reply steps currentpageIndex
                // back to 1, so the next load-more asks for page 2 again. The > 1 guard keeps the
                // index from dropping below 1.
                if (!refresh_statue && currentpageIndex > 1) {
                    currentpageIndex--;
                }

                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Set before the request so the callback knows to stop the load-more indicator.
        data_state = data_state_load_more;
        currentpageIndex++;
        getOrderListData(currentpageIndex);
    }

    @Override
    public void onRefresh() {
        data_state = data_state_refresh;
        // Cleared before the request, and the list told so. If the refresh returns no orders,
        // dataSource stays empty.
        dataSource.clear();
        orderAdapter.notifyDataSetChanged();
        // Refresh always restarts paging from the first page.
        currentpageIndex = 1;
        getOrderListData(currentpageIndex);
    }
}
