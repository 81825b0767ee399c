/*
 * Shows the signed-in user's avatar and nickname from a UserEntity passed as the "data" extra, and
 * lets the user change the avatar, open the nickname editor or log out. For a new avatar, a bottom
 * dialog offers the camera or the gallery. Either choice yields a file that goes to an external
 * crop activity, which writes a 300x300 image into the cache folder. After a successful crop,
 * UserIcoService uploads that file, and dataCallBack shows it and saves its local path through
 * DBService. To log out, the user confirms in a TwoButtonPopuwindow, a logout request is sent, and
 * its reply always leads to clearing the login and opening StartActivity.
 */
package com.tordanix.orientalapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tordanix.orientalapp.BaseApplication;
import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.entity.UnLoginTokenCallbackEntity;
import com.tordanix.orientalapp.entity.UserEntity;
import com.tordanix.orientalapp.popuwindow.TwoButtonPopuwindow;
import com.tordanix.orientalapp.service.UserIcoService;
import com.tordanix.orientalapp.util.DBService;
import com.tordanix.orientalapp.util.DownloadFiles;
import com.tordanix.orientalapp.util.FileUtil;
import com.tordanix.orientalapp.util.PhotoUtils;
import com.tordanix.orientalapp.util.SystemExitUtils;
import com.tordanix.orientalapp.util.UploadPhotoUtil;
import com.tordanix.orientalapp.util.request.HttpAysnResultInterface;
import com.tordanix.orientalapp.util.request.HttpTagUtil;
import com.tordanix.orientalapp.util.request.service.UserInfoRequest;
import com.tordanix.orientalapp.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @Description: 账号管理界面
 */
