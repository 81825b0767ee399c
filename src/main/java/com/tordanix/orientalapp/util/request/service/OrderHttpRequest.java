/*
 * Sends the order requests: list, form submission, lookup by order number and payment. Most of
 * them take the login token from DBService.getToken. commitFormData is the one method that uses
 * the array-capable send, because traveler names and id numbers go as arrays.
 */
package com.tordanix.orientalapp.util.request.service;

import android.content.Context;

import com.tordanix.orientalapp.util.DBService;
import com.tordanix.orientalapp.util.Urls;
import com.tordanix.orientalapp.util.request.HttpAysnResultInterface;

public class OrderHttpRequest extends HttpRequestBase{

    public OrderHttpRequest(Context context, Integer mTag, HttpAysnResultInterface callback) {
        super(context, mTag, callback);
    }

    public void getOrderList(int page) {
        paramMap.put("page",""+page);
        // The stored token is added through the token overload, not put into paramMap by hand.
        String token=DBService.getToken();
        sendPostRequst(Urls.URL_ORDER_LIST,token);
    }

    public void commitFormData(String id, String travel_date, String start_addr_id,
                               int adult_num, int child_num, String name, String phone, String code
    ,String email,String[] adult_name,String[] adult_id_no,String[] child_name,String[] child_id_no) {
        paramMap.put("id", id);
        paramMap.put("travel_date", travel_date);
        paramMap.put("start_addr_id", start_addr_id);
        paramMap.put("name", name);
        paramMap.put("phone", phone);
        paramMap.put("code", code);
        paramMap.put("email", email);
        // With a count of 0 or less, neither the count nor the name arrays are sent, even if
        // arrays are given.
        if (adult_num > 0) {
            paramMap.put("adult_num", adult_num + "");
            // Both arrays go only when adult_name is non-empty. adult_id_no is not checked on its
            // own and is sent alongside.
            if(adult_name!=null&&adult_name.length>0) {
                datas.put("adult_name", adult_name);
                datas.put("adult_id_no", adult_id_no);
            }
        }
        if (child_num > 0) {
            paramMap.put("child_num", child_num + "");
            if(child_name!=null&&child_name.length>0) {
                datas.put("child_name", child_name);
                datas.put("child_id_no", child_id_no);
            }
        }
        // The array send is needed so the name and id arrays in datas are posted.
        sendPostByArrary(Urls.URL_COMMIT_FORM_DATA);
    }


    public void getOrderByNo(String orderNo) {
        // Appending "" turns a null order number into the text "null" instead of throwing.
        paramMap.put("order_num", orderNo+"");
        String token=DBService.getToken();
        // The token goes in by hand and the plain send follows, which gives the same fields as the
        // token overload.
        paramMap.put("token", token+"");
        sendPostRequst(Urls.URL_FIND_ORDER);
    }

    public void getOrderPay(String orderNo, String pay_type) {
        paramMap.put("order_num", orderNo+"");
        paramMap.put("pay_type",pay_type+"");
        String token=DBService.getToken();
        sendPostRequst(Urls.URL_ORDER_PAY,token);
    }
}
