/*
 * Gathers string keys, which the class comment ties to SharedPreferences, plus a few integer codes
 * that other code reads and writes values under. Nothing here runs: the class has only static
 * fields, so a key's meaning lies in the code that uses it. Several keys share one string value,
 * and some integer codes reuse the same numbers. As a result, two constants can address the same
 * slot or stand for the same number; the comments below point these out.
 */
package com.tordanix.orientalapp.constant;

/**
 * sharepreference中缓存的key
 */
public class CacheConstant {


    /**
     * Declared without final, like the other plain static String and int fields here, so any code
     * can reassign it and later readers see the new value.
     */
    public static String ISFRISTLOADING = "isFristLoading";
    public final static String FROM_SCHOOL_MATE = "fromSchoolMate";
    /**
     * 判断是在聊天页面里, 还是在群聊合版页面里
     */
    public final static String IS_CHAT_ACTIVITY = "isChatActivity";

    /**
     * Chat type codes 1, 2 and 3 differ from each other but overlap numerically with
     * FROM_COMPLETE_HEADER (1), FROM_COMPLETE_WORK_AND_EDU (2) and FROM_GROUP_LIST (1), so the key
     * a code is stored under, such as CHAT_TYPE_KEY, decides what it means.
     */
    public static final int CHAT_TYPE_SINGLE = 1;
    public static final int CHAT_TYPE_GROUP = 2;
    public static final int CHAT_TYPE_GROUP_BASE_CHAT = 3;

    public static final String CLASS = "curClass";
    public static final String SCHOOL = "curSchool";
    public static final String NICKNAME = "nickname";   //昵称
    public static final String CHAT_TYPE_KEY = "chatType";
    public static final String CHAT_SINGLE_UID_KEY = "chat_single_uid";
    public static final String CHAT_DEFAULT_SELETE_KEY = "chat_default_selete_key";
    public static final String CHAT_GROUP_BASE_KEY = "chatGroupBase";
    public static final String CHAT_GROUP_KEY = "chatGroup";
    public static final String CHAT_GROUP_OWNER_KEY = "group_owner";
    public static final String CHAT_GROUP_PEOPLE_NUMBER_KEY = "chatGroupPeopleNumber";


    public static final String IS_MANAGER = "is_manager";
    public static final String CHAT_GROUP_SELECTED_UID_KEY = "select_uid";
    public static final String DISTURB_KEY = "disturb";
    public static final String BASE_GROUP_ID = "baseGroupId";
    public static final String BASE_GROUP_NAME = "baseGroupName";
    public static final String BASE_GROUP_ALIAS_NAME = "nameAlias";
    public static final String BASE_GROUP_MAJOR = "baseGroupMajor";
    public static final String BASE_GROUP_EDU_STARTTIME = "baseGroupEduStartTime";

    //存放用户信息的map中的成员
    public final static String TYPE = "type";
    /**
     * TITLE and CHAT_TITLE both equal "title", so writing either into one map or store replaces a
     * value stored under the other.
     */
    public static final String TITLE = "title";
    public static final String flag = "flag";  //群管理与非群管理flag
    public static final String CHAT_TITLE = "title";
    public static final String BONUS_ID_KEY = "buonsId";   //红包id


    /**
     * GROUPID and GROUP_ID both equal "groupId" and so name one slot.
     */
    public static String GROUPID = "groupId";
    public static String PROFILEDETIAL = "profileDetial";
    public static String CLIENT_ID = "dev";// 设备id
    public static String TICKET = "t";
    public static String USER = "user";
    public static String USER_ID = "userId";
    public static final String USER_TYPE = "user_type";
    public static String UID = "uid";
    public static String UIDS = "uids";
    public static String MESSAGE = "message";
    /**
     * NAME and GROUP_NAME both equal "name", so a user name and a group name stored in one
     * container overwrite each other.
     */
    public static String NAME = "name";
    public static String HEADURL = "headUrl";//用户头像
    public static String HEADTHUMBURL = "headThumbUrl";//用户头像缩略图
    public static String GENDER = "gender";//用户性别
    public static String PROVINCE = "province";//用户省名称
    public static String CITY = "city";//用户城市名称
    public static String INDUSTRY = "industry";//用户行业名称
    public static String HEADLINE = "headLine";//一句话介绍
    public static String PINYIN = "pinyin";//名称首字母
    public static String CORP = "corp";//公司名称
    public static String POSITION = "position";//职位名称
    public static String HEADID = "headId";//头像id
    public static String HEADTHUMBID = "headThumbId";//头像缩略图id
    public static String PROVINCEID = "provinceId";
    public static String CITYID = "cityId";
    public static String INDUSTRYID = "industryId";
    public static String INDUSTRYCHILD = "INDUSTRYCHILD";//行业信息
    public static String RECOMMEND_USER_ADD_FRIEND = "recommend_user_add_friend";
    public static String TO_GROUP = "toGroup";
    public static String GROUP_NAME = "name";
    public static String GROUP_URL = "group_url";
    public static String GROUP_SELECT_UIDS = "selectuids";
    public static String GROUP_OWNER_ID = "ownerId";
    public static String GROUP = "group";
    public static String GROUP_ID = "groupId";
    public static String GROUP_FEED_SUMMARY = "groupFeedSummary";
    public static String GROUP_BASE_PROFILE = "groupBaseProfile";
    public static String GROUP_INFO_KEY = "group_info_key";
    public static String TO_KEY = "to_key";
    public static String RECOMMEND_USER = "recommend_user";
    public static String RECOMMEND_USER_MORE = "recommend_user_more";
    public static String UPDATA_TYPE = "updata_type";
    /**
     * Codes 1 and 2 are the same numbers as CHAT_TYPE_SINGLE and CHAT_TYPE_GROUP, so they must be
     * read back under their own key.
     */
    public static final int FROM_COMPLETE_HEADER = 1;
    public static final int FROM_COMPLETE_WORK_AND_EDU = 2;
    public static String WORK = "work";
    public static String EDU = "edu";   //教育背景
    public static String SYSTEM_DATA = "system_data";
    public static String INFO_PERCENT = "info_Percent";
    public static String TOTAL_VISITOR_COUNT = "totalVisitorCount";
    public static String PERSONAL_TAGS = "personal_tags";
    public static String BIRTHDAY = "birthday";
    public static String PAGEINDEX = "pageIndex";
    public static String PAGESIZE = "pageSize";
    public static String DVER = "dver";
    public static String REGISTER = "register";
    public static String FROM = "from";
    public static final String LAST_INFO = "lastInfo";
    /**
     * FROM_DEFAULT_FEED is 0, the default of an unset Java int, so a missing value read as an int
     * with a zero default looks like the default feed rather than an absent one.
     */
    public static int FROM_GROUP_LIST = 1;
    public static int FROM_DEFAULT_FEED = 0;
    public static final String IS_FIRST_SHOW = "isFirstShowMaiQuan";
    public static String REFRESH_FEED = "refresh_feed";
    /**
     * GROUP_TYPE equals TYPE, both "type", so the two share one slot.
     */
    public static final String GROUP_TYPE = "type";
    public static final String PHOTO_MAX_COUNT = "photo_max_count";
    public static final String ACTION_ID = "actionId";
    public static final String RESULT = "result";

    public static final String NEW_MSG_SETTING_VIBRATION = "new_msg_setting_vibration";
    public static final String NEW_MSG_SETTING_SOUND = "new_msg_setting_sound";
    public static final String NUMBER_CAN_CREATE_GROUP="number_can_create_group";
    public final static String MAJOR = "curMajor";
    public static final String MARKET_SHOW_TIME="market_show_time";
}