public class AccountManagementActivity extends BaseActivity implements
        View.OnClickListener, HttpAysnResultInterface, TwoButtonPopuwindow.OnEndListener {

    /**
     * 用户头像
     */
    private RoundImageView ico_user;

    /**
     * 用户昵称
     */
    private TextView tv_nickname;

    private TextView tv_title;

    private UserEntity userInfo;

    /**
     * 弹框
     */
    private TwoButtonPopuwindow twoButtonPopupwindow;

    private Dialog selectPhotoDialog;

    /**
     * Set to the newest instance after super.onCreate; nothing in this class clears it.
     * getAccountActivity returns it, and downloadImage passes it to DownloadFiles.
     */
    private static Activity activity;

    /**
     * Transparent background for the photo dialog's window, so only the inflated layout is drawn.
     */
    ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);

    /**
     * 相机请求码
     **/
    private final int CAMERA_REQUEST_CODE = 2;
    private final int ALBUM_REQUEST_CODE = 4;// 相机从相册请求码
    private final int CROP_REQUEST_CODE = 6;// 图片裁剪请求码
    /**
     * File the camera is asked to write to. It is set in takePhoto and read back when the camera
     * result arrives.
     */
    private String path;
    /**
     * Crop output path, kept in a field so the upload and the later decode in dataCallBack use the
     * same file.
     */
    private String cropedPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned after super.onCreate, so while the base class runs the child hooks the static
        // still holds the previous instance, or null.
        activity = this;
    }

    @Override
    protected void loadChildView() {
        setContentView(R.layout.activity_account_management);
        ico_user = (RoundImageView) findViewById(R.id.ico_user);

        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_title = (TextView) findViewById(R.id.tv_title);

    }

    @Override
    protected void initChildData() {
        // userInfo is filled by initIntentData, which BaseActivity.onCreate calls before this
        // hook. Without a "data" extra nothing is set, not even the title.
        if (userInfo != null) {
            tv_title.setText("帐号管理");
            tv_nickname.setText(userInfo.getName());
            String head_url = userInfo.getUser_head_url();
            ImageLoader.getInstance().displayImage(head_url, ico_user, PhotoUtils.myPicImageOptions);
        }
    }


    @Override
    protected void setChildAdapterAndListener() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.ll_ico).setOnClickListener(this);
        findViewById(R.id.ll_nickname).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);

    }

    @Override
    protected void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            userInfo = (UserEntity) intent.getSerializableExtra("data");
        }
    }

    public static Activity getAccountActivity() {
        return activity;
    }

    @Override
    public void onClick(View v) {
        // One listener serves both the rows of this screen and the buttons of the dialog built in
        // select(), so ids from both layouts share this switch.
        switch (v.getId()) {
            case R.id.ll_ico:
                // 头像选择
                select();
                break;
            case R.id.ll_nickname:
                Intent intent = new Intent(AccountManagementActivity.this, ModifyNicknameActivity.class);
                intent.putExtra("data", userInfo);
                startActivityForResult(intent, 0);
                break;
            case R.id.btn_login:
                // Built once and reused. The choice made in it comes back through onComfirmEnd or
                // onCancleEnd, as this class implements its OnEndListener.
                if (twoButtonPopupwindow == null) {
                    twoButtonPopupwindow = new TwoButtonPopuwindow(this);
                }
                twoButtonPopupwindow.show(this, "是否退出账户", null);
                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.takePhoto:
                // 拍照
                if (selectPhotoDialog != null) {
                    selectPhotoDialog.dismiss();
                }
                takePhoto();
                break;
            case R.id.btnSelectFromAlbum:
                // 从相册选取
                if (selectPhotoDialog != null) {
                    selectPhotoDialog.dismiss();
                }
                goToAlbum();
                break;
            case R.id.cancleSelected:
                // 取消
                if (selectPhotoDialog != null) {
                    selectPhotoDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }
    /**
     * 头像选择
     */
    private void select() {
        View view = View.inflate(this, R.layout.select_photo_container, null);
        Button takePhoto = (Button) view.findViewById(R.id.takePhoto);
        Button btnSelectFromAlbum = (Button) view
                .findViewById(R.id.btnSelectFromAlbum);
        Button cancleSelected = (Button) view.findViewById(R.id.cancleSelected);
        takePhoto.setOnClickListener(this);
        btnSelectFromAlbum.setOnClickListener(this);
        cancleSelected.setOnClickListener(this);
        // A new Dialog is made on every call. It sits at the bottom at full width, slides in with
        // view_animation and closes on a tap outside.
        selectPhotoDialog = new Dialog(this);
        selectPhotoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        selectPhotoDialog.setContentView(view);
        Window regionWindow = selectPhotoDialog.getWindow();
        regionWindow.setGravity(Gravity.BOTTOM);
        regionWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        regionWindow.setWindowAnimations(R.style.view_animation);
        regionWindow.setBackgroundDrawable(dw);
        selectPhotoDialog.setCanceledOnTouchOutside(true);
        selectPhotoDialog.show();
    }
    /************************ 拍照换头像 ***************************/
    /**
     * 照相机拍照
     */
    public void takePhoto() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The file name is a timestamp to the second with no extension, so two shots in the
            // same second share one name.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss",
                    Locale.CHINA);
            String fileName = sdf.format(new Date());
            File file = new File(
                    FileUtil.checkAndMkdirs(FileUtil.DEFAULT_CACHE_FOLDER),
                    fileName);
            // Passing a file URI as EXTRA_OUTPUT makes the camera save the full image there,
            // instead of returning only a thumbnail.
            Uri uri = Uri.fromFile(file);
            intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, CAMERA_REQUEST_CODE);
            // Stored only after the camera launch succeeds. If anything above throws, path keeps
            // its previous value.
            path = FileUtil.DEFAULT_CACHE_FOLDER + File.separator + fileName;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开相册
     */
    public void goToAlbum() {
        Intent picture = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(picture, ALBUM_REQUEST_CODE);
    }

    /**
     * 剪裁图片
     *
     * @param uri
     */
    private void cropPhoto(Uri uri) {

        // Implicit intent to an external crop activity. The 1:1 aspect and 300x300 output give a
        // square avatar.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高(输出的图片宽高)
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);

        // Named with the current time in milliseconds, so each crop gets a new .png file in the
        // cache folder.
        cropedPhoto = FileUtil.DEFAULT_CACHE_FOLDER + File.separator + System.currentTimeMillis() + ".png";
        // 输出路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cropedPhoto)));

        // 输出格式
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection

        startActivityForResult(intent, CROP_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The camera branch does not read resultCode. Whether the crop starts depends only on a
        // file existing at path.
        switch (requestCode) {

            case CAMERA_REQUEST_CODE:
                // 拍照返回
                try {
                    if (path != null) {
                        String path2save = path;
                        // A nonzero angle from PhotoUtils.readPictureDegree makes a rotated copy.
                        // For example, 90 writes the turned image to path + "r.png", leaves the
                        // original untouched, and crops the copy instead.
                        int digree = PhotoUtils.readPictureDegree(path);
                        if (digree != 0) {
                            path2save = path + "r.png";

                            // The photo is decoded with the screen width and height as bounds. It
                            // is then rotated and written as JPEG at quality 80, and both bitmaps
                            // are recycled.
                            Bitmap bitmapOriginal = UploadPhotoUtil
                                    .getUpLoadImage(path,
                                            BaseApplication.screenSize.x,
                                            BaseApplication.screenSize.y, true);
                            Bitmap bm = PhotoUtils.rotaingImageView(digree,
                                    bitmapOriginal);
                            OutputStream stream = new FileOutputStream(path2save);
                            bm.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                            stream.close();
                            PhotoUtils.recycle(bitmapOriginal);
                            PhotoUtils.recycle(bm);
                        }

                        File file = new File(path2save);
                        if (file != null && file.exists()) {
                            Uri uri = Uri.fromFile(file);
                            cropPhoto(uri);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                break;

            case ALBUM_REQUEST_CODE:
                //相册
                try {
                    // When the user backs out of the gallery, data is null, and the exception that
                    // follows is caught below. Otherwise the MediaStore DATA column turns the
                    // content URI into a file path for cropPhoto.
                    Uri selectedImage = data.getData();
                    String[] filePathColumns = {MediaStore.Images.Media.DATA};
                    Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                    c.moveToFirst();

                    int columnIndex = c.getColumnIndex(filePathColumns[0]);
                    String picturePath = c.getString(columnIndex);
                    c.close();

                    Uri uri = Uri.fromFile(new File(picturePath));

                    cropPhoto(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case CROP_REQUEST_CODE:

                // Only a finished crop is uploaded; a cancelled one left no file. Tag 16 selects
                // the matching case in dataCallBack.
                if (resultCode == RESULT_OK) {
                    // Uploads the file cropPhoto wrote. The reply comes to dataCallBack with the
                    // same tag.
                    new UserIcoService(this, HttpTagUtil.GET_USER_ICO, this).get(cropedPhoto);
                }
                break;
        }


        // Checked after the request-code switch for every result. Only result code 1
        // (Activity.RESULT_FIRST_USER) is read as a nickname change. RESULT_OK is -1 and
        // RESULT_CANCELED is 0, so camera, album and crop results do not reach case 1.
        switch (resultCode) {
            case 1:
                Bundle extras = data.getExtras();
                String nickName = extras.getString("name");
                tv_nickname.setText(nickName);
                // The new nickname goes both to the view and to the stored UserEntity through
                // DBService.
                userInfo.setName(nickName);
                DBService.saveUsrInfo(userInfo);

            default:
                break;
        }

    }


    @Override
    public void dataCallBack(Object tag, int statusCode, Object result) {
        try {
            // The tag is unboxed from an Integer. Any other tag type throws a ClassCastException,
            // which the catch below prints.
            int seq = (int) tag;

            switch (seq) {

                case HttpTagUtil.GET_USER_ICO:
                    if (result != null) {
                        UnLoginTokenCallbackEntity entity = (UnLoginTokenCallbackEntity) result;

                        // isSuccess accepts only the status 200.
                        if (isSuccess(entity.getS())) {
                            Toast.makeText(baseContext, "头像上传成功", Toast.LENGTH_SHORT).show();
                            // Decodes the file named in cropPhoto. Only when decoding works are
                            // the avatar view and the stored local path updated.
                            Bitmap bitmap = BitmapFactory.decodeFile(cropedPhoto);

                            if (bitmap != null) {
                                ico_user.setImageBitmap(bitmap);
                                userInfo.setUser_head_local_path(cropedPhoto);
                                DBService.saveUsrInfo(userInfo);
                            }
                        } else {
                            Toast.makeText(baseContext, "头像上传失败", Toast.LENGTH_SHORT).show();
                        }

                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onCancleEnd() {
        if (twoButtonPopupwindow != null) {
            twoButtonPopupwindow.dismiss();
        }
    }

    @Override
    public void onComfirmEnd() {
        // The loading dialog stays up until the logout request calls back.
        showLoadingDialog();
        UserInfoRequest userInfoRequest = new UserInfoRequest(baseContext, 0, new HttpAysnResultInterface() {
            @Override
            public void dataCallBack(Object tag, int statusCode, Object result) {
                // This callback ignores statusCode and result, so success and failure alike end
                // with DBService.logout, StartActivity and SystemExitUtils.exit().
                closeLoadingDialog();
                if (twoButtonPopupwindow != null) {
                    twoButtonPopupwindow.dismiss();
                }
                DBService.logout();
                Intent intent = new Intent(baseContext, StartActivity.class);
                startActivity(intent);

                SystemExitUtils.exit();
            }
        });
        // The token is read here, before DBService.logout runs in the callback.
        userInfoRequest.logoutUser(DBService.getToken());
    }

    Handler handler;
    DownloadFiles downloadFiles;

    @SuppressLint("HandlerLeak")
    private void downloadImage() {
        // Tries the cached copy first: the file named by FileUtil.getFileName(url) in
        // DEFAULT_CACHE_FOLDER. The download starts only when that file is missing or cannot be
        // decoded.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUser_head_url())) {

            boolean localExists = false;

            String name = FileUtil.getFileName(userInfo.getUser_head_url());
            if (!TextUtils.isEmpty(name)) {
                String localPath = FileUtil.DEFAULT_CACHE_FOLDER + File.separator + name;
                if (new File(localPath).exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(localPath);
                    if (bitmap != null) {
                        localExists = true;
                        ico_user.setImageBitmap(bitmap);
                    }
                }
            }

            if (!localExists) {
                // The handler is made first, so the download is given it rather than null.
                handler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        int ARG1_SUCCESS = 1;
                        // Only arg1 == 1 is handled. The user info is saved on that path even if
                        // the downloaded file fails to decode.
                        if (msg.arg1 == ARG1_SUCCESS) {
                            String localpath = downloadFiles.getSaveLocalPath(userInfo.getUser_head_url());
                            if (!TextUtils.isEmpty(localpath)) {
                                userInfo.setUser_head_local_path(localpath);
                                Bitmap bitmap = BitmapFactory.decodeFile(localpath);
                                if (bitmap != null) {
                                    ico_user.setImageBitmap(bitmap);
                                }
                            }
                            DBService.saveUsrInfo(userInfo);
                        }
                        super.handleMessage(msg);
                    }
                };
                downloadFiles = new DownloadFiles(activity, FileUtil.DEFAULT_CACHE_FOLDER, handler, userInfo.getUser_head_url());
                downloadFiles.start();
            }
        }
    }
}
