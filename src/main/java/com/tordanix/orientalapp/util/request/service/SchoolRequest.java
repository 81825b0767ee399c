/*
 * Sends the school lookups: list with filters, detail, and the country, rank, level and property
 * option lists. The tag constants 111–117 mark each kind, and the caller passes one of them to the
 * constructor. Every method adds its fields to the shared paramMap and posts with the plain send.
 */
package com.tordanix.orientalapp.util.request.service;

import android.content.Context;
import android.text.TextUtils;

import com.tordanix.orientalapp.entity.SchoolFilterInfo;
import com.tordanix.orientalapp.util.Urls;
import com.tordanix.orientalapp.util.request.HttpAysnResultInterface;

public class SchoolRequest extends HttpRequestBase {

    public static final int TAG_SCHOOL_LIST = 111;//学校列表
    public static final int TAG_SCHOOL_DETAIL = 112;//学校详情
    public static final int TAG_SCHOOL_COUNTRY_LIST = 113;//国家列表
    public static final int TAG_SCHOOL_RANK = 117;//排名
    public static final int TAG_SCHOOL_LEVEL = 114;//层次
    public static final int TAG_SCHOOL_PROPERTY = 115;//性质
    public static final int TAG_SCHOOL_ADDRESS = 116;//地区


    public SchoolRequest(Context context, Integer mTag, HttpAysnResultInterface callback) {
        super(context, mTag, callback);
    }

    public void getSchoolList(int pageIndex,SchoolFilterInfo filterInfo) {
        if(filterInfo!=null){
            // A non-empty title means a name search. The country, property, rank and level filters
            // are then left out entirely.
            if(!TextUtils.isEmpty(filterInfo.title)){
                paramMap.put("schoolName",filterInfo.title);
            }else {
                // A null country is stored as null here; the numeric filters are always turned
                // into text, such as 0 becoming "0".
                paramMap.put("country", filterInfo.country);
                paramMap.put("property", filterInfo.propertyId + "");
                paramMap.put("rank", filterInfo.rank + "");
                paramMap.put("level", filterInfo.level + "");
            }
        }
        // The page is sent whether or not a filter was given.
        paramMap.put("page", pageIndex + "");
        sendPostRequst(Urls.SCHOOLE_LIST);
    }

    public void getSchoolDetailInfo(int id) {
        paramMap.put("id", id + "");
        sendPostRequst(Urls.SCHOOLE_DETAIL);
    }

    public void getSchoolCountryList() {
        sendPostRequst(Urls.SCHOOLE_COUNTRY_LIST);
    }

    public void getSchoolRank() {
        sendPostRequst(Urls.SCHOOLE_RANK);
    }

    public void getSchoolLeve() {
        sendPostRequst(Urls.SCHOOLE_LEVEL);
    }

    public void getSchoolProperty(String countryId) {
        paramMap.put("country",countryId);
        sendPostRequst(Urls.SCHOOLE_PROPERTY);
    }

    public void getSchoolAddress(String countryId) {
        paramMap.put("country",countryId);
        // Posts to the country-list endpoint but adds a country field.
        sendPostRequst(Urls.SCHOOLE_COUNTRY_LIST);
    }
}
