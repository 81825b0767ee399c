/*
 * Splits MajorFound groups into undergraduate and graduate lists, both starting empty so neither
 * begins null.
 */
package com.tordanix.orientalapp.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 大学数据库信息 专业信息
 */
public class SchoolMajor implements Serializable {

    public ArrayList<MajorFound> undergraduate=new ArrayList<>();
    public ArrayList<MajorFound> graduate=new ArrayList<>();
}
