package com.tordanix.orientalapp.entity;

import java.io.Serializable;

/**
 * Serializable because SchoolDetailInfo holds it and is serialized whole.
 */
public class ApplicationList implements Serializable{
	
	public String application;// "Common app/校方链接‘",
	public String cv;// "CV(个人简历)",
	public String Essay;// "Essay",
	public String ps;// "PS",
	public String recommendation;// "Recommendation Letter",
	public String scoreList;// "成绩单",
}
