/*
 * Lets the user pick a departure date, a departure city and adult and child headcounts for the
 * product named by pdid, shows the running price, and hands the choices to the order-filling
 * screen. initChildData binds two empty lists to the grid adapters and then sends one request, and
 * dataCallBack fills those same lists from the parsed response. The adapters report taps through
 * onDateSelected and onCitySelected, which store the chosen beans. The plus and minus buttons and
 * each date change recompute the total through CaclateMoney, which reads the stored date's prices.
 */
package com.tordanix.orientalapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.adapter.AddAdapter;
import com.tordanix.orientalapp.adapter.CalendarAdapter;
import com.tordanix.orientalapp.databean.CalendarBean;
import com.tordanix.orientalapp.databean.StartCityBean;
import com.tordanix.orientalapp.databean.StartInfoBean;
import com.tordanix.orientalapp.inf.YouXueSelectInterface;
import com.tordanix.orientalapp.util.LogUtil;
import com.tordanix.orientalapp.util.StringUtils;
import com.tordanix.orientalapp.util.request.HttpAysnResultInterface;
import com.tordanix.orientalapp.util.request.HttpCodeManger;
import com.tordanix.orientalapp.util.request.service.YouXueHttpRequest;
import com.tordanix.orientalapp.view.NoScrollGridView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//选择游玩的出发信息，出发城市，数量，以及价格计算等
public class YouxueSelectStartInfoActivity extends BaseActivity implements HttpAysnResultInterface, YouXueSelectInterface {


    TextView tv_danjia_2, tv_danjia_1, txt_people_count_ertong, txt_people_count_chengren;
    private TextView tv_money, tv_next_step, tv_discribtion;
    ImageView image_jia_2, image_jia_1, image_jian_2, image_jian_1;
    /**
     * Both counts start at 0. The minus buttons never take them below zero, and the plus buttons
     * raise them only after a date has been picked.
     */
    int chengrenCount, ertongCount;//人数
    NoScrollGridView gv_rili, gv_chufadi;
    CalendarAdapter mCalendarAdapter;
    AddAdapter mAddAdapter;
    List<CalendarBean> mCalList;
    List<StartCityBean> mStartCityBeanList;
    /**
     * Stays null until a response with status "200" is parsed; the next-step button will not
     * proceed without it.
     */
    StartInfoBean mStartInfoBean;
    /**
     * Set only by onDateSelected. It supplies the prices that CaclateMoney uses and the date and
     * timestamp passed to the order screen.
     */
    CalendarBean mCalendarBean;
    /**
     * Set only by onCitySelected; its cid is passed to the order screen.
     */
    StartCityBean mStartCityBean;

    String pdid;

