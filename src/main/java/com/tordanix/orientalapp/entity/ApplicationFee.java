/*
 * Serializable holder of three text values: admissionNotice, applicationFee and earlyDecision, all
 * kept as strings.
 */
package com.tordanix.orientalapp.entity;

import java.io.Serializable;

public class ApplicationFee implements Serializable{

	public String admissionNotice;// "入学通知",
	public String applicationFee;// "申请费",
	public String earlyDecision;// "早决定"
}
