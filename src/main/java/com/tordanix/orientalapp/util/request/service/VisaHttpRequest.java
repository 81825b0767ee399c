/*
 * Sends the visa requests: list by country, first-step details, second-step order and SMS code.
 * Each adds its fields to the shared paramMap and posts with the plain send.
 */
package com.tordanix.orientalapp.util.request.service;

import android.content.Context;

import com.tordanix.orientalapp.util.Urls;
import com.tordanix.orientalapp.util.request.HttpAysnResultInterface;

public class VisaHttpRequest extends HttpRequestBase {

    public VisaHttpRequest(Context context, Integer mTag, HttpAysnResultInterface callback) {
        super(context, mTag, callback);
    }

    public void getVisaList(int id,int page) {
        paramMap.put("country_id",id+"");
        paramMap.put("page",page+"");
        sendPostRequst(Urls.URL_VISA_LIST);
    }

    public void getVisaChooseData(int id) {
        paramMap.put("id",id+"");
        sendPostRequst(Urls.URL_VISA_CHOOSE_INFO);
    }
    /**
     * The counts are floats, so 2f is sent as "2.0". YouXueHttpRequest sends its int counts as
     * "2".
     */
    public void getOrderStepTwo(int id,String travel_date,int start_addr_id,float adult_num,float child_num){
        paramMap.put("id",id+"");
        paramMap.put("travel_date",travel_date+"");
        paramMap.put("start_addr_id",start_addr_id+"");
        // A count of zero or less is left out, not sent as zero.
        if(adult_num>0){
            paramMap.put("adult_num",adult_num+"");
        }
        if(child_num>0){
            paramMap.put("child_num",child_num+"");
        }
        sendPostRequst(Urls.URL_ORDER_STEP_TWO);
    }

    /**
     * Posts to the same send-code endpoint as YouXueHttpRequest.getSendCode.
     */
    public void getSendCode(String phone) {
        paramMap.put("phone",phone+"");
        sendPostRequst(Urls.URL_SEND_CODE);
    }

}
