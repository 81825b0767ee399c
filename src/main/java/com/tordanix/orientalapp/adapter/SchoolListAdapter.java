/*
 * Collects SchoolInfo pages into one list and binds each school to a row with its logo, Chinese
 * and English names, country, rank, property and admission rate. addData appends a page and sets
 * isAddData, which gates getCount and getItem. Until a non-null page has been added, the adapter
 * reports no rows. clearData empties the list but does not notify, so the screen changes only
 * after the next addData or another notifyDataSetChanged. Rows are recycled through ViewHolder
 * tags.
 */
package com.tordanix.orientalapp.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.entity.SchoolInfo;
import com.tordanix.orientalapp.util.PhotoUtil;

import java.util.ArrayList;

public class SchoolListAdapter extends BaseAdapter
{
    private LayoutInflater layoutInflater;
    private ArrayList<SchoolInfo> data;
    /**
     * Starts false and becomes true on the first non-null page. clearData does not reset it, so
     * after a clear the count simply follows the list size.
     */
    private boolean isAddData;

    public SchoolListAdapter(LayoutInflater layoutInflater)
    {
        this.layoutInflater = layoutInflater;
        // The list starts empty and is created here, so addData can append immediately.
        this.data = new ArrayList<SchoolInfo>();
    }

    public void addData(ArrayList<SchoolInfo> dataTemp)
    {
        if (data != null)
        {
            if (dataTemp != null)
            {
                // Pages accumulate, so 20 existing schools plus a page of 10 give 30 rows.
                data.addAll(dataTemp);
                isAddData = true;
            }

            // This notify runs even when dataTemp is null, so a null page still refreshes the rows
            // already shown.
            notifyDataSetChanged();
        }
    }

    public void clearData()
    {
        if (data != null)
        {
            // No notifyDataSetChanged is called here, so a visible list keeps its old rows until
            // the next notify.
            data.clear();
        }
    }

    @Override
    public int getCount()
    {
        // Returns 0 before the first non-null page is added. After that, it returns the current
        // list size.
        return isAddData == false ? 0 : data.size();
    }

    @Override
    public SchoolInfo getItem(int position)
    {
        return isAddData == false ? null : data.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        if (convertView == null)
        {
            convertView = layoutInflater.inflate(R.layout.item_school_list, null);

            viewHolder = new ViewHolder();
            viewHolder.image_school = (ImageView) convertView.findViewById(R.id.image_school);// 学校LOGO
            viewHolder.text_school_name = (TextView) convertView.findViewById(R.id.text_school_name);// 中文名
            viewHolder.text_school_enName = (TextView) convertView.findViewById(R.id.text_school_enName);// 英文名
            viewHolder.text_country = (TextView) convertView.findViewById(R.id.text_country);// 国家
            viewHolder.text_paiming = (TextView) convertView.findViewById(R.id.text_paiming);// 世界排名
            viewHolder.text_xingzhi = (TextView) convertView.findViewById(R.id.text_xingzhi);// 性质
            viewHolder.text_luqu = (TextView) convertView.findViewById(R.id.text_luqu);// 录取率
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The guard skips binding when the list is empty, leaving the row's views as they were.
        if (data != null && data.size() > 0)
        {
            SchoolInfo schoolInfo = data.get(position);

            if(!TextUtils.isEmpty(schoolInfo.avatar))
            {
            	// A non-empty avatar URL is loaded through PhotoUtil, with icon_school_default as
            	// the default image.
            	PhotoUtil.setUrlForImageView(viewHolder.image_school, schoolInfo.avatar, R.drawable.icon_school_default, null, false);	
            }
            else
            {
                // A recycled row drops the logo and URL of the school it showed before.
                viewHolder.image_school.setImageResource(R.drawable.icon_school_default);
                viewHolder.image_school.setTag(null);
            }
            
            viewHolder.text_school_name.setText(schoolInfo.title_cn); //中文名
            viewHolder.text_school_enName.setText(schoolInfo.title_en); // 英文名
            viewHolder.text_country.setText(schoolInfo.country); // 地区
            viewHolder.text_paiming.setText(schoolInfo.school_rank); //世界排名
            viewHolder.text_xingzhi.setText(schoolInfo.property); // 性质
            // A percent sign is appended to the rate, so an admission_rate of 35 shows as "35%".
            viewHolder.text_luqu.setText(schoolInfo.admission_rate + "%"); // 录取率

        }

        return convertView;
    }

    /**
     * Caches a row's child views so that recycled rows skip findViewById.
     */
    class ViewHolder
    {
        ImageView image_school; // 学校LOGO
        TextView text_school_name; // 中文名
        TextView text_school_enName; // 英文名
        TextView text_country; // 地区
        TextView text_paiming; // 世界排名
        TextView text_xingzhi; // 性质
        TextView text_luqu; // 录取率
    }

}
