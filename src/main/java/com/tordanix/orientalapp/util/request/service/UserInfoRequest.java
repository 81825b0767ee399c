/*
 * Sends the user requests: fetch, save name and logout. All three send the token as a field,
 * whether through the token overload or by putting it in by hand.
 */
package com.tordanix.orientalapp.util.request.service;

import android.content.Context;

import com.tordanix.orientalapp.util.Urls;
import com.tordanix.orientalapp.util.request.HttpAysnResultInterface;

public class UserInfoRequest extends HttpRequestBase {

    public UserInfoRequest(Context context, Integer mTag, HttpAysnResultInterface callback) {
        super(context, mTag, callback);
    }

    public void getUserInfo(String token) {
        sendPostRequst(Urls.URL_GET_USER_INFO,token);
    }

    public void saveUserInfo(String token,String uname) {
        paramMap.put("token",token);
        paramMap.put("uname",uname);
        sendPostRequst(Urls.URL_SAVE_USER_INFO);
    }

    public void logoutUser(String token) {
        paramMap.put("token",token);
        sendPostRequst(Urls.URL_USER_LOGOUT);
    }
}
