/*
 * Groups Major entries under one entry with its own id, major text, pid and level; majors starts
 * as an empty list, so a newly built instance can be iterated without a null check.
 */
package com.tordanix.orientalapp.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 大学数据库信息 专业信息
 */
public class MajorFound implements Serializable {

    public ArrayList<Major> majors=new ArrayList<>();
    public int id;
    public String major;//"professional_found": "科学",
    public int pid;//"pid": 40,
    public int level;//"level": 3
}
