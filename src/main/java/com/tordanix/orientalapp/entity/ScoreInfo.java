package com.tordanix.orientalapp.entity;

import java.io.Serializable;

/**
 * 成绩相关信息
 */
public class ScoreInfo implements Serializable {

    /**
     * All scores stay strings, so a blank value survives; parse before any numeric comparison.
     */
    public String ielts;//  "雅思",
    public String toefl;//  "托福",
    public String gmat;//  "GMAT",
    public String gre;//  "GRE",
    public String gpa;//  "GPA",
    public String satWrite;//  "SAT 写作",
    public String satRead;//  "SAT 阅读",
    public String satMath;//  "SAT 数学",
    public String satTotal;//  "SAT 总分",
    public String actEnglish;//  "ACT 英语",
    public String actMath;//  "ACT 数学",
    public String actTotal;//  "ACT 总分",
    public String admissionRate;//录取率
}
