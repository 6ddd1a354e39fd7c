/*
 * Opening schedule of a rental location: a start date and the list of OperationTime entries that
 * apply from it.
 */
package com.welderel.car.model.search_response;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class OperationSchedule {

    public String startDate;
    public ArrayList<OperationTime> operationTimes;

}
