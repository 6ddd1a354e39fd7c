/*
 * Pairs a label, kind and location with a time in milliseconds. It also supplies TIME_ORDER, a
 * shared comparator that sorts events by that time, earliest first.
 */
package com.galletix.schemas.itinerary;

import java.util.Comparator;

public class TimedEvent {

  private String label;
  private String kind;
  private Location location;
  private long timeMillis;

  public TimedEvent(String label, Location location, long timeMillis, String kind) {
    this.label = label;
    this.location = location;
    this.timeMillis = timeMillis;
    this.kind = kind;
  }

  public long getTimeMillis() {
    return timeMillis;
  }

  public static final TimeComparator TIME_ORDER = new TimeComparator();
  
  public static final class TimeComparator implements Comparator {
      
      @Override
      public int compare(Object o1, Object o2) {
          return compareTimes((TimedEvent) o1, (TimedEvent) o2);
      }

      /**
       * @return 1 if t1 > t2
       * 0 if t1 == t2
       * -1 if t1 < t2
       */
      public int compareTimes(final TimedEvent t1, final TimedEvent t2) {
          // Only the sign of the difference is returned, so events 500 ms apart and events 2000 ms
          // apart both compare as -1 or 1.
          long diff = t1.getTimeMillis() - t2.getTimeMillis();
          if (diff > 0) {
              return 1; // t1 > t2
          }
          if (diff < 0) {
              return -1; // t1 < t2
          }
          return 0;
      }

  }

}
