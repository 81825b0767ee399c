/*
 * Sends the phone-and-code login request and reports the result through HttpAysnResultInterface
 * under the caller's tag. get first checks the network. With no network it shows a toast and
 * reports status 400 with null data straight away. Otherwise it posts a form holding the stored
 * token, the phone, the code, a timestamp and a signature, with this object as the response
 * handler. requestComplete then turns the body into an UnLoginTokenCallbackEntity and passes it on
 * with the tag and status. An exception while the request is being built is only printed, which
 * can leave the callback never called.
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
 * 手机号+验证码登录
 */
public class LoginService implements HttpAysnTaskInterface {
	private Context context;
	private HttpAysnResultInterface callback;
	private Integer mTag;

	public LoginService(Context context, Integer mTag,
			HttpAysnResultInterface callback) {
		this.context = context;
		this.mTag = mTag;
		this.callback = callback;
	}

	public void get(String phone, String code) {
		try {

			if (!SystemTool.checkNet(context)) { // 网络不可用
				AppToast.toastMsgCenter(
						context,
						context.getResources().getString(R.string.no_network))
						.show();
				// 400 here is set locally and not returned by any server; callers see it when
				// there is no network.
				callback.dataCallBack(mTag, 400, null);
			} else { // 网络可用

				HttpClientUtils aph = new HttpClientUtils();
				Map<String, String> map = new HashMap<String, String>();
				// 签名
				String ti = System.currentTimeMillis() / 1000 + "";
				// The signature covers only the key and ti, not the phone or code; the server gets
				// both ti and sign so it can recompute the signature.
				String sign = HttpClientUtils.md5(Urls.APP_SIGN_KEY + ti);
				map.put("token", DBService.getToken());
				map.put("phone", phone);
				map.put("code", code);
				map.put("sign", sign);
				map.put("ti", ti);
				// 日志中不输出token和验证码
				Map<String, String> logMap = new HashMap<String, String>(map);
				logMap.remove("token");
				logMap.remove("code");
				Log.e("登录参数", logMap.toString());
				// A new HttpClientUtils is made for each call, but they all share one static
				// client.
				aph.post(mTag, Urls.URL_USER_LOGIN, map, this);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void requestComplete(Object tag, int statusCode, Object header,
			String result, boolean complete) {

		// The complete flag is ignored. Success and failure bodies both go through parse, so the
		// status code is what tells them apart.
		callback.dataCallBack(tag, statusCode, parse(result.toString()));
	}

	// The answer carries the user token, so it is not logged.
	private UnLoginTokenCallbackEntity parse(String result) {
		UnLoginTokenCallbackEntity entity = null;
		try {
			// An empty or malformed body gives null, and the callback receives that null.
			entity = new Gson().fromJson(result, UnLoginTokenCallbackEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

}
