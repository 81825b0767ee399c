/*
 * Serializable summary of one school; every field except id is a String, including country,
 * school_rank and admission_rate, whose samples are numbers or percentages, so sorting or
 * comparing them needs parsing first.
 */
package com.tordanix.orientalapp.entity;

import java.io.Serializable;

/**
 * 学校、院校信息
 */
public class SchoolInfo implements Serializable {

    public int id;
    public String title_cn;//"藤校",
    public String title_en;//"藤校",
    public String country; //1,
    public String avatar ;//"/storage/content/20161008/c949338faa39f144c9a87099d02a6c1c.jpg",
    public String property ;//公立",
    public String school_rank ;//"6",
    public String admission_rate ;//"10%",
}
