package com.tordanix.orientalapp.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 学校详细信息
 */
public class SchoolDetailInfo implements Serializable {

    /**
     * Serialized as a whole, so every nested type (ScoreInfo, SchoolMajor, SchoolAboutVisa,
     * CostRelatedInfo, ApplicationList, ApplicationFee) must stay Serializable, or writing it
     * throws NotSerializableException.
     */
    public int id;
    public String titleCn;//"titleCn": "哥伦比亚大学",
    public String titleEn;//"titleEn": "Columbia University",
    public String environment;//"environment": "好",
    public String summary;//学校简介
    public String campuslife;//校园生活
    public String property;//"property": "公立",
    public String avatar;//"avatar ": "/storage/content/20161008/c949338faa39f144c9a87099d02a6c1c.jpg",
    public String admission_rate;//"admission_rate ": "30%",
    public String school_rank;//"school_rank ": "1",
    public String state;//"state ": "纽约",
    public String city;//所在城市
    public ScoreInfo scoreInfo;
    public SchoolMajor major;
    public ArrayList<SchoolAboutVisa> visa;
    public CostRelatedInfo costRelatedInfo;
    public ApplicationList applicationList;//申请材料
    public ApplicationFee applicationFee;//申请费、入学通知、早决定

    public ArrayList<String> imgs;//图片路径列表
    public String prominentProfessional;//"prominentProfessional ": ""

}
