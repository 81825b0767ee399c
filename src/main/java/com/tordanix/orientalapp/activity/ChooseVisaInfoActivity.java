/*
 * Lets the user choose a departure address, a travel date and a number of people for the visa
 * product passed in the intent, then hands those choices to the order screen. initIntentData
 * stores the list bean, and initChildData uses its pdid to request the product detail;
 * dataCallBack parses that reply. The reply fills up to nine date views and the address grid,
 * preselecting the first entry of each. The selection state lives in shared fields:
 * selectedVisaAddress, selectedDate, currentDateView, currentPeopleCount and chooseInfoBean. The
 * grid, the date listener, the wheel dialog and the people buttons all update that state, and the
 * next button copies it out.
 */
package com.tordanix.orientalapp.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.databean.VisaAddress;
import com.tordanix.orientalapp.databean.VisaChooseInfoBean;
import com.tordanix.orientalapp.databean.VisaListAdtaBean;
import com.tordanix.orientalapp.util.DialogUtils;
import com.tordanix.orientalapp.util.TimeUtil;
import com.tordanix.orientalapp.util.UIUtils;
import com.tordanix.orientalapp.util.request.HttpAysnResultInterface;
import com.tordanix.orientalapp.util.request.HttpCodeManger;
import com.tordanix.orientalapp.util.request.service.VisaHttpRequest;
import com.tordanix.orientalapp.view.NoScrollGridView;
import com.tordanix.orientalapp.view.wheel.OnWheelChangedListener;
import com.tordanix.orientalapp.view.wheel.StrericWheelAdapter;
import com.tordanix.orientalapp.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 签证详情页面 选择信息页面
 */
public class ChooseVisaInfoActivity extends BaseActivity implements HttpAysnResultInterface {
    /**
     * image_jian lowers the people count and image_jia raises it, as wired in
     * setChildAdapterAndListener.
     */
    private ImageView image_back, image_jian, image_jia;
    /**
     * Stays null until dataCallBack parses a successful reply; the next button does nothing and
     * the price buttons fall back to the list price while it is null.
     */
    private VisaChooseInfoBean chooseInfoBean;
    /**
     * The single date view drawn as selected, either the first listed date or the other-date field
     * after a wheel pick; DateViewOnClick reads it without a null check, so it must be set before
     * a date view is clicked.
     */
    private TextView currentDateView;
    /**
     * Backs AddressAdapter; grid click positions index straight into it.
     */
    private ArrayList<VisaAddress> addressArrayList;
    private AddressAdapter addressAdapter;
    private VisaAddress selectedVisaAddress;
    private VisaListAdtaBean dataBean;
    private DateViewOnClick dateViewOnClick;
    private NoScrollGridView gridView_address;
    /**
     * Slot i holds txt_date(i+1), so dataCallBack can put travel_date[i] into slot i.
     */
    private TextView[] dateShowViews;
    private TextView txt_date1, txt_date2, txt_date3, txt_date4, txt_date5;
    private TextView txt_date6, txt_date7, txt_date8, txt_date9, txt_price, txt_next;
    private TextView txt_people_count, txt_total_price, txt_app_title, txt_other_date;
    /**
     * Starts at 1, and the two buttons keep it between 1 and 100.
     */
    private int currentPeopleCount = 1;
    /**
     * Text of the chosen date, taken from a listed date view or built by the wheel dialog as
     * year/MM/dd.
     */
    private String selectedDate;
    private RelativeLayout relay_other_date;
    //时间选择相关
    private WheelView yearWheel, monthWheel, dayWheel;
    /**
     * These three lists are static and are rebuilt by initContent each time the dialog opens; the
     * wheel listeners clear and refill them in place.
     */
    public static List<String> yearContent = null;
    public static List<String> monthContent = null;
    public static List<String> dayContent = null;
    /**
     * Today's year, month (1-12) and day, captured by initContent and used for the wheels' first
     * positions.
     */
    private int curYear, curMonth, curDay;
    /**
     * Year string used by both wheel listeners when they compute the number of days.
     */
    private String selectYear;

