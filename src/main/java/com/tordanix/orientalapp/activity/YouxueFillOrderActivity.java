/*
 * Collects a study-tour order before payment, starting from the product id, traveller counts,
 * start address and timestamp passed in the intent. A step-two request fetches the server's
 * summary (date, counts, total fee), which fills the header and is required before submitting. One
 * traveller row is built per adult and per child. An SMS code request starts a 60-second resend
 * countdown on a Timer whose ticks reach the UI through a Handler. All three requests report to
 * dataCallBack, which tells them apart by their int tags. A successful submit stores the returned
 * token on the saved user, opens payment with the order number and closes this screen.
 */
package com.tordanix.orientalapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.adapter.OrderPeopleaAdapter;
import com.tordanix.orientalapp.databean.OrderPeople;
import com.tordanix.orientalapp.databean.OrderStepTwo;
import com.tordanix.orientalapp.entity.UserEntity;
import com.tordanix.orientalapp.util.DBService;
import com.tordanix.orientalapp.util.StringUtils;
import com.tordanix.orientalapp.util.request.HttpAysnResultInterface;
import com.tordanix.orientalapp.util.request.HttpCodeManger;
import com.tordanix.orientalapp.util.request.service.OrderHttpRequest;
import com.tordanix.orientalapp.util.request.service.YouXueHttpRequest;
import com.tordanix.orientalapp.view.NoScrollListView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class YouxueFillOrderActivity extends BaseActivity implements HttpAysnResultInterface{
	String pdid;
	/**
	 * Adult and child counts from the intent, 0 when absent; they size the traveller list and are
	 * sent unchanged on submit.
	 */
	private int chengrenCount;
	private int ertongCount;
	private String date;
	private String start_addr_id;
	private String timestemp;

	private TextView txt_action_date,txt_mark_man,txt_man_count,txt_mark_child,txt_child_count,txt_total_price,txt_next;
	private EditText txt_name,txt_phone_number,edit_get_code,edit_email_address;
	private Button btn_get_code;
	private NoScrollListView list_people_show;

	private OrderPeopleaAdapter orderPeopleaAdapter;

	/**
	 * Sum of adults and children, fixed in initChildData; it is the length of peoples.
	 */
	int totalPelpleCount;

	/**
	 * Request tags passed to each request object and matched in dataCallBack; they must stay
	 * distinct.
	 */
	private final int http_youxue=100;
	private final int http_code=1000;
	private final int http_commit_form=110;

	private OrderStepTwo orderStepTwo;

	/**
	 * One entry per traveller, adults first and then children; row i of the list is read back into
	 * entry i on submit.
	 */
	private OrderPeople peoples[];

	private String Token;
	private String OrderNumber;

	private Timer timer;
	private TimerTask timerTask;

	private static final int RE_SEND=1;
	private static final int SEND=2;

	/**
	 * Seconds left before the code can be resent; the timer thread decrements it and the handler
	 * resets it.
	 */
	private int count=60;
	//---倒计时----
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case RE_SEND:
					btn_get_code.setText("重新发送("+count+")");
					btn_get_code.setEnabled(false);
					break;
				case SEND:
					// Reset to a full 60 so the next send starts a fresh countdown; the button
					// text is left as it is.
					count=60;
					btn_get_code.setEnabled(true);
					break;
				default:
					break;
			}
		}
	};

	public static void show(Context context, String pdid, int chengrenCount, int ertongCount, String date, String start_addr_id, String timestemp) {
		Intent intent=new Intent(context,YouxueFillOrderActivity.class);
		intent.putExtra("pdid", pdid);
		intent.putExtra("chengrenCount", chengrenCount);
		intent.putExtra("ertongCount", ertongCount);
		intent.putExtra("date", date);
		intent.putExtra("start_addr_id", start_addr_id);
		intent.putExtra("timestemp", timestemp);
		context.startActivity(intent);
	}

	@Override
	protected void loadChildView() {
		setContentView(R.layout.activity_youxue_create_order);

		TextView tv_title = (TextView)findViewById(R.id.txt_app_title);

		//步骤2
		txt_action_date=(TextView)findViewById(R.id.txt_action_date);

		txt_man_count=(TextView)findViewById(R.id.txt_man_count);
		txt_child_count=(TextView)findViewById(R.id.txt_child_count);

		txt_total_price=(TextView)findViewById(R.id.txt_total_price);

		txt_mark_child = (TextView)findViewById(R.id.txt_mark_child);
		txt_mark_man = (TextView)findViewById(R.id.txt_mark_man);

		//步骤3
		txt_next=(TextView)findViewById(R.id.txt_next);  //下一步

		txt_name = (EditText)findViewById(R.id.txt_name);
		txt_phone_number=(EditText)findViewById(R.id.txt_phone_number);
		edit_get_code=(EditText)findViewById(R.id.edit_get_code);

		edit_email_address=(EditText)findViewById(R.id.edit_email_address);

		btn_get_code=(Button)findViewById(R.id.btn_get_code);

		list_people_show = (NoScrollListView)findViewById(R.id.list_people_show);

		tv_title.setText("填写订单");
		View back = findViewById(R.id.image_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YouxueFillOrderActivity.this.finish();
			}
		});
	}

	@Override
	protected void initChildData() {
		// The summary is only requested when both ids are present; otherwise orderStepTwo stays
		// null and commitFormData refuses to submit.
		if (!StringUtils.stringIsEmpty(pdid) && !StringUtils.stringIsEmpty(start_addr_id)){
			showLoadingDialog();
			YouXueHttpRequest visaHttpRequest = new YouXueHttpRequest(baseContext, http_youxue, this);
			visaHttpRequest.getOrderStepTwo(
					pdid,
					timestemp,
					start_addr_id,
					chengrenCount,
					ertongCount);
		}


		totalPelpleCount=chengrenCount+ertongCount;
		// Example: 2 adults and 1 child give a length of 3, with indices 0–1 for adults and 2 for
		// the child.
		peoples=new OrderPeople[totalPelpleCount];
		if (chengrenCount > 0){
			for (int i = 0; i < chengrenCount; i ++){
				OrderPeople orderPeople = new OrderPeople();
				orderPeople.isPersonal = true;
				peoples[i] = orderPeople;
			}
		}
		if (ertongCount > 0){
			// Starting at chengrenCount places the children after the adults.
			for (int i = chengrenCount; i < totalPelpleCount; i ++){
				OrderPeople orderPeople = new OrderPeople();
				orderPeople.isPersonal = false;
				peoples[i] = orderPeople;
			}
		}
		orderPeopleaAdapter=new OrderPeopleaAdapter(baseContext, peoples);
		list_people_show.setAdapter(orderPeopleaAdapter);
	}

	/**
	 * 获取验证码
	 */
	private void getCode(int tag, String phone){
		// The tag is carried back in the callback, so the response reaches the code branch of
		// dataCallBack.
		YouXueHttpRequest visaHttpRequest = new YouXueHttpRequest(this, tag, this);
		visaHttpRequest.getSendCode(phone);
	}

	/***
	 * 提交表单信息
	 */
	private void commitFormData(){

		// Reached when both counts are 0, such as when the intent carried no counts.
		if (totalPelpleCount < 1){
			Toast.makeText(baseContext, "人数不足", Toast.LENGTH_SHORT).show();
			return;
		}
		//联系人对象
		String name = txt_name.getText().toString().trim();
		if (TextUtils.isEmpty(name)){
			Toast.makeText(baseContext, "请填写联系人名称", Toast.LENGTH_SHORT).show();
			return;
		}

		String phone = txt_phone_number.getText().toString().trim();
		// Only a minimum length is checked here, while the code button requires exactly 11
		// characters.
		if (phone.length() < 11){
			Toast.makeText(baseContext, "请填写正确手机号", Toast.LENGTH_SHORT).show();
			return;
		}

		String codeSms = edit_get_code.getText().toString().trim();
		if (TextUtils.isEmpty(codeSms)){
			Toast.makeText(baseContext, "请填写验证码", Toast.LENGTH_SHORT).show();
			return;
		}

		String email = edit_email_address.getText().toString().trim();
		if (TextUtils.isEmpty(email)){
			Toast.makeText(baseContext, "请填写邮箱", Toast.LENGTH_SHORT).show();
			return;
		}

		// Reads the summary returned by the step-two request; until it has arrived there is nothing
		// to submit.
		if (orderStepTwo == null){
			Toast.makeText(baseContext, "未获取到订单信息", Toast.LENGTH_SHORT).show();
			return;
		}
		// A negative total is refused; a total of 0 is allowed.
		if (orderStepTwo.total_fee < 0){
			Toast.makeText(baseContext, "总金额不能小于0", Toast.LENGTH_SHORT).show();
			return;
		}

		// Reads each traveller's name and ID from the list row at the same position, so the
		// adapter's row order must match peoples.
		for (int i = 0; i < peoples.length; i ++) {
			View childView = list_people_show.getChildAt(i);
			EditText editText = (EditText) childView.findViewById(R.id.txt_name_value);
			EditText editNumber = (EditText) childView.findViewById(R.id.edit_code);
			String valueName = editText.getText().toString().trim();
			String code = editNumber.getText().toString().trim();
			// Empty fields are stored as "" rather than null, so every array element below is
			// non-null.
			if (!TextUtils.isEmpty(valueName)){
				peoples[i].name = valueName;
			}else{
				peoples[i].name = "";
			}
			if (!TextUtils.isEmpty(code)){
				peoples[i].number = code;
			}else{
				peoples[i].number = "";
			}
		}

		ArrayList<OrderPeople> personal = new ArrayList<>();
		ArrayList<OrderPeople> child = new ArrayList<>();
		/**
		 * 注意，这里是由成人和儿童分开
		 */
		for (OrderPeople temp: peoples) {
			if (temp.isPersonal) {
				personal.add(temp);
			} else {
				child.add(temp);
			}
		}
		// A group with no members stays null; for example, with 0 children both child arrays are
		// sent as null.
		String[] adult_name = null;
		String[] adult_id_no = null;
		String[] child_name = null;
		String[] child_id_no = null;

		if (personal.size() > 0){
			adult_name = new String[personal.size()];
			adult_id_no = new String[personal.size()];
			for (int i = 0; i < personal.size(); i ++){
				OrderPeople orderPeople = personal.get(i);
				adult_name[i] = orderPeople.name;
				adult_id_no[i] = orderPeople.number;
			}
		}

		if (child.size() > 0){
			child_name = new String[child.size()];
			child_id_no = new String[child.size()];
			for (int i = 0; i < child.size(); i ++){
				OrderPeople orderPeople = child.get(i);
				child_name[i] = orderPeople.name;
				child_id_no[i] = orderPeople.number;
			}
		}

		OrderHttpRequest orderHttpRequest = new OrderHttpRequest(baseContext, http_commit_form, this);
		// The ids and the timestamp come from the server summary rather than the intent, turned
		// into strings by concatenation.
		orderHttpRequest.commitFormData(
				"" + orderStepTwo.pdid,
				"" + orderStepTwo.timestamp,
				"" + orderStepTwo.start_addr_id,
				chengrenCount,
				ertongCount,
				name,
				phone,
				codeSms,
				email,
				adult_name,
				adult_id_no,
				child_name,
				child_id_no
		);

	}


	@Override
	protected void setChildAdapterAndListener() {
		btn_get_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isCod = false;
				// A code is requested only for exactly 11 characters; anything else, including an
				// empty field, shows the error toast.
				if (txt_phone_number.getText().toString().trim().length() > 0){
					String phone = txt_phone_number.getText().toString().trim();
					if (phone.length() == 11) {
						isCod = true;
						getCode(http_code, phone);
					}
				}

				if (!isCod){
					Toast.makeText(baseContext, "请输入正确的手机号!", Toast.LENGTH_SHORT).show();
				}
			}
		});

		txt_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commitFormData();
			}
		});
	}

	@Override
	protected void initIntentData() {
		if(getIntent()!=null){
			pdid=getIntent().getStringExtra("pdid");
			chengrenCount=getIntent().getIntExtra("chengrenCount", 0);
			ertongCount=getIntent().getIntExtra("ertongCount", 0);
			date=getIntent().getStringExtra("date");
			start_addr_id=getIntent().getStringExtra("start_addr_id");
			timestemp=getIntent().getStringExtra("timestemp");



		}
	}

	////---初始化视图数据----
	private void initView(){

		// Called only after the summary has been parsed; a count of 0 hides both the number and
		// its label.
		txt_action_date.setText(orderStepTwo.travel_date + " " + orderStepTwo.weekday);
		if (orderStepTwo.adult_num > 0){
			txt_man_count.setText("" + orderStepTwo.adult_num);
			txt_man_count.setVisibility(View.VISIBLE);
			txt_mark_man.setVisibility(View.VISIBLE);
		}else{
			txt_man_count.setVisibility(View.GONE);
			txt_mark_man.setVisibility(View.GONE);
		}

		if (orderStepTwo.child_num > 0){
			txt_child_count.setText(""+orderStepTwo.child_num);
			txt_child_count.setVisibility(View.VISIBLE);
			txt_mark_child.setVisibility(View.VISIBLE);
		}else{
			txt_child_count.setVisibility(View.GONE);
			txt_mark_child.setVisibility(View.GONE);
		}

		// The float is appended as it stands; for example, 1280 shows as "￥1280.0".
		txt_total_price.setText("￥"+orderStepTwo.total_fee);
	}

	//开启验证码倒计时功能
	private void startCount() {
		// A countdown still running from an earlier send is stopped, so only one timer ticks.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				Message message=new Message();
				// Starting from 60, ticks show 60 down to 1. At about 60 s, count reaches 0, SEND
				// is posted and the timer stops with its thread.
				if(count>0){
					message.what=RE_SEND;

				}else{
					message.what=SEND;
					// Cancelling from inside the task stops future runs; this run still finishes
					// below.
					timer.cancel();
				}
				// Also runs on the final tick, so count goes from 0 to -1 until the handler resets
				// it to 60.
				count--;
				handler.sendMessage(message);
			}
		};
		// The first tick runs immediately, then one runs every 1000 ms.
		timer.schedule(timerTask, 0, 1000);
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so the timer thread posts no more messages after the screen is gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void dataCallBack(Object tag, int statusCode, Object result) {
		// Runs for every response, including the code request, which never opened the dialog.
		closeLoadingDialog();
		if (tag == null){
			return;
		}
		// The tag is compared through its string form, so it must be one of the integer tags
		// above.
		if (Integer.valueOf(tag.toString()) == http_youxue){
			//游学步骤二返回数据
			if (HttpCodeManger.success_code == statusCode && null != result){
				try {
					JSONObject jsonRootObject = new JSONObject(result.toString());
					if (null != jsonRootObject){
						int s = jsonRootObject.optInt("s");
						if (200 == s){
							JSONObject jsonData = jsonRootObject.getJSONObject("data");
							if (null != jsonData){
								orderStepTwo = new OrderStepTwo();
								orderStepTwo.pdid = jsonData.optInt("pdid");
								orderStepTwo.timestamp = jsonData.optLong("timestamp");
								orderStepTwo.travel_date = jsonData.optString("travel_date");
								orderStepTwo.weekday = jsonData.optString("weekday");
								orderStepTwo.start_addr_id = jsonData.optInt("start_addr_id");
								orderStepTwo.adult_num = jsonData.optInt("adult_num");
								orderStepTwo.child_num = jsonData.optInt("child_num");
								orderStepTwo.total_fee = (float)jsonData.optDouble("total_fee");
								initView();
							}

						}else{
							String msg = jsonRootObject.optString("msg");
							Toast.makeText(baseContext, msg, Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}else if (Integer.valueOf(tag.toString()) == http_code){
			//验证码返回数据
			boolean isCod = false;
			if (null != result){
				try {
					JSONObject jsonRootObject = new JSONObject(result.toString());
					if (null != jsonRootObject){
						int s = jsonRootObject.optInt("s");
						if (200 == s){
							isCod = true;
							Toast.makeText(baseContext, "验证码发送成功!", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					isCod = false;
				}
			}

			if (!isCod){
				btn_get_code.setText("重新发送");
			}else{
				startCount();
			}

		}else if (Integer.valueOf(tag.toString()) == http_commit_form){
			//表单提交返回
			if (HttpCodeManger.success_code == statusCode && null != result){
				try {
					JSONObject jsonRootObject = new JSONObject(result.toString());
					if (null != jsonRootObject){
						int s = jsonRootObject.optInt("s");
						if (200 == s){
							JSONObject data = jsonRootObject.getJSONObject("data");
							if (null != data){
								Token = data.optString("token");
								OrderNumber = data.optString("order_number");
								// Both values must be non-empty; otherwise the screen stays open
								// with no message.
								if (!TextUtils.isEmpty(Token) && !TextUtils.isEmpty(OrderNumber)) {
									// The order's token is saved on the stored user, or on a new
									// user record if none is stored, before payment opens.
									UserEntity userEntity = DBService.getUserInfo();
									if (null == userEntity) {
										userEntity = new UserEntity();
									}
									userEntity.setToken(Token);
									DBService.saveUsrInfo(userEntity);
									PayActivity.show(baseContext, OrderNumber);
									// Finishing removes the filled form, so returning from payment
									// does not come back to it.
									finish();
								}
							}

						}else{
							Toast.makeText(baseContext, jsonRootObject.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}
}
