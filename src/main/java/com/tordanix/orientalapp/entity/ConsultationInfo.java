/*
 * Plain holder of id, name, headimg, num, years and resume, plus an ids list of ConsultationUser
 * entries.
 */
package com.tordanix.orientalapp.entity;

import java.util.ArrayList;

public class ConsultationInfo {
    public int id;
    public String name;
    public String headimg;
    public int num;
    public int years;
    public String resume;
    public ArrayList<ConsultationUser> ids;
}
