/*
 * Base bean holding two public strings, s and smg, inherited by VisaListJsonBean.
 */
package com.tordanix.orientalapp.databean.jsonconvertbean;

import java.io.Serializable;

public class DataBaseBean implements Serializable {
	  public String s;//状态 
	  public String smg;//信息
}
