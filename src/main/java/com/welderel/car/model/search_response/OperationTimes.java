/*
 * Wraps a list of OperationTime entries under the singular field name operationTime.
 */
package com.welderel.car.model.search_response;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class OperationTimes {

    public ArrayList<OperationTime> operationTime;

}
