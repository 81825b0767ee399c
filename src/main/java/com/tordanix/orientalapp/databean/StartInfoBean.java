package com.tordanix.orientalapp.databean;

import com.google.gson.Gson;
import com.tordanix.orientalapp.util.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StartInfoBean {
    /**
     * 标题
     */
    public String title;
    public String pdid;
    /**
     * 日历
     */
    public List<CalendarBean> travel_date;
    public List<StartCityBean> start_addr;
    public String notice;

    /**
     * Returns null for empty input, a status other than "200", no data object, or malformed JSON.
     */
    public static StartInfoBean prise(String json) {
        StartInfoBean startInfoBean = null;
        if (!StringUtils.stringIsEmpty(json)) {
            try {
                JSONObject jo = new JSONObject(json);
                // optString gives an empty string when "s" is missing, which fails the "200"
                // check.
                String succ = jo.optString("s");

                if ("200".equals(succ)) {
                    jo.optString("data");
                    JSONObject data = jo.optJSONObject("data");
                    // A missing or non-object data field leaves the result null.
                    if (data != null) {
                        Gson gson = new Gson();
                        startInfoBean = gson.fromJson(data.toString(), StartInfoBean.class);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return startInfoBean;
    }
}
