/*
 * Builds a horizontally scrolling row of country tabs kept in step with a pager of per-country
 * pages, using a visa list request. `initData` installs the tab check listener and sends the
 * request. `dataCallBack` parses `country_list` into `Channel` objects and passes them to
 * `initTab`, which creates one `RadioButton` and one `NewsChannelFragment` per country. The loop
 * index serves as the button id, the child index and the page index. Checking a tab moves the
 * pager, and swiping a page checks its tab through `setTab`. Each tab's icon comes from a cached
 * file or is downloaded, matched back to its button by image URL.
 */
package com.tordanix.orientalapp.fragment;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.adapter.NewsPageFragmentAdapter;
import com.tordanix.orientalapp.databean.Channel;
import com.tordanix.orientalapp.databean.jsonconvertbean.VisaListJsonBean;
import com.tordanix.orientalapp.util.BitmapUtil;
import com.tordanix.orientalapp.util.DownloadFiles;
import com.tordanix.orientalapp.util.FileUtil;
import com.tordanix.orientalapp.util.UIUtils;
import com.tordanix.orientalapp.util.request.HttpAysnResultInterface;
import com.tordanix.orientalapp.util.request.HttpCodeManger;
import com.tordanix.orientalapp.util.request.service.VisaHttpRequest;
import com.tordanix.orientalapp.view.ViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @Description:签证
 */
@ContentView(R.layout.fragment_visa)
public class VisaFragment extends BaseFragment implements ViewPager.OnPageChangeListener, HttpAysnResultInterface {

	@ViewInject(R.id.rgChannel)
	private RadioGroup rgChannel = null;
	@ViewInject(R.id.hvChannel)
	private HorizontalScrollView hvChannel = null;
	/**
	 * One fragment per country, in the same order as the tabs.
	 */
	private List<Fragment> newsChannelList = new ArrayList<Fragment>();
	// 当前所选中的RadioButton
	private RadioButton selectedRadioButton;
	@ViewInject(R.id.vpNewsList)
	private ViewPager viewPager;
	private NewsPageFragmentAdapter adapter;
	private ArrayList<Channel> country_list_data;
	private VisaListJsonBean visaListJsonBean;

	/**
	 * Maps each channel's image URL to its tab. Two countries with the same URL leave only the
	 * later button in the map.
	 */
	private HashMap<String, RadioButton> radioButtons;
	private DownloadFiles downloadFiles = null;

