/*
 * Sends the study-tour requests: departure info, SMS code and second-step order. Each adds its
 * fields to the shared paramMap and posts with the plain send.
 */
package com.tordanix.orientalapp.util.request.service;

import android.content.Context;

import com.tordanix.orientalapp.util.Urls;
import com.tordanix.orientalapp.util.request.HttpAysnResultInterface;

public class YouXueHttpRequest extends HttpRequestBase {

    public YouXueHttpRequest(Context context, Integer mTag, HttpAysnResultInterface callback) {
        super(context, mTag, callback);
    }

    public void getSelectStartInfo(String pdid) {
        paramMap.put("id",pdid);
        sendPostRequst(Urls.URL_YOUXUE_ORDER_STEP_ONE);
    }

    public void getSendCode(String phone) {
        paramMap.put("phone",phone+"");
        sendPostRequst(Urls.URL_SEND_CODE);
    }

    /**
     * The id arrives as a String, so appending "" turns null into "null". The counts are ints, so
     * 2 is sent as "2".
     */
    public void getOrderStepTwo(String id,String travel_date,String start_addr_id,int adult_num,int child_num){
        paramMap.put("id",id+"");
        paramMap.put("travel_date",travel_date+"");
        paramMap.put("start_addr_id",start_addr_id+"");
        // Counts of zero or less are left out of the request.
        if(adult_num>0){
            paramMap.put("adult_num",adult_num+"");
        }
        if(child_num>0){
            paramMap.put("child_num",child_num+"");
        }
        sendPostRequst(Urls.URL_ORDER_STEP_TWO);
    }
}
