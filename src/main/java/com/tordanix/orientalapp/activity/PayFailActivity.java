/*
 * Shows the failed-payment page for one order. loadChildView binds the views, then initChildData
 * reads the "orderNo" intent extra and sends an order lookup through OrderHttpRequest, with this
 * activity as the result callback. The answer arrives in dataCallBack, which parses the JSON into
 * orderListAdtaBean and calls renderDateView. renderDateView fills the text fields, swaps the
 * header image and wires the two buttons. Until a parse succeeds, only the back button responds.
 */
package com.tordanix.orientalapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.databean.OrderListAdtaBean;
import com.tordanix.orientalapp.util.request.HttpAysnResultInterface;
import com.tordanix.orientalapp.util.request.HttpCodeManger;
import com.tordanix.orientalapp.util.request.service.OrderHttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayFailActivity extends BaseActivity implements View.OnClickListener ,HttpAysnResultInterface {
    /**
     * Holds the parsed order. The button listeners set in renderDateView read this same instance
     * when clicked.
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

        setContentView(R.layout.activity_pay_fail);
        tv_title = (TextView)findViewById(R.id.txt_app_title);
        tv_title.setText("支付失败");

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
        // A missing extra gives null, which is still passed on to the request.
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
        // Only answers tagged "1" are handled, matching the value 1 that getOrderListData gives
        // OrderHttpRequest. Failed status codes and empty bodies are dropped with no message to
        // the user.
        if ("1".equals(tag.toString())) {
            if (statusCode == HttpCodeManger.success_code && data != null && !TextUtils.isEmpty(data.toString())) {
                try {
                    JSONObject results = new JSONObject(data.toString());
                    // getJSONObject throws when "data" is absent, and the catch below then skips
                    // renderDateView. The optString reads that follow fall back to "" for absent
                    // fields.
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
                    // This second read of pid uses getString, which throws when "pid" is absent,
                    // so an order without a pid is never rendered.
                    orderListAdtaBean.setPid(rObj.getString("pid"));

                    // A missing "phone_list" or a non-string entry in it throws, and the whole
                    // render is skipped.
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
     * Relies on the views bound in loadChildView. It is called only from dataCallBack, after the
     * bean is filled.
     */
    private void renderDateView() {
        order_title.setText(orderListAdtaBean.getTitle());
        order_time.setText(orderListAdtaBean.getTime());
        order_no.setText(orderListAdtaBean.getOrder_number());
        // Only the first number is shown. With none, the field keeps its layout text.
        if(orderListAdtaBean.getPhone_list() != null &orderListAdtaBean.getPhone_list().size() > 0){
            order_tel.setText(orderListAdtaBean.getPhone_list().get(0));
        }

        // getPtype is "" rather than null for an absent field because it was set with optString.
        // Any type other than "qianzheng" keeps the layout's image.
        if(orderListAdtaBean.getPtype().equals("qianzheng")){
            pay_plane.setImageResource(R.drawable.dingdanqianzheng);
        }
        buy_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries payment for the same order number.
                PayActivity.show(baseContext, orderListAdtaBean.getOrder_number());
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
