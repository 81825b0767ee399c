/*
 * Groups a country_list of Channel and a list of VisaListAdtaBean, carried as the data field of
 * VisaListJsonBean.
 */
package com.tordanix.orientalapp.databean.jsonconvertbean;

import com.tordanix.orientalapp.databean.Channel;
import com.tordanix.orientalapp.databean.VisaListAdtaBean;

import java.util.ArrayList;

public class VisaData {
	public ArrayList<Channel> country_list;
	public ArrayList<VisaListAdtaBean> list;
}
