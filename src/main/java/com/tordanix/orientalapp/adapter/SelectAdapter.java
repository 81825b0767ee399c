/*
 * Shows each SchoolBaseSelectInfo's name in the platform's one-line list row, in black.
 */
package com.tordanix.orientalapp.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordanix.orientalapp.entity.SchoolBaseSelectInfo;

import java.util.ArrayList;

/**
 * 学校筛选条件列表，每行显示一个选项的name；row i is data.get(i).
 */
public class SelectAdapter extends BaseAdapter {
	/**
	 * Set once in the constructor; there is no method to replace it, so a new list needs a new
	 * adapter.
	 */
	private ArrayList<SchoolBaseSelectInfo> data;
	private LayoutInflater inflater;

	public SelectAdapter(ArrayList<SchoolBaseSelectInfo> data, LayoutInflater inflater) {
		this.data = data;
		this.inflater = inflater;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView and getItem are never asked for it.
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids are not stable if the list order changes.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			// Reuses the recycled row when one is given, inflating only for the first rows.
			view = inflater.inflate(android.R.layout.simple_list_item_1, viewGroup, false);
		}
		TextView text = (TextView) view.findViewById(android.R.id.text1);
		// The colour is set every time, so reused rows stay black.
		text.setTextColor(Color.BLACK);
		text.setText(data.get(i).name);
		return view;
	}
}
