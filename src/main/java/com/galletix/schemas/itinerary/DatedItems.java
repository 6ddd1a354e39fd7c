/*
 * Finds the latest or earliest date of a chosen type across a list of DatedItem objects,
 * optionally filtered by a Predicate, and sorts items by such a date. The date type is a bit mask
 * built by the get...DateType methods: one bit picks start or end, another picks local or UTC
 * time, and the is...DateType methods test those bits. The find methods use an index loop for
 * RandomAccess lists and an iterator otherwise. Both loops skip null dates and return null for a
 * null or empty list or when nothing matches.
 */
package com.galletix.schemas.itinerary;

import com.utils.common.utils.Predicate;
import com.utils.common.utils.date.DateUtils;
import com.welderel.common.utils.ObjectUtils;

import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.RandomAccess;

public abstract class DatedItems implements DatedItem {
	
	/**
	 * Index loop for lists with fast get. isNotBefore lets an equal date replace the current
	 * maximum, so among equal dates the last one seen is returned.
	 */
	private static Date maxDateByIndex(List pList, int aDateType, Predicate aFilterInfo) {
		Date max = null;
		if(pList != null) {
			final int size = pList.size();
			for(int i=0; i < size; i++) {
				final DatedItem datedItem = (DatedItem)pList.get(i);
				if(aFilterInfo == null || aFilterInfo.apply(datedItem)) {
					final Date d = datedItem.getDateByType(aDateType);
					if(d != null && (max == null || DateUtils.isNotBefore(d, max))) {
						max = d;
					}
				}
				
			}
			
		}
		return max;
		
	}
	
	/**
	 * isBefore keeps the first of several equal dates, the reverse of the tie rule in
	 * maxDateByIndex.
	 */
	private static Date minDateByIndex(List pList, int aDateType, Predicate aFilterInfo) {
		Date min = null;
		if(pList != null) {
			final int size = pList.size();
			for(int i=0; i < size; i++) {
				final DatedItem datedItem = (DatedItem)pList.get(i);
				if(aFilterInfo == null || aFilterInfo.apply(datedItem)) {
					final Date d = datedItem.getDateByType(aDateType);
					if(d != null && (min == null || DateUtils.isBefore(d, min))) {
						min = d;
					}
				}
				
			}
			
		}
		return min;
		
	}

	/**
	 * Picks the index loop when the list implements RandomAccess, as ArrayList does, and the
	 * iterator loop otherwise. Both loops apply the same rules.
	 */
	public static <T extends DatedItem> Date findMaximumDate(List<T> aList, int dateType, Predicate aFilterInfo) {
		return (aList instanceof RandomAccess ? maxDateByIndex(aList, dateType, aFilterInfo) : findMaximumIt(aList, dateType, aFilterInfo)); 
	}

	/**
	 * The type bound makes the compiler demand a RandomAccess list, so no runtime check is needed.
	 */
	public static <T extends DatedItem, L extends List<T> & RandomAccess> Date findMaximumDateRA(L aList, int dateType, Predicate aFilterInfo) {
		return maxDateByIndex(aList, dateType, aFilterInfo); 
	}
	
	/**
	 * Iterator loop for lists such as LinkedList, where get(i) is slow; a null filter accepts
	 * every item.
	 */
	public static <T extends DatedItem> Date findMaximumIt(List<T> aList, int dateType, Predicate aFilterInfo) {
		Date max = null;
		if(aList != null) {
			for(T datedItem : aList) {
				if(aFilterInfo == null || aFilterInfo.apply(datedItem)) {
					final Date d = datedItem.getDateByType(dateType);
					if(d != null && (max == null || DateUtils.isNotBefore(d, max))) {
						max = d;
					}
				}
			}
		}
		return max;
	}

	public static <T extends DatedItem> Date findMinimumDate(List<T> aList, int dateType, Predicate aFilterInfo) {
		return (aList instanceof RandomAccess ? minDateByIndex(aList, dateType, aFilterInfo) : findMinimumIt(aList, dateType, aFilterInfo)); 
	}
	
