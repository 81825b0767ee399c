/*
 * Sets up process-wide state once, when the application process starts. The main thread, its
 * handler and thread id, the external storage root, a KJDB database handle and the screen size go
 * into static fields, which other code reads through the static getters or the public fields.
 * onCreate then starts the xUtils framework with the build's debug flag. It picks and creates the
 * cache, private-data and download folders, and finally configures the shared Universal Image
 * Loader on the cache folder.
 */
package com.tordanix.orientalapp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.view.Display;
import android.view.WindowManager;

import com.tordanix.orientalapp.util.DensityUtil;
import com.tordanix.orientalapp.util.FileUtil;
import com.tordanix.orientalapp.util.KVO;
import com.tordanix.orientalapp.util.PhotoUtils;
import com.tordanix.orientalapp.util.SdCardUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

import org.kymjs.aframe.database.KJDB;
import org.xutils.x;

public class BaseApplication extends Application {
    /**
     * Root of external storage as SdCardUtils reports it. It stays empty until onCreate has run.
     */
    public static String rootSavePath = "";
    private static KJDB db;
    private static BaseApplication application = null;
    /**
     * Created inside onCreate, which runs on the main thread, so this handler posts to the main
     * looper.
     */
    private static Handler mMainThreadHandler = null;
    private static Thread mMainThread = null;
    /**
     * Kernel thread id from Process.myTid. This is not the same number as Thread.getId of
     * mMainThread.
     */
    private static int mMainThreadId = 0;
    private KVO kvo = new KVO();
    private static final boolean DEBUG = BuildConfig.DEBUG;
    public static Point screenSize;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        mMainThreadHandler = new Handler();
        mMainThread = Thread.currentThread();
        mMainThreadId = android.os.Process.myTid();
        rootSavePath = SdCardUtils.getExternalSdCardPath();
        db = KJDB.create(application, "kako");
        // Measured before any activity starts, so screens can use screenSize right away. The
        // camera result handling in the account screen uses it as bounds when decoding photos.
        screenSize = getScreenWidthAndHeight();
        x.Ext.init(this);
        x.Ext.setDebug(DEBUG);
        // initAction must run before initImageLoader. It may repoint FileUtil.DEFAULT_CACHE_FOLDER
        // into internal storage, and the loader configuration is built from that folder.
        initAction();
        initImageLoader(this);
    }

    public static synchronized BaseApplication getApplication() {
        return application;
    }

    public static Handler getAppMainThreadHandler() {
        return mMainThreadHandler;
    }

    public static Thread getMainThread() {
        return mMainThread;
    }

    public static int getMainThreadId() {
        return mMainThreadId;
    }

    public static void exitApp(Activity activity) {
        activity.finish();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void clearTokenAndCache() {

    }

    public KVO getKvo() {
        return kvo;
    }

    // 获取
    public static synchronized KJDB getDB() {
        return db;
    }

    private Point getScreenWidthAndHeight() {
        WindowManager manager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        return DensityUtil.getDisplaySize(display);
    }

    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = PhotoUtils.getImageLoaderConfig(context, new File(FileUtil.DEFAULT_CACHE_FOLDER));
        ImageLoader.getInstance().init(config);
    }

    private void initAction() {
        // With no SD card, all three FileUtil folders move under the app's internal cache dir, for
        // example getCacheDir() plus FileUtil.getImageCachePath(). With a card, their preset
        // values are kept.
        if (!FileUtil.isSdCardExists()) {
            FileUtil.DEFAULT_CACHE_FOLDER = getApplicationContext().getCacheDir() + FileUtil.getImageCachePath();
            FileUtil.DEFAULT_CACHE_PRIVATE = getApplicationContext().getCacheDir() + FileUtil.getDataPath();
            FileUtil.APK_DOWNLOAD = getApplicationContext().getCacheDir() + FileUtil.getDownloadPath();
        }

        // The folders are created wherever they now point; each mkdirs runs only for a path that
        // does not exist yet.
        File f = new File(FileUtil.DEFAULT_CACHE_FOLDER);
        if (!f.exists()) {
            f.mkdirs();
        }

        f = new File(FileUtil.DEFAULT_CACHE_PRIVATE);
        if (!f.exists()) {
            f.mkdirs();
        }
        // APK_DOWNLOAD
        f = new File(FileUtil.APK_DOWNLOAD);
        if (!f.exists()) {
            f.mkdirs();
        }
    }
}
