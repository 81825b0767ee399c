/*
 * Builds local storage paths by joining BaseApplication.rootSavePath with fixed folder segments
 * under "/orientalConsult/" for audio, voice, image, GIF and expression files. The getters are
 * string joins that read rootSavePath on every call, except IMAGE_FILE_LOCATION, which is fixed
 * once at class load. Only getGifFilePath creates folders, and only getAllSaveExpressionFiles
 * reads a folder's contents.
 */
package com.tordanix.orientalapp.constant;

import com.tordanix.orientalapp.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地文件路径常量类
 */
public class FileConstant {
    /**
     * Starts and ends with "/", so rootSavePath + segment + name needs no extra separator; each
     * folder constant below extends it.
     */
    private static final String SD_BASE_FILE = "/orientalConsult/";// 全部的根文件路径

    private static final String AUDIO_FILE = SD_BASE_FILE + "AUDIO/"; // 自己录制音频的本地存储路径
    private static final String VOICE_FILE = SD_BASE_FILE + "VOICE/"; //用于本地保留zip解压的声音
    private static final String GIF_FILE = SD_BASE_FILE + "GIF/";
    private static final String SAVE_EXPRESSS_FILE = SD_BASE_FILE + "express/";
    private static final String SAVE_NATIVE_EXPRESS_FILE = SAVE_EXPRESSS_FILE + "nativeGif/";

    public static final String IMAGE_FILE_END = ".png";
    public static final String tempFileName = "temp" + IMAGE_FILE_END;
    /**
     * Computed once when the class initializes, from rootSavePath as it is at that moment; later
     * changes to rootSavePath do not reach it, unlike getImageFileCachePath().
     */
    public static final String IMAGE_FILE_LOCATION = getImageFileCachePath() + tempFileName;
    public static final String GIF_FILENAME_IN_ASSETS = "gif";
    public static final String DESC_FILENAME = "dec.properties";
    public static final String ALL_GIF_PATH_FILENAME = "all.properties";
    public static String getSdBaseFilePath(){
        return BaseApplication.rootSavePath + SD_BASE_FILE;
    }

    public static String getGifConfigFilePath(String filename) {
        return getSystemGifFileCachePath() + filename;
    }

    /**
     * 用于拍照生成的图片存储路径
     */
    public static String getTimeParamImageFile(long timesParam) {
        // The timestamp goes before the shared name, e.g. 42 gives .../Image/42temp.png, so each
        // distinct value yields its own file beside the plain temp.png.
        return getImageFileCachePath() + timesParam + tempFileName;

    }

    /**
     * 存放gif文件的目录
     */
    public static String getGifFilePath(boolean isMkdir) {
        String cacheGif = BaseApplication.rootSavePath + GIF_FILE;
        File localPath = new File(cacheGif);
        // The path is returned even when mkdirs fails, since its result is ignored, so the return
        // value does not show whether the folder exists.
        if (isMkdir) {            // 需要的时候创建 , 不需要就不用创建
            if (!localPath.exists()) {
                localPath.mkdirs();
            }
        }
        return cacheGif;
    }

    public static String getVoiceFileCachePath(){
        return BaseApplication.rootSavePath + VOICE_FILE;
    }

    public String getImageLoaderCachePath(){
        return BaseApplication.rootSavePath + SD_BASE_FILE + "Image/.temp_tmp/";
    }

    public static String getImageFileCachePath(){
        return BaseApplication.rootSavePath + SD_BASE_FILE + "Image/";
    }

    public static String getAudioFileCachePath() {
        return BaseApplication.rootSavePath + AUDIO_FILE;
    }

    /**
     * 系统自带的gif图片缓存路径
     */
    public static String getSystemGifFileCachePath() {
        // Resolves to rootSavePath + /orientalConsult/express/nativeGif/gif/, the folder to which
        // getGifConfigFilePath appends names such as DESC_FILENAME.
        return getSaveNativeExpressFilePath() + GIF_FILENAME_IN_ASSETS + "/";
    }

    public static String getGifFileCachePath() {
        return BaseApplication.rootSavePath + GIF_FILE;
    }

    public static String getMyGifFileCachePath() {
        return BaseApplication.rootSavePath + SAVE_EXPRESSS_FILE;
    }

    public static String getSaveNativeExpressFilePath() {
        return BaseApplication.rootSavePath + SAVE_NATIVE_EXPRESS_FILE;
    }

    public static String getFilePathByFilename(String filename) {
        File file = new File(BaseApplication.rootSavePath + AUDIO_FILE, filename);
        return file.getAbsolutePath();
    }

    /**
     * 保存到本地gif表情的文件路径
     */
    public static String getSaveExpresssFileByFileName(String expressFileName) {
        // Uses the same GIF/ folder as getGifFilePath and getAllSaveExpressionFiles, not express/
        // like the download and native variants below.
        File file = new File(BaseApplication.rootSavePath + GIF_FILE, expressFileName);
        return file.getAbsolutePath();
    }

    /**
     * 下载的gif表情的文件路径
     */
    public static String getDownloadExpresssFileByFileName(String expressFileName) {
        File file = new File(BaseApplication.rootSavePath + SAVE_EXPRESSS_FILE, expressFileName);
        return file.getAbsolutePath();
    }

    /**
     * 系统自带的gif表情的文件路径
     */
    public static String getSaveNativeExpressFileByFileName(String expressFileName) {
        File file = new File(BaseApplication.rootSavePath + SAVE_NATIVE_EXPRESS_FILE, expressFileName);
        return file.getAbsolutePath();
    }

    /**
     * 表情库添加保存的gif表情路径
     */
    public static List<File> getAllSaveExpressionFiles() {
        File fileRoot = new File(BaseApplication.rootSavePath + GIF_FILE);
        // Stays null when the GIF folder is absent, so callers must check for null as well as for
        // an empty list.
        List<File> list = null;
        if (fileRoot.exists()) {
            File[] files = fileRoot.listFiles();
            list = new ArrayList<File>();
            // listFiles() returns null when the directory cannot be read
            if (files != null) {
                // Copies every entry, folders included, in whatever order listFiles returns.
                for (int i = 0; i < files.length; i++) {
                    list.add(files[i]);
                }
            }
        }
        return list;
    }
}