    /**
     * The extra key "pdid" must match the one initIntentData reads; the screen slides in from the
     * right.
     */
    public static void show(Activity context, String pdid) {
        Intent intent = new Intent(context, YouxueSelectStartInfoActivity.class);
        intent.putExtra("pdid", pdid);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.activity_enter_from_right, R.anim.activity_exit_to_left);
    }

    @Override
    protected void loadChildView() {
        setContentView(R.layout.activity_youxue_select_start_info);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        gv_rili = (NoScrollGridView) findViewById(R.id.gv_rili);
        gv_chufadi = (NoScrollGridView) findViewById(R.id.gv_chufadi);

        tv_danjia_2 = (TextView) findViewById(R.id.tv_danjia_2);
        tv_danjia_1 = (TextView) findViewById(R.id.tv_danjia_1);

        txt_people_count_ertong = (TextView) findViewById(R.id.txt_people_count_ertong);
        txt_people_count_chengren = (TextView) findViewById(R.id.txt_people_count_chengren);

        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_next_step = (TextView) findViewById(R.id.tv_next_step);
        tv_discribtion = (TextView) findViewById(R.id.tv_discribtion);

        image_jia_2 = (ImageView) findViewById(R.id.image_jia_2);
        image_jia_1 = (ImageView) findViewById(R.id.image_jia_1);
        image_jian_2 = (ImageView) findViewById(R.id.image_jian_2);
        image_jian_1 = (ImageView) findViewById(R.id.image_jian_1);


        tv_title.setText("选择出发信息");
        View iv_back = findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Shows the loading dialog. dataCallBack closes it when any response arrives.
     * The result comes back to this activity through dataCallBack.
     */
    public void getInfo() {
        showLoadingDialog();
        YouXueHttpRequest httpRequestBase = new YouXueHttpRequest(this, 1, this);
        httpRequestBase.getSelectStartInfo(pdid);
    }

    @Override
    protected void initChildData() {
        // The lists are created before the adapters that hold them, and dataCallBack later adds to
        // these same instances. getInfo runs last, so both adapters exist before any response can
        // arrive.
        mCalList = new ArrayList<CalendarBean>();
        mStartCityBeanList = new ArrayList<StartCityBean>();
        mCalendarAdapter = new CalendarAdapter(this, mCalList);
        mCalendarAdapter.setListener(this);
        mAddAdapter = new AddAdapter(this, mStartCityBeanList);
        mAddAdapter.setListener(this);
        gv_rili.setAdapter(mCalendarAdapter);
        gv_chufadi.setAdapter(mAddAdapter);
        getInfo();
    }

    @Override
    protected void setChildAdapterAndListener() {
        // Adult minus acts only while the count is above zero. When the count reaches zero it
        // switches to the youxuerenshujian_m icon, and the total is recomputed before the label
        // changes.
        image_jian_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chengrenCount > 0) {
                    chengrenCount--;
                    CaclateMoney();
                    if (chengrenCount <= 0) {
                        image_jian_1.setImageResource(R.drawable.youxuerenshujian_m);
                    } else {
                        image_jian_1.setImageResource(R.drawable.youxuerenshujian);
                    }
                    txt_people_count_chengren.setText(chengrenCount + "");
                }
            }
        });
        image_jian_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ertongCount > 0) {
                    ertongCount--;
                    CaclateMoney();
                    if (ertongCount <= 0) {

                        image_jian_2.setImageResource(R.drawable.youxuerenshujian_m);
                    } else {
                        image_jian_2.setImageResource(R.drawable.youxuerenshujian);
                    }
                    txt_people_count_ertong.setText(ertongCount + "");
                }
            }
        });
        // Adding a person needs a chosen date because the prices come from mCalendarBean; this
        // code sets no upper limit. The minus icon is reset to its normal drawable because the
        // count is now at least 1.
        image_jia_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCalendarBean == null) {
                    Toast.makeText(YouxueSelectStartInfoActivity.this, "请先选择出发日期", Toast.LENGTH_SHORT).show();
                } else {
                    chengrenCount++;
                    CaclateMoney();
                    txt_people_count_chengren.setText(chengrenCount + "");
                    image_jian_1.setImageResource(R.drawable.youxuerenshujian);
                }
            }
        });
        image_jia_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCalendarBean == null) {
                    Toast.makeText(YouxueSelectStartInfoActivity.this, "请先选择出发日期", Toast.LENGTH_SHORT).show();
                } else {
                    ertongCount++;
                    CaclateMoney();
                    txt_people_count_ertong.setText(ertongCount + "");
                    image_jian_2.setImageResource(R.drawable.youxuerenshujian);
                }
            }
        });

        // The checks run in order: city, then loaded start info, then at least one adult, and only
        // the first that fails shows a toast. A child count of zero is allowed.
        tv_next_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mStartCityBean == null) {
                    Toast.makeText(YouxueSelectStartInfoActivity.this, "请选择出发地点", Toast.LENGTH_SHORT).show();
                } else if (mStartInfoBean == null) {
                    Toast.makeText(YouxueSelectStartInfoActivity.this, "请选择出发日期", Toast.LENGTH_SHORT).show();
                } else if (chengrenCount <= 0) {
                    Toast.makeText(YouxueSelectStartInfoActivity.this, "请选择出行人数", Toast.LENGTH_SHORT).show();
                } else {
                    //去填写订单
                    YouxueFillOrderActivity.show(YouxueSelectStartInfoActivity.this, pdid, chengrenCount, ertongCount, mCalendarBean.date, mStartCityBean.cid, mCalendarBean.timestamp);
                }
            }
        });


    }

    float totalMoney = 0;

    /**
     * Each price string is multiplied as a BigDecimal by its headcount, converted to float and
     * added to the total. For example, with adult_price "705", child_price "230", 2 adults and 1
     * child, the result is 1410 + 230 = 1640, shown as "￥1640.0".
     */
    void CaclateMoney() {
        //根据价格 人数 来计算价格

        if (chengrenCount <= 0 && ertongCount <= 0) {
            // When both counts are zero the label shows a bare "0" with no currency sign, and
            // totalMoney is not reset.
            tv_money.setText("0");
        } else {

            totalMoney = 0;

            // Child pricing sits inside this check, so with no date or an empty adult price
            // neither part is added and the label shows "￥0.0".
            if (mCalendarBean != null && !StringUtils.stringIsEmpty(mCalendarBean.adult_price)) {
                if (chengrenCount > 0) {
                    try {
                        // A price that is not numeric throws NumberFormatException; it is caught
                        // and printed, and that part adds nothing.
                        BigDecimal b1 = new BigDecimal(mCalendarBean.adult_price);
                        BigDecimal b2 = new BigDecimal(Integer.toString(chengrenCount));
                        BigDecimal productAdult = b1.multiply(b2);
                        // Each product is converted to float, so large amounts or amounts with
                        // cents may be rounded.
                        totalMoney += productAdult.floatValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (!StringUtils.stringIsEmpty(mCalendarBean.child_price) && ertongCount > 0) {
                    // Like the adult part, a child price that cannot be parsed is logged and left
                    // out.
                    try {
                        BigDecimal b1 = new BigDecimal(mCalendarBean.child_price);
                        BigDecimal b2 = new BigDecimal(Integer.toString(ertongCount));
                        BigDecimal productChild = b1.multiply(b2);
                        totalMoney += productChild.floatValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Float concatenation always adds a decimal part, so a total of 1640 becomes "1640.0".
            tv_money.setText("￥" + totalMoney);
        }
    }

    @Override
    protected void initIntentData() {
        // Gets null if the activity was started without the "pdid" extra.
        pdid = getIntent().getStringExtra("pdid");
    }

    @Override
    public void dataCallBack(Object tag, int statusCode, Object result) {

        closeLoadingDialog();
        // A failed status code or a null result gets no message; only the loading dialog is
        // closed.
        if (statusCode == HttpCodeManger.success_code && result != null) {

            String json = (String) result;
            try {
                JSONObject jo = new JSONObject(json);
                // The body's "s" field must be the string "200". Any other value shows msg
                // followed by the code, for example "msg(500)".
                if (jo.optString("s").equals("200")) {

                    mStartInfoBean = StartInfoBean.prise((String) result);
                    if (mStartInfoBean != null) {

                        // Entries are added to the lists the adapters already hold rather than
                        // replacing them, so each successful callback adds to what the grids show.
                        mCalList.addAll(mStartInfoBean.travel_date);
                        mCalendarAdapter.setDataSource(mCalList);

                        mStartCityBeanList.addAll(mStartInfoBean.start_addr);
                        mAddAdapter.setDataSource(mStartCityBeanList);

                        // The notice text is rendered as HTML.
                        tv_discribtion.setText(Html.fromHtml(mStartInfoBean.notice));
                    }
                } else {
                    String status = jo.optString("s");
                    String msg = jo.optString("msg");
                    Toast.makeText(this, msg + "(" + status + ")", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The raw response is logged only in debug mode and only for a successful status code
            // with a non-null result.
            if (LogUtil.isDebug) {
                LogUtil.d((String) result);
            }
        }
    }

    @Override
    public void onDateSelected(CalendarBean calendarBean) {
        // After the prices are shown, the total is recomputed so the current headcounts are priced
        // at the newly chosen date's rates.
        mCalendarBean = calendarBean;
        //"￥705/人", "￥230/人"
        String danjia_1 = String.format("成人价￥%s/人", calendarBean.adult_price);
        String danjia_2 = String.format("儿童价￥%s/人", calendarBean.child_price);
        tv_danjia_1.setText(danjia_1);
        tv_danjia_2.setText(danjia_2);
        CaclateMoney();
    }

    @Override
    public void onCitySelected(StartCityBean cityBean) {
        // The city is only stored; it does not affect the price.
        mStartCityBean = cityBean;
    }


}
