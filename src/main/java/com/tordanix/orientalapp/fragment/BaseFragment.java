/*
 * Base fragment that inflates its layout once through xUtils injection, reuses that view on later
 * onCreateView calls, and runs the subclass's initData only at the first onStart of each instance.
 * onCreateView resets isReload, calls initIntentData, then either injects a new view or detaches
 * the cached one from its old parent, setting isReload; onViewCreated calls initIntentData again
 * only when no detach happened. The dialog helpers create one LoadingDialog lazily and reuse it
 * for every later show and close.
 */
package com.tordanix.orientalapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.tordanix.orientalapp.view.LoadingDialog;

import org.xutils.x;

/**
 * Fragement基类
 * 加载完成然后初始化数据
 * Fragement每次打开都会调用onCreateView 优化 防止多次初始化
 * Tab选项卡含有ViewPager会产生 第一次打开页面时 多个页面同时初始化数据的情况
 * 所以继承此类需要重写initData()方法 里面写初始化需要的数据
 */
public abstract class BaseFragment extends Fragment
{
    protected FragmentActivity activity;
    //是否初始化过数据
    private boolean isInitData = false;

    /**
     * Cached root view; nothing here clears it, so every later onCreateView returns the same
     * hierarchy and its injected fields instead of inflating again.
     */
    private View contentView;

    protected  LoadingDialog mProgressDialog;

    /**
     * The dialog is built on the first call only and reused afterwards, so every subclass shares
     * one instance per fragment.
     */
    protected void showLoadingDialog(){
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(getActivity());
            mProgressDialog.setCanceledOnTouchOutside(false);//设置点击屏幕Dialog不消失
        }
        mProgressDialog.show();
    }
    /**
     * Does nothing if showLoadingDialog was never called, so subclasses may call it on any reply.
     */
    protected void closeLoadingDialog(){
        if (mProgressDialog != null) {
            mProgressDialog.close();
        }
    }

    /**
     * 初始化页面的数据 只在第一次onStart时调用
     */
    abstract void initData();

    /**
     * 是否初始化过
     * @return true 已经初始化  false 没有初始化
     */
    public boolean isInitData()
    {
        return isInitData;
    }

    private boolean isReload = false;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        isReload = false;
        initIntentData(savedInstanceState);
        if (contentView == null)
        {
            contentView = x.view().inject(this, inflater, container);
        }
        else
        {
            // A reused view can still be attached to the previous container; a View may have only
            // one parent, so it must be removed here or the framework's addView throws
            // IllegalStateException.
            ViewParent viewParent = contentView.getParent();
            if (viewParent != null)
            {
                isReload = true; // 已经解除绑定
                ViewGroup viewGroup = (ViewGroup) viewParent;
                viewGroup.removeView(contentView);
            }
        }

        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        if (!isReload && view != null)
        {
            initIntentData(savedInstanceState);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart()
    {
        // isInitData belongs to this instance, so later onStart calls, such as returning to the
        // tab, skip initData and keep the data already loaded; it runs before super.onStart.
        if(!isInitData){
            initData();
            isInitData = true;
        }
        super.onStart();
    }
    /**
     * 得到通过Intent传来的数据
     * @param savedInstanceState
     */
    protected  void initIntentData(@Nullable Bundle savedInstanceState){

    }
}
