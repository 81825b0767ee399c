/*
 * Loads remote images into ImageViews through xUtils and drives the camera, gallery and crop
 * activities used to pick a photo. Image binding skips a view whose tag already equals the URL;
 * otherwise it binds the URL and stores it as the tag. For photos, takePictureNew or startCamera
 * launches the camera with an output file, and selectPictureInGallery launches a picker. The
 * activity result then goes to actionPhotoImage, which resolves a file path, decodes it, may
 * rework the file on a background thread, and then calls startPhotoZoom. The crop activity is told
 * to write its output to the fixed tempSavePath.
 */
package com.tordanix.orientalapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.ImageView;

import com.tordanix.orientalapp.activity.BaseActivity;
import com.tordanix.orientalapp.constant.FileConstant;

import java.io.File;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 图片选择处理工具类
 */
public class PhotoUtil {
    /**
     * A fixed crop output file shared by every crop request, so each crop overwrites the previous
     * result.
     */
    private static final String tempSavePath = FileConstant.IMAGE_FILE_LOCATION;
    /**
     * PHOTOHRAPH and PHOTOZOOM are the request codes actionPhotoImage handles; any other value
     * there leads to no action.
     */
    public static final int PHOTOHRAPH = 1;// 拍照
    public static final int PHOTOZOOM = 2; // 缩放
    public static final int PHOTORESOULT = 3;// 结果
    public static final int NONE = 0;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * The Intent extra from which actionPhotoImage reads the taken picture's path for PHOTOHRAPH.
     */
    public static final String KEY_TAKE_PICTURE = "take_path";

    /**
     * 清除图片缓存文件和内存缓存
     */
    public static void clearCache() {
        x.image().clearCacheFiles();
        x.image().clearMemCache();

    }

    public static void setUrlForImageView(ImageView imgView, String url) {
        setUrlForImageView(imgView, url, null);
    }

    public static void setUrlForImageViewByDefault(ImageView imgView, String url, Integer defaultId) {
        setUrlForImageView(imgView, url, defaultId, null,false);
    }

    public static void setUrlForImageViewByDefault(ImageView imgView, String url, Integer defaultId, boolean Circular) {
        setUrlForImageView(imgView, url, defaultId, null,Circular);
    }
    public static void setUrlForImageView(ImageView imgView, String url, ImageOptions options) {
        setUrlForImageView(imgView, url, null, options,false);
    }


    /**
     * Synchronized on the class, so calls from any thread run one at a time. When optionsData is
     * given it is used as is, and defaultId and isCircular are ignored.
     */
    public static synchronized void setUrlForImageView(ImageView imgView, String url, Integer defaultId, ImageOptions optionsData,boolean isCircular) {

        // A null view or an empty URL leaves the view showing whatever it had.
        if (imgView != null && !TextUtils.isEmpty(url)) {
            Object obj = imgView.getTag();
            // The tag holds the last bound URL. The same URL again is skipped, while a new URL
            // replaces it. Any other tag the caller stored on the view is overwritten.
            if ((obj == null) || (obj != null && !obj.toString().equals(url))) {
                if (x.image() != null) {

                    ImageOptions options = optionsData;
                    if (options == null) {
                        ImageOptions.Builder builder = new ImageOptions.Builder();
                        builder.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
                        builder.setConfig(Bitmap.Config.ARGB_8888);
                        builder.setIgnoreGif(false);
                        Log.e("test","isCircular value is "+isCircular);
                        builder.setCircular(isCircular);
                        // defaultId is shown both while the image loads and when loading fails.
                        if (defaultId != null) {
                            builder.setLoadingDrawableId(defaultId);
                            builder.setFailureDrawableId(defaultId);
                        }
                        options = builder.build();
                    }

                    x.image().bind(imgView, url, options);
                    // The tag is set right after bind, so a later call with the same URL is
                    // skipped even if this load fails.
                    imgView.setTag(url);
                }
            }
        }
    }

    public static String getTempPath() {
        return tempSavePath;
    }

    /**
     * 拍摄照片
     *
     * @param activity
     */
    public static String takePictureNew(Activity activity, int code) {
        // Stays "" when the image directory cannot be created, and in that case no camera is
        // started.
        String filePath = "";
        //创建目录
        File temp = new File(FileConstant.getImageFileCachePath());
        boolean isExists = true;
        if (!temp.exists()) {
            isExists = temp.mkdirs();
        }
        if (isExists) {
            // The caller must keep the returned path, because the camera writes the picture there.
            // The path is built from the current time in milliseconds.
            filePath = FileConstant.getTimeParamImageFile(System.currentTimeMillis());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
            activity.startActivityForResult(intent, code);
        }
        return filePath;
    }

