/*
 * Binds VisaListAdtaBean items to rows inflated from item_channel. Each row shows a title, a
 * lead-time line built from preDays, a price prefixed with ￥, and up to four tag views filled from
 * the ad_word string. Rows are recycled through a ViewHolder kept in the view tag. The holder's
 * tags array also reaches the four tag views by index, so one loop can fill or hide them.
 */
package com.tordanix.orientalapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.databean.VisaListAdtaBean;

import java.util.ArrayList;

public class VisaChannelAdapter extends BaseAdapter {

	private ArrayList<VisaListAdtaBean> dataSource;
	Context context;
	public VisaChannelAdapter(Context context,ArrayList<VisaListAdtaBean> dataSource) {
		this.dataSource = dataSource;
		this.context = context;
	}

	@Override
	public int getCount() {
		return (dataSource != null && dataSource.size() != 0) ? dataSource
				.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return dataSource.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.item_channel, null);

			viewHolder.txt_visa_title = (TextView) view.findViewById(R.id.txt_visa_title);
			viewHolder.txt_pre_date = (TextView) view.findViewById(R.id.txt_pre_date);
			viewHolder.txt_number_rmb = (TextView) view.findViewById(R.id.txt_number_rmb);
			viewHolder.txt_tab_view1 = (TextView) view.findViewById(R.id.txt_tab_view1);
			// The tags array holds the same four views in order, so the binding loop can address
			// them by index 0 to 3.
			viewHolder.tags[0] = viewHolder.txt_tab_view1;
			viewHolder.txt_tab_view2 = (TextView) view.findViewById(R.id.txt_tab_view2);
			viewHolder.tags[1] = viewHolder.txt_tab_view2;
			viewHolder.txt_tab_view3 = (TextView) view.findViewById(R.id.txt_tab_view3);
			viewHolder.tags[2] = viewHolder.txt_tab_view3;
			viewHolder.txt_tab_view4 = (TextView) view.findViewById(R.id.txt_tab_view4);
			viewHolder.tags[3] = viewHolder.txt_tab_view4;
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

		VisaListAdtaBean visaListAdtaBean = dataSource.get(i);

		// A null item skips all binding for this row.
		if(visaListAdtaBean!=null){
			if(!TextUtils.isEmpty(visaListAdtaBean.title)){
				viewHolder.txt_visa_title.setText(visaListAdtaBean.title);
			}else{
				// An empty or null title is cleared rather than left over from a recycled row.
				viewHolder.txt_visa_title.setText("");
			}
			// For example, preDays 3 gives 提前3个工作日预定.
			viewHolder.txt_pre_date.setText("提前"+visaListAdtaBean.preDays+"个工作日预定");
			viewHolder.txt_number_rmb.setText("￥"+visaListAdtaBean.js_price);
			if(!TextUtils.isEmpty(visaListAdtaBean.ad_word)){
				// ad_word is read as a bracketed comma list: "[a,b]" loses its brackets and splits
				// into ["a","b"], so tag views 0 and 1 show a and b while 2 and 3 are hidden.
				// String.split drops trailing empty strings. An inner empty entry, as in "[a,,b]",
				// hides its own slot.
				String[] temp = visaListAdtaBean.ad_word.replace("[", "").replace("]", "").split(",");
				if(temp!=null&&temp.length>0){
					// The loop runs over all four views. Slots past the word count are hidden, and
					// words beyond the fourth are never shown.
					for(int j=0;j<viewHolder.tags.length;j++){
						TextView tempView = viewHolder.tags[j];
						if(j<temp.length){
							String tempStr =temp[j];
							if(!TextUtils.isEmpty(tempStr)){
								tempView.setText(tempStr);
								tempView.setVisibility(View.VISIBLE);
							}else{
								tempView.setVisibility(View.GONE);
							}
						}else{
							tempView.setVisibility(View.GONE);
						}

					}
				}
			}else{
				// No tags: a recycled row hides the ones of its earlier item.
				for(TextView tempView : viewHolder.tags){
					tempView.setVisibility(View.GONE);
				}
			}
		}
        return view;
	}

    class ViewHolder {
		TextView txt_visa_title;
        TextView txt_pre_date;
        TextView txt_number_rmb;
        TextView txt_tab_view1;
		TextView txt_tab_view2;
		TextView txt_tab_view3;
		TextView txt_tab_view4;

		TextView[] tags = new TextView[4];

		public ViewHolder() {
		}
    }
}
