/*
 * Binds ConsultationInfo counselors to rows showing an avatar, name, years of practice, resume, a
 * count and up to seven user avatars. Each row's action button builds a CounselorRequest. If
 * DBService reports a login, it sends the user's phone number, the counselor's name and resume,
 * and the token. Otherwise it opens LoginActivity. The response callback parses the body as JSON:
 * an "s" of 200 shows a confirmation dialog, and any other value shows "msg" in a toast. Rows are
 * recycled through a ViewHoler stored as the view's tag.
 */
package com.tordanix.orientalapp.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.activity.LoginActivity;
import com.tordanix.orientalapp.entity.ConsultationInfo;
import com.tordanix.orientalapp.entity.ConsultationUser;
import com.tordanix.orientalapp.util.DBService;
import com.tordanix.orientalapp.util.PhotoUtil;
import com.tordanix.orientalapp.util.UIUtils;
import com.tordanix.orientalapp.util.request.HttpAysnResultInterface;
import com.tordanix.orientalapp.util.request.HttpCodeManger;
import com.tordanix.orientalapp.util.request.service.CounselorRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsultationAdapter extends BaseAdapter
{
    /**
     * Obtained once from the context in the constructor and reused for every inflated row.
     */
    private LayoutInflater layoutInflater;
    private Context context;
    private ArrayList<ConsultationInfo> data;

    public ConsultationAdapter(Context context, ArrayList<ConsultationInfo> data)
    {
        this.context = context;
        this.data = data;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        // A null list gives zero rows, so getView is not asked for any position.
        return data != null ? data.size() : 0;
    }

    @Override
    public ConsultationInfo getItem(int position)
    {
        // Returns null only when the list itself is null. Out-of-range positions still throw.
        return data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHoler viewHoler;
        if (convertView == null)
        {
            viewHoler = new ViewHoler();
            convertView = layoutInflater.inflate(R.layout.item_online_consultation, null);
            viewHoler.image_head = (ImageView) convertView.findViewById(R.id.image_head);// 头像
            viewHoler.text_name = (TextView) convertView.findViewById(R.id.text_name);// 名字
            viewHoler.text_years = (TextView) convertView.findViewById(R.id.text_years);// 从业年限
            viewHoler.text_introl = (TextView) convertView.findViewById(R.id.text_introl);// 描述
            viewHoler.text_number = (TextView) convertView.findViewById(R.id.text_number);// 人数
            viewHoler.btn_action_now = (Button) convertView.findViewById(R.id.btn_action_now);
            viewHoler.linear_users = (LinearLayout) convertView.findViewById(R.id.linear_users);
            // The holder is stored as the tag, so recycled rows skip the findViewById lookups.
            convertView.setTag(viewHoler);
        }
        else
        {
            viewHoler = (ViewHoler) convertView.getTag();
            // A recycled row still holds the avatar views added for its previous counselor.
            // Removing them first stops the strip from growing each time the row is reused.
            viewHoler.linear_users.removeAllViews();
        }
        // Clears any tag left on the head image by a previous bind before PhotoUtil loads this
        // counselor's URL.
        viewHoler.image_head.setTag(null);
        final ConsultationInfo consultationInfo = data.get(position);
        viewHoler.text_name.setText(consultationInfo.name);
        // Years and the count are wrapped in their labels, so a years of 5 shows "从业5年" and a num
        // of 12 shows "12人".
        viewHoler.text_years.setText("从业" + consultationInfo.years + "年");
        viewHoler.text_introl.setText(consultationInfo.resume);
        viewHoler.text_number.setText(consultationInfo.num + "人");
        Log.e("test", "in position " + position + " head image is " + consultationInfo.headimg);
        PhotoUtil.setUrlForImageViewByDefault(viewHoler.image_head, consultationInfo.headimg, R.drawable.icon_head_default, true);
        if (consultationInfo.ids != null && consultationInfo.ids.size() > 0)
        {
            // Caps the strip at seven avatars. With 10 ids the count stays 7, and with 3 ids it
            // drops to 3.
            int count = 7;
            if (consultationInfo.ids.size() < count)
            {
                count = consultationInfo.ids.size();
            }
            for (int i = 0; i < count; i++)
            {
                ConsultationUser consultationUser = consultationInfo.ids.get(i);

                // Each avatar is 35dp square with 2dp margins on the left and right. Weight 1
                // makes the LinearLayout share any leftover width equally among them.
                final int mar = UIUtils.dip2px(2, context);
                ImageView userAvatar = new ImageView(context);
                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(UIUtils.dip2px(35, context), UIUtils.dip2px(35, context));
                layoutParam.setMargins(mar, 0, mar, 0);
                layoutParam.weight = 1;

                userAvatar.setLayoutParams(layoutParam);
                viewHoler.linear_users.addView(userAvatar);
                PhotoUtil.setUrlForImageViewByDefault(userAvatar, consultationUser.img, R.drawable.icon_head_default, true);
            }
        }
        // The listener is replaced on every bind, so it always captures this row's
        // consultationInfo.
        viewHoler.btn_action_now.setOnClickListener(new android.view.View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The request and its callback are built before the login check, but they are only
                // sent when a user is logged in.
                CounselorRequest counselorRequest = new CounselorRequest(context, CounselorRequest.TAG_COUNSELOR_TO_USER, new HttpAysnResultInterface()
                {
                    @Override
                    public void dataCallBack(Object tag, int statusCode, Object data)
                    {
                        // Only a success status with a non-empty body is parsed. Other statuses
                        // and unparsable bodies end without any dialog or toast.
                        if (HttpCodeManger.success_code == statusCode && data != null && !TextUtils.isEmpty(data.toString()))
                        {
                            try
                            {
                                JSONObject jsonObject = new JSONObject(data.toString());

                                // optInt returns 0 when "s" is missing, so a body without it takes
                                // the toast path. optString gives an empty message when "msg" is
                                // absent.
                                if (200 == jsonObject.optInt("s"))
                                {
                                    dialog();
                                }
                                else
                                {
                                    Toast.makeText(context, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                if (DBService.isLogin())
                {
                    // Sends the logged-in user's phone number with this counselor's name and
                    // resume, authenticated by the stored token.
                    counselorRequest.sendToUser(DBService.getUserInfo().getPhoneNumber(), consultationInfo.name, consultationInfo.resume, DBService.getToken());
                }
                else
                {
                    // When no user is logged in, the request is not sent and the login screen is
                    // opened instead.
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /**
     * Shows a confirmation alert whose only button dismisses it. Because it is built from the
     * adapter's context, that context must be able to host a dialog, such as an Activity.
     */
    private void dialog()
    {

        final Dialog dialog = new AlertDialog.Builder(context).setTitle("提示").setMessage("专业留学顾问将会与24小时内给您致电，请保持电话畅通!").setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        }).create();
        dialog.show();

    }

    /**
     * Caches a row's child views so that recycled rows are rebound without looking them up again.
     */
    class ViewHoler
    {
        ImageView image_head;
        TextView text_name;
        TextView text_years;
        TextView text_introl;
        TextView text_number;
        LinearLayout linear_users;
        Button btn_action_now;
    }

}
