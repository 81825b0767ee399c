/*
 * Requests a login code for a phone number by sending a signed POST, then passes the server's
 * reply, parsed into an UnLoginTokenCallbackEntity, to the caller's callback. get sends the
 * request, and the HTTP helper later calls requestComplete with the response body. The network
 * check happens before any parameters are built. An exception thrown while building or sending the
 * request is printed and swallowed, so in that case the callback is never called.
 */
package com.tordanix.orientalapp.service;

import android.content.Context;
import android.util.Log;

import com.base.supertoasts.util.AppToast;
import com.google.gson.Gson;
import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.entity.UnLoginTokenCallbackEntity;
import com.tordanix.orientalapp.util.DBService;
import com.tordanix.orientalapp.util.Urls;
import com.tordanix.orientalapp.util.request.HttpAysnResultInterface;
import com.tordanix.orientalapp.util.request.HttpAysnTaskInterface;
import com.tordanix.orientalapp.util.request.HttpClientUtils;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.aframe.utils.SystemTool;

/**
 * 登陆获取动态码
 */
public class LoginCodeService implements HttpAysnTaskInterface {
	/**
	 * Used for the network check and to look up the toast text.
	 */
	private Context context;
	private String TAG = LoginCodeService.class.getSimpleName();
	private HttpAysnResultInterface callback;
	/**
	 * Passed to the HTTP helper and returned in the callback, so replies can be matched to this
	 * request.
	 */
	private Integer mTag;

	public LoginCodeService(Context context, Integer mTag,
			HttpAysnResultInterface callback) {
		this.context = context;
		this.mTag = mTag;
		this.callback = callback;
	}

	/**
	 * Requests a login code for the given phone number. With no network it shows a toast and
	 * calls back with status 400 and null data, and no request is sent.
	 */
	public void get(String phone) {
		try {

			if (!SystemTool.checkNet(context)) { // 网络不可用
				AppToast.toastMsgCenter(
						context,
						context.getResources().getString(R.string.no_network))
						.show();
				callback.dataCallBack(mTag, 400, null);
			} else { // 网络可用

				HttpClientUtils aph = new HttpClientUtils();
				String url = null;
				Map<String, String> map = new HashMap<String, String>();
				url = Urls.URL_SEND_CODE;
				// 签名
				String ti = System.currentTimeMillis() / 1000 + "";
				String sign = HttpClientUtils.md5(Urls.APP_SIGN_KEY + ti);
				map.put("token", DBService.getToken());
				map.put("phone", phone);
				map.put("sign", sign);
				map.put("ti", ti);
				// 日志中不输出token
				Map<String, String> logMap = new HashMap<String, String>(map);
				logMap.remove("token");
				Log.e("登录获取验证码参数", logMap.toString());
				// The call is asynchronous; the reply comes back through requestComplete.
				aph.post(mTag, url, map, this);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void requestComplete(Object tag, int statusCode, Object header,
			String result, boolean complete) {

		// The tag here is the one the HTTP helper returns. An unparsable body still reaches the
		// callback as null data, along with the status code.
		callback.dataCallBack(tag, statusCode, parse(result.toString()));
	}

	/**
	 * Returns null if Gson throws on malformed JSON; Gson also yields null for an empty body.
	 */
	private UnLoginTokenCallbackEntity parse(String result) {
		UnLoginTokenCallbackEntity entity = null;
		try {
			Log.e("登录获取验证码返回json", result);
			entity = new Gson().fromJson(result.toString(),
					UnLoginTokenCallbackEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

}
