/*
 * Sends form POSTs through one static AsyncHttpClient that every instance shares, so getInstance
 * and new HttpClientUtils() both use the same client. Each post wraps the tag and callback in a
 * Handler, which calls requestComplete with complete set to true on success and false on failure.
 * The overloads that take a Context pass it to loopj, which groups the request under that context.
 */
package com.tordanix.orientalapp.util.request;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tordanix.orientalapp.util.MD5Utils;

import java.util.HashMap;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

/**
 * Form POSTs on one shared loopj client. The answer comes back on the calling thread's looper
 * through HttpAysnTaskInterface.requestComplete, with the tag as given and a non-null body.
 */
public class HttpClientUtils {
    private static final AsyncHttpClient client = new AsyncHttpClient();
    private static HttpClientUtils instance;

    /**
     * Lazily created and synchronized, so concurrent first calls still produce a single instance.
     */
    public static synchronized HttpClientUtils getInstance() {
        if (instance == null) {
            instance = new HttpClientUtils();
        }
        return instance;
    }

    /**
     * Lower-case hex MD5 of the UTF-8 text.
     */
    public static String md5(String text) {
        return MD5Utils.encrypt(text);
    }

    /**
     * Every map entry becomes one form field.
     */
    public void post(Integer tag, String url, Map<String, String> params, HttpAysnTaskInterface callback) {
        client.post(url, new RequestParams(params), new Handler(tag, callback));
    }

    public void post(Context context, Integer tag, String url, Map<String, String> params, HttpAysnTaskInterface callback) {
        client.post(context, url, new RequestParams(params), new Handler(tag, callback));
    }

    /**
     * Each non-null array is sent as indexed fields: key[0], key[1], ...
     */
    public void post(Integer tag, String url, HashMap<String, String> params, HashMap<String, String[]> arrays,
                     HttpAysnTaskInterface callback) {
        RequestParams requestParams = new RequestParams(params);
        // arrays itself must not be null. An entry with a null value is skipped, so its key is not
        // sent at all.
        for (Map.Entry<String, String[]> entry : arrays.entrySet()) {
            if (entry.getValue() != null) {
                requestParams.put(entry.getKey(), entry.getValue());
            }
        }
        client.post(url, requestParams, new Handler(tag, callback));
    }

    /**
     * Sent as multipart when the params hold a file.
     */
    public void post_params(Context context, Integer tag, String url, RequestParams params, HttpAysnTaskInterface callback) {
        client.post(context, url, params, new Handler(tag, callback));
    }

    /**
     * Static, so it holds only the tag and callback and no reference to an HttpClientUtils.
     */
    private static class Handler extends TextHttpResponseHandler {
        private final Integer tag;
        private final HttpAysnTaskInterface callback;

        Handler(Integer tag, HttpAysnTaskInterface callback) {
            this.tag = tag;
            this.callback = callback;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // A null body becomes "", which is why LoginService can call toString on it without
            // checking.
            callback.requestComplete(tag, statusCode, headers, responseString == null ? "" : responseString, true);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // The same call as success but with complete set to false; the status code and any
            // error body are passed through.
            callback.requestComplete(tag, statusCode, headers, responseString == null ? "" : responseString, false);
        }
    }
}
