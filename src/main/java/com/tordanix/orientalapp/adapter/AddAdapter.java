/*
 * Shows StartCityBean names as centered text rows and highlights one of them as the selected city.
 * A tap stores that row's position in mSelectPosition and calls notifyDataSetChanged. The list
 * then redraws, and getView paints the stored row with the chosen style and passes its city to the
 * listener, if one is set. getSelect reads the same index, so callers can get the current city
 * without a listener.
 */
package com.tordanix.orientalapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.databean.StartCityBean;
import com.tordanix.orientalapp.inf.YouXueSelectInterface;
import com.tordanix.orientalapp.util.UIUtils;

import java.util.List;

public class AddAdapter extends BaseAdapter {
	private List<StartCityBean> dataSource;
	private Context context;
	/**
	 * Starts at 0, so the first city is selected before any tap. A value of -1, or one past the
	 * end of the list, makes getSelect return null.
	 */
	private int mSelectPosition = 0;//默认选中第一个；
	/**
	 * Padding in pixels, converted once in the constructor from 10dp and 5dp so that every getView
	 * call reuses the same values.
	 */
	int paddLeftAndRight;
	int paddTopAndBottom;

	public void setListener(YouXueSelectInterface listener) {
		this.listener = listener;
	}

	/**
	 * onCitySelected runs each time the selected row is drawn. Every notifyDataSetChanged redraws
	 * the visible rows, so the same city can be reported more than once.
	 */
	YouXueSelectInterface listener;

	public AddAdapter(Context context, List<StartCityBean> dataSource) {
		this.context = context;
		this.dataSource = dataSource;
		paddLeftAndRight = UIUtils.dip2px(10, context);
		paddTopAndBottom = UIUtils.dip2px(5, context);
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows.
		return dataSource != null && (!dataSource.isEmpty()) ? dataSource.size() : 0;
	}

	/**
	 * mSelectPosition is not reset here, so the index carries over to the new list.
	 */
	public void setDataSource(List<StartCityBean> dataSource1) {
		dataSource = dataSource1;
		notifyDataSetChanged();
	}

	public StartCityBean getSelect() {
		// The index is checked against getCount, so a null list or a too-short list returns null
		// instead of throwing IndexOutOfBoundsException.
		return mSelectPosition == -1 || mSelectPosition >= getCount() ? null : dataSource.get(mSelectPosition);
	}

	@Override
	public Object getItem(int position) {
		return dataSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView textView;
		// Rows are plain TextViews built in code, so a recycled convertView can be cast straight
		// back to TextView.
		if (convertView == null) {
			textView = new TextView(context);
			AbsListView.LayoutParams mParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
			textView.setLayoutParams(mParams);
			textView.setTextSize(16);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(paddLeftAndRight, paddTopAndBottom, paddLeftAndRight, paddTopAndBottom);
			convertView = textView;
		} else {
			textView = (TextView) convertView;
		}
		final StartCityBean data = dataSource.get(position);
		if (mSelectPosition == position) {

			if (listener != null) {
				listener.onCitySelected(data);
			}
			textView.setBackgroundResource(R.drawable.rect_visa_address_choose);
			textView.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			textView.setBackgroundResource(R.drawable.rect_text_visa_choose);
			textView.setTextColor(context.getResources().getColor(R.color.black));
		}
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is the final parameter of this bind. Rebinding a recycled view replaces
				// its listener, so a tap always stores the row's current position.
				mSelectPosition = position;
				notifyDataSetChanged();
			}
		});
		textView.setText(data.name);
		Log.e("test", "action getView in " + 114);
		return convertView;
	}
}
