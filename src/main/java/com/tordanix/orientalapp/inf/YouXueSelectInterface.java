/*
 * Callback contract through which a picker reports either a chosen start city or a chosen calendar
 * date.
 */
package com.tordanix.orientalapp.inf;

import com.tordanix.orientalapp.databean.CalendarBean;
import com.tordanix.orientalapp.databean.StartCityBean;

public interface YouXueSelectInterface {
    public void onCitySelected(StartCityBean cityBean);

    public void onDateSelected(CalendarBean calendarBean);
}
