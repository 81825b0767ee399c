/*
 * Supplies four parallel six-entry arrays for the main tabs: labels, normal icons, highlighted
 * icons and fragment classes. Entries at the same index describe one tab, so adding, removing or
 * moving a tab means changing all four arrays together. Each call builds a new array, so callers
 * may change it freely.
 */
package com.tordanix.orientalapp.util;

import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.fragment.InfoBaseFragment;
import com.tordanix.orientalapp.fragment.MineFragment;
import com.tordanix.orientalapp.fragment.OnlineConsultationFragment;
import com.tordanix.orientalapp.fragment.SchoolListFragment;
import com.tordanix.orientalapp.fragment.StudyAbroadFragment_new;
import com.tordanix.orientalapp.fragment.VisaFragment;

public class TabDb {
    public static String[] getTabsTxt(){
        String[]  tabs={ "海外院校","在线咨询", "签证","游学","资讯","我的"};
        return tabs;
    }

    public static int[] getTabsImg(){
        int[] ids={R.drawable.icon_school,R.drawable.icon_zixun,R.drawable.icon_qianzheng,R.drawable.icon_youxue,R.drawable.icon_news,R.drawable.icon_wode};
        return ids;
    }

    public static int[] getTabsImgLight(){
        int[] ids={R.drawable.icon_school_z,R.drawable.icon_zixun_z,R.drawable.icon_qianzheng_z,R.drawable.icon_youxue_z,R.drawable.icon_news_z,R.drawable.icon_wode_z};
        return ids;
    }

    public static Class[] getFragments(){
        // Follows the order of getTabsTxt; for example, index 0 pairs "海外院校" with
        // SchoolListFragment.
        Class[] clz={SchoolListFragment.class, OnlineConsultationFragment.class, VisaFragment.class,StudyAbroadFragment_new.class,InfoBaseFragment.class,MineFragment.class};
        return clz;
    }
}
