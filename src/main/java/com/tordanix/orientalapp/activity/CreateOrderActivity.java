/*
 * Visa order form screen: it reads the chosen product, date, address and traveller count from the
 * launching intent, then asks the server for an order summary. It shows that summary's date, adult
 * and child counts and total price, and builds one input row per traveller. It also sends an SMS
 * code to the contact's phone, with a countdown on the resend button, and submits the form.
 * initIntentData must have set contentType and chooseInfoBean before initChildData reads them. All
 * three server replies arrive in dataCallBack and are told apart by tag. commitFormData depends on
 * the summary that dataCallBack stores in orderStepTwo, and a successful submit saves the returned
 * token and opens the payment screen.
 */
package com.tordanix.orientalapp.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.adapter.OrderPeopleaAdapter;
import com.tordanix.orientalapp.databean.OrderPeople;
import com.tordanix.orientalapp.databean.OrderStepTwo;
import com.tordanix.orientalapp.databean.VisaChooseInfoBean;
import com.tordanix.orientalapp.entity.UserEntity;
import com.tordanix.orientalapp.util.DBService;
import com.tordanix.orientalapp.util.StringUtils;
import com.tordanix.orientalapp.util.TimeUtil;
import com.tordanix.orientalapp.util.request.HttpAysnResultInterface;
import com.tordanix.orientalapp.util.request.HttpCodeManger;
import com.tordanix.orientalapp.util.request.service.OrderHttpRequest;
import com.tordanix.orientalapp.util.request.service.VisaHttpRequest;
import com.tordanix.orientalapp.view.NoScrollListView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 填写订单界面+生成订单
 */
public class CreateOrderActivity extends BaseActivity implements HttpAysnResultInterface {

    /**
     * Request tags handed to each request object and matched in dataCallBack against the parsed
     * tag, so the three values must stay distinct.
     */
    private final int http_visa = 5362;
    private final int http_code = 7897;
    private final int http_commit_form = 6487;
    private TextView txt_action_date;//活动日期
    private TextView txt_man_count;//大人数量
    private TextView txt_child_count;//小孩数量
    private TextView txt_total_price;//总价
    private TextView txt_mark_child;//小孩人数图标
    private TextView txt_mark_man;//大人人数标签
    private TextView txt_next;//下一步

    private NoScrollListView list_people_show;//填写参团人人的规则

    /**
     * Intent extra holding the content type; only TYPE_VISA fills the form, so any other value
     * leaves the screen showing just its title.
     */
    public static final String KEY_TYPE = "type_key";
    public static final int TYPE_VISA = 1;//签证类型
    public static final int TYPE_STUDY_ABROAD = 2;//留学
    /**
     * Zero is what getIntExtra returns when the extra is absent, so a missing type matches neither
     * constant.
     */
    private int contentType = 0;//0 代表没有初始化

    private EditText txt_name;//联系人

    private EditText edit_get_code;//验证码

    private EditText edit_email_address;//邮箱

    private Button btn_get_code;//获取验证码按钮

    private Button btn_re_get_code;//重新获取按钮


    private EditText txt_phone_number;//手机号

    private OrderPeopleaAdapter orderPeopleaAdapter;

    /**
     * One entry per traveller, sized from totalPelpleCount in initChildData; commitFormData fills
     * each entry's name and number from the matching list row just before submitting.
     */
    private OrderPeople[] peoples;

    private TextView txt_app_title;//头部模块的名字

    private ImageView image_back;//回退按钮

    /**
     * Read from the "data" extra only when the type is TYPE_VISA; otherwise it stays null and
     * initChildData and getOrderStepTwoData do nothing.
     */
    private VisaChooseInfoBean chooseInfoBean;

    /**
     * Order summary parsed from the http_visa reply; null until that reply succeeds, and
     * commitFormData refuses to submit without it.
     */
    private OrderStepTwo orderStepTwo;


