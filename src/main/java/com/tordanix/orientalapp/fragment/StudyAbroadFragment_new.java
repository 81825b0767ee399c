/*
 * Shows a paged list of study-tour entries from the server, filtered by a domestic/abroad `type`
 * and a `sub_type`. `initData` binds the adapter to `dataSource`, wires the tab, sub-type,
 * pull-to-refresh and load-more listeners, and issues the first request. Each trigger sets the
 * shared fields `page`, `type`, `sub_type` and `data_state`, then calls `getInfo`. In the response
 * callback, `data_state` decides whether the parsed entries replace the list, are appended to it,
 * or are dropped with `page` rolled back.
 */
package com.tordanix.orientalapp.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.adapter.StudyAbroadAdapter;
import com.tordanix.orientalapp.databean.StudyShowBean;
import com.tordanix.orientalapp.util.LogUtil;
import com.tordanix.orientalapp.util.Urls;
import com.tordanix.orientalapp.util.request.HttpAysnTaskInterface;
import com.tordanix.orientalapp.util.request.HttpClientUtils;
import com.tordanix.orientalapp.view.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 高端游学
 */
@ContentView(R.layout.fragment_study_new)
public class StudyAbroadFragment_new extends BaseFragment implements View.OnClickListener{

	/**
	 * 国内游学
	 */
	@ViewInject(R.id.txt_studyDomestic)
	private TextView txt_studyDomestic;
	/**
	 * 国外游学
	 */
	@ViewInject(R.id.txt_studyAbroad)
	private TextView txt_studyAbroad;

	@ViewInject(R.id.list_content)
	private ListView list_content;

	@ViewInject(R.id.swipe_container)
	private RefreshLayout swipe_container;

	private List<StudyShowBean> dataSource;

	private StudyAbroadAdapter studyAdapter;

	/**
	 * These three values tell the response callback how to merge results: init appends to the
	 * empty list, refresh replaces the list, and load more appends.
	 */
	private final int data_state_init=0;
	private final int data_state_refresh=1;
	private final int data_state_load_more=2;

	/**
	 * Starts as init, so the first response requested by `initData` is handled as the initial
	 * fill.
	 */
	private int data_state=data_state_init;
	
	@ViewInject(R.id.tv_qinzi)
	TextView tv_qinzi;
	
	@ViewInject(R.id.tv_chengren)
	TextView tv_chengren;
	
	@ViewInject(R.id.iv_qinzi)
	private ImageView iv_qinzi;
	
	@ViewInject(R.id.iv_chengren)
	private ImageView iv_chengren;
	
	@ViewInject(R.id.ll_qinzi_container)
	ViewGroup ll_qinzi_container;
	@ViewInject(R.id.ll_chengren_container)
	ViewGroup ll_chengren_container;
	
	/**
	 * 切换标题的field
	 * @param isguonei
	 */
	private void changeTitleColor(boolean isguonei){
		if(isguonei){
			txt_studyDomestic.setTextColor(getResources().getColor(R.color.c_yellow));
			txt_studyAbroad.setTextColor(getResources().getColor(R.color.school_mate_gray_66));
		}else{
			txt_studyDomestic.setTextColor(getResources().getColor(R.color.school_mate_gray_66));
			txt_studyAbroad.setTextColor(getResources().getColor(R.color.c_yellow));
		}
	}
	/**
	 * 改变subtype
	 */
	private void changeSubType(int i){
		if(i ==1){
			tv_qinzi.setTextColor(getResources().getColor(R.color.c_yellow));
			ll_qinzi_container.setBackgroundResource(R.drawable.yellow_stroke_bg_2);
			ll_chengren_container.setBackgroundResource(R.drawable.gray_stroke_bg_2);
			iv_qinzi.setImageResource(R.drawable.baiqianqinzi_z);
			tv_chengren.setTextColor(getResources().getColor(R.color.black));
			iv_chengren.setImageResource(R.drawable.baiqianchengren);
		}else if(i ==2){
			tv_qinzi.setTextColor(getResources().getColor(R.color.black));
			ll_qinzi_container.setBackgroundResource(R.drawable.gray_stroke_bg_2);
			ll_chengren_container.setBackgroundResource(R.drawable.yellow_stroke_bg_2);
			iv_qinzi.setImageResource(R.drawable.baiqianqinzi);
			tv_chengren.setTextColor(getResources().getColor(R.color.c_yellow));
			iv_chengren.setImageResource(R.drawable.baiqianchengren_z);
		}else{
			tv_qinzi.setTextColor(getResources().getColor(R.color.black));
			tv_chengren.setTextColor(getResources().getColor(R.color.black));
			ll_qinzi_container.setBackgroundResource(R.drawable.gray_stroke_bg_2);
			ll_chengren_container.setBackgroundResource(R.drawable.gray_stroke_bg_2);
			iv_chengren.setImageResource(R.drawable.baiqianchengren);
			iv_qinzi.setImageResource(R.drawable.baiqianqinzi);
		}
	}

