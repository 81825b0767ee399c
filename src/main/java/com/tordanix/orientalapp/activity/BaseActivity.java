/*
 * Base for the app's screens. onCreate runs a fixed order: initIntentData, xUtils view injection,
 * registration with SystemExitUtils, then the child hooks loadChildView, initChildData and
 * setChildAdapterAndListener. The class also reports pause and resume to Umeng analytics and keeps
 * one loading dialog per activity. It keeps one NiftyDialogBuilder slot that the exit and loading
 * dialogs share and adds slide animations to navigation. HttpCallBackHandler passes messages to
 * actionHttpCallBack only while the activity is alive and not destroyed.
 */
package com.tordanix.orientalapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.base.dialog.lib.NiftyDialogBuilder;
import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.bulider.DialogBuilder;
import com.tordanix.orientalapp.util.SystemExitUtils;
import com.tordanix.orientalapp.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import org.xutils.x;

public abstract class BaseActivity extends FragmentActivity {
    protected Context baseContext;
    protected InputMethodManager inputMethodManager;
    protected HttpCallBackHandler httpCallBackHandler;
    protected LoadingDialog mProgressDialog;
    /**
     * Set in onDestroy. HttpCallBackHandler checks it and drops messages once it is true.
     */
    private boolean isDestory;
    public NiftyDialogBuilder dialogUploadImage;
    /**
     * 延迟取消的时间
     */
    public static int DISMISS_TIME = 3 * 1000;

    @Override
    protected void onPause() {
        MobclickAgent.onPause(baseContext);
        super.onPause();
    }

    /**
     * 显示加载进度Dialog
     */
    public void showLoadingDialog() {

        // Created on first use and reused afterwards. Touches outside the dialog do not close it.
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.show();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(baseContext);
        super.onResume();
    }

    /**
     * 加载取消Dialog
     */
    public void closeLoadingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.close();
        }
    }


    @SuppressLint("InlinedApi")
    protected void hideNavigationBar() {
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // On KITKAT and later, sticky immersive mode brings the bars back only briefly after a
        // swipe. Older versions only dim them with LOW_PROFILE.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            uiOptions = uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiOptions = uiOptions | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }


    protected abstract void initChildData();

    protected abstract void initIntentData();

    protected void loadChildView() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseContext = this;
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        httpCallBackHandler = new HttpCallBackHandler(this);
        // Runs first, so subclasses can use intent values when building views in loadChildView and
        // initChildData.
        initIntentData();
        x.view().inject(this);
        // Also runs when recreated from saved state, which builds a new set of views.
        SystemExitUtils.add(this);
        loadChildView();
        initChildData();
        setChildAdapterAndListener();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from SystemExitUtils and sets isDestory before super.onDestroy, so HTTP
        // messages still queued are dropped.
        SystemExitUtils.remove(this);
        closeLoadingDialog();
        isDestory = true;
        super.onDestroy();
    }

    protected void setChildAdapterAndListener() {
    }


    public void gotoActivity(Class<? extends Activity> classActivity) {
        Intent intent = new Intent(this, classActivity);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_enter_from_right,
                R.anim.activity_exit_to_left);
    }

    /**
     * Only exactly 200 counts; 201, for example, returns false.
     */
    public boolean isSuccess(int code) {
        if (code == 200) {
            return true;
        } else {
            return false;
        }

    }

    public void gotoActivity(Class<? extends Activity> classActivity, Bundle bundle) {
        Intent intent = new Intent(this, classActivity);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_enter_from_right,
                R.anim.activity_exit_to_left);
    }


    public void dialog_Exit() {
        dialogUploadImage = DialogBuilder.exitAppDialogBuilder(this)
                .setButton1Click(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        dialogUploadImage.dismiss();
                    }
                })
                .setButton2Click(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        dialogUploadImage.dismiss();
                    }
                });
        dialogUploadImage.show();
    }

    public void loadingDialog(String loadingTxt) {
        dialogUploadImage = DialogBuilder.loadingDialog(this, loadingTxt);
        dialogUploadImage.show();
    }


    public void dialogDismiss() {
        Handler handler = new Handler();
        // The new Handler uses the calling thread's looper. After 3000 ms it dismisses whatever
        // dialog the field holds at that moment, which may be a later one.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (dialogUploadImage != null) {
                    dialogUploadImage.dismiss();
                }
            }
        }, DISMISS_TIME);
    }

    public void dialogDismissNoDelay() {
        if (dialogUploadImage != null) {
            dialogUploadImage.dismiss();
            // Clearing the field turns any pending delayed dismiss into a no-op.
            dialogUploadImage = null;
        }
    }

    private static class HttpCallBackHandler extends Handler {

        /**
         * A weak reference, so a queued message does not keep a finished activity in memory.
         */
        private WeakReference<BaseActivity> reference;

        public HttpCallBackHandler(BaseActivity activity) {
            if (null != activity)
                reference = new WeakReference<BaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (reference != null && reference.get() != null) {
                BaseActivity base = reference.get();
                if (base != null && !base.isDestory) {
                    base.actionHttpCallBack(msg);
                }
            }
            super.handleMessage(msg);
        }
    }

    protected void actionHttpCallBack(Message msg) {
    }

    @Override
    public void finish() {
        super.finish();
        // The reverse of the slide used by gotoActivity, so leaving a screen moves it out to the
        // right.
        overridePendingTransition(R.anim.activity_in_from_left,
                R.anim.activity_out_to_right);
    }
}