    /**
     * 从相册中选择照片
     *
     * @param activity
     */
    public static void selectPictureInGallery(Activity activity, int code) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType(IMAGE_UNSPECIFIED);
        activity.startActivityForResult(intent, code);
    }

    public static void startPhotoZoom(Activity activity, Uri uri, int code) {
        // Defaults to a square 1:1 crop with a 200 by 200 output.
        startPhotoZoom(activity, uri, code, 1, 1, 200, 200);
    }

    public static void startPhotoZoom(Activity activity, Uri uri, int code, int aspectX, int aspectY, int outputX, int outputY) {
        if (!TextUtils.isEmpty(tempSavePath)) {
            String fileName = FileUtil.getFileName(tempSavePath);
            // Removes the file name to get its directory. For example, if getFileName gives
            // "c.png" for "/a/b/c.png", the directory is "/a/b/".
            String directory = tempSavePath.replace(fileName,"");
            // 创建文件夹
            File fileTemp = new File(directory);
            boolean isExists = true;
            if (!fileTemp.exists()) {
                isExists = fileTemp.mkdirs();
            }
            if (isExists) {
                Uri imageUri = Uri.fromFile(new File(tempSavePath));
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
                intent.putExtra("crop", "true");
                // aspectX aspectY 是宽高的比例
                intent.putExtra("aspectX", aspectX);
                intent.putExtra("aspectY", aspectY);
                // outputX outputY 是裁剪图片宽高
                intent.putExtra("outputX", outputX);
                intent.putExtra("outputY", outputY);
                intent.putExtra("scale", true);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // The cropped picture comes back as the file at tempSavePath rather than as data
                // in the result Intent.
                intent.putExtra("return-data", false);
                intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
                intent.putExtra("noFaceDetection", true); // no face detection
                activity.startActivityForResult(intent, code);
            }
        }

    }

    /**
     * Serializable, so it can be placed in a Bundle or an Intent extra. Both fields stay "" if no
     * camera intent was prepared.
     */
    public static class Photo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String currentPhotoPath = "";
        public String imagename = "";
    }

    public static Photo startCamera(Activity a, int RequestCode) {
        Photo photo = new Photo();
        // On an exception these keep whatever was set before it, so a failure in
        // startActivityForResult still returns a path with no camera running.
        String currentPhotoPath = "";
        String name = "";
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The name is the current time to the second, with a 24-hour hour field, plus ".png".
            // Calls that format to the same text reuse one file.
            name = DateFormat.format(
                    "yyyyMMdd_HHmmss",
                    Calendar.getInstance(Locale.CHINA)) + ".png";
            // The cache directory is not created here; takePictureNew is the method that does that
            // step.
            File picFile = new File(FileConstant.getImageFileCachePath(), name);
            Uri imgUri = Uri.fromFile(picFile);
            currentPhotoPath = picFile.getAbsolutePath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
            a.startActivityForResult(intent, RequestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        photo.currentPhotoPath = currentPhotoPath;
        photo.imagename = name;
        return photo;
    }

    public static void actionPhotoImage(final Context baseContext, int requestCode, Intent data, final int zoomCode) {
        String pathTempValue = "";
        // A null result Intent ends the handling with no crop.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case PHOTOHRAPH:
                pathTempValue = data.getStringExtra(KEY_TAKE_PICTURE);
                break;
            case PHOTOZOOM:
                if (data.getData() != null) {
                    // A gallery pick gives a Uri, which FileUtil.getPath turns into a file path.
                    String path = FileUtil.getPath(baseContext, data.getData());
                    if (!TextUtils.isEmpty(path)) {
                        pathTempValue = path;
                    }
                }
                break;
        }

        final String pathTemp = pathTempValue;
        if (TextUtils.isEmpty(pathTemp)) {
            return;
        }

        // The whole image is decoded here, and a file that cannot be decoded ends the handling.
        final Bitmap photo = BitmapFactory.decodeFile(pathTemp);

        if (photo == null) {
            return;
        }

        final int digree = BitmapUtil.getDigree(pathTemp);

        // Only a non-zero getDigree result on a picture wider than it is tall takes the background
        // branch; otherwise the crop starts at once. baseContext must be a BaseActivity for this
        // branch and an Activity in both branches.
        if (digree != 0 && photo.getWidth() > photo.getHeight()) {
            ((BaseActivity) baseContext).showLoadingDialog();
            // Created on the calling thread, so handleMessage runs there; that thread needs a
            // Looper, as the main thread has.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    ((BaseActivity) baseContext).closeLoadingDialog();
                    startPhotoZoom((Activity) baseContext, Uri.fromFile(new File(pathTemp)), zoomCode);
                }
            };
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // The bitmap from originBitmap overwrites the original file, so the crop that
                    // follows reads the reworked image.
                    Bitmap photoNew = BitmapUtil.originBitmap(digree, photo);
                    BitmapUtil.saveBitmapAsFile(photoNew, pathTemp);
                    // Signals the Handler only after the file is saved, so the loading dialog
                    // closes and the crop starts after the write.
                    handler.sendEmptyMessage(0);
                }
            }.start();
        } else {
            startPhotoZoom((Activity) baseContext, Uri.fromFile(new File(pathTemp)), zoomCode);
        }

    }
}