    /**
     * Binds every view field; initChildData, the click listeners and initView dereference these
     * fields, so this must have run first.
     */
    @Override
    protected void loadChildView() {
        setContentView(R.layout.activity_create_order);
        this.txt_action_date = (TextView) findViewById(R.id.txt_action_date);
        this.txt_man_count = (TextView) findViewById(R.id.txt_man_count);
        this.txt_child_count = (TextView) findViewById(R.id.txt_child_count);
        this.txt_total_price = (TextView) findViewById(R.id.txt_total_price);
        this.txt_mark_child = (TextView) findViewById(R.id.txt_mark_child);
        this.txt_mark_man = (TextView) findViewById(R.id.txt_mark_man);
        this.txt_next = (TextView) findViewById(R.id.txt_next);
        this.txt_name = (EditText) findViewById(R.id.txt_name);
        this.txt_phone_number = (EditText) findViewById(R.id.txt_phone_number);
        this.edit_get_code = (EditText) findViewById(R.id.edit_get_code);
        this.edit_email_address = (EditText) findViewById(R.id.edit_email_address);
        this.btn_get_code = (Button) findViewById(R.id.btn_get_code);
        this.btn_re_get_code = (Button) findViewById(R.id.btn_re_get_code);
        this.list_people_show = (NoScrollListView) findViewById(R.id.list_people_show);
        this.txt_app_title = (TextView) findViewById(R.id.txt_app_title);
        this.image_back = (ImageView) findViewById(R.id.image_back);
    }

    /**
     * Copied from the summary reply; both stay 0 until it arrives, so commitFormData stops at the
     * "人数不足" check before then.
     */
    private int adult_num;
    private int child_num;

    @Override
    protected void initChildData() {
        txt_app_title.setText("订单填写");
        if (contentType == TYPE_VISA) {
            if (chooseInfoBean != null) {
                // The visa selection carries one total rather than an adult/child split, so the
                // child label and count are hidden; initView shows them again once the summary
                // arrives.
                txt_mark_child.setVisibility(View.GONE);
                txt_child_count.setVisibility(View.GONE);
                this.txt_action_date.setText(chooseInfoBean.selectedDate);
                // Placeholder count from the local selection; initView replaces it with the
                // server's adult_num.
                this.txt_man_count.setText("" + chooseInfoBean.totalPelpleCount);
                //这里需要获取订单第二步的数据
                getOrderStepTwoData();
                // For example a count of 3 gives three OrderPeople, all marked isPersonal, so at
                // submit all three land in the adult arrays; a count of 0 builds no rows and no
                // adapter.
                if (chooseInfoBean.totalPelpleCount > 0) {
                    peoples = new OrderPeople[chooseInfoBean.totalPelpleCount];
                    for (int i = 0; i < chooseInfoBean.totalPelpleCount; i++) {
                        OrderPeople orderPeople = new OrderPeople();
                        orderPeople.isPersonal = true;//那么这个默认就是签证了
                        peoples[i] = orderPeople;
                    }
                    orderPeopleaAdapter = new OrderPeopleaAdapter(baseContext, peoples);
                    list_people_show.setAdapter(orderPeopleaAdapter);
                }
            }
        }
    }

