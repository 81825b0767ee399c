/*
 * Turns a list response into StudyShowBean items. priseArr checks that the status field s is "200"
 * and walks data.list. It rebinds each element through prise with Gson, then copies the response's
 * page and total_page onto every item.
 */
package com.tordanix.orientalapp.databean;

import com.google.gson.Gson;
import com.tordanix.orientalapp.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudyShowBean {

    public String pdid;
    public String title;
    public String subtitle;
    //图片
    public List<String> img;
    public String sub_type;
    public String market_price;
    public String js_price;
    // 咨询热线
    public List<String> phone_list;
    public int page;
    public int total_page;

    /**
     * Returns null only for empty input; otherwise a list, empty when the status is not "200" or
     * there are no items or no data object.
     */
    public static List<StudyShowBean> priseArr(String json) {
        List<StudyShowBean> studyShowBeanList = null;
        if (!StringUtils.stringIsEmpty(json)) {
            try {
                // Created before parsing, so malformed JSON or a list element that is not an
                // object still returns a list, holding any items added before the JSONException.
                studyShowBeanList = new ArrayList<StudyShowBean>();
                JSONObject jo = new JSONObject(json);
                String succ = jo.optString("s");

                if ("200".equals(succ)) {
                    JSONObject data = jo.optJSONObject("data");
                    // No data object counts as no items.
                    JSONArray array = data == null ? null : data.optJSONArray("list");
                    if (array != null && array.length() > 0) {
                        // optInt gives 0 when page or total_page is absent; e.g. page 2,
                        // total_page 5 and three elements give three items, each with page 2 and
                        // total_page 5, overwriting any values Gson read from the element.
                        int currentPage = data.optInt("page");
                        int total = data.optInt("total_page");
                        JSONObject childFocus;
                        for (int i = 0; i < array.length(); i++) {
                            childFocus = array.getJSONObject(i);
                            // A Gson JsonSyntaxException is unchecked, so the JSONException
                            // handler does not catch it and it propagates out of priseArr.
                            StudyShowBean studyshow = StudyShowBean.prise(childFocus.toString());
                            if (studyshow != null) {
                                studyshow.page =currentPage;
                                studyshow.total_page=total;
                                studyShowBeanList.add(studyshow);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return studyShowBeanList;

    }

    public static StudyShowBean prise(String json) {
        StudyShowBean studyShowBean = null;
        if (!StringUtils.stringIsEmpty(json)) {

            Gson gson = new Gson();
            studyShowBean = gson.fromJson(json, StudyShowBean.class);

        }
        return studyShowBean;
    }
}
