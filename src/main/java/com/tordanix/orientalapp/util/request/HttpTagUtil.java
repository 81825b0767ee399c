/*
 * Integer tags that tell request kinds apart. A request's tag is passed back with its response
 * through dataCallBack, so one shared callback can branch on it. The values are not consecutive
 * and are listed out of order, but every one is distinct. None clashes with 111–117 in
 * SchoolRequest or 120–121 in CounselorRequest. A new tag must avoid all of these numbers, or a
 * callback comparing tags would mix up two responses.
 */
package com.tordanix.orientalapp.util.request;

public class HttpTagUtil 
{
    /**
     * The gaps between values carry no meaning, so only uniqueness matters when adding a tag.
     */
    public static final int GET_UNLOGIN_TOKEN=1;
    public static final int GET_CHANNEL_LIST=2;    //获取频道列表
    public static final int GET_NEWS_LIST=4;    //获取新闻列表
    public static final int GET_UNLOGIN_CODE=5;    //获取验证码
    public static final int GET_UNLOGIN_LOGIN=6;    //登录后请求数据
    public static final int GET_USER_INFO=7;    //获取个人信息
    public static final int GET_SAVE_INFO=8;    //保存个人信息
    public static final int GET_MY_COLLECT=9;    //获取我的收藏


    public static final int GET_MORE_CHANNEL=17;    //获取频道更多分类
    public static final int GET_MY_CHANNEL=53;    //获取已定阅频道
    public static final int GET_ADD_CHANNEL=64;    //订阅频道


    public static final int DELETE_CHANNEL=66;    //取消订阅频道
    public static final int COLLECT_ACTION=40;    //收藏

    public static final int CANCLE_COLLECT=41;    //取消收藏
    public static final int PRAISE_COMMENT=38;    //获赞

    public static final int CHECK_APP_LIKE=80;    //赞
    public static final int CHECK_APP_UNLIKE=83;    //取消赞

    public static final int CHECK_APP_HEADLINES_HEADER=85;    //头条标题
    public static final int CHECK_APP_HEADLINES_CONTENT=87;    //头条正文

    public static final int CHECK_APP_LOCATION=71;    //所在地区
    
    public static final int CHECK_APP_UPDATE=68;    //检查软件更新
    
    public static final int GET_USER_ICO=16;    //获取个人头像
    
    public static final int CHECK_APP_SUBSCRIBE=96;    //订阅
    public static final int CHECK_APP_UNSUBSCRIBE=99;    //取消订阅

    public static final int GET_NEWS_DETAIL=32;    //新闻详情

    public static final int PUBLISH_COMMENT=34;    //发表评论

    public static final int GET_COMMENT_LIST=36;    //获取评论

    public static final int GET_MY_COMMENT=50;    //获取我的评论
}
