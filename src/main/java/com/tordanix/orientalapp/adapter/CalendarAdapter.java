/*
 * Lists CalendarBean dates as rows with the date, the weekday and a starting adult price, with one
 * row highlighted as the selected date. The selection is kept as an index. A tap stores the row's
 * position and calls notifyDataSetChanged. getView then paints that row yellow with white text and
 * reports it to the listener through onDateSelected. Other rows get a gray outline, black text and
 * a yellow price. getSelectBean reads the same index on demand.
 */
package com.tordanix.orientalapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.databean.CalendarBean;
import com.tordanix.orientalapp.inf.YouXueSelectInterface;

import java.util.List;

public class CalendarAdapter extends BaseAdapter {

	private List<CalendarBean> dataSource;
	private Context context;
	/**
	 * Starts at 0, so the first date is selected until the user taps. A value of -1, or one past
	 * the end of the list, makes getSelectBean return null.
	 */
	private int selectPosition = 0;
	private CalendarBean selectBean;
	/**
	 * This listener is called from getView whenever the selected row is drawn, so it can receive
	 * the same date several times, for example once after each notifyDataSetChanged.
	 */
	YouXueSelectInterface listener;

	public void setListener(YouXueSelectInterface listener) {
		this.listener = listener;
	}

	public CalendarAdapter(Context context, List<CalendarBean> dataSource) {
		this.context = context;
		this.dataSource = dataSource;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows.
		return dataSource != null && (!dataSource.isEmpty()) ? dataSource.size() : 0;
	}

	public void setDataSource(List<CalendarBean> dataSource1) {
		// The selected index is kept, so the same position stays selected in the new list, or none
		// when the new list is shorter.
		dataSource = dataSource1;
		notifyDataSetChanged();
	}

	public CalendarBean getSelectBean() {
		// Checking the index against getCount keeps a null or shortened list from throwing, and
		// the method returns null instead.
		return selectPosition == -1 || selectPosition >= getCount() ? null : dataSource.get(selectPosition);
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
		// Each call inflates a new item_calendar view and does not reuse convertView, so no
		// background, colors or listener carry over from another row.
		View v = LayoutInflater.from(context).inflate(R.layout.item_calendar, null);
		// The view is inflated with a null parent, so the layout params on the layout's root are
		// dropped. They are set here in code so the row fills the width and wraps its height.
		AbsListView.LayoutParams mParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		v.setLayoutParams(mParams);
		TextView tv_date = (TextView) v.findViewById(R.id.tv_date);
		TextView tv_price = (TextView) v.findViewById(R.id.tv_price);
		TextView tv_weekday = (TextView) v.findViewById(R.id.tv_weekday);
		final CalendarBean data = dataSource.get(position);
		tv_date.setText(data.date);
		tv_weekday.setText(data.weekday);
		// The price is wrapped as "￥" + adult_price + "起", so an adult_price of 299 shows as
		// "￥299起".
		tv_price.setText("￥" + data.adult_price + "起");
		if (selectPosition == position) {
			if (listener != null) {
				listener.onDateSelected(data);
			}
			v.setBackgroundResource(R.drawable.yellow_bg);
			changeColor(true, context, tv_date, tv_price, tv_weekday);
		} else {
			v.setBackgroundResource(R.drawable.gray_stroke_bg);
			changeColor(false, context, tv_date, tv_price, tv_weekday);
		}
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is the final parameter captured for this row. The redraw that follows
				// moves the highlight to this row and fires onDateSelected for its date.
				selectPosition = position;
				notifyDataSetChanged();
			}
		});

		Log.e("test", "action getView in " + 110);
		return v;
	}

	/**
	 * Holds the three text views of a row and colors them the same way as the adapter's private
	 * changeColor.
	 */
	class ViewHolder {

		TextView tv_date;
		TextView tv_price;
		TextView tv_weekday;

		public void changeColor(boolean isSelect, Context context) {
			if (isSelect) {
				tv_date.setTextColor(context.getResources().getColor(R.color.white));
				tv_price.setTextColor(context.getResources().getColor(R.color.white));
				tv_weekday.setTextColor(context.getResources().getColor(R.color.white));
			} else {
				tv_date.setTextColor(context.getResources().getColor(R.color.black));
				tv_price.setTextColor(context.getResources().getColor(R.color.c_yellow));
				tv_weekday.setTextColor(context.getResources().getColor(R.color.black));
			}
		}

	}

	/**
	 * Selected rows get white text on the yellow background. Other rows get a black date and
	 * weekday with the price in c_yellow, to sit on the gray outline.
	 */
	private void changeColor(boolean isSelect, Context context, TextView tv_date, TextView tv_price, TextView tv_weekday) {
		if (isSelect) {
			tv_date.setTextColor(context.getResources().getColor(R.color.white));
			tv_price.setTextColor(context.getResources().getColor(R.color.white));
			tv_weekday.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			tv_date.setTextColor(context.getResources().getColor(R.color.black));
			tv_price.setTextColor(context.getResources().getColor(R.color.c_yellow));
			tv_weekday.setTextColor(context.getResources().getColor(R.color.black));
		}
	}

}
