/*
 * Shows a list of majors from a SchoolMajor passed in the launching Intent and lets the user
 * narrow it by degree type and by major category through two dropdown popups. initIntentData reads
 * the extra, and initChildData flattens the undergraduate and graduate groups into one list,
 * stamping each entry with its category and degree type and collecting the category choices; major
 * must be set before initChildData runs or nothing is loaded. Tapping a header opens a popup that
 * is stored both in that header's tag and in popupWindowArrayList, and disables the other header.
 * A second tap, a tap on the dimmed background, or picking a row closes it. A pick writes the
 * choice into the header text, and filterData rebuilds the shown list from dataTotal.
 */
package com.tordanix.orientalapp.activity;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.adapter.ProfessionalChooseAdapter;
import com.tordanix.orientalapp.entity.Major;
import com.tordanix.orientalapp.entity.SchoolMajor;
import com.tordanix.orientalapp.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_professional_choose)
public class ProfessionalChooseActivity extends BaseActivity {

    @ViewInject(R.id.linear_type)
    private LinearLayout linear_type; //专业类型
    @ViewInject(R.id.list_professional)
    private ListView list_professional; //专业
    @ViewInject(R.id.text_type_name)
    private TextView text_type_name; //专业类型名
    @ViewInject(R.id.text_found_name)
    private TextView text_found_name; //专业大类名
    @ViewInject(R.id.image_icon_type)
    private ImageView image_icon_type; //专业类型图标
    @ViewInject(R.id.linear_found)
    private LinearLayout linear_found; //专业大类
    @ViewInject(R.id.image_icon_found)
    private ImageView image_icon_found; //专业大类图标

    /**
     * Every major from both degree levels in one list; it is the adapter's initial data and the
     * source that filterData always filters from. It stays null when major is null.
     */
    private ArrayList<Major> dataTotal; //专业总数据

    /**
     * Comes from the "major" Intent extra; when it is null, initChildData builds no list and
     * adapter stays unset.
     */
    private SchoolMajor major; //专业数据

    /**
     * Holds the three fixed choices "全部", "本科专业" and "研究生专业"; the last two match the xuewei_type
     * values stamped on each entry.
     */
    ArrayList<String> professionalType; //专业类型

    /**
     * "全部" first, then undergraduate group names, then graduate group names, with repeats removed
     * while keeping the first position.
     */
    ArrayList<String> professionalFound; //专业大类

    /**
     * Popups that are currently shown, so finish can dismiss any still open.
     */
    private ArrayList<PopupWindow> popupWindowArrayList; //弹框数组（点击事件）

    private ProfessionalChooseAdapter adapter;

    @Override
    protected void initChildData() {

        popupWindowArrayList = new ArrayList<PopupWindow>();
        professionalType = new ArrayList<String>();
        professionalFound = new ArrayList<String>();

        //加载数据
        if (major != null) {
            dataTotal = new ArrayList<Major>();

            //加载专业类型
            professionalType.add("全部");
            professionalType.add("本科专业");
            professionalType.add("研究生专业");

            //加载专业大类
            professionalFound.add("全部");
            // Each undergraduate group contributes its name as a category choice and stamps that
            // name and "本科专业" on every major it holds.
            for (int i = 0; i < major.undergraduate.size(); i++) {
                //初始化专业大类数据
                professionalFound.add(major.undergraduate.get(i).major);

                for (int j = 0; j < major.undergraduate.get(i).majors.size(); j++) {
                    // filterData calls equals on professional_found and xuewei_type, so every
                    // entry in dataTotal needs both fields set here.
                    major.undergraduate.get(i).majors.get(j).professional_found = major.undergraduate.get(i).major;
                    //初始化学位类型
                    major.undergraduate.get(i).majors.get(j).xuewei_type = "本科专业";
                }
                //加入总数据
                dataTotal.addAll(major.undergraduate.get(i).majors);
            }

            // Same stamping for graduate groups, with the degree type "研究生专业".
            for (int i = 0; i < major.graduate.size(); i++) {
                professionalFound.add(major.graduate.get(i).major);

                for (int j = 0; j < major.graduate.get(i).majors.size(); j++) {
                    major.graduate.get(i).majors.get(j).professional_found = major.graduate.get(i).major;
                    major.graduate.get(i).majors.get(j).xuewei_type = "研究生专业";
                }
                //加入总数据
                dataTotal.addAll(major.graduate.get(i).majors);
            }

            //去除专业大类重复的值
            ToolUtil.removeDuplicateWithOrder(professionalFound);

            //加载足部试图
            LayoutInflater inflate = LayoutInflater.from(baseContext);
            View pressFooterContent = inflate.inflate(R.layout.item_footer_choose_professional, null);
            // The footer is added before setAdapter because some platform versions reject footers
            // added after an adapter is set.
            list_professional.addFooterView(pressFooterContent);

            // The adapter starts with the full unfiltered list, matching both headers showing
            // "全部".
            adapter = new ProfessionalChooseAdapter(dataTotal, inflate);

            list_professional.setAdapter(adapter);
        }


    }

