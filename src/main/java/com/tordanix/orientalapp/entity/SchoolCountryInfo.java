/*
 * Serializable country record: numeric id, rank, status, pid and level, plus name_cn and name_en
 * text.
 */
package com.tordanix.orientalapp.entity;

import java.io.Serializable;

/**
 * 留学国家信息
 */
public class SchoolCountryInfo implements Serializable {


    public int id;//  6,
    public int rank;//  6,
    public int status;//  0,
    public String name_cn;//"美国",
    public String name_en;//"U.S.A",
    public int pid;//  0,
    public int level;//  1
}
