/*
 * One opening window, with start and end text and the day of the week it applies to.
 */
package com.welderel.car.model.search_response;

import androidx.annotation.Keep;

@Keep
public class OperationTime {
    public String start;
    public String end;
    public String dayOfTheWeek;
}