    @Override
    protected void setChildAdapterAndListener() {
        btn_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a trimmed phone of exactly 11 characters sends a request; empty or other
                // lengths show the toast. count is reset to 60 here, but the countdown itself
                // starts only after the server confirms the send.
                boolean isPhone = false;
                if (txt_phone_number.getText().toString().trim().length() > 0) {
                    String phone = txt_phone_number.getText().toString().trim();
                    if (phone.length() == 11) {
                        isPhone = true;
                        count = 60;
                        getCode(http_code, phone);
                    }
                }
                if (!isPhone) {
                    Toast.makeText(baseContext, "请输入正确的手机号!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Validation and submission both happen in commitFormData.
        txt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitFormData();
            }
        });
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to 0 when the extra is missing.
            this.contentType = intent.getIntExtra(KEY_TYPE, 0);
            if (contentType == TYPE_VISA) {
                chooseInfoBean = (VisaChooseInfoBean) intent.getSerializableExtra("data");
            }
        }
    }

    //获得订单第二步骤的数据
    private void getOrderStepTwoData() {
        // A request needs a non-empty date and an address; otherwise none is sent and orderStepTwo
        // stays null, which later blocks submission.
        if (chooseInfoBean != null && !TextUtils.isEmpty(chooseInfoBean.selectedDate) && chooseInfoBean.selectedAddress != null) {
            String timeTemp = "";
            // An 8-character date gets "20" prepended, making it 10 characters, before TimeUtil
            // converts it to a timestamp; any other length is passed unchanged.
            if (chooseInfoBean.selectedDate.length() == 8) {
                timeTemp = "20" + chooseInfoBean.selectedDate;
            } else {
                timeTemp = chooseInfoBean.selectedDate;
            }
            long timeSign = TimeUtil.getTimeStempValue(timeTemp);
            // The reply comes back to this activity's dataCallBack tagged with http_visa.
            VisaHttpRequest visaHttpRequest = new VisaHttpRequest(baseContext, http_visa, this);
            visaHttpRequest.getOrderStepTwo(chooseInfoBean.data.pdid, "" + timeSign, chooseInfoBean.selectedAddress.cid, chooseInfoBean.totalPelpleCount, 0.0F);
        }
    }


    @Override
    public void dataCallBack(Object tag, int statusCode, Object result) {
        if (tag != null) {
            // The tag is compared as an integer, so its string form must be one of the three
            // request tags.
            if (Integer.valueOf(tag.toString()) == http_visa) {
                if (HttpCodeManger.success_code == statusCode) {
                    if (result != null) {
                        try {
                            JSONObject jsonRootObject = new JSONObject(result.toString());
                            if (jsonRootObject != null) {
                                // The body's "s" field equal to 200 marks success; any other value
                                // shows the server's "msg".
                                if (200 == jsonRootObject.optInt("s")) {
                                    JSONObject jsonData = jsonRootObject.getJSONObject("data");
                                    if (jsonData != null) {
                                        orderStepTwo = new OrderStepTwo();
                                        orderStepTwo.pdid = jsonData.optInt("pdid");
                                        orderStepTwo.timestamp = jsonData.optLong("timestamp");
                                        orderStepTwo.travel_date = jsonData.optString("travel_date");
                                        orderStepTwo.weekday = jsonData.optString("weekday");
                                        orderStepTwo.start_addr_id = jsonData.optInt("start_addr_id");
                                        orderStepTwo.adult_num = jsonData.optInt("adult_num");
                                        // Counts are mirrored into fields so commitFormData can
                                        // check and send them without going back to orderStepTwo.
                                        adult_num = orderStepTwo.adult_num;
                                        orderStepTwo.child_num = jsonData.optInt("child_num");
                                        child_num = orderStepTwo.child_num;
                                        // optDouble yields NaN when total_fee is absent, and NaN
                                        // fails the later "< 0" check, so it would not block
                                        // submission.
                                        double dou_total_fee = jsonData.optDouble("total_fee");
                                        float value = (float) dou_total_fee;
                                        StringUtils.formateFloat(value);
                                        orderStepTwo.total_fee = value;
                                        // Redraws the header from the server's values, overwriting
                                        // what initChildData showed.
                                        initView();
                                    }
                                } else {
                                    Toast.makeText(baseContext, jsonRootObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } else if (Integer.valueOf(tag.toString()) == http_code) {
                // This branch judges only the body, not statusCode: on success the countdown
                // starts, and on any failure the button text changes to "重新发送" and stays
                // clickable.
                boolean isCod = false;
                if (result != null) {
                    try {
                        JSONObject jsonRootObject = new JSONObject(result.toString());
                        if (jsonRootObject != null) {
                            if (200 == jsonRootObject.optInt("s")) {
                                isCod = true;
                                Toast.makeText(baseContext, "验证码发送成功!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        isCod = false;
                    }
                }
                if (!isCod) {
                    btn_get_code.setText("重新发送");
                } else {
                    startCount();
                }
            } else if (Integer.valueOf(tag.toString()) == http_commit_form) {
                // Both a token and an order number must be present; if either is empty nothing
                // happens and the user stays on the form.
                if (HttpCodeManger.success_code == statusCode && result != null) {
                    try {
                        JSONObject jsonRootObject = new JSONObject(result.toString());
                        if (jsonRootObject != null) {
                            if (200 == jsonRootObject.optInt("s")) {
                                JSONObject data = jsonRootObject.getJSONObject("data");
                                if (data != null) {
                                    Token = data.optString("token");
                                    OrderNumber = data.optString("order_number");
                                    if (!TextUtils.isEmpty(OrderNumber) && !TextUtils.isEmpty(Token)) {
                                        // The token is written into the stored user, which is
                                        // created if none exists, before the payment screen opens
                                        // with the order number and this form closes.
                                        UserEntity userEntity = DBService.getUserInfo();
                                        if (userEntity == null) {
                                            userEntity = new UserEntity();
                                        }
                                        userEntity.setToken(Token);
                                        DBService.saveUsrInfo(userEntity);
                                        PayActivity.show(baseContext, OrderNumber);
                                        finish();
                                    }
                                }
                            } else {
                                // getString throws if "msg" is missing; the catch below absorbs
                                // it, so no toast appears.
                                Toast.makeText(baseContext, jsonRootObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        // Logged for every callback, whatever its tag.
        Log.e("test", "createOderActivity request status is " + statusCode);
    }

    /**
     * Both are filled only from a successful submit reply.
     */
    private String OrderNumber;
    private String Token;

    /**
     * 读秒的功能
     * 这里需要是用定时器来完成了。
     **/
    private TimerTask timerTask;
    private Timer timer;
    /**
     * 获取按钮状态，重发倒计时，设置按钮文字
     */
    private int count = 60;
    private static final int RE_SEND = 1;
    private static final int SEND = 2;
    /**
     * Timer ticks run off the main thread, so they post messages here and the views are updated in
     * handleMessage instead.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RE_SEND:
                    // The label reads count when the message is handled, after the tick has
                    // decremented it, so the first tick usually shows 59 rather than 60.
                    btn_re_get_code.setText("稍等" + count + "秒");
                    break;

                case SEND:
                    // Countdown over: the resend button is hidden and the get-code button is shown
                    // again.
                    btn_re_get_code.setVisibility(View.INVISIBLE);
                    btn_get_code.setVisibility(View.VISIBLE);
                    btn_get_code.setText("获取验证码");
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Swaps the get-code button for the resend button, which shows the remaining wait until the
     * timer restores the original button.
     */
    private void startCount() {
        btn_get_code.setVisibility(View.INVISIBLE);
        btn_re_get_code.setVisibility(View.VISIBLE);
        btn_re_get_code.setText("稍等一分钟");
        // A countdown still running from an earlier send is stopped, so only one timer ticks.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // Trace from count 60: ticks post RE_SEND while count is above 0, and the tick that sees 0
        // posts SEND and cancels the timer, about 60 seconds after start.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                if (count > 0) {
                    message.what = RE_SEND;
                } else {
                    message.what = SEND;
                    timer.cancel();
                }
                count--;
                handler.sendMessage(message);
            }
        };
        // No initial delay, then one tick per 1000 ms.
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        // Stops ticks that would otherwise keep posting to the handler after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }


    /**
     * The adult label and count are hidden when adult_num is 0, but the child row is always shown,
     * with "0" when there are none; the price gets a "￥" prefix.
     */
    private void initView() {
        this.txt_action_date.setText(orderStepTwo.travel_date + " " + orderStepTwo.weekday);
        if (orderStepTwo.adult_num > 0) {
            txt_man_count.setText("" + orderStepTwo.adult_num);
            txt_man_count.setVisibility(View.VISIBLE);
            this.txt_mark_man.setVisibility(View.VISIBLE);
        } else {
            txt_man_count.setVisibility(View.GONE);
            txt_mark_man.setVisibility(View.GONE);
        }
        txt_child_count.setVisibility(View.VISIBLE);
        txt_mark_child.setVisibility(View.VISIBLE);
        if (orderStepTwo.child_num > 0) {
            txt_child_count.setText("" + orderStepTwo.child_num);
        } else {
            txt_child_count.setText("0");
        }
        txt_total_price.setText("￥" + orderStepTwo.total_fee);
    }


    private void getCode(int tag, String phone) {
        VisaHttpRequest visaHttpRequest = new VisaHttpRequest(baseContext, tag, this);
        visaHttpRequest.getSendCode(phone);

    }

    /**
     * Checks run in a fixed order and the first failure shows a toast and returns: counts, name,
     * phone of at least 11 characters, SMS code, email, summary present, then a non-negative
     * total.
     */
    private void commitFormData() {
        if ((adult_num + child_num) < 1) {
            Toast.makeText(baseContext, "人数不足", Toast.LENGTH_SHORT).show();
            return;
        }
        String name = txt_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(baseContext, "请填写联系人名称", Toast.LENGTH_SHORT).show();
            return;
        }
        String phone = txt_phone_number.getText().toString().trim();
        if (phone.length() < 11) {
            Toast.makeText(baseContext, "请填写正确手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        String codeSms = edit_get_code.getText().toString().trim();
        if (TextUtils.isEmpty(codeSms)) {
            Toast.makeText(baseContext, "请填写验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        String email = edit_email_address.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(baseContext, "请填写邮箱", Toast.LENGTH_SHORT).show();
            return;
        }
        // Without the summary from the step-two request there is nothing to submit.
        if (orderStepTwo == null) {
            Toast.makeText(baseContext, "未获取到订单信息", Toast.LENGTH_SHORT).show();
            return;
        }
        if (orderStepTwo.total_fee < 0) {
            Toast.makeText(baseContext, "总金额不能小于0", Toast.LENGTH_SHORT).show();
            return;
        }
        //需要把订单的人员名单进行处理
        for (int i = 0; i < peoples.length; i++) {
            View childView = list_people_show.getChildAt(i);
            EditText editText = (EditText) childView.findViewById(R.id.txt_name_value);
            EditText editNumber = (EditText) childView.findViewById(R.id.edit_code);
            String valueName = editText.getText().toString().trim();
            String code = editNumber.getText().toString().trim();
            if (!TextUtils.isEmpty(valueName)) {
                peoples[i].name = valueName;
            } else {
                peoples[i].name = "";
            }
            if (!TextUtils.isEmpty(code)) {
                peoples[i].number = code;
            } else {
                peoples[i].number = "";
            }
        }
        // Travellers are split by isPersonal; in the visa flow every entry is personal, so the
        // child list stays empty.
        ArrayList<OrderPeople> personal = new ArrayList<>();
        ArrayList<OrderPeople> child = new ArrayList<>();
        for (OrderPeople temp : peoples) {
            if (temp.isPersonal) {
                personal.add(temp);
            } else {
                child.add(temp);
            }
        }
        // A group with no members leaves its two arrays null, and they are passed to the request
        // as null.
        String[] adult_name = null;
        String[] adult_id_no = null;
        String[] child_name = null;
        String[] child_id_no = null;
        if (personal.size() > 0) {
            adult_name = new String[personal.size()];
            adult_id_no = new String[personal.size()];
            for (int j = 0; j < personal.size(); j++) {
                OrderPeople orderPeople = personal.get(j);
                adult_name[j] = orderPeople.name;
                adult_id_no[j] = orderPeople.number;
            }
        }
        if (child.size() > 0) {
            child_name = new String[child.size()];
            child_id_no = new String[child.size()];
            for (int j = 0; j < child.size(); j++) {
                OrderPeople orderPeople = child.get(j);
                child_name[j] = orderPeople.name;
                child_id_no[j] = orderPeople.number;
            }
        }
        //提交订单数据
        OrderHttpRequest orderHttpRequest = new OrderHttpRequest(baseContext, http_commit_form, this);
        // The counts sent are adult_num and child_num from the server summary, not the number of
        // rows filled in.
        orderHttpRequest.commitFormData(orderStepTwo.pdid + "",
                orderStepTwo.timestamp + "",
                orderStepTwo.start_addr_id + "",
                adult_num,
                child_num,
                name,
                phone,
                codeSms,
                email,
                adult_name,
                adult_id_no,
                child_name,
                child_id_no);
    }
}