	@Override
	void initData() {
		// Matches the default `type` of 2, so the domestic title starts highlighted.
		changeTitleColor(true);
		dataSource = new ArrayList<StudyShowBean>();
		studyAdapter = new StudyAbroadAdapter(activity, dataSource);
		swipe_container.setListView(list_content);
		list_content.setAdapter(studyAdapter);
		ll_qinzi_container.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				data_state = data_state_refresh;
				sub_type = 1;
				page=1;
				changeSubType(1);
				getInfo();
			}
		});
		ll_chengren_container.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				data_state = data_state_refresh;
				// The request uses `sub_type` 3 while the highlight index is 2, so the value sent
				// to the server and the `changeSubType` argument differ for this container.
				sub_type = 3;
				page=1;
				changeSubType(2);
				getInfo();
			}
		});

		txt_studyAbroad.setOnClickListener(this);
		txt_studyDomestic.setOnClickListener(this);

		swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				page=1;
				getInfo();
				// The callback reads `data_state` when the response arrives, not when the request
				// is sent.
				data_state = data_state_refresh;
			}
		});

		swipe_container.setOnLoadListener(new RefreshLayout.OnLoadListener() {

			@Override
			public void onLoad() {
				// `page` is advanced before the request. If that page comes back empty, the
				// callback subtracts one again, so the next load-more retries the same page; for
				// example, 3 becomes 4, the result is empty, and `page` returns to 3.
				page = page + 1;
				getInfo();
				data_state = data_state_load_more;
			}
		});

		
		// The first load runs with `type` 2, `sub_type` 0, `page` 1 and `data_state` init.
		getInfo();

	}

	/**
	 * One-based page index; every switch and pull-to-refresh resets it to 1.
	 */
	int page = 1;

	int type = 2; // 1国外 2国内
	/**
	 * 0 is sent while no sub-type container is selected; the containers set it to 1 or 3.
	 */
	int sub_type=0;

	/**
	 * Each request sends the current `type`, `sub_type` and `page`, plus `ti` (the current time in
	 * milliseconds) and `sign`, the MD5 of `APP_SIGN_KEY` followed by that same `ti`. The loading
	 * dialog opened here is closed in the callback.
	 */
	private void getInfo() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", type + "");
		map.put("sub_type", sub_type+"");
		map.put("page", page + "");
		String ti = System.currentTimeMillis() + "";
		String sign = HttpClientUtils.md5(Urls.APP_SIGN_KEY + ti);
		map.put("sign", sign);
		map.put("ti", ti);

		showLoadingDialog();
		HttpClientUtils.getInstance().post(1, Urls.URL_YOUXUE_LIST, map, new HttpAysnTaskInterface() {
			
			@Override
			public void requestComplete(Object tag, int statusCode, Object header, String result, boolean complete) {
				List<StudyShowBean> studyShowBeen = StudyShowBean.priseArr(result);

				// Both `type` branches apply the same rule: this becomes true for a non-empty
				// list, or for an empty list outside load-more. It stays false when parsing
				// returns null or when load-more gets an empty list.
				boolean refresh_statue = false;
				if (type == 2) {
					if (studyShowBeen != null) {
						if (studyShowBeen.size() == 0) {
							//没数据的情况,下拉刷新无数据,显示无数据友好提示,加载更多则不显示
							if(data_state == data_state_load_more){

							}else{
								refresh_statue = true;
							}
						} else {
							refresh_statue = true;
						}
					}
				} else {
					if (studyShowBeen != null) {
						if (studyShowBeen.size() == 0) {
							//没数据的情况,下拉刷新无数据,显示无数据友好提示,加载更多则不显示
							if(data_state == data_state_load_more){

							}else{
								refresh_statue = true;
							}
						} else {
							refresh_statue = true;
						}
					}
				}

				LogUtil.d(result);
				closeLoadingDialog();
				if(refresh_statue){//有数据
					if(data_state == data_state_refresh){
						if(studyShowBeen!=null){
							dataSource.clear();
							dataSource.addAll(studyShowBeen);
							studyAdapter.notifyDataSetChanged();
						}
						swipe_container.setRefreshing(false);
					}else if(data_state == data_state_load_more){
						if(studyShowBeen!=null){
							dataSource.addAll(studyShowBeen);
							studyAdapter.notifyDataSetChanged();
						}
						swipe_container.setLoading(false);

					}else{
						// Initial fill: entries are appended to the list, which is still empty at
						// this point.
						if(studyShowBeen!=null){
							dataSource.addAll(studyShowBeen);
						}
						studyAdapter.notifyDataSetChanged();
					}
				}else{//无数据(下拉刷新,显示无数据)
					if(data_state == data_state_refresh){
						if(type == 2){
							dataSource.clear();
							if(studyShowBeen!=null){
								dataSource.addAll(studyShowBeen);
							}
							studyAdapter.notifyDataSetChanged();
							swipe_container.setRefreshing(false);
						}else{
							dataSource.clear();
							if(studyShowBeen!=null){
								dataSource.addAll(studyShowBeen);
							}
							studyAdapter.notifyDataSetChanged();
							swipe_container.setRefreshing(false);
						}

					}else if(data_state == data_state_load_more){
						// Undoes the increment from `onLoad` so that a failed or empty page is not
						// skipped.
						page = page-1;
						if(type == 2){
							swipe_container.setLoading(false);
						}else{
							swipe_container.setLoading(false);
						}

					}else{
						//首次请求
						dataSource.clear();
						if(studyShowBeen!=null){
							dataSource.addAll(studyShowBeen);
						}

						studyAdapter.notifyDataSetChanged();
						swipe_container.setRefreshing(false);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Switching between domestic and abroad resets `sub_type` to 0 and `page` to 1, clears
		// both sub-type highlights, and reloads in refresh mode.
		if(v!=null){

			switch (v.getId()) {
				case R.id.txt_studyDomestic:
					data_state = data_state_refresh;
					changeTitleColor(true);
					type = 2;
					page=1;
					sub_type=0;
					changeSubType(3);
					getInfo();
					break;
				case R.id.txt_studyAbroad:
					data_state = data_state_refresh;
					changeTitleColor(false);
					type = 1;
					page=1;
					sub_type=0;
					changeSubType(3);
					getInfo();
					break;
				default:
					break;
			}
		}
	}


}
