/*
 * Binds StudyShowBean items to rows inflated from item_study_abroad. Each row shows the first
 * image URL or a default picture, a label chosen from sub_type, the price, the title and the
 * subtitle. getView reuses recycled rows through a ViewHolder kept in the row's tag, so every
 * field is rewritten on each bind. Tapping a row opens YouxueDetailActivity with the item's pdid
 * and its first phone number. setDataSource swaps in a new list and asks the list view to redraw.
 */
package com.tordanix.orientalapp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.activity.YouxueDetailActivity;
import com.tordanix.orientalapp.databean.StudyShowBean;
import com.tordanix.orientalapp.util.PhotoUtil;
import com.tordanix.orientalapp.util.StringUtils;

import java.util.List;

public class StudyAbroadAdapter  extends BaseAdapter {

	private Activity context;
	private List<StudyShowBean> dataSource;

	public StudyAbroadAdapter(Activity context, List<StudyShowBean> foreignLists) {
		this.context = context;
		this.dataSource = foreignLists;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view asks for none.
		return (dataSource != null && dataSource.size() != 0) ? dataSource
				.size() : 0;
	}

	/**
	 * Replaces the list reference, not its contents. notifyDataSetChanged then makes the list view
	 * read getCount again and rebuild the rows it shows.
	 */
	public void setDataSource(List<StudyShowBean> dataSource){
		this.dataSource = dataSource;
		this.notifyDataSetChanged();
	}
	
	@Override
	public Object getItem(int position) {
		return dataSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it shifts when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a fresh row is inflated and searched for its child views. A recycled row gets its
		// existing holder back from its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_study_abroad, null);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_study);
			viewHolder.viewTitle = (TextView) convertView.findViewById(R.id.tv_item_title);
			viewHolder.viewContent = (TextView) convertView.findViewById(R.id.tv_item_content);
			viewHolder.tv_biaoqian = (TextView) convertView.findViewById(R.id.tv_biaoqian);
			viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final StudyShowBean bean = dataSource.get(position); 
		
		if (!StringUtils.listIsEmpty(bean.img)){
			PhotoUtil.setUrlForImageView(viewHolder.imageView,bean.img.get(0));
		}else{
			// A recycled row drops the picture and URL of the item it showed before, showing the
			// default as a new row does.
			viewHolder.imageView.setImageResource(R.drawable.icon_school_default);
			viewHolder.imageView.setTag(null);
		}
		// Comparing from the literal means a null sub_type throws nothing. A null gets the second
		// label, as does any value other than "1".
		if ("1".equals(bean.sub_type)){
			viewHolder.tv_biaoqian.setText("亲子");
		}else{
			viewHolder.tv_biaoqian.setText("成人");
		}
		viewHolder.tv_money.setText(bean.js_price);
		viewHolder.viewTitle.setText(bean.title);
		viewHolder.viewContent.setText(bean.subtitle);
		// A new listener is set on each bind, so a recycled row opens the item it now shows, held
		// in the final bean.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An item without phone numbers opens its detail with an empty number.
				YouxueDetailActivity.show(context, bean.pdid, StringUtils.listIsEmpty(bean.phone_list) ? "" : bean.phone_list.get(0));
			}
		});
		return convertView;
	}

	/**
	 * Holds the row's child views, found once when the row is inflated and stored in the row tag.
	 */
	class ViewHolder {
		ImageView imageView;
		TextView viewTitle,tv_biaoqian,viewContent,tv_money;
	}
}
