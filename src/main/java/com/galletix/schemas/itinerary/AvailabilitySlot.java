/*
 * Holds one calendar availability slot: its free/busy state, start and end times, a duration, text
 * lines, and reminder and parent details, all filled in through setters. The text lines are stored
 * as a list: setLinesFromText splits raw text into it, getLinesText joins it back, and
 * getIdentifier reads a bracketed identifier from the last line through parseIdentifier.
 * normalizeDates widens an adjustable slot to whole days once. getStartMillis and getEndMillis
 * shift a non-adjustable slot back by its duration. Equality and hashing use only the adjustable
 * flag, both times, the subject, the lines and the notes.
 */
package com.galletix.schemas.itinerary;

import com.utils.common.utils.date.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class AvailabilitySlot {
	
	
	/**
	 * Returns the text between "Identifier: [" and the first "]" on the last non-empty line. It
	 * returns an empty string when there is no line, when the marker is missing, or when that "]"
	 * comes before the marker. Example: "Room\nIdentifier: [A7]" gives "A7", while "x] Identifier:
	 * [A7]" gives "" because its first "]" sits ahead of the marker.
	 */
	public static String parseIdentifier(String linesText){
		String identifier = "";
		
		List<String> list = splitLines(linesText);
		if(list.size() > 0){
			String lastRone = list.get(list.size() -1);
			String token = "Identifier: [";
			int i =lastRone.indexOf(token); 
			int j =lastRone.indexOf("]");
			if(i>-1 && j>-1 && j>i){
				identifier = lastRone.substring(i+token.length(), j);
			}
		}
		return identifier;
	}

	/**
	 * StringTokenizer treats each "\n" as a delimiter and skips empty tokens, so blank lines
	 * vanish and "a\n\nb\n" becomes ["a","b"]. Null text yields an empty list, never null.
	 */
	private static List<String> splitLines(String linesText) {
		List<String> list = new ArrayList<String>();
		if(linesText != null){
			StringTokenizer st = new StringTokenizer(linesText, "\n");
			while (st.hasMoreTokens()) {
				list.add(st.nextToken());
			}
		}
		return list;
	}

	private String freeBusy;
	private String title;
	private String subject;
	private String kind;
	/**
	 * Raw list of String lines; getLinesText casts each element to String.
	 */
	private List lines;
	private String notes;
	private Date startTime;
	private Date endTime;
	private int durationMinutes;
	private int sequenceNumber;
	private long createdMillis;

	private boolean adjustable;
	private boolean allDay;
	
	/**
	 * Set by the first normalizeDates call whether or not the slot is adjustable, so later calls
	 * do nothing.
	 */
	private boolean normalized = false;
	private Boolean hasReminder;
	private Integer offset;
	private String showTimeAs;
	private Integer minutesBeforeEventReminder;
	private String location;
	private Long parentId;
	private String parentType;

	public void setLinesFromText(String linesText) {
		lines = splitLines(linesText);
	}

	public void setLines(List lines) {
		this.lines = lines;
	}

	public void setDurationMinutes(int durationMinutes) {
		this.durationMinutes = durationMinutes;
	}

	public void setCreatedMillis(long createdMillis) {
		this.createdMillis = createdMillis;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setFreeBusy(String freeBusy) {
		this.freeBusy = freeBusy;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}
	
	/**
	 * Moves the start back to midnight of its own day and the end to midnight of the day after its
	 * own day, in the calendar DateUtils.newCalendar returns. Both times must be set. Example: a
	 * start of 10:30 on day D and an end of 15:00 on D+1 become D 00:00 and D+2 00:00.
	 */
	public void normalizeDates(){
		if(!normalized && isAdjustable()){
			long time;
			Calendar calendar;
			
			time = getStartTime().getTime();
			calendar = DateUtils.newCalendar();
			calendar.setTimeInMillis(time);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			setStartTime(calendar.getTime());
			
			
			time = getEndTime().getTime();
			calendar = DateUtils.newCalendar();
			calendar.setTimeInMillis(time);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			calendar.add(Calendar.DATE, 1);
			setEndTime(calendar.getTime());
		}
		// Marked even for a non-adjustable slot, so making it adjustable afterwards does not let a
		// later call normalize it.
		normalized = true;
	}

	public Date getEndTime() {
		return endTime;
	}

	public long getEndMillis() {
		long millis = getEndTime().getTime();
		// A non-adjustable slot is reported one duration earlier: durationMinutes of 30 moves the
		// end back by 1,800,000 ms. The long literal 60000L keeps the multiplication in long
		// arithmetic.
		return isAdjustable() ? millis : (millis - (getDurationMinutes() * 60000L));
	}

	public String getKind() {
		return kind;
	}

	public String getIdentifier() {
		// getLinesText ends every line with "\n" and splitLines drops empty tokens, so this reads
		// the last stored non-empty line.
		return parseIdentifier(getLinesText());
	}

	/**
	 * Compares only adjustable, endTime, subject, lines, startTime and notes; title, kind,
	 * free/busy, duration and the other fields are ignored. lines is compared as stored, so a null
	 * list differs from the empty list that getLines creates.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		AvailabilitySlot other = (AvailabilitySlot) obj;
		if (adjustable != other.adjustable) {
			return false;
		}
		if (endTime == null) {
			if (other.endTime != null) {
				return false;
			}
		} else if (!endTime.equals(other.endTime)) {
			return false;
		}
		if (subject == null) {
			if (other.subject != null) {
				return false;
			}
		} else if (!subject.equals(other.subject)) {
			return false;
		}
		if (lines == null) {
			if (other.lines != null) {
				return false;
			}
		} else if (!lines.equals(other.lines)) {
			return false;
		}
		
		if (startTime == null) {
			if (other.startTime != null) {
				return false;
			}
		} else if (!startTime.equals(other.startTime)) {
			return false;
		}	

		if (notes == null) {
			if (other.notes != null) {
				return false;
			}
		} else if (!notes.equals(other.notes)) {
			return false;
		}
		

		
		return true;
	}

	public String getSubject() {
		return subject;
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	/**
	 * Combines the same six fields as equals in the usual prime-31 scheme, so equal slots hash
	 * alike. 1231 and 1237 are the hash codes Boolean uses for true and false.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (adjustable ? 1231 : 1237);
		result = prime * result + ((endTime == null) ? 0 : endTime.hashCode());
		result = prime * result + ((subject == null) ? 0 : subject.hashCode());
		result = prime * result + ((lines == null) ? 0 : lines.hashCode());
		result = prime * result
				+ ((startTime == null) ? 0 : startTime.hashCode());
		result = prime * result + ((notes == null) ? 0 : notes.hashCode());
		return result;
	}



	/**
	 * Creates and keeps an empty list on the first call, so lines a caller adds to the returned
	 * list stay with the slot.
	 */
	public List getLines() {
		if (lines == null) {
			lines = new ArrayList();
		}
		return lines;
	}
	

	public String getLinesText() {
		String retList = "";
		// Each line is followed by "\n": ["a","b"] gives "a\nb\n", and no lines gives "".
		for (Iterator iterator = getLines().iterator(); iterator.hasNext();) {
			String line = (String) iterator.next();
			retList = retList + line + "\n";
		}

		return retList;
	}

	public int getDurationMinutes() {
		return durationMinutes;
	}

	public String getFreeBusy() {
		return freeBusy;
	}

	public Date getStartTime() {
		return startTime;
	}

	public long getStartMillis() {
		long millis = getStartTime().getTime();
		// Applies the same shift as getEndMillis, so a non-adjustable slot's start and end move
		// back together by durationMinutes.
		return isAdjustable() ? millis : (millis - (getDurationMinutes() * 60000L));
	}

	public String getNotes() {
		return notes;
	}

	public boolean isAdjustable() {
		return adjustable;
	}

	public boolean isFree() {
		// A null free/busy value counts as busy.
		return "FREE".equals(getFreeBusy());
	}

	public boolean isAllDay() {
		return allDay;
	}

	public void setAdjustable(boolean adjustable) {
		this.adjustable = adjustable;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public void setAllDay(boolean allDay) {
		this.allDay = allDay;
	}

	public void setFree(boolean isFree) {
		// Stores "FREE" or "BUSY", the string isFree tests against.
		setFreeBusy(isFree ? "FREE" : "BUSY");
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setSequenceNumber(int seqNumber) {
		this.sequenceNumber = seqNumber;
	}


	

	public void setHasReminder(Boolean hasReminder) {
		this.hasReminder = hasReminder;
	}

	public void setOffset(Integer offset) {
		this.offset = offset;
	}

	public void setShowTimeAs(String showTimeAs) {
		this.showTimeAs = showTimeAs;
	}

	public void setMinutesBeforeEventReminder(Integer minutesBeforeEventReminder) {
		this.minutesBeforeEventReminder = minutesBeforeEventReminder;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public void setParentType(String parentType) {
		this.parentType = parentType;
	}
}
