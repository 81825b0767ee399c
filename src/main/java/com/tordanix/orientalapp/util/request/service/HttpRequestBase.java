/*
 * Base class for the request classes. A subclass puts fields into paramMap, and array fields into
 * datas, then calls one of the send methods. Each send adds ti, the current Unix time in seconds,
 * and sign, the md5 of APP_SIGN_KEY followed by ti. It then posts through HttpClientUtils with
 * this object as the completion listener. requestComplete passes the tag, status code and response
 * text on to the callback. Neither map is ever cleared, so fields from earlier calls on the same
 * instance are sent again with later requests.
 */
package com.tordanix.orientalapp.util.request.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tordanix.orientalapp.util.Urls;
import com.tordanix.orientalapp.util.request.HttpAysnResultInterface;
import com.tordanix.orientalapp.util.request.HttpAysnTaskInterface;
import com.tordanix.orientalapp.util.request.HttpClientUtils;

import java.util.HashMap;

public class HttpRequestBase implements HttpAysnTaskInterface {
    /**
     * Shared by every send from this instance; keys are overwritten but never removed.
     */
    protected HashMap<String, String> paramMap;
    private Context context;
    private Integer mTag;//根据不同的请求任务类型,对这个tag赋值
    private HttpAysnResultInterface callback;//回调接口
    protected HttpClientUtils clientUtils;
    /**
     * Array fields reach the server only through sendPostByArrary; the other send methods ignore
     * this map.
     */
    protected HashMap<String, String[]> datas;

    public HttpRequestBase(Context context, Integer mTag, HttpAysnResultInterface callback) {
        this.context = context;
        this.mTag = mTag;
        this.callback = callback;
        clientUtils = new HttpClientUtils();
        paramMap = new HashMap<String, String>();
        datas = new HashMap<String, String[]>();
    }

    /**
     * 请求完成回调
     *
     * @param tag
     * @param statusCode
     * @param header
     * @param response
     * @param isDone
     */
    @Override
    public void requestComplete(Object tag, final int statusCode, Object header, String response, boolean isDone) {
        // The header object and the done flag are dropped, so the callback gets only the tag, code
        // and body.
        callback.dataCallBack(tag, statusCode, response.toString());
    }

    /**
     * 发送httppost请求，post参数不用数组
     *
     * @param url
     */
    protected void sendPostRequst(String url) {
        // A null or empty url sends nothing, so the callback never fires for that call.
        if (!TextUtils.isEmpty(url)) {
            // Whole seconds. For example, 1234567890123 ms becomes "1234567890".
            String ti = System.currentTimeMillis() / 1000 + "";
            // The sign is built from the same ti string that is sent, so the receiver can
            // recompute it from ti and the shared key.
            String sign = HttpClientUtils.md5(Urls.APP_SIGN_KEY + ti);
            paramMap.put("sign", sign);
            paramMap.put("ti", ti);
            clientUtils.post(mTag, url, paramMap, this);
        }
    }

    /**
     * 发送httppost请求，带token，post参数不用数组
     *
     * @param url
     * @param token
     */
    protected void sendPostRequst(String url, String token) {
        // Same as the one-argument form, except that the token is also added before posting.
        if (!TextUtils.isEmpty(url)) {
            String ti = System.currentTimeMillis() / 1000 + "";
            String sign = HttpClientUtils.md5(Urls.APP_SIGN_KEY + ti);
            paramMap.put("token",token);
            paramMap.put("ti", ti);
            paramMap.put("sign", sign);
            clientUtils.post(mTag, url, paramMap, this);
        }
    }

    /**
     * 发送httppost请求 带数组参数
     *
     * @param url
     */
    protected void sendPostByArrary(String url) {
        if (!TextUtils.isEmpty(url)) {
            String ti = System.currentTimeMillis() / 1000 + "";
            Log.e("test", "request ti is " + ti);
            String sign = HttpClientUtils.md5(Urls.APP_SIGN_KEY + ti);
            paramMap.put("sign", sign);
            paramMap.put("ti", ti);
            // This overload carries datas as well, so array values are posted next to the plain
            // fields.
            clientUtils.post(mTag, url, paramMap, datas, this);
        }
    }
}
