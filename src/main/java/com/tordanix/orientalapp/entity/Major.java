/*
 * Serializable entry with int id, pid and level plus text fields; MajorFound keeps these in its
 * majors list.
 */
package com.tordanix.orientalapp.entity;

import java.io.Serializable;

public class Major implements Serializable {
	public int id;
	public String major;// 学位名称
	public int pid;
	public String xuewei_type;
	public int level;
	public String professional_found;


}
