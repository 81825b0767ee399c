/*
 * Shows a list of Major objects in the platform's two-line row. The first line is the name in
 * black; the second joins two fields with " · " in dark grey. refreshData swaps the whole list and
 * redraws it.
 */
package com.tordanix.orientalapp.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordanix.orientalapp.entity.Major;

import java.util.ArrayList;

/**
 * 专业列表：第一行专业名称，第二行学位类型和专业大类
 */
public class ProfessionalChooseAdapter extends BaseAdapter {
	private ArrayList<Major> data;
	private LayoutInflater inflater;

	public ProfessionalChooseAdapter(ArrayList<Major> data, LayoutInflater inflater) {
		this.data = data;
		this.inflater = inflater;
	}

	/**
	 * Replaces the list reference instead of copying the items; passing null empties the view.
	 */
	public void refreshData(ArrayList<Major> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never called for it.
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			// Inflated only when no recycled row is handed in; otherwise the old row is reused.
			view = inflater.inflate(android.R.layout.simple_list_item_2, viewGroup, false);
		}
		Major major = data.get(i);
		TextView text1 = (TextView) view.findViewById(android.R.id.text1);
		TextView text2 = (TextView) view.findViewById(android.R.id.text2);
		// The colours are set on every call, so a recycled row never keeps a colour from somewhere
		// else.
		text1.setTextColor(Color.BLACK);
		text2.setTextColor(Color.DKGRAY);
		text1.setText(major.major);
		// String concatenation turns a null field into "null", so a Major with xuewei_type "A" and
		// no professional_found shows "A · null".
		text2.setText(major.xuewei_type + " · " + major.professional_found);
		return view;
	}
}