    @Override
    protected void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // getSerializableExtra returns null when the extra is absent, which leaves major null.
            major = (SchoolMajor) intent.getSerializableExtra("major");
        }
    }


    /**
     * 关闭页面
     * 
     * @param view
     */
    @Event(R.id.image_close)
    private void close(View view){
        // Goes through the overridden finish below, so open popups are dismissed first.
        finish();
    }


    /**
     * 专业类型、专业大类点击事件
     * 
     * @param v
     */
    @Event(type = View.OnClickListener.class, value = {R.id.linear_type, R.id.linear_found})
    private void filterProfessional(View v) {
        // A non-null tag is the popup this header opened, so a tap on an open header closes it
        // instead of opening another.
        if (v.getTag() != null) { //如果数据界面显示的话。隐藏
            PopupWindow popupWindow = (PopupWindow) v.getTag();
            popupWindow.dismiss();
            // Removing the popup from the list and clearing the tag keep both records in step, so
            // the next tap opens a fresh popup.
            popupWindowArrayList.remove(popupWindow);
            v.setTag(null);
            // Restores the gray arrow and re-enables the other header that initTypePop disabled.
            switch (v.getId()) {
                case R.id.linear_type:
                    image_icon_type.setImageResource(R.drawable.jiantou_gray);
                    //如果弹框展示令另一个按钮可用
                    linear_found.setClickable(true);
                    break;
                case R.id.linear_found:
                    image_icon_found.setImageResource(R.drawable.jiantou_gray);
                    //如果弹框展示令另一个按钮可用
                    linear_type.setClickable(true);
                    break;
            }
        } else {
            initTypePop(v); //显示数据界面，
        }
    }

    /**
     * 初始化专业大类或者专业类型弹框
     *
     * @param popAboutView 弹框所依附的按钮
     */
    private void initTypePop(final View popAboutView) {
        //动态加载数据
        List<HashMap<String, String>> listems = new ArrayList<HashMap<String, String>>();
        // Set by the switch below to the popup layout for the tapped header.
        int layout_id = 0;

        //初始化布局
        ImageView imageView = null;
        ArrayList<String> data = null;
        TextView setValueView = null;
        // The header decides which choices, popup layout, arrow icon and target TextView are used;
        // disabling the other header keeps at most one popup open at a time.
        switch (popAboutView.getId()) {
            case R.id.linear_type: //专业类型
                data = professionalType;
                layout_id = R.layout.popwindow_professional_type;
                imageView = image_icon_type;
                setValueView = text_type_name;

                linear_found.setClickable(false); //令另一个按钮不可用

                linear_type.setClickable(true);
                linear_type.setFocusable(true); //重新刷新布局令焦点可用
                break;
            case R.id.linear_found: //专业大类

                data = professionalFound;
                layout_id = R.layout.popwindow_professional_found;
                imageView = image_icon_found;
                setValueView = text_found_name;

                linear_type.setClickable(false); //令另一个按钮不可用

                linear_found.setClickable(true);
                linear_found.setFocusable(true); //重新刷新布局令焦点可用
                break;
            default:
                break;
        }
        //加载数据
        for (int i = 0; i < data.size(); i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("key", data.get(i));
            listems.add(map);
        }

        imageView.setImageResource(R.drawable.jiantou_light); //改变图标


        // 链接布局
        View view = LayoutInflater.from(baseContext).inflate(layout_id, null);

        // The popup fills the parent size and drops down from the header, so its dimmed background
        // covers the rest of the screen.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.showAsDropDown(popAboutView);

        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        // The touch and focus settings are made after the popup is shown, so update is needed for
        // them to take effect.
        popupWindow.update();

        //初始化布局控件
        View view_bg = view.findViewById(R.id.view_bg);
        final ListView listView = (ListView) view.findViewById(R.id.list_professional_type);
        // The tag carries the header TextView to be updated into the item click listener.
        listView.setTag(setValueView); //设置需要继续赋值的TextVIew

        SimpleAdapter simpleAdapter = new SimpleAdapter(baseContext, listems, R.layout.item_pop_text,
                new String[]{"key"}, new int[]{R.id.text_pop});


        listView.setAdapter(simpleAdapter);

        //初始化点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Called with the header whose tag still holds this popup, so it closes the popup,
                // restores the arrow and re-enables the other header before the value is written.
                filterProfessional(popAboutView);
                //选中数据进行赋值
                HashMap<String, String> map = (HashMap<String, String>) parent.getAdapter().getItem(position); //获取数据
                TextView value = (TextView) listView.getTag();
                value.setText(map.get("key").toString());
                // Picking a degree type resets the category to "全部", because filterData on
                // text_type_name filters by type alone. For example, choosing "本科专业" shows every
                // entry whose xuewei_type is "本科专业", and the category header then matches that
                // list.
                if (value == text_type_name) {
                    text_found_name.setText("全部");
                }

                //重新筛选数据
                filterData(value);
            }
        });


        // Half transparency dims the screen behind the choice list.
        view_bg.setAlpha(0.5f); //设置透明背景

        // A finger down on the dimmed area closes the popup with the same steps as a second header
        // tap and consumes the event; other actions are not consumed.
        view_bg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    popupWindow.dismiss();
                    popupWindowArrayList.remove(popupWindow);
                    popAboutView.setTag(null);

                    switch (popAboutView.getId()) {
                        case R.id.linear_type:
                            image_icon_type.setImageResource(R.drawable.jiantou_gray);
                            //如果弹框展示令另一个按钮可用
                            linear_found.setClickable(true);
                            break;
                        case R.id.linear_found:
                            image_icon_found.setImageResource(R.drawable.jiantou_gray);
                            //如果弹框展示令另一个按钮可用
                            linear_type.setClickable(true);
                            break;
                    }

                    return true;
                } else
                    return false;
            }
        });

        //给当前按钮绑定Popwindow
        popAboutView.setTag(popupWindow);
        // The tag was set just before, so this header's next tap closes this popup; the list entry
        // lets finish dismiss it.
        popupWindowArrayList.add(popupWindow);
    }

    /**
     * Rebuilds the shown list from dataTotal using the TextView that just changed and passes it to
     * the adapter.
     */
    private void filterData(TextView view) {
        ArrayList<Major> temp = new ArrayList<Major>(); //需要赋值的临时数据

        Log.e("test","filterData value is " + view.getText().toString());

        switch (view.getId()) {
            // A type change filters by degree type only, or takes every entry when the value is
            // "全部".
            case R.id.text_type_name: //专业类型文本，按学位类型筛选数据
                String type_value = view.getText().toString();

                if(type_value.equals("全部")) { //筛选全部数据
                   temp.addAll(dataTotal);
                } else { //根据不同的字段加入不同的数据
                    for(Major info : dataTotal) {
                        if(info.xuewei_type.equals(type_value))
                            temp.add(info);
                    }
                }

                break;
            // A category change first narrows by the current type header, then by category. For
            // example, with type "研究生专业" and category X, type_data holds only the graduate entries
            // and temp keeps those whose professional_found is X.
            case R.id.text_found_name: //专业大类文本，筛选数据的时候需要专业类型值
                String found_value1 = view.getText().toString();

                ArrayList<Major> type_data = new ArrayList<Major>();

                for(Major info : dataTotal) {
                    if(!"全部".equals(text_type_name.getText().toString())) {
                        if(info.xuewei_type.equals(text_type_name.getText().toString()))
                            type_data.add(info);
                    } else {
                        type_data.add(info);
                    }
                }
                //开始筛选数据
                if(found_value1.equals("全部")) {
                    // type_data is a new list built above, so handing it to the adapter leaves
                    // dataTotal unchanged.
                    temp = type_data;
                } else {
                    for(Major info : type_data) {
                        if(info.professional_found.equals(found_value1))
                            temp.add(info);
                    }

                }
                break;

        }

        Log.e("test","temp.size is " + temp.size());

       adapter.refreshData(temp);

    }

    @Override
    public void finish() {
        // Dismisses every popup still open so none stays attached after the activity window goes
        // away.
        for(PopupWindow popupWindow : popupWindowArrayList) {
            popupWindow.dismiss();
        }
        super.finish();
    }
}