	@Override
	void initData() {
		radioButtons = new HashMap<String, RadioButton>();
		country_list_data = new ArrayList<Channel>();
		rgChannel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// `checkedId` equals the child index because `initTab` sets each button's id to
				// its loop index `i`, so it can be used both as the page number and with
				// `getChildAt`.
				viewPager.setCurrentItem(checkedId);
				// 改变radiobuton选中状态和颜色
				selectedRadioButton.setTextColor(getResources().getColor(R.color.black));
				RadioButton radioButton = (RadioButton) group.getChildAt(checkedId);
				radioButton.setTextColor(getResources().getColor(R.color.c_yellow));
				selectedRadioButton = radioButton;
			}
		});

		rgChannel.setGravity(Gravity.CENTER_VERTICAL);
		showLoadingDialog();
		getVisaListData();
	}

	private void initTab(List<Channel> channelList) {
		for (int i = 0; i < channelList.size(); i++) {
			Channel channel = channelList.get(i);
			// Inflated with no parent; the layout params are supplied when the button is added to
			// `rgChannel`.
			RadioButton rb = (RadioButton) LayoutInflater.from(activity).inflate(R.layout.tab_rb, null);
			rb.setId(i);
			rb.setText(channel.name);
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
			params.leftMargin = UIUtils.dip2px(5, activity);
			params.topMargin = UIUtils.dip2px(5, activity);
			params.bottomMargin = UIUtils.dip2px(5, activity);
			// Only the last tab gets a right margin, so the row ends with the same 5dp gap it
			// starts with.
			if (i == (channelList.size() - 1)) {
				params.rightMargin = UIUtils.dip2px(5, activity);
			}
			rgChannel.addView(rb, params);

			NewsChannelFragment fragment = new NewsChannelFragment();
			// 链接数据加载对话框
			if (i == 0) {
				// Only the first country's fragment receives the loading dialog opened in
				// `initData`.
				fragment.setmProgressDialog(mProgressDialog);
				selectedRadioButton = rb;
				selectedRadioButton.setTextColor(getResources().getColor(R.color.c_yellow));
			}
			// Must be filled before `getCountryImageFile`, which iterates these keys to find
			// icons.
			radioButtons.put(channel.img, rb);

			int countryId = channelList.get(i).id;
			fragment.setCountryId(countryId);
			newsChannelList.add(fragment);
		}
		adapter = new NewsPageFragmentAdapter(activity.getSupportFragmentManager(), newsChannelList);
		viewPager.setAdapter(adapter);
		viewPager.setOffscreenPageLimit(0);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(this);
		// Fires the check listener, which selects page 0 and colours the first tab. This works
		// because `selectedRadioButton` was already set in the loop.
		rgChannel.check(0);

		getCountryImageFile();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		setTab(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * 设置标签选中显示样式
	 *
	 * @param idx
	 */
	private void setTab(int idx) {
		RadioButton rb = (RadioButton) rgChannel.getChildAt(idx);
		rb.setChecked(true);

		int left = rb.getLeft();
		int width = rb.getMeasuredWidth();
		DisplayMetrics metrics = new DisplayMetrics();
		super.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		int len = left + width / 2 - screenWidth / 2;
		hvChannel.smoothScrollTo(len, 0);
	}

	/**
	 * 获取签证的数据
	 */
	private void getVisaListData() {
		// The response comes back through `dataCallBack` on this fragment.
		new VisaHttpRequest(activity, 198, this).getVisaList(0, 1);
	}

	@Override
	public void dataCallBack(Object tag, int statusCode, Object result) {

		// Only a success status with a non-null result is parsed. Any JSON exception is printed
		// and swallowed, which leaves `country_list_data` empty.
		if (HttpCodeManger.success_code == statusCode && result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result.toString());
				if (jsonObject != null) {
					// A body whose `s` is not 200 shows its `msg` text as a toast instead of
					// building tabs.
					if (jsonObject.getInt("s") == 200) {
						JSONObject jsondata = jsonObject.getJSONObject("data");
						if (jsondata != null) {
							JSONArray country_list = jsondata.getJSONArray("country_list");
							// An empty `country_list` builds no tabs and no pages.
							if (country_list != null && country_list.length() > 0) {
								for (int i = 0; i < country_list.length(); i++) {
									JSONObject country = country_list.getJSONObject(i);
									Channel channel = new Channel();
									channel.name = country.optString("name");
									channel.id = country.optInt("id");
									channel.img = country.optString("img");
									country_list_data.add(channel);
								}
								// 填充国家列表并初始化对应状态
								initTab(country_list_data);
							}
						}
					} else {
						Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// With no tabs there is no first country page to close the dialog from initData.
		if (country_list_data.isEmpty()) {
			closeLoadingDialog();
		}
	}

	// 获取国家图片
	private void getCountryImageFile() {
		// Each non-empty URL maps to `DEFAULT_CACHE_FOLDER` plus the URL's file name. If that file
		// exists, it is set at once as the tab's left drawable with 10px padding; otherwise the
		// URL is queued for download.
		if (country_list_data != null && country_list_data.size() > 0) {
			ArrayList<String> urls = new ArrayList<String>();
			Iterator<String> iterator = radioButtons.keySet().iterator();
			String savePath = FileUtil.DEFAULT_CACHE_FOLDER;
			while (iterator.hasNext()) {
				String url = iterator.next();
				if (!TextUtils.isEmpty(url)) {
					String name = FileUtil.getFileName(url);
					String localSavePath = savePath + File.separator + name;
					File temp = new File(localSavePath);
					if (temp.exists()) {
						Drawable drawable = BitmapUtil.getScaleDraw(temp.getPath(), activity);
						RadioButton radioButton = radioButtons.get(url);
						radioButton.invalidate();
						radioButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
						radioButton.setCompoundDrawablePadding(10);
					} else {
						urls.add(url);
					}
				}
			}
			if (urls.size() > 0) {
				// Each `STATUE_SUCCESS` message carries the URL in `obj`. The handler maps it to
				// the saved file and to its tab, then applies the icon the same way as for cached
				// files; other statuses are ignored.
				Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if (msg != null && msg.obj != null) {
							switch (msg.arg1) {
								case DownloadFiles.STATUE_SUCCESS:
									String savepath = downloadFiles.getSaveLocalPath(msg.obj.toString());
									Drawable drawable = BitmapUtil.getScaleDraw(savepath, activity);
									RadioButton radioButton = radioButtons.get(msg.obj.toString());
									radioButton.invalidate();
									radioButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
									radioButton.setCompoundDrawablePadding(10);
									break;
								default:
									break;
							}
						}
						super.handleMessage(msg);
					}
				};
				// The field is assigned before `start()` because the handler reads `downloadFiles`
				// to resolve the saved path.
				downloadFiles = new DownloadFiles(activity, savePath, handler, urls);
				downloadFiles.start();
			}
		}
	}
}
