/*
 * Pays for a single order through the Alipay SDK. initChildData reads the "orderNo" extra and
 * requests the order with tag 1. dataCallBack fills the shared orderListAdtaBean from the reply,
 * and renderDateView shows the title and amount and arms the pay button. Tapping the button
 * requests payment info with tag 2; the "info" string from that reply goes to PayTask on a
 * background thread. The SDK's result returns through mHandler on the main thread, which opens
 * PaySuccessActivity or PayFailActivity with the order number, or only shows a toast for the
 * pending status.
 */
package com.tordanix.orientalapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.lib.PayResult;
import com.alipay.sdk.app.PayTask;
import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.databean.OrderListAdtaBean;
import com.tordanix.orientalapp.util.request.HttpAysnResultInterface;
import com.tordanix.orientalapp.util.request.service.OrderHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseActivity implements View.OnClickListener, HttpAysnResultInterface {
    private TextView tv_title;
    /**
     * Single order record filled by the tag-1 reply. The pay button and the handler later read its
     * order_number from here; before that reply its fields are unset.
     */
    final OrderListAdtaBean orderListAdtaBean= new OrderListAdtaBean();
    /**
     * The what value for messages posted from the pay thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private ImageView pay_plane;
    private TextView order_title;
    private TextView order_money;
    private Button aliPay;
    private ImageView back_btn;
    @Override
    protected void loadChildView() {
        setContentView(R.layout.activity_pay);
        tv_title = (TextView)findViewById(R.id.txt_app_title);
        tv_title.setText("支付订单");
        pay_plane = (ImageView)findViewById(R.id.pay_plane);
        order_title = (TextView)findViewById(R.id.order_title);
        order_money = (TextView)findViewById(R.id.order_money);
        aliPay = (Button)findViewById(R.id.aliPay);
        back_btn = (ImageView)findViewById(R.id.image_back);
        back_btn.setOnClickListener(this);
    }

    @Override
    protected void initChildData() {
        Intent intent = getIntent();
        // Read here rather than in the empty initIntentData hook; the key matches the one set in
        // show().
        String orderNo = intent.getStringExtra("orderNo");
        getOrderListData(orderNo);
    }

    @Override
    protected void setChildAdapterAndListener() {

    }

    @Override
    protected void initIntentData() {

    }

    private void getOrderListData(String orderNo){
        Log.e("test", "getOrderListData  orderNo is " + orderNo);
        // Tag 1 marks the order lookup in dataCallBack; tag 2 marks the pay request sent from the
        // button.
        OrderHttpRequest orderHttpRequest = new OrderHttpRequest(this, 1, this);
        orderHttpRequest.getOrderByNo(orderNo);
    }

    @Override
    public void dataCallBack(Object tag, int statusCode, Object result) {
        // Compared as strings, so either an Integer or a String tag of 1 or 2 matches.
        if ("1".equals(tag.toString())) {
            // A non-200 HTTP status or an empty body is ignored silently, leaving the details
            // blank and the pay button unarmed.
            if (statusCode == 200 && result != null && !TextUtils.isEmpty(result.toString())) {
                try {
                    JSONObject jsonRoot = new JSONObject(result.toString());
                    // The server's own status is in "s". Anything other than 200 shows "msg" and
                    // skips rendering.
                    if (jsonRoot.optInt("s") == 200) {
                        JSONObject data = jsonRoot.getJSONObject("data");

                        orderListAdtaBean.setOrder_number(data.optString("order_number"));
                        orderListAdtaBean.setTime(data.optString("time"));
                        orderListAdtaBean.setMoney(data.optString("money"));
                        orderListAdtaBean.setTitle(data.optString("title"));
                        orderListAdtaBean.setPtype(data.optString("ptype"));
                        orderListAdtaBean.setIs_expire(data.optString("is_expire"));
                        orderListAdtaBean.setPid(data.optString("pid"));
                        orderListAdtaBean.setPtype_cn(data.optString("ptype_cn"));
                        orderListAdtaBean.setStatus(data.optString("status"));
                        orderListAdtaBean.setStatus_cn(data.optString("status_cn"));
                        // getString throws JSONException when "pid" is absent. The catch below
                        // then skips renderDateView, so the button stays unarmed.
                        orderListAdtaBean.setPid(data.getString("pid"));
                        renderDateView();
                    } else {
                        Toast.makeText(baseContext, jsonRoot.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }else if ("2".equals(tag.toString())) {
            if (statusCode == 200 && result != null && !TextUtils.isEmpty(result.toString())) {
                try {
                    JSONObject jsonRoot = new JSONObject(result.toString());
                    // The pay response is not checked for "s". Without "data" the server's "msg"
                    // is shown and PayTask never starts.
                    JSONObject data = jsonRoot.optJSONObject("data");
                    if (data == null) {
                        Toast.makeText(baseContext, jsonRoot.optString("msg"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String str = data.optString("info");
                    // Passes the info string from the reply unchanged to the SDK.
                    aliPay(str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private void renderDateView(){
        order_title.setText(orderListAdtaBean.getTitle());
        order_money.setText(" ￥" + orderListAdtaBean.getMoney());
        // optString returns an empty string for a missing ptype, so this equals never meets null.
        // Only "qianzheng" swaps the image; other types keep the layout's default.
        if(orderListAdtaBean.getPtype().equals("qianzheng")){
            pay_plane.setImageResource(R.drawable.dingdanqianzheng);
        }
        aliPay.setText("确认支付￥" + orderListAdtaBean.getMoney());
        // The listener is attached only after order details arrive, so the button does nothing
        // before then.
        aliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderHttpRequest orderHttpRequest = new OrderHttpRequest(PayActivity.this, 2, PayActivity.this);
                // "alipay" names the payment channel sent with the order number.
                orderHttpRequest.getOrderPay(orderListAdtaBean.getOrder_number(),"alipay");
            }
        });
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

    public static void show(Context context,String orderNo){
        Intent intent=new Intent(context,PayActivity.class);
        intent.putExtra("orderNo", orderNo);
        context.startActivity(intent);
    }

    private void aliPay(String info){
        // The blocking pay call cannot touch views from its own thread, so its result string is
        // wrapped in a Message and posted to mHandler.
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                String result = alipay.pay(info, true); //线上开发最好true开启，在支付过程中展示一个loading加载页面。

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Built without a Looper argument while the activity is constructed on the main thread, so
     * handleMessage runs on the UI thread and may start activities.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the SDK's result string into its status and result parts.
                    PayResult payResult = new PayResult((String) msg.obj);
                            /**
                             * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                             */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                            Bundle bundle = new Bundle();
                            bundle.putString("orderNo", orderListAdtaBean.getOrder_number());
                            gotoActivity(PaySuccessActivity.class,bundle);
                            // Only the success path finishes this screen. The pending and failure
                            // paths leave it open, behind the toast or the fail screen.
                            finish();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(PayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Bundle bundle = new Bundle();
                            bundle.putString("orderNo", orderListAdtaBean.getOrder_number());
                            gotoActivity(PayFailActivity.class,bundle);
                        }
                    }
                    break;
                }
            }
        }
    };
}
