/*
 * Renders OrderListAdtaBean orders as rows with the title, order number, amount, time and status,
 * and sets the row's button according to the order's state. Expired orders (is_expire "1") show an
 * expired label with no click action. Paid orders ("pay") show a refund button that dials a phone
 * number taken from the order. All other orders open PayActivity with the order number. Every row
 * is inflated fresh in getView.
 */
package com.tordanix.orientalapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.activity.PayActivity;
import com.tordanix.orientalapp.databean.OrderListAdtaBean;

import java.util.ArrayList;

public class OrderAdapter extends BaseAdapter {
    private ArrayList<OrderListAdtaBean> dataSource;
    Context context;
    
    public OrderAdapter(Context context,ArrayList<OrderListAdtaBean> data){
        this.dataSource=data;
        this.context=context;
    }
    
    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        return (dataSource==null||dataSource.size()==0)?0:dataSource.size();
    }
    
    /**
     * Replaces the list and redraws the rows at once.
     */
    public void setDataSource(ArrayList<OrderListAdtaBean> data){
        this.dataSource=data;
        notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view and holder are built on every call and convertView is not reused, so the
        // button's background, text and listener cannot leak from one order to another.
        ViewHolder viewHolder=new ViewHolder();
        View view= LayoutInflater.from(context).inflate(R.layout.item_order,null);
        viewHolder.order_title=(TextView)view.findViewById(R.id.order_title);
        viewHolder.order_no=(TextView)view.findViewById(R.id.order_no);
        viewHolder.order_money=(TextView)view.findViewById(R.id.order_money);
        viewHolder.order_time=(TextView)view.findViewById(R.id.order_time);
        viewHolder.order_status=(TextView)view.findViewById(R.id.order_status);
        viewHolder.order_ptype_img=(ImageView)view.findViewById(R.id.order_ptype_img);
        viewHolder.order_btu=(Button)view.findViewById(R.id.order_btu);
        
        final OrderListAdtaBean orderListAdtaBean=dataSource.get(position);
        // A null entry leaves the row with the values from the freshly inflated layout.
        if(orderListAdtaBean!=null){
            viewHolder.order_title.setText(orderListAdtaBean.getTitle());
            viewHolder.order_no.setText(orderListAdtaBean.getOrder_number());
            // The amount gets a leading space and a yen sign, so a money of "128" shows as "
            // ￥128".
            viewHolder.order_money.setText(" ￥"+orderListAdtaBean.getMoney());
            viewHolder.order_time.setText(orderListAdtaBean.getTime());
            viewHolder.order_status.setText(orderListAdtaBean.getStatus_cn());
            // getPtype, getIs_expire and getStatus must be non-null, because equals is called on
            // each of them. Only "qianzheng" orders change the type image. Others keep the
            // layout's image.
            if(orderListAdtaBean.getPtype().equals("qianzheng")){
                viewHolder.order_ptype_img.setImageResource(R.drawable.dingdanqianzheng);
            }
            // Expiry is checked before status, so an expired order shows the expired label even
            // when its status is "pay".
            if(orderListAdtaBean.getIs_expire().equals("1")){//过期订单
                viewHolder.order_btu.setBackgroundResource(R.drawable.bt_bg3);
                viewHolder.order_btu.setText("订单已过期");
            }else if(orderListAdtaBean.getStatus().equals("pay")){//已支付
                viewHolder.order_btu.setBackgroundResource(R.drawable.bt_bg2);
                viewHolder.order_btu.setText("申请退款");
                ColorStateList csl = context.getResources().getColorStateList(R.color.c_yellow);
                viewHolder.order_btu.setTextColor(csl);
                viewHolder.order_btu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This fallback number is dialed when phone_list is null or empty.
                        // Otherwise the first entry in the list is used.
                        String tel= "13800000000";
                        if(orderListAdtaBean.getPhone_list()!=null&&orderListAdtaBean.getPhone_list().size()>0){
                            tel=orderListAdtaBean.getPhone_list().get(0);
                        }
                        // ACTION_CALL places the call directly rather than opening the dialer,
                        // which requires the CALL_PHONE permission.
                        Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+tel));
                        context.startActivity(intent);
                    }
                });
            }else{//未支付
                // This branch covers every order that is not expired and whose status is not
                // "pay".
                viewHolder.order_btu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, PayActivity.class);
                        // PayActivity receives the order number under the key "orderNo".
                        intent.putExtra("orderNo",orderListAdtaBean.getOrder_number());
                        context.startActivity(intent);

                    }
                });


            }
        }
        return view;
    }

    class  ViewHolder{
        TextView order_title;
        TextView order_no;
        TextView order_money;
        TextView order_time;
        TextView order_status;
        ImageView order_ptype_img;
        Button order_btu;
    }
}
