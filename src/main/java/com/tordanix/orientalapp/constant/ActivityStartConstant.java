/*
 * Holds four static string keys which, per their comments, name picture-browsing intent values and
 * the local path of a GIF to show.
 */
package com.tordanix.orientalapp.constant;

public class ActivityStartConstant {
	//存储图片url的intent的key
	public static final String KEY_PIC_BROWSE_URL = "KEY_PIC_BROWSE_URL";
	//存储需要查看图片下标的的intent的key
	public static final String KEY_PIC_BROWSE_SELECT_INDEX = "KEY_PIC_BROWSE_SELECT_INDEX";
	//存储图片数据的intent的key
	public static final String KEY_PIC_BROWSE_BUNDLE = "KEY_PIC_BROWSE_BUNDLE";
	//用于显示gif图片所在的本地存储路径的key
	public static final String KEY_SHOW_GIF_PIC_FILE_PATH="key_show_gif_pic_file_path";
}
