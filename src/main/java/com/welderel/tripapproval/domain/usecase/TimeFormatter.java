/*
 * Declares comparing two long timestamps as an int and formatting a boxed Long timestamp as a
 * String.
 */
package com.welderel.tripapproval.domain.usecase;

public interface TimeFormatter {

  int compareTimes(long timestamp1, long timestamp2);

  String formatTimestamp(Long timestamp);
}