	public static <T extends DatedItem, L extends List<T> & RandomAccess>Date findMinimumDateRA(L aList, int dateType, Predicate aFilterInfo) {
		return minDateByIndex(aList, dateType, aFilterInfo);
	}

	public static <T extends DatedItem> Date findMinimumIt(List<T> aList, int dateType, Predicate aFilterInfo) {
		Date min = null;
		if(aList != null) {
			for(T datedItem : aList) {
				if(aFilterInfo == null || aFilterInfo.apply(datedItem)) {
					final Date d = datedItem.getDateByType(dateType);
					if(d != null && (min == null || DateUtils.isBefore(d, min))) {
						min = d;
					}
				}
			}
		}
		return min;
	}
	
	/**
	 * Bits: 0x1 UTC, 0x2 local, 0x4 start, 0x8 end. Local start is 0x4|0x2 = 6, local end is
	 * 0x8|0x2 = 10, UTC start is 0x4|0x1 = 5 and UTC end is 0x8|0x1 = 9.
	 */
	private static final int STARTDATE_MASK = 0x4;
	private static final int ENDDATE_MASK = 0x8;
	private static final int LOCALTIME_MASK = 0x2;
	private static final int UTCTIME_MASK = 0x1;
	private static final int UTC_MASK = (STARTDATE_MASK | UTCTIME_MASK);
	private static final int LOCAL_MASK = (STARTDATE_MASK | LOCALTIME_MASK);
	
	public static int getLocalStartDateType() {
		return LOCAL_MASK;
	}

	public static int getLocalEndDateType() {
		return (ENDDATE_MASK | LOCALTIME_MASK);
	}

	public static int getUtcStartDateType() {
		return UTC_MASK;
	}

	public static int getUtcEndDateType() {
		return (ENDDATE_MASK | UTCTIME_MASK);
	}
	
	/**
	 * True only when the start bit is set and the end bit is clear: 6 gives true, while 12, which
	 * has both bits, is neither start nor end.
	 */
	public static boolean isStartDateType(int pDateType) {
		return (pDateType & (ENDDATE_MASK | STARTDATE_MASK)) == STARTDATE_MASK;
	}
	
	public static boolean isEndDateType (int pDateType) {
		return (pDateType & (ENDDATE_MASK | STARTDATE_MASK)) == ENDDATE_MASK;
	}

	/**
	 * Exactly one of the local and UTC bits must be set: 6 is local, while 7 is neither local nor
	 * UTC.
	 */
	public static boolean isLocalDateType (int pDateType) {
		return (pDateType & (UTCTIME_MASK | LOCALTIME_MASK)) == LOCALTIME_MASK;
	}
	
	public static boolean isUTCDateType (int pDateType) {
		return (pDateType & (UTCTIME_MASK | LOCALTIME_MASK)) == UTCTIME_MASK;
	}

	/**
	 * Orders items by the date of one fixed type. A null item sorts before any non-null item and
	 * two nulls are equal, while null dates are left to ObjectUtils.compareNullableComparable.
	 */
	public final static class DateTypeComparator implements Comparator {
		public DateTypeComparator(int aDateType) {
			dateType = aDateType;
		}
		
	    public int compareByDateType(DatedItem o1, DatedItem o2) {
	        if (o1 == null) {
	            return o2 == null ? 0 : -1;
	        }
	        if (o2 == null) {
	            return 1;
	        }
	        return ObjectUtils.compareNullableComparable(o1.getDateByType(dateType), o2.getDateByType(dateType));
	    }
	    
	    @Override
	    public int compare(Object o1, Object o2) {
	        return compareByDateType((DatedItem) o1, (DatedItem) o2);
	    }
	    
	    /**
	     * Set once in the constructor, so a comparator always sorts by the same date type.
	     */
	    private final int dateType;
	    
	}

}
