/*
 * Downloads a list of URLs one at a time into a save directory on its own thread, using xUtils'
 * synchronous HTTP call. Construction maps each URL to savePath plus the name FileUtil.getFileName
 * returns for it. run() walks the list by downLoadIndex while the network is up. After each URL it
 * sends the Handler a Message whose obj is the URL and whose arg1 is STATUE_SUCCESS or
 * STATUE_FAILED. After the last URL the list is cleared and the loop stops; if the network drops
 * earlier, run() returns with the list and index left where they were.
 */
package com.tordanix.orientalapp.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class DownloadFiles extends Thread {
    private String savePath;
    private Handler handler;
    private List<String> mUrlList;
    /**
     * Maps each URL to false while it is being fetched, then to the download outcome.
     */
    private HashMap<String,Boolean> fileDownLoadStatue;
    private int downLoadIndex = 0;
    private Context mContext;
    /**
     * Keeps run()'s loop going; it is set false after the last URL.
     */
    private boolean flag;
    public static final  int STATUE_SUCCESS = 1;
    public static final  int STATUE_FAILED = 0;
    /**
     * Maps each URL to its local file path. It is filled only in initData, and URLs whose file
     * name is empty get no entry.
     */
    private HashMap<String,String> saveMap;
    private Looper looper;
    /**
     * True only when a URL list was passed in; it gates quitting the looper at the end of run().
     */
    private boolean isNeedQuite = false;

    public DownloadFiles(Context context, String savePath, Handler handler){
        initData(context,savePath,handler, null);
    }

    public DownloadFiles(Context context, String savePath, Handler handler, ArrayList<String> urls){
        initData(context,savePath,handler,urls);
    }

    /**
     * With an empty url, initData is never called, so every field keeps its default, including a
     * null list, context and handler.
     */
    public DownloadFiles(Context context, String savePath, Handler handler, String url){
        if(!TextUtils.isEmpty(url)){
            ArrayList<String> list = new ArrayList<>();
            list.add(url);
            initData(context,savePath,handler,list);
        }
    }

    /**
     * The list object itself is stored, so when run() clears it, the caller's list is emptied too.
     */
    private void initData(Context context, String savePath, Handler handler, ArrayList<String> urls){
        mContext = context;

        flag = true;
        fileDownLoadStatue = new HashMap<>();
        this.savePath = savePath;
        this.handler =handler;

        saveMap = new HashMap<>();
        if(urls == null){
            mUrlList = new ArrayList<>();
        }else{
            mUrlList = urls;
            // Paths are mapped only when savePath is non-empty. For example, savePath "/d" and a
            // file name "a.mp3" give "/d" + File.separator + "a.mp3", that is "/d/a.mp3" on
            // Android.
            if(mUrlList != null && mUrlList.size() > 0 && !TextUtils.isEmpty(savePath)){
                for(int i = 0;i < mUrlList.size();i++){
                    String url = mUrlList.get(i);
                    if(!TextUtils.isEmpty(url)){
                        String name = FileUtil.getFileName(url);
                        if(!TextUtils.isEmpty(name)){
                            String localSave = savePath + File.separator + name;
                            saveMap.put(url, localSave);
                        }
                    }
                }
            }
            isNeedQuite = true;
        }
    }

    /**
     * Returns "" when nothing is mapped at all, but null for a URL missing from a non-empty map;
     * callers treat both as empty.
     */
    public String getSaveLocalPath(String url){
        if(saveMap != null && saveMap.size() > 0){
            return saveMap.get(url);
        }

        return "";

    }

    /**
     * 是否已经下载过
     * @param url
     * @return true 已经下载
     * false 未下载
     */
    private boolean hadDownLoad(String url){
        // Also true for a URL whose fetch is running or has failed, because run() records false
        // before fetching.
        return fileDownLoadStatue.containsKey(url);
    }

    /**
     * 是否已经添加到列表
     * @param url
     * @return true 是的，已经在下载列表
     * false 没有添加到下载列表
     */
    private boolean hasAddToList(String url){
        // A linear scan using equals over the pending list.
        boolean value = false;
        if(mUrlList != null && mUrlList.size() > 0 ){
            for(String str : mUrlList){
                if(str.equals(url)){
                    value = true;
                    break;
                }
            }
        }

        return value;
    }

    @Override
    public void run() {
        Log.e("test", "action DownloadFiles in run function");
        // Sets up a Looper for this thread first; it is quit at the end when isNeedQuite is set.
        Looper.prepare();
        looper = Looper.myLooper();
        // The network state is checked before every URL, so losing the connection stops the walk
        // partway through the list.
        while (NetWorkState.isNetWorkConnection(mContext) && mUrlList != null && mUrlList.size() > 0 && flag){
            if(downLoadIndex < mUrlList.size()){
                boolean value;
                String url = mUrlList.get(downLoadIndex);
                if(!TextUtils.isEmpty(url)){
                    fileDownLoadStatue.put(url,false);
                    value = downloadAudioFromNet(url);
                    // The Message is sent before the status map is updated with the result.
                    Message message = new Message();
                    message.obj = url;
                    if(value){
                        message.arg1 = STATUE_SUCCESS;
                    }else{
                        message.arg1 = STATUE_FAILED;
                    }
                    handler.sendMessage(message);
                    fileDownLoadStatue.put(url,value);
                }

                // Example: with three URLs, indexes 0 and 1 advance through continue, and at index
                // 2 the list is cleared, the index is reset to 0 and the loop ends.
                if(downLoadIndex == mUrlList.size() -1){
                    mUrlList.clear();
                    downLoadIndex = 0;
                    flag = false;
                }else{
                    downLoadIndex ++;
                    continue;
                }
            }
        }
        if(isNeedQuite && looper != null){
            looper.quit();
        }
    }

    private boolean downloadAudioFromNet(String url){
        boolean returnValue;
        returnValue = false;
        // With an empty savePath nothing is fetched and the result is false.
        if(!TextUtils.isEmpty(savePath)){
            String savePathLocal = getSaveLocalPath(url);
            if(!TextUtils.isEmpty(savePathLocal)){
                File fileTemp = new File(savePathLocal);
                // A file already present at the local path is not fetched again, and counts as
                // downloaded.
                returnValue = fileTemp.exists();
                if(!fileTemp.exists()){
                    if(!fileTemp.getParentFile().exists()){
                        fileTemp.getParentFile().mkdirs();
                    }
                    RequestParams params = new RequestParams(url);
                    params.setAutoRename(false);
                    params.setAutoResume(true);
                    params.setMaxRetryCount(3);
                    params.setCancelFast(true);
                    params.setSaveFilePath(fileTemp.getAbsolutePath());
                    try {
                        // Blocks this thread until the request ends; on success the returned File
                        // is the saved file.
                        fileTemp = x.http().getSync(params,File.class);
                        if (fileTemp==null){
                            returnValue = false;
                        }else{
                            returnValue = fileTemp.exists();
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        // After a failure, a partial file at the target path is deleted, because
                        // an existing file would otherwise count as finished on a later run.
                        if (fileTemp!=null&&fileTemp.exists()){
                            fileTemp.delete();
                        }
                        returnValue = false;
                    }finally{
                        // The finally block decides the result in every case: it is whether the
                        // target file exists once the request ends, and it overrides the
                        // assignments above.
                        if(fileTemp != null){
                            returnValue = fileTemp.exists();
                        }else{
                            returnValue = false;
                        }
                    }
                }
            }else{
                // A URL with no mapped path reports success without any request being made.
                returnValue = true;
            }
        }

        return returnValue;
    }
}