    @Override
    protected void loadChildView() {
        // The layout must be set before any findViewById call below can find its views.
        setContentView(R.layout.activity_choose_visa_info);
        gridView_address = (NoScrollGridView) findViewById(R.id.gridView_address);
        dateShowViews = new TextView[9];
        txt_date1 = (TextView) findViewById(R.id.txt_date1);
        dateShowViews[0] = txt_date1;
        txt_date2 = (TextView) findViewById(R.id.txt_date2);
        dateShowViews[1] = txt_date2;
        txt_date3 = (TextView) findViewById(R.id.txt_date3);
        dateShowViews[2] = txt_date3;
        txt_date4 = (TextView) findViewById(R.id.txt_date4);
        dateShowViews[3] = txt_date4;
        txt_date5 = (TextView) findViewById(R.id.txt_date5);
        dateShowViews[4] = txt_date5;
        txt_date6 = (TextView) findViewById(R.id.txt_date6);
        dateShowViews[5] = txt_date6;
        txt_date7 = (TextView) findViewById(R.id.txt_date7);
        dateShowViews[6] = txt_date7;
        txt_date8 = (TextView) findViewById(R.id.txt_date8);
        dateShowViews[7] = txt_date8;
        txt_date9 = (TextView) findViewById(R.id.txt_date9);
        dateShowViews[8] = txt_date9;
        txt_price = (TextView) findViewById(R.id.txt_price);
        txt_people_count = (TextView) findViewById(R.id.txt_people_count);
        txt_next = (TextView) findViewById(R.id.txt_next);
        txt_total_price = (TextView) findViewById(R.id.txt_total_price);
        image_jian = (ImageView) findViewById(R.id.image_jian);
        image_jia = (ImageView) findViewById(R.id.image_jia);
        txt_app_title = (TextView) findViewById(R.id.txt_app_title);
        relay_other_date = (RelativeLayout) findViewById(R.id.relay_other_date);
        txt_other_date = (TextView) findViewById(R.id.txt_other_date);
        image_back = (ImageView) findViewById(R.id.image_back);
    }

    @Override
    protected void initChildData() {
        // One listener instance is shared by all nine date views.
        dateViewOnClick = new DateViewOnClick();
        txt_app_title.setText("选择签证信息");
        // Concatenating with "" passes a string, because setText(int) would treat the number as a
        // resource id.
        txt_people_count.setText("" + currentPeopleCount);
        addressArrayList = new ArrayList<>();
        addressAdapter = new AddressAdapter();
        gridView_address.setAdapter(addressAdapter);
        // A transparent selector leaves the per-item backgrounds from AddressAdapter as the only
        // sign of selection.
        gridView_address.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Without a list bean from the intent, nothing is requested and no total is shown;
        // otherwise the total starts from the list price js_price until the detail's adult_price
        // is used.
        if (dataBean != null) {
            getChooseData();
            computeTotalPrice(dataBean.js_price);
        }
    }

    /**
     * Rounds the total to cents: price 0.125 with 3 people gives 0.375, times 100 is 37.5,
     * Math.round gives 38, divided by 100.0 is 0.38, shown as ￥0.38.
     */
    private void computeTotalPrice(float price) {
        float total = price * currentPeopleCount;
        total = (float) (Math.round(total * 100) / 100.0);
        txt_total_price.setText("￥" + total);
    }

