/*
 * Shows the signed-in user's name and avatar, routes taps to account, order, cache and about
 * screens, and refreshes profile data from the server. initData and onResume both read the stored
 * user from DBService; initData always requests fresh data when logged in, while onResume asks
 * only when the stored name or id is missing. dataCallBack parses the reply, saves it and calls
 * downloadImage, which uses a cached file or starts a DownloadFiles thread whose Handler records
 * the local path and saves the user again. userInfo is the state these steps share and update.
 */
package com.tordanix.orientalapp.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.activity.AboutUsActivity;
import com.tordanix.orientalapp.activity.AccountManagementActivity;
import com.tordanix.orientalapp.activity.LoginActivity;
import com.tordanix.orientalapp.activity.MyOrderActivity;
import com.tordanix.orientalapp.entity.UserEntity;
import com.tordanix.orientalapp.util.DBService;
import com.tordanix.orientalapp.util.DownloadFiles;
import com.tordanix.orientalapp.util.FileUtil;
import com.tordanix.orientalapp.util.PhotoUtil;
import com.tordanix.orientalapp.util.request.HttpAysnResultInterface;
import com.tordanix.orientalapp.util.request.HttpCodeManger;
import com.tordanix.orientalapp.util.request.service.UserInfoRequest;
import com.tordanix.orientalapp.view.RoundImageView;

import java.io.File;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的
 */
