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
import com.loopj.android.http.RequestParams;

import java.io.File;

import org.kymjs.aframe.utils.SystemTool;

public class UserIcoService implements HttpAysnTaskInterface {
	private Context context;
	private String TAG = UserIcoService.class.getSimpleName();
	private HttpAysnResultInterface callback;
	private Integer mTag;
	
	public UserIcoService(Context context, Integer mTag, HttpAysnResultInterface callback) {
		this.context = context;
		this.mTag = mTag;
		this.callback = callback;
	}

	
	/**
	 * Uploads the image at imagePath as the user avatar. With no network it shows a toast and
	 * calls back with status 400 and null data, and nothing is uploaded.
	 */
	public void get(String imagePath) {
		try {

			if (!SystemTool.checkNet(context)) { // 网络不可用
				AppToast.toastMsgCenter(context,
						context.getResources().getString(R.string.no_network))
						.show();
				callback.dataCallBack(mTag, 400, null);
			} else { // 网络可用

				HttpClientUtils aph = new HttpClientUtils();
				String url = null;
				RequestParams map = new RequestParams();
				url = Urls.URL_USER_AVATAR;
				// 签名
				String ti = System.currentTimeMillis() / 1000 + "";
				// ti is whole seconds, e.g. 1700000000123 ms gives "1700000000". The sign is the
				// MD5 of the app key followed by ti.
				String sign = HttpClientUtils.md5(Urls.APP_SIGN_KEY + ti);
				File f = new File(imagePath);
				
				map.put("token", DBService.getToken());
				map.put("sign", sign);
				map.put("ti", ti);
				// The upload name is the token, then the current millisecond time, then ".png",
				// e.g. token "ab" gives "ab1700000000123.png".
				map.put("userfile", DBService.getToken() + System.currentTimeMillis()+".png", f);
				
				// 日志中不输出token
				Log.e("上传参数++++", "sign=" + sign + ", ti=" + ti);
				aph.post_params(context, mTag, url, map, this);

			}
		} catch (Exception e) {
			// A missing file or other failure is printed, and the callback gets status 400 and
			// null data, as with no network.
			e.printStackTrace();
			callback.dataCallBack(mTag, 400, null);
		}

	}

	
	@Override
	public void requestComplete(Object tag, int statusCode, Object header,
			String result, boolean complete) {

		// parse gives null when the body is not valid JSON for the entity.
		callback.dataCallBack(tag, statusCode, parse(result.toString()));
	}

	private UnLoginTokenCallbackEntity parse(String result) {
		UnLoginTokenCallbackEntity entity = null;
		try {
			Log.e("上传头像返回json++++", result);
			entity = new Gson().fromJson(result.toString(), UnLoginTokenCallbackEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

}
