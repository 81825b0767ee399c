/*
 * Holds the server endpoints as strings, each built by joining a host constant with a path, along
 * with the key used to sign requests. The constants are computed once when the class initializes,
 * in the order they are declared. BASE_URL is not final, but reassigning it later does not change
 * any endpoint already built from it.
 */
package com.tordanix.orientalapp.util;

public class Urls {

	/**
	 * Read only while the class initializes, so changing it at runtime affects none of the
	 * BASE_URL-based constants below.
	 */
	public static String BASE_URL = "https://www.app.example";

	public static final String BASE_URL_tordanix = "https://m.app.example";

	/**
	 * HttpRequestBase reads this on every send, joins it with the timestamp and hashes the result
	 * with md5 to make the sign parameter.
	 */
	public static String APP_SIGN_KEY = "YOUR_APP_SIGN_KEY";

	/**
	 * Ends with "id=", so the caller appends the id directly, for example "...&id=" + 42.
	 */
	public static final String URL_VISA_DETAIL =BASE_URL_tordanix+ "/ledao/visa?embed=ledao&id=";//签证h5

	public static final String URL_INFORMATION =BASE_URL_tordanix+ "/news/list?id=15&embed=ledao";//资讯h5

	public static final String URL_YOUXUE_DETAIL = BASE_URL	+ "/ledaoyouxue/youxueDetail";//游学详情


	public static final String URL_YOUXUE_ORDER_STEP_ONE = BASE_URL	+ "/eduoriental/youxueOrderStepOne";//选出发日期
	public static final String URL_YOUXUE_LIST = BASE_URL+ "/ledaoyouxue/youxueList";//游学列表
	public static final String URL_VISA_LIST = BASE_URL	+ "/eduoriental/visaList";//签证列表
	public static final String URL_VISA_COMMITE = BASE_URL+ "/ledaoyouxue/youxueOrderStepOne.json";//提交预订
	public static final String URL_VISA_CHOOSE_INFO = BASE_URL+ "/eduoriental/visaOrderStepOne";//选出发日期
	/**
	 * Holds a %s slot instead of a trailing id, so the id must be filled in by formatting, not by
	 * appending.
	 */
	public static final String URL_YOUXUE_DETAIL_H5=BASE_URL_tordanix+"/ledao/youxue?embed=ledao&id=%s";//游学h5

	//订单
	public static final String URL_ORDER_LIST = BASE_URL+ "/eduoriental/orderList";//订单列表
	public static final String URL_ORDER_STEP_TWO = BASE_URL+ "/eduoriental/orderStepTwo";//订单第二步
	public static final String URL_SEND_CODE = BASE_URL+ "/eduoriental/sendCode";//发送验证码
	public static final String URL_FIND_ORDER = BASE_URL+ "/eduoriental/findOrder";//订单查询
	public static final String URL_COMMIT_FORM_DATA = BASE_URL+ "/eduoriental/orderStepTwo_json";//提交表单
	public static final String URL_ORDER_PAY = BASE_URL+ "/eduorientalpay/pay_json";//在线支付


	//个人
	public static final String URL_GET_USER_INFO=BASE_URL+"/eduoriental/getUserInfo";//获取个人信息
	public static final String URL_SAVE_USER_INFO=BASE_URL+"/eduoriental/editUserInfo";//保存个人信息
	public static final String URL_USER_LOGIN=BASE_URL+"/eduoriental/login";//登录
	public static final String URL_USER_LOGOUT=BASE_URL+"/eduoriental/out";//退出登录

	public static final String URL_USER_AVATAR=BASE_URL+"/eduoriental/editUserAvatar";//上传头像
	//学校
	public static final String SCHOOLE_LIST=BASE_URL+"/eduoriental/schoolList";//学校列表
	/**
	 * Also used by SchoolRequest.getSchoolAddress, which adds a country parameter.
	 */
	public static final String SCHOOLE_DETAIL=BASE_URL+"/eduoriental/getSchoolById";//学校详情
	public static final String SCHOOLE_COUNTRY_LIST=BASE_URL+"/eduoriental/getCountry";//获取国家
	public static final String  SCHOOLE_RANK=BASE_URL+"/eduoriental/getRank";//获取排名
	public static final String  SCHOOLE_LEVEL=BASE_URL+"/eduoriental/getLevel";//获取层次
	public static final String  SCHOOLE_PROPERTY=BASE_URL+"/eduoriental/getProperty";//获取性质

    public static final String GET_COUNSELORLIST=BASE_URL+"/eduoriental/getCounselorList";//获取顾问列表
    public static final String GET_SENDTOUSER=BASE_URL+"/eduoriental/sendToUser";//发送到用户


	public Urls() {
	}

}