@ContentView(R.layout.activity_my)
public class MineFragment extends BaseFragment implements HttpAysnResultInterface{

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.tv_type)
    private TextView tv_type;

    @ViewInject(R.id.ico_user)
    private RoundImageView ico_user;
   // 获取用户信息
    private final int http_code = 6673;

    /**
     * Copy of the stored user, or null when logged out; dataCallBack and the download handler
     * write into it and persist it with DBService.saveUsrInfo.
     */
    private UserEntity userInfo;

    /**
     * xUtils binds these five view ids to this method. The avatar, name and order rows open
     * LoginActivity whenever DBService.isLogin is false; when logged in, the avatar and name pass
     * userInfo as the "data" extra to AccountManagementActivity, as last loaded by initData or
     * onResume.
     */
    @Event(value = {R.id.tv_type, R.id.ico_user,R.id.ll_order,R.id.ll_cache,R.id.ll_about})
    private void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.ico_user:
            case R.id.tv_type:
                if(DBService.isLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", userInfo);
                    Intent intent = new Intent(getActivity(), AccountManagementActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
                else {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.ll_order:
                if(DBService.isLogin()) {

                    Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                    getActivity().startActivity(intent);
                }
                else {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.ll_cache:
                // Nothing is cleared until the user confirms; the negative button only dismisses
                // the dialog.
                AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("清除缓存？").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        PhotoUtil.clearCache();
                        Toast.makeText(activity, "清除成功",Toast.LENGTH_LONG).show();

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create();
                dialog.show();

                break;
            case R.id.ll_about:
                startActivity(new Intent(activity,AboutUsActivity.class));
                break;
        }
    }

    /**
     * Called once per instance from BaseFragment.onStart. A false isLogin or a missing stored user
     * both show the default avatar and login prompt and leave userInfo null; otherwise the stored
     * name and local avatar are shown and a refresh is always requested with the token.
     */
    @Override
    void initData() {
        tv_title.setText("我的");
        userInfo = DBService.getUserInfo();

        if(!DBService.isLogin() || userInfo==null){
            ico_user.setImageResource(R.drawable.morentouxiang);
            userInfo = null;
            tv_type.setText("点击登录");
        } else {
            tv_type.setText(userInfo.getName());
            // decodeFile gives null for a missing or undecodable file, and the check below then
            // leaves the current image in place.
            Bitmap bt = BitmapFactory.decodeFile(userInfo.getUser_head_local_path());//转换为bitmap
            if (bt != null) {
                ico_user.setImageBitmap(bt);
            }

            showLoadingDialog();
            getUserInfo(userInfo.getToken());
        }

    }
    /**
     * 调用获取用户信息接口
     */
    private void getUserInfo(String token){
        // Replies arrive in dataCallBack tagged with http_code; callers open the loading dialog
        // first, and dataCallBack closes it on any reply.
        UserInfoRequest mUserInfoRequest = new UserInfoRequest(activity, http_code, this);
        mUserInfoRequest.getUserInfo(token);
    }

    @Override
    public void onResume() {
        // Every resume first resets the header to the logged-out state and then rebuilds it from
        // DBService, so a logout made on another screen shows at once.
        ico_user.setImageResource(R.drawable.icon_head_default);
        userInfo = null;
        tv_type.setText("点击登录");

        if(!DBService.isLogin()){
        } else {
        userInfo = DBService.getUserInfo();

            // A stored user with a non-empty name and non-zero id is shown directly, preferring
            // the local avatar file over the URL; otherwise a non-empty token triggers a refresh,
            // and with neither the header keeps the login prompt.
            if(userInfo!=null) {
                String token = userInfo.getToken();
                String userName = userInfo.getName();
                int id = userInfo.getId();
                String imgUrl = userInfo.getUser_head_url();
                //用户名和id均不能为空 才是登录成功
                if (!TextUtils.isEmpty(userName) && id!=0) {
                    tv_type.setText(userName);
                    String userHead = userInfo.getUser_head_local_path();
                    //先从本地加载头像
                    if (!TextUtils.isEmpty(userHead)) {
                        Bitmap bt = BitmapFactory.decodeFile(userHead);//转换为bitmap
                        if (bt != null) {
                            ico_user.setImageBitmap(bt);
                        }
                    } else if (!TextUtils.isEmpty(imgUrl)) {
                        //本地没有 再从网络加载
                        downloadImage();
                    }
                } else if(!TextUtils.isEmpty(token)) {
                    //用户名或id为空 就主动获取
                    showLoadingDialog();
                    getUserInfo(token);
                }
            }
        }
        super.onResume();
    }


    @Override
    public void dataCallBack(Object tag, int responseCode, Object result) {
        closeLoadingDialog();
        if (tag != null) {
            if (Integer.valueOf(tag.toString()) == http_code) {
                if (responseCode == HttpCodeManger.success_code) {
                    if (result != null && !TextUtils.isEmpty(result.toString())) {
                        try {
                            JSONObject jsonRootObject = new JSONObject(result.toString());
                            // The body must carry an int s equal to 200; any other value shows its
                            // msg text as a toast. A missing s or data key throws JSONException,
                            // which the catch below only prints.
                            if (200 == jsonRootObject.getInt("s")) {
                                JSONObject jsondata = jsonRootObject.getJSONObject("data");
                                // optString and optInt fill absent keys with an empty string and
                                // 0, so a reply without uid stores id 0, which onResume later
                                // treats as incomplete and requests again.
                                userInfo.setName(jsondata.optString("uname"));
                                userInfo.setId(jsondata.optInt("uid"));
                                userInfo.setUser_head_url(jsondata.optString("img"));
                                DBService.saveUsrInfo(userInfo);
                                tv_type.setText(userInfo.getName());
                                // Looks for the new img URL's file in the cache first and
                                // downloads it only if that fails.
                                downloadImage();
                            } else {
                                Toast.makeText(activity, jsonRootObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

        }
    }
    /**
     * Last started download; kept so downloadImage can check isAlive before starting another, and
     * so the handler can ask it for the saved path.
     */
    DownloadFiles downloadFiles;
    Handler handler =null;
    /**
     * Shows the avatar from FileUtil.DEFAULT_CACHE_FOLDER when a file with the URL's file name
     * exists there and decodes. If the file exists but fails to decode, isSetImg stays false and
     * the image is fetched again; an empty URL or a logged-out state does nothing.
     */
    private void downloadImage() {

        if (userInfo != null) {
            String imgUrl = userInfo.getUser_head_url();
            if(!TextUtils.isEmpty(imgUrl)){
                boolean isSetImg = false;
                String fileName = FileUtil.getFileName(imgUrl);
                if(!TextUtils.isEmpty(fileName)) {
                    String fileLoclPath = FileUtil.DEFAULT_CACHE_FOLDER + File.separator + fileName;
                    File userImgFile = new File(fileLoclPath);
                    if (userImgFile.exists()) {
                        Bitmap bt = BitmapFactory.decodeFile(fileLoclPath);
                        if (bt != null) {
                            isSetImg = true;//本地已有头像 不再下载
                            ico_user.setImageBitmap(bt);
                        }
                    }
                }
                //没有成功的才重新下载
                // On the first show initData and onResume both ask for the profile; a second
                // download of the same file while the first runs would delete it.
                if(!isSetImg && (downloadFiles == null || !downloadFiles.isAlive())) {

                    // A no-argument Handler binds to the looper of the thread calling
                    // downloadImage, so handleMessage runs there; a new one replaces the old for
                    // each download.
                    handler = new Handler(){
                        @Override
                        public void handleMessage(Message msg) {
                            // Only arg1 == 1 updates anything; other messages just go to super.
                            // A logout while downloading leaves no user to update.
                            if(msg.arg1==DownloadFiles.STATUE_SUCCESS && userInfo!=null){
                               // The saved path is looked up through the same downloadFiles
                               // instance for the current head URL; userInfo is persisted below
                               // even when that path is empty.
                               String msgLocalPath = downloadFiles.getSaveLocalPath(userInfo.getUser_head_url());
                                if (!TextUtils.isEmpty(msgLocalPath)) {
                                    userInfo.setUser_head_local_path(msgLocalPath);
                                    Bitmap bt = BitmapFactory.decodeFile(msgLocalPath);
                                    if (bt != null) {
                                        ico_user.setImageBitmap(bt);
                                    }
                                }

                                DBService.saveUsrInfo(userInfo);

                            }
                            super.handleMessage(msg);
                        }
                    };
                    //存入本地
                    downloadFiles = new DownloadFiles(activity, FileUtil.DEFAULT_CACHE_FOLDER, handler, userInfo.getUser_head_url());
                    downloadFiles.start();
                }
            }
        }
    }

}
