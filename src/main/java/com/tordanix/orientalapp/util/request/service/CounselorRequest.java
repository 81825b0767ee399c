/*
 * Sends the counselor-list and send-to-user requests through HttpRequestBase. The tag given at
 * construction, such as TAG_COUNSELOR_LIST, comes back with the response.
 */
package com.tordanix.orientalapp.util.request.service;

import android.content.Context;

import com.tordanix.orientalapp.util.Urls;
import com.tordanix.orientalapp.util.request.HttpAysnResultInterface;

public class CounselorRequest extends HttpRequestBase{

    public static final int TAG_COUNSELOR_LIST = 120;//顾问列表
    public static final int TAG_COUNSELOR_TO_USER = 121;//发送给用户

    public CounselorRequest(Context context, Integer mTag, HttpAysnResultInterface callback) {
        super(context, mTag, callback);
    }

    public void getCounselorList() {
        sendPostRequst(Urls.GET_COUNSELORLIST);
    }

    /**
     * The four-field form posts token, phone, name and resume. Because paramMap keeps earlier
     * entries, a later two-field call on the same instance still sends name and resume.
     */
    public void sendToUser(String phone, String name, String resume, String token) {
        paramMap.put("token", token);
        paramMap.put("phone", phone);
        paramMap.put("name", name);
        paramMap.put("resume", resume);
        sendPostRequst(Urls.GET_SENDTOUSER);
    }

    /**
     * Same endpoint as the four-field form, with only token and phone added.
     */
    public void sendToUser(String phone, String token) {
        paramMap.put("token", token);
        paramMap.put("phone", phone);
        sendPostRequst(Urls.GET_SENDTOUSER);
    }
}
