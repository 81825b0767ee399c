/*
 * Adds one VisaData payload to the s and smg fields inherited from DataBaseBean.
 */
package com.tordanix.orientalapp.databean.jsonconvertbean;

public class VisaListJsonBean extends DataBaseBean {
	
	public VisaData data;
}
