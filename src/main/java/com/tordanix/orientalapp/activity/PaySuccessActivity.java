/*
 * Shows the payment-success page for one order. loadChildView binds the views, then initChildData
 * sends an order lookup for the "orderNo" intent extra through OrderHttpRequest. dataCallBack
 * parses the answer into orderListAdtaBean and calls renderDateView. renderDateView fills the
 * fields and wires the buttons: one returns to a HomeActivity tab chosen by the order type, the
 * other opens the order list. Before a successful parse only the back button acts.
 */
package com.tordanix.orientalapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.databean.OrderListAdtaBean;
import com.tordanix.orientalapp.util.SystemExitUtils;
import com.tordanix.orientalapp.util.request.HttpAysnResultInterface;
import com.tordanix.orientalapp.util.request.HttpCodeManger;
import com.tordanix.orientalapp.util.request.service.OrderHttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener ,HttpAysnResultInterface{
    /**
     * Filled by dataCallBack and read later by the button listeners, which always see the most
     * recent parse.
     */
    final OrderListAdtaBean orderListAdtaBean = new OrderListAdtaBean();
    private TextView tv_title;
    private TextView order_title;
    private TextView order_no;
    private TextView order_time;
    private TextView order_tel;
    private ImageView pay_plane;
    private ImageView back_btn;
    private Button buy_again;
    private Button order_btu;
    @Override
    protected void loadChildView() {

        setContentView(R.layout.activity_pay_success);
        tv_title = (TextView)findViewById(R.id.txt_app_title);
        tv_title.setText("支付成功");

        pay_plane = (ImageView)findViewById(R.id.pay_plane);
        order_title = (TextView)findViewById(R.id.order_title);
        order_no = (TextView)findViewById(R.id.order_no);
        order_time = (TextView)findViewById(R.id.order_time);
        order_tel = (TextView)findViewById(R.id.order_tel);
        buy_again = (Button)findViewById(R.id.buy_again);
        order_btu = (Button)findViewById(R.id.order_btu);
        back_btn = (ImageView)findViewById(R.id.image_back);
        back_btn.setOnClickListener(this);
    }
    @Override
    protected void initChildData() {
        // A missing extra yields null, which is still sent as the order number.
        String orderNo = getIntent().getStringExtra("orderNo");
        getOrderListData(orderNo);
    }

    @Override
    protected void setChildAdapterAndListener() {

    }

    @Override
    protected void initIntentData() {

    }
    @Override
    public void dataCallBack(Object tag, int statusCode, Object data) {
        // Only the tag "1" is handled; getOrderListData creates its request with the value 1.
        // Non-success status codes and empty bodies leave the page unchanged without any message.
        if ("1".equals(tag.toString())) {
            if (statusCode == HttpCodeManger.success_code && data != null && !TextUtils.isEmpty(data.toString())) {
                try {
                    JSONObject results = new JSONObject(data.toString());
                    // getJSONObject throws if "data" is absent, and the catch then prevents
                    // renderDateView from running. The optString calls below give "" for any
                    // missing field.
                    JSONObject rObj = results.getJSONObject("data");
                    orderListAdtaBean.setOrder_number(rObj.optString("order_number"));
                    orderListAdtaBean.setTime(rObj.optString("time"));
                    orderListAdtaBean.setMoney(rObj.optString("money"));
                    orderListAdtaBean.setTitle(rObj.optString("title"));
                    orderListAdtaBean.setPtype(rObj.optString("ptype"));
                    orderListAdtaBean.setIs_expire(rObj.optString("is_expire"));
                    orderListAdtaBean.setPid(rObj.optString("pid"));
                    orderListAdtaBean.setPtype_cn(rObj.optString("ptype_cn"));
                    orderListAdtaBean.setStatus(rObj.optString("status"));
                    orderListAdtaBean.setStatus_cn(rObj.optString("status_cn"));
                    // getString here throws when "pid" is missing, so such an order is not shown
                    // at all.
                    orderListAdtaBean.setPid(rObj.getString("pid"));

                    // A missing "phone_list" or a non-string element makes the cast or lookup
                    // throw, and the whole render is skipped.
                    JSONArray phoneArray = rObj.getJSONArray("phone_list");
                    ArrayList<String> phone_list = new ArrayList<String>();
                    for (int ii = 0; ii < phoneArray.length(); ii++) {
                        String phone = (String) phoneArray.get(ii);
                        phone_list.add(phone);
                    }
                    orderListAdtaBean.setPhone_list(phone_list);
                    renderDateView();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.image_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void getOrderListData(String orderNo) {
        Log.e("test","getOrderListData  orderNo is " + orderNo);
        OrderHttpRequest orderHttpRequest =  new OrderHttpRequest(this,1,this);
        orderHttpRequest.getOrderByNo(orderNo);
    }

    /**
     * Needs the views from loadChildView and a filled bean; only dataCallBack calls it.
     */
    private void renderDateView() {
        order_title.setText(orderListAdtaBean.getTitle());
        order_time.setText(orderListAdtaBean.getTime());
        order_no.setText(orderListAdtaBean.getOrder_number());
        // The first number is shown when the list has any.
        if(orderListAdtaBean.getPhone_list() != null &orderListAdtaBean.getPhone_list().size() > 0){
            order_tel.setText(orderListAdtaBean.getPhone_list().get(0));
        }

        // Only "qianzheng" swaps the header image; any other type leaves the layout drawable in
        // place.
        if(orderListAdtaBean.getPtype().equals("qianzheng")){
            pay_plane.setImageResource(R.drawable.dingdanqianzheng);
        }
        buy_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ptype picks the HomeActivity tab: "youxue" opens the 游学 tab (index 3) and
                // "qianzheng" the 签证 tab (index 2). Any other ptype makes this button do nothing.
                if(orderListAdtaBean.getPtype().equals("youxue")){
                    // The tab index travels as the "index" extra of HomeActivity.
                    Intent intent_home = new Intent(PaySuccessActivity.this, HomeActivity.class);
                    intent_home.putExtra("index", 3);
                    startActivity(intent_home);
                    // In both branches this page is closed after HomeActivity starts, and
                    // SystemExitUtils.logout runs last.
                    PaySuccessActivity.this.finish();
                    SystemExitUtils.logout();
                }else if(orderListAdtaBean.getPtype().equals("qianzheng")){
                    Intent intent_home = new Intent(PaySuccessActivity.this, HomeActivity.class);
                    intent_home.putExtra("index", 2);
                    startActivity(intent_home);
                    PaySuccessActivity.this.finish();
                    SystemExitUtils.logout();
                }
            }
        });
        order_btu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Opens the order list with an empty bundle.
                gotoActivity(MyOrderActivity.class, bundle);
            }
        });
    }

}
