/*
 * Lets the user edit the nickname of the UserEntity passed in under the "data" extra. A non-blank,
 * trimmed entry is sent through UserInfoRequest along with the user's token. When the JSON reply
 * has s equal to 200, the entity is renamed and stored through DBService, and the new name goes
 * back to the caller with result code 1 under "name" before the screen finishes. Any other reply
 * shows the server's msg.
 */
package com.tordanix.orientalapp.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.base.supertoasts.util.AppToast;
import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.entity.UserEntity;
import com.tordanix.orientalapp.util.DBService;
import com.tordanix.orientalapp.util.StringUtils;
import com.tordanix.orientalapp.util.request.HttpAysnResultInterface;
import com.tordanix.orientalapp.util.request.service.UserInfoRequest;
import com.tordanix.orientalapp.view.ClearEditText;

import org.json.JSONObject;

public class ModifyNicknameActivity extends BaseActivity implements View.OnClickListener, HttpAysnResultInterface
{
    private ClearEditText et_nickname;
    /**
     * Request tag passed to UserInfoRequest and matched in dataCallBack to pick out this response.
     */
    private final int http_save_info = 58437;
    private UserEntity user;
    /**
     * Trimmed nickname captured at submit time. The callback reuses it, so text typed after
     * submitting is not what gets saved locally.
     */
    private String et_name;

    @Override
    protected void loadChildView()
    {
        setContentView(R.layout.activity_modify_nickname);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_success).setOnClickListener(this);
        et_nickname = (ClearEditText)findViewById(R.id.et_nickname);
    }

    @Override
    protected void initChildData()
    {
        if (user != null)
        {
            et_nickname.setText(user.getName());
            // Uses the trimmed length, which never exceeds the text length. For a name such as
            // "Tom " the cursor lands at 3, before the trailing space.
            et_nickname.setSelection(et_nickname.getText().toString().trim().length());
        }
    }

    @Override
    protected void setChildAdapterAndListener()
    {

    }

    @Override
    protected void initIntentData()
    {
        Intent intent = getIntent();
		if (intent != null) {
			// If there is no "data" extra, user stays null. The field then starts empty and saving
			// does nothing.
			user = (UserEntity) intent.getSerializableExtra("data");
		}
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_success:
                et_name = et_nickname.getText().toString().trim();
                if (StringUtils.isBlank(et_name)) {
                    AppToast.toastMsg(this, "昵称不能为空").show();
                } else {
                    saveUserInfo();
                }
                break;
        }
    }

    /**
     * 保存用户信息
     */
    private void saveUserInfo() {
        // Without a user there is no token, so a tap on save does nothing and shows no toast.
        if (user != null) {
            UserInfoRequest internetRequest = new UserInfoRequest(baseContext, http_save_info, this);
            internetRequest.saveUserInfo(user.getToken(), et_name);
        }
    }

    @Override
    public void dataCallBack(Object tag, int statusCode, Object result) {
        try {
            int type = (Integer) tag;
            switch (type) {
                case http_save_info:
                    // Called before parsing, so it runs even when parsing later throws.
                    dialogDismissNoDelay();
                    if (result != null && !TextUtils.isEmpty(result.toString())) {
                        JSONObject jsonRoot = new JSONObject(result.toString());
                        // optInt gives 0 when "s" is missing or not numeric, which falls to the
                        // else branch. There getString throws if "msg" is missing, and the catch
                        // only logs it.
                        if (200 == jsonRoot.optInt("s")) {
                            Toast.makeText(baseContext, "修改成功!", Toast.LENGTH_SHORT).show();
                            if (user != null) {
                                user.setName(et_name);
                                DBService.saveUsrInfo(user);
                                Intent intent = new Intent();
                                intent.putExtra("name",et_name);
                                // Result code 1 with the "name" extra carries the new nickname
                                // back to the launching screen.
                                setResult(1,intent);
                                finish();
                            }
                        } else {
                            Toast.makeText(baseContext, jsonRoot.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
