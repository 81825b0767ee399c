/*
 * Shows a paged list of visa entries for one country id in a pull-to-refresh list, loads pages
 * through a visa request and opens a detail screen when a row is tapped. initData sets up the
 * adapter over the shared dataSource list and requests the first page. A swipe refresh clears the
 * list and restarts at page 1, while a swipe load-more advances currentpageIndex. Every response
 * arrives in dataCallBack, which appends the parsed entries and uses data_state to stop the
 * matching swipe indicator. setCountryId and setmProgressDialog affect the first request only if
 * they are called before initData runs.
 */
package com.tordanix.orientalapp.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.activity.VisaDetailActivity;
import com.tordanix.orientalapp.adapter.VisaChannelAdapter;
import com.tordanix.orientalapp.databean.VisaListAdtaBean;
import com.tordanix.orientalapp.util.request.HttpAysnResultInterface;
import com.tordanix.orientalapp.util.request.HttpCodeManger;
import com.tordanix.orientalapp.util.request.service.VisaHttpRequest;
import com.tordanix.orientalapp.view.LoadingDialog;
import com.tordanix.orientalapp.view.RefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragmengt_visa_channl)
public class NewsChannelFragment extends BaseFragment implements HttpAysnResultInterface {

    @ViewInject(R.id.xlist_content)
    private ListView xListView;
    /**
     * 1-based page to request next; load-more raises it, and it is lowered again when that
     * load-more brings back no entries.
     */
    private int currentpageIndex = 1;
    private VisaChannelAdapter visaChannelAdapter;
    /**
     * Backing list shared with the adapter, so changes made here appear after
     * notifyDataSetChanged; only a swipe refresh clears it.
     */
    private ArrayList<VisaListAdtaBean> dataSource;

    private int country_id;

    @ViewInject(R.id.swipe_container)
    private RefreshLayout swipe_container;

    //刷新控制状态
    private final int data_state_init = 0;
    private final int data_state_refresh = 1;
    private final int data_state_load_more = 2;
    /**
     * Records which kind of request is in flight so dataCallBack knows which indicator to stop;
     * the initial load keeps data_state_init.
     */
    private int data_state = data_state_init;

    /**
     * Dialog passed in through setmProgressDialog; it may be null, and the first response closes
     * it if it is showing.
     */
    private LoadingDialog mProgressDialog;

    public NewsChannelFragment() {
    }

    public void setCountryId(int country_id) {
        this.country_id = country_id;
    }

    public void setmProgressDialog(LoadingDialog mProgressDialog) {
        this.mProgressDialog = mProgressDialog;
    }

    @Override
    void initData() {

        dataSource = new ArrayList<VisaListAdtaBean>();

        visaChannelAdapter = new VisaChannelAdapter(activity, dataSource);

        swipe_container.setListView(xListView);
        xListView.setAdapter(visaChannelAdapter);

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, cast to int, is the index into dataSource; the entry is sent as the
                // "data" extra, so VisaListAdtaBean has to be storable in an Intent.
                VisaListAdtaBean visaListAdtaBean = dataSource.get((int) id);
                Intent intent = new Intent(activity, VisaDetailActivity.class);
                intent.putExtra("data", visaListAdtaBean);
                startActivity(intent);
            }
        });

        swipe_container.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Example: with pages 1 and 2 shown, this requests page 3; if page 3 comes back
                // empty, dataCallBack steps the index back to 2 so the next pull asks for page 3
                // again.
                currentpageIndex++;
                data_state = data_state_load_more;
                getVisaListData(currentpageIndex);
            }
        });

        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied and redrawn before the request, so it stays blank until page
                // 1 arrives.
                dataSource.clear();
                visaChannelAdapter.notifyDataSetChanged();
                currentpageIndex = 1;
                data_state = data_state_refresh;
                getVisaListData(currentpageIndex);
            }
        });

        // The base loading dialog is shown only when the injected dialog is absent or not already
        // on screen, so two spinners don't stack.
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            showLoadingDialog();
        }
        getVisaListData(currentpageIndex);
    }

    private void getVisaListData(int pageIndex) {
        // A new request object is built for each call with this fragment as the callback, so every
        // result comes back through dataCallBack.
        VisaHttpRequest visaHttpRequest = new VisaHttpRequest(activity, 199, this);
        visaHttpRequest.getVisaList(country_id, pageIndex);
    }

    @Override
    public void dataCallBack(Object tag, int statusCode, Object result) {

        // Both the injected dialog and the base dialog are closed on every response, whether it
        // succeeded or failed.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.close();
        }
        closeLoadingDialog();

        boolean refresh_statue = false;
        // Parsing runs only for the success code with a non-empty body; in any other case
        // refresh_statue stays false.
        if (statusCode == HttpCodeManger.success_code && result != null && !TextUtils.isEmpty(result.toString())) {
            try {
                JSONObject root = new JSONObject(result.toString());
                JSONObject data_object = root.getJSONObject("data");
                JSONArray list_array = data_object.getJSONArray("list");
                // refresh_statue is set as soon as the list has entries, before any of them are
                // parsed.
                if (list_array != null && list_array.length() > 0) {
                    refresh_statue = true;
                    ArrayList<VisaListAdtaBean> dataSourceTemp = new ArrayList<VisaListAdtaBean>();
                    for (int index = 0; index < list_array.length(); index++) {
                        JSONObject data = list_array.getJSONObject(index);
                        VisaListAdtaBean visaListAdtaBean = new VisaListAdtaBean();
                        visaListAdtaBean.js_price = (float) data.optDouble("js_price");
                        visaListAdtaBean.preDays = data.optString("preDays");
                        visaListAdtaBean.ad_word = data.optString("ad_word");
                        visaListAdtaBean.market_price = data.optInt("market_price");
                        visaListAdtaBean.pdid = data.optInt("pdid");
                        visaListAdtaBean.title = data.optString("title");
                        // phone_list arrives as JSON array text and is flattened by removing the
                        // brackets and quotes; for example ["123","456"] becomes 123,456.
                        visaListAdtaBean.phone_list = data.optString("phone_list").replace("[", "").replace("]", "").replace("\"", "");
                        dataSourceTemp.add(visaListAdtaBean);
                    }
                    if (dataSourceTemp != null && dataSourceTemp.size() > 0) {
                        dataSource.addAll(dataSourceTemp);
                        visaChannelAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception ex) {
                // A missing data or list key throws and ends up here, and dataSource is left
                // unchanged.
                ex.printStackTrace();
            }
        }

        // The initial load (data_state_init) matches no case, so no indicator is touched.
        switch (data_state) {

            case data_state_refresh:
                swipe_container.setRefreshing(false);
                break;
            case data_state_load_more:
                swipe_container.setLoading(false);
                // A load-more that produced no entries undoes the increment made in onLoad; the
                // index is never taken below 1.
                if (!refresh_statue && currentpageIndex > 1) {
                    currentpageIndex--;
                }
                break;
        }
    }
}