    @Override
    protected void setChildAdapterAndListener() {
        gridView_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clears every flag first, so at most one address is marked.
                for (VisaAddress visaAddress : addressArrayList) {
                    visaAddress.isSelect = false;
                }
                // getItemId returns the position, so the id l indexes the same list the adapter
                // shows.
                VisaAddress visaAddress = addressArrayList.get((int) l);
                if (visaAddress != null) {
                    visaAddress.isSelect = true;
                }
                selectedVisaAddress = visaAddress;
                addressAdapter.notifyDataSetChanged();
            }
        });
        image_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count never drops below 1. Until the detail has loaded, the list price is
                // used, as for the first total.
                if (currentPeopleCount > 1) {
                    currentPeopleCount--;
                    txt_people_count.setText("" + currentPeopleCount);
                    computeTotalPrice(chooseInfoBean != null ? chooseInfoBean.adult_price : dataBean.js_price);
                } else {
                    Toast.makeText(baseContext, "已经是最小人数", Toast.LENGTH_SHORT).show();
                }
            }
        });
        image_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At 99 a tap raises the count to 100; at 100 it only shows the toast.
                if (currentPeopleCount > 0 && currentPeopleCount < 100) {
                    currentPeopleCount++;
                    txt_people_count.setText("" + currentPeopleCount);
                    computeTotalPrice(chooseInfoBean != null ? chooseInfoBean.adult_price : dataBean.js_price);
                } else {
                    Toast.makeText(baseContext, "超过最大人数", Toast.LENGTH_SHORT).show();
                }
            }
        });
        txt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the detail reply arrives there is nothing to send, so the tap is ignored.
                if (chooseInfoBean != null) {
                    // The total is read back from the label by stripping the ￥ prefix that
                    // computeTotalPrice adds, so "￥0.38" becomes 0.38.
                    String totalPriceStr = txt_total_price.getText().toString().trim().replace("￥", "");
                    if (TextUtils.isEmpty(totalPriceStr)) {
                        Toast.makeText(baseContext, "没有总金额", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    chooseInfoBean.totalPrice = Float.valueOf(totalPriceStr);
                    // selectedAddress stays null when the reply had no start addresses.
                    chooseInfoBean.selectedAddress = selectedVisaAddress;
                    chooseInfoBean.selectedDate = selectedDate;
                    chooseInfoBean.data = dataBean;
                    chooseInfoBean.totalPelpleCount = currentPeopleCount;
                    Intent intent = new Intent(baseContext, CreateOrderActivity.class);
                    intent.putExtra("data", chooseInfoBean);
                    intent.putExtra("type_key", CreateOrderActivity.TYPE_VISA);
                    startActivity(intent);
                }
            }
        });
        // dateShowViews is filled in loadChildView, which must have run before this loop.
        for (TextView temp : dateShowViews) {
            temp.setOnClickListener(dateViewOnClick);
        }
        relay_other_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The other-date label is passed in, so a valid pick moves the date highlight onto
                // it.
                showPickTimeDialog(txt_other_date);
            }
        });
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is absent, dataBean stays null and initChildData loads nothing.
            dataBean = (VisaListAdtaBean) intent.getSerializableExtra("data");
        }

    }

    private void getChooseData() {
        // The result comes back to this activity through dataCallBack.
        VisaHttpRequest visaHttpRequest = new VisaHttpRequest(baseContext, 200, this);
        visaHttpRequest.getVisaChooseData(dataBean.pdid);
    }

    @Override
    public void dataCallBack(Object tag, int statusCode, Object result) {
        // Replies that are not HTTP success, or that have no body, are dropped without feedback.
        if (HttpCodeManger.success_code == statusCode && result != null) {
            try {
                JSONObject jsonRoot = new JSONObject(result.toString());
                if (jsonRoot != null) {
                    // Any other value of "s" shows the server's msg text as a toast.
                    if (jsonRoot.getInt("s") == 200) {
                        JSONObject jsonObject = jsonRoot.getJSONObject("data");
                        chooseInfoBean = new VisaChooseInfoBean();
                        chooseInfoBean.pdid = jsonObject.optInt("pdid");
                        // optDouble yields NaN when the key is absent, and that value then flows
                        // into the price text and totals.
                        chooseInfoBean.adult_price = (float) jsonObject.optDouble("adult_price");
                        txt_price.setText("签证价 ￥" + chooseInfoBean.adult_price + "/人");
                        chooseInfoBean.child_price = (float) jsonObject.optDouble("child_price");
                        chooseInfoBean.notice = jsonObject.optString("notice");
                        chooseInfoBean.title = jsonObject.optString("title");
                        String str_travel_date = jsonObject.optString("travel_date");
                        if (!TextUtils.isEmpty(str_travel_date)) {
                            // travel_date is a string shaped like an array; the brackets are
                            // removed and it is split on commas, then quotes and backslashes are
                            // stripped from each piece, so ["a","b"] yields a and b. Only the
                            // first nine pieces are shown, and empty pieces leave their view
                            // untouched.
                            chooseInfoBean.travel_date = str_travel_date.replace("[", "").replace("]", "").split(",");
                            for (int i = 0; i < dateShowViews.length && i < chooseInfoBean.travel_date.length; i++) {
                                String dataeTemp = chooseInfoBean.travel_date[i].replace("\"", "").replace("\\", "");
                                if (!TextUtils.isEmpty(dataeTemp)) {
                                    dateShowViews[i].setText(dataeTemp);
                                    dateShowViews[i].setVisibility(View.VISIBLE);
                                    // The first date is preselected, highlighted and stored as
                                    // selectedDate, unless its piece is empty.
                                    if (i == 0) {
                                        currentDateView = dateShowViews[i];
                                        currentDateView.setBackgroundResource(R.drawable.rect_visa_address_choose);
                                        currentDateView.setTextColor(getResources().getColor(R.color.white));
                                        selectedDate = dataeTemp;
                                    }
                                }
                            }
                        }
                        String str_start_addr = jsonObject.optString("start_addr");
                        if (!TextUtils.isEmpty(str_start_addr)) {
                            // start_addr is itself a JSON array string; a missing name or cid
                            // throws, which ends parsing at the catch below and keeps the fields
                            // already set.
                            JSONArray jsonArray = new JSONArray(str_start_addr);
                            if (jsonArray != null && jsonArray.length() > 0) {
                                chooseInfoBean.start_addr = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    VisaAddress visaAddress = new VisaAddress();
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    if (object != null) {
                                        visaAddress.name = object.getString("name");
                                        visaAddress.cid = object.getInt("cid");
                                        // The first address is preselected, so the next button
                                        // carries an address even if the grid is never tapped.
                                        if (i == 0) {
                                            visaAddress.isSelect = true;
                                            selectedVisaAddress = visaAddress;
                                        } else {
                                            visaAddress.isSelect = false;
                                        }
                                    }
                                    chooseInfoBean.start_addr.add(visaAddress);
                                }
                                if (chooseInfoBean.start_addr.size() > 0) {
                                    // Addresses are appended to what is already there, and the
                                    // grid is then redrawn.
                                    addressArrayList.addAll(chooseInfoBean.start_addr);
                                    addressAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } else {
                        Toast.makeText(baseContext, jsonRoot.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception ex) {
                // Parse errors are only logged, and the screen keeps whatever state was reached.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Adapter for the address grid; the padding of 10dp and 5dp is converted to pixels once, when
     * the adapter is created.
     */
    class AddressAdapter extends BaseAdapter {
        int paddLeftAndRight = UIUtils.dip2px(10, baseContext);
        int paddTopAndBottom = UIUtils.dip2px(5, baseContext);

        @Override
        public int getCount() {
            return addressArrayList.size();
        }

        @Override
        public Object getItem(int i) {
            return addressArrayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            TextView textView;
            // Cells are plain TextViews built in code; a recycled cell keeps its layout settings,
            // and only its background, colour and text are set again on each bind.
            if (view == null) {
                textView = new TextView(baseContext);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(params);
                textView.setTextSize(16);
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(paddLeftAndRight, paddTopAndBottom, paddLeftAndRight, paddTopAndBottom);
            } else {
                textView = (TextView) view;
            }
            VisaAddress visaAddress = addressArrayList.get(i);
            // Selection is drawn by swapping the background drawable and text colour, the same
            // pair the date views use.
            if (visaAddress.isSelect) {
                textView.setBackgroundResource(R.drawable.rect_visa_address_choose);
                textView.setTextColor(getResources().getColor(R.color.white));
            } else {
                textView.setBackgroundResource(R.drawable.rect_text_visa_choose);
                textView.setTextColor(getResources().getColor(R.color.black));
            }
            textView.setText(visaAddress.name);
            return textView;
        }
    }

    /**
     * 选择日期点击事件
     */

    class DateViewOnClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (view != null) {
                int id = view.getId();
                // All nine date ids share one branch; clicks from any other view are ignored.
                switch (id) {
                    case R.id.txt_date1:
                    case R.id.txt_date2:
                    case R.id.txt_date3:
                    case R.id.txt_date4:
                    case R.id.txt_date5:
                    case R.id.txt_date6:
                    case R.id.txt_date7:
                    case R.id.txt_date8:
                    case R.id.txt_date9:
                        // Clears the old highlight, highlights the tapped view and takes its text
                        // as selectedDate; this can also move the selection away from the
                        // other-date field.
                        currentDateView.setBackgroundResource(R.drawable.rect_text_visa_choose);
                        currentDateView.setTextColor(getResources().getColor(R.color.black));
                        currentDateView = (TextView) view;
                        currentDateView.setBackgroundResource(R.drawable.rect_visa_address_choose);
                        currentDateView.setTextColor(getResources().getColor(R.color.white));
                        selectedDate = currentDateView.getText().toString();
                        break;
                }
            }
        }
    }

    /*时间选择框*/
    private void showPickTimeDialog(final TextView et) {
        // Builds and shows the year/month/day wheel dialog; a confirmed date on or after today is
        // written into et and becomes the selected date.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.time_picker, null);
        Button choose = (Button) view.findViewById(R.id.btn_show_choose);
        yearWheel = (WheelView) view.findViewById(R.id.yearwheel);
        monthWheel = (WheelView) view.findViewById(R.id.monthwheel);
        dayWheel = (WheelView) view.findViewById(R.id.daywheel);
        final Dialog pickDialog = DialogUtils.showDialog(view, this);
        // initContent must run before the adapters are created, so the lists exist and match
        // today.
        initContent();
        yearWheel.setAdapter(new StrericWheelAdapter(yearContent));
        // The year wheel opens on the current year (index 0), and the month and day wheels on
        // today, since index is value minus 1.
        yearWheel.setCurrentItem(0);
        yearWheel.setInterpolator(new AnticipateOvershootInterpolator());
        monthWheel.setAdapter(new StrericWheelAdapter(monthContent));
        monthWheel.setCurrentItem(curMonth - 1);
        monthWheel.setInterpolator(new AnticipateOvershootInterpolator());
        dayWheel.setAdapter(new StrericWheelAdapter(dayContent));
        dayWheel.setCurrentItem(curDay - 1);
        dayWheel.setInterpolator(new AnticipateOvershootInterpolator());

        // When the year changes, all twelve months are rebuilt. The day count comes from the
        // selected year with today's month, not with the month wheel's value; the month wheel
        // returns to today's month and the day wheel to 01.
        yearWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String year = yearContent.get(newValue);
                selectYear = year;
                monthContent.clear();
                dayContent.clear();
                //判断闰年 平年
                Calendar calendar = Calendar.getInstance();
                int curMonth = calendar.get(Calendar.MONTH) + 1;
                for (int i = 0; i < 12; i++) {
                    String month = String.valueOf(i + 1);
                    if (month.length() < 2) {
                        month = "0" + month;
                    }
                    monthContent.add(month);
                }
                // With a leap year selected while the current month is 2, this gives 29 days.
                for (int i = 0; i < getDaysByYearMonth(Integer.parseInt(selectYear), curMonth); i++) {
                    String day = String.valueOf(i + 1);
                    if (day.length() < 2) {
                        day = "0" + day;
                    }
                    dayContent.add(day);

                }
                monthWheel.setAdapter(new StrericWheelAdapter(monthContent));
                if (String.valueOf(curYear).equals(year)) {
                    monthWheel.setCurrentItem(curMonth - 1);

                } else {
                    monthWheel.setCurrentItem(curMonth - 1);
                }
                monthWheel.setInterpolator(new AnticipateOvershootInterpolator());
                dayWheel.setAdapter(new StrericWheelAdapter(dayContent));
                dayWheel.setCurrentItem(0);
                dayWheel.setInterpolator(new AnticipateOvershootInterpolator());

            }
        });

        monthWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Month strings are zero-padded, and Integer.valueOf("02") gives 2.
                String month = monthContent.get(newValue);
                dayContent.clear();
                int dateEnd = 0;
                Calendar.getInstance();
                int monthTemp = Integer.valueOf(month);
                // Months 4, 6, 9 and 11 have 30 days, month 2 depends on selectYear, and the rest
                // have 31; the day wheel then resets to 01.
                if (monthTemp == 4 || monthTemp == 6 || monthTemp == 9 || monthTemp == 11) {
                    dateEnd = 30;
                } else if (monthTemp == 2) {
                    dateEnd = getDaysByYearMonth(Integer.parseInt(selectYear), 2);
                } else {
                    dateEnd = 31;
                }
                for (int i = 0; i < (dateEnd); i++) {
                    String day = String.valueOf(i + 1);
                    if (day.length() < 2) {
                        day = "0" + day;
                    }
                    dayContent.add(day);
                }
                dayWheel.setAdapter(new StrericWheelAdapter(dayContent));
                dayWheel.setCurrentItem(0);
                dayWheel.setInterpolator(new AnticipateOvershootInterpolator());
            }
        });

        choose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StringBuffer sb = new StringBuffer();
                // Month and day are zero-padded, so removing the slashes gives an eight-digit
                // number whose numeric order matches date order; for example YYYY/03/07 becomes
                // YYYY0307.
                sb.append(yearWheel.getCurrentItemValue()).append("/").
                        append(monthWheel.getCurrentItemValue()).append("/").
                        append(dayWheel.getCurrentItemValue());
                // The dialog closes before the date is checked, so a rejected date needs the
                // dialog to be opened again.
                pickDialog.cancel();
                String selectTime = sb.toString();
                long selectDate = Long.valueOf(selectTime.replace("/", ""));
                // This comparison only makes sense if TimeUtil.getCurrentDayTime returns the same
                // zero-padded year/month/day form.
                long currentDate = Long.valueOf(TimeUtil.getCurrentDayTime().replace("/", ""));
                // Today itself passes, because only strictly earlier dates are rejected.
                if (selectDate < currentDate) {
                    Toast.makeText(baseContext, "请选择正确的日期", Toast.LENGTH_SHORT).show();
                } else {
                    et.setText(selectTime);
                    selectedDate = selectTime;
                    // The highlight moves from the previously selected date view to the field that
                    // was passed in.
                    if (currentDateView != null) {
                        currentDateView.setBackgroundResource(R.drawable.rect_text_visa_choose);
                        currentDateView.setTextColor(getResources().getColor(R.color.black));
                    }
                    currentDateView = et;
                    currentDateView.setBackgroundResource(R.drawable.rect_visa_address_choose);
                    currentDateView.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
        pickDialog.show();
    }

    /**
     * Fills the wheel lists from today: the current and next year, months 01 to 12, and the days
     * of the current month.
     */
    private void initContent() {
        Calendar calendar = Calendar.getInstance();
        curYear = calendar.get(Calendar.YEAR);
        curMonth = calendar.get(Calendar.MONTH) + 1;
        curDay = calendar.get(Calendar.DAY_OF_MONTH);
        selectYear = "" + curYear;
        int yearEnd = curYear + 1;
        yearContent = new ArrayList<>();
        for (int i = curYear; i <= yearEnd; i++) {
            yearContent.add(String.valueOf(i));
        }
        monthContent = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            String month = String.valueOf(i + 1);
            if (month.length() < 2) {
                month = "0" + month;
            }
            monthContent.add(month);

        }
        dayContent = new ArrayList<>();
        int dateEnd = 0;
        // The day count follows the same rule as the month listener, and February is asked from
        // getDaysByYearMonth.
        if (curMonth == 4 || curMonth == 6 || curMonth == 9 || curMonth == 11) {
            dateEnd = 30;
        } else if (curMonth == 2) {
            dateEnd = getDaysByYearMonth(curYear, 2);
        } else {
            dateEnd = 31;
        }
        for (int i = 0; i < (dateEnd); i++) {
            String day = String.valueOf(i + 1);
            if (day.length() < 2) {
                day = "0" + day;
            }
            dayContent.add(day);
        }
    }

    /**
     * Returns the number of days in a month given as 1-12: the calendar is set to day 1 of that
     * month, and rolling DATE back by one wraps to the month's last day without changing the
     * month, so month 2 of a leap year gives 29.
     */
    public static int getDaysByYearMonth(int year, int month) {

        Calendar a = Calendar.getInstance();
        a.set(Calendar.YEAR, year);
        a.set(Calendar.MONTH, month - 1);
        a.set(Calendar.DATE, 1);
        a.roll(Calendar.DATE, -1);
        int maxDate = a.get(Calendar.DATE);
        return maxDate;
    }
}
