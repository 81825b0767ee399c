/*
 * Loads the counselor list once, when the fragment's data is initialised, and shows it in a list
 * with both swipe refresh and load-more turned off. getCounselorList sends a counselor request.
 * Its callback parses the JSON body into ConsultationInfo entries, each with its nested users, and
 * sets a fresh ConsultationAdapter over them. The loading dialog is shown before the request and
 * closed in the callback only when isShow is true.
 */
package com.tordanix.orientalapp.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.widget.ListView;

import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.adapter.ConsultationAdapter;
import com.tordanix.orientalapp.entity.ConsultationInfo;
import com.tordanix.orientalapp.entity.ConsultationUser;
import com.tordanix.orientalapp.util.request.HttpAysnResultInterface;
import com.tordanix.orientalapp.util.request.HttpCodeManger;
import com.tordanix.orientalapp.util.request.service.CounselorRequest;
import com.tordanix.orientalapp.view.swipetoloadlayout.SwipeToLoadLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_online_consultation)
public class OnlineConsultationFragment extends BaseFragment {

    @ViewInject(R.id.swipe_container_mine)
    private SwipeToLoadLayout swipe_container_mine;
    @ViewInject(R.id.swipe_target)
    private ListView swipe_target;

    //刷新控制状态
    private final int data_state_refresh = 1;
    private final int data_state_load_more = 2;
    private int data_state = data_state_refresh;

    private int pageIndex = 1;

    /**
     * Replaced with a new list on each accepted response instead of being appended to.
     */
    private ArrayList<ConsultationInfo> data;

    private ConsultationAdapter consultationAdapter;

    @Override
    void initData() {
        // Both swipe gestures are disabled, so the list is loaded only by the call below.
        swipe_container_mine.setRefreshEnabled(false);
        swipe_container_mine.setLoadMoreEnabled(false);
        getCounselorList(true);
    }

    private void getCounselorList(final boolean isShow)
    {
        // The same isShow flag guards both showing and closing the dialog, which keeps the two
        // calls paired.
        if (isShow)
            showLoadingDialog();
        CounselorRequest counselorRequest = new CounselorRequest(activity, CounselorRequest.TAG_COUNSELOR_LIST, new HttpAysnResultInterface() {
            @Override
            public void dataCallBack(Object tag, int statusCode, Object result) {
                if (isShow)
                    closeLoadingDialog();
                // Logs the raw response body at error level under the tag "test" on every
                // callback, including failures.
                Log.e("test", "result is " + result);
                if (statusCode == HttpCodeManger.success_code && result != null && !TextUtils.isEmpty(result.toString()))
                {
                    try {
                        JSONObject json = new JSONObject(result.toString());
                        // Only a body whose s field is 200 and that has a data key replaces the
                        // list; otherwise the list on screen stays as it was.
                        if (json.optInt("s") == 200 && json.has("data"))
                        {
                            data = new ArrayList<>();
                            JSONArray array = json.getJSONArray("data");
                            // An empty data array still goes on to set an adapter over an empty
                            // list, which clears the screen.
                            if (array != null && array.length() > 0)
                            {
                                for (int i=0;i<array.length();i++)
                                {
                                    ConsultationInfo consultationInfo = new ConsultationInfo();
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    consultationInfo.id = jsonObject.optInt("id");
                                    consultationInfo.headimg = jsonObject.optString("headimg");
                                    consultationInfo.name = jsonObject.optString("name");
                                    // resume is trimmed of surrounding whitespace before it is
                                    // stored.
                                    consultationInfo.resume = jsonObject.optString("resume").trim();
                                    consultationInfo.num = jsonObject.optInt("num");
                                    consultationInfo.years = jsonObject.optInt("years");
                                    String str_ids = jsonObject.optString("ids");
                                    // ids is read as a string and parsed as a JSON array of user
                                    // objects; a missing value or the literal [] leaves
                                    // consultationInfo.ids null.
                                    if (!TextUtils.isEmpty(str_ids) && !TextUtils.isEmpty(str_ids.replace("[]", "")))
                                    {
                                        JSONArray arrayIds = new JSONArray(str_ids);
                                        if (arrayIds != null && arrayIds.length() > 0)
                                        {
                                            consultationInfo.ids = new ArrayList<>();
                                            for (int j=0;j<arrayIds.length();j++)
                                            {
                                                // Each element must be an object; anything else
                                                // throws a JSONException, which abandons the whole
                                                // parse and leaves the previous adapter in place.
                                                JSONObject temp = arrayIds.getJSONObject(j);
                                                ConsultationUser consultationUser = new ConsultationUser();
                                                consultationUser.id = temp.optInt("id");
                                                consultationUser.img = temp.optString("img");
                                                consultationInfo.ids.add(consultationUser);
                                            }
                                        }
                                    }
                                    data.add(consultationInfo);
                                }
                            }
                            // A new adapter is created and set on every accepted load instead of
                            // the existing one being updated.
                            consultationAdapter = new ConsultationAdapter(activity,data);
                            swipe_target.setAdapter(consultationAdapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The request is sent only after its callback has been registered through the constructor.
        counselorRequest.getCounselorList();
    }

}
