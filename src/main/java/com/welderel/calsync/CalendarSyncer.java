/*
 * Moves AvailabilitySlot data in and out of the Android calendar provider through a
 * ContentResolver, which needs the calendar read and write permissions. Column names and table
 * URIs come from a CalendarColumns object, by default the CalendarContract names, so reads and
 * writes share one mapping. insertEvent adds an event and, for slots flagged all-day, a reminder.
 * getEvents reads occurrences back into slots, storing the event id as the slot kind, which
 * updateEvent and deleteEvent then use to find the event. getCalendars lists id and display-name
 * pairs for choosing the calendarId the other methods take.
 */
package com.welderel.calsync;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.galletix.schemas.itinerary.AvailabilitySlot;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.StringPair;
import com.utils.common.utils.log.AppLog;
import com.welderel.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarSyncer {
    private final static String TAG = "a";

    private Context context;
    /**
     * Public so callers can swap in another column mapping; every method reads it at call time.
     */
    public CalendarColumns columns = new DefaultCalendarColumns();

    public CalendarSyncer(Context context) {
        this.context = context;
    }

    /**
     * Times are written as UTC millis with eventTimezone UTC. Any failure, including a null URI
     * from insert, is logged and swallowed. The new event id is not handed back, so the slot's
     * kind stays as it was.
     */
    public void insertEvent(String calendarId, AvailabilitySlot slot) {
        try {
            ContentResolver cr = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(columns.getCalendarIdValueColumn(), calendarId);
            values.put(columns.getStartColumn(), slot.getStartMillis());
            values.put(columns.getEndTimeColumn(), slot.getEndMillis());
            values.put(columns.getTimezoneColumn(), "UTC");
            // Slot fields map to columns as follows: subject to title, location to location, lines to
            // description, free to availability, adjustable to allDay, and allDay to hasAlarm.
            // getEvents reads them back the same way, so change both together.
            values.put(columns.getTitleColumn(), slot.getSubject());
            values.put(columns.getLocationColumn(), slot.getLocation());
            values.put(columns.getDescriptionValueColumn(), slot.getLinesText());
            values.put(columns.getAvailabilityColumn(), slot.isFree() ? 1 : 0);
            values.put(columns.getAllDayColumn(), slot.isAdjustable() ? 1 : 0);
            values.put(columns.getEventHasAlarmColumn(), slot.isAllDay() ? 1 : 0);
            Uri uri = cr.insert(columns.getEventsUri(), values);
            // The provider returns the new row's URI ending in its id, which the reminder row
            // needs as event_id.
            long eventID = Long.parseLong(uri.getLastPathSegment());
            // A reminder is added only when isAllDay, the flag stored as hasAlarm above. Method 1
            // is CalendarContract.Reminders.METHOD_ALERT, and the minutes come from the sequence
            // number; for example, sequence number 15 gives a reminder 15 minutes before start.
            if (slot.isAllDay()) {
                values = new ContentValues();
                values.put(columns.getReminderEventIdColumn(), eventID);
                values.put(columns.getMethodColumn(), 1);
                values.put(columns.getReminderMinutesColumn(), slot.getSequenceNumber());
                cr.insert(columns.getRemindersUri(), values);
            }
        } catch (Exception ex) {
            AppLog.errorWithThrowable(TAG, "error parsing event id (add)", ex);
        }
    }

    /**
     * The slot's kind holds the provider event id, as getEvents sets it; a blank kind returns
     * without deleting, and the count of deleted rows is ignored.
     */
    public void deleteEvent(AvailabilitySlot slot) {
        String id = slot.getKind();
        if (!StringUtils.isNotBlank(id)) {
            return;
        }
        ContentResolver cr = context.getContentResolver();
        cr.delete(columns.getEventsUri(), columns.getEventIdColumn() + "=?", new String[]{id});
    }

    /**
     * Returns one pair per calendar, id first and display name second; a null or empty cursor
     * gives an empty list, and the cursor is closed either way.
     */
    public List<StringPair> getCalendars() {
        List<StringPair> result = new ArrayList<>();
        ContentResolver cr = context.getContentResolver();
        Cursor cur = null;
        try {
            cur = cr.query(columns.getCalendarsUri(),
                    new String[]{columns.getCalendarIdColumn(), columns.getCalendarDisplayNameColumn(), columns.getCalendarTimezoneColumn()}, null, null, null);
            for (boolean hasRow = cur != null && cur.moveToFirst(); hasRow; hasRow = cur.moveToNext()) {
                String calID = cur.getString(0);
                String displayName = cur.getString(1);
                result.add(new StringPair(calID, displayName));
            }
        } finally {
            DataStreams.closeCursor(cur);
        }
        return result;
    }

    /**
     * fromTime and toTime, in epoch millis, are appended as path segments to the Instances URI, so
     * the provider returns each occurrence overlapping that range, with repeating events once per
     * occurrence. The selection then keeps only rows of calendarId.
     */
    public List<AvailabilitySlot> getEvents(String calendarId, long fromTime, long toTime) {
        List<AvailabilitySlot> result = new ArrayList<>();
        ContentResolver cr = context.getContentResolver();

        Uri.Builder builder = columns.getInstancesUri().buildUpon();
        ContentUris.appendId(builder, fromTime);
        ContentUris.appendId(builder, toTime);
        Cursor cur = null;
        try {
            cur = cr.query(builder.build(),
                    new String[]{columns.getInstanceEventIdColumn(), columns.getInstanceTitleColumn(), columns.getBeginColumn(), columns.getEndColumn(), columns.getInstanceAllDayColumn(),
                            columns.getInstanceLocationColumn(), columns.getDescriptionColumn(), columns.getInstanceAvailabilityColumn(), columns.getInstanceHasAlarmColumn()},
                    columns.getEventCalendarIdColumn() + "=?", new String[]{calendarId}, null);
            // The loop handles a null cursor and an empty cursor alike: hasRow starts false and
            // the body never runs.
            for (boolean hasRow = cur != null && cur.moveToFirst(); hasRow; hasRow = cur.moveToNext()) {
                // Rows whose description (column 6) yields no identifier through
                // AvailabilitySlot.parseIdentifier are skipped, so only events whose description
                // carries one become slots.
                if (!StringUtils.isNotBlank(AvailabilitySlot.parseIdentifier(cur.getString(6)))) {
                    continue;
                }

                AvailabilitySlot slot = new AvailabilitySlot();
                // Column indexes follow the projection order above; the event id becomes the slot
                // kind, which updateEvent and deleteEvent later use.
                String id = cur.getString(0);
                slot.setKind(id);
                slot.setSubject(cur.getString(1));
                slot.setStartTime(new Date(cur.getLong(2)));
                slot.setEndTime(new Date(cur.getLong(3)));
                // Flag columns are read as strings, and anything other than "0" counts as true.
                slot.setAdjustable(!cur.getString(4).equals("0"));
                slot.setLocation(cur.getString(5));
                slot.setLinesFromText(cur.getString(6));
                slot.setFree(!cur.getString(7).equals("0"));
                slot.setAllDay(!cur.getString(8).equals("0"));

                // Reminder minutes are read back only for slots flagged all-day, the same case in
                // which insertEvent writes one. The sequence number is set only when exactly one
                // reminder row exists; with none or two it keeps its default.
                if (slot.isAllDay()) {
                    Cursor remindersCursor = null;
                    try {
                        remindersCursor = cr.query(columns.getRemindersUri(),
                                new String[]{columns.getReminderMinutesColumn()}, columns.getReminderEventIdColumn() + "=?", new String[]{id}, null);
                        if (remindersCursor.getCount() == 1 && remindersCursor.moveToFirst()) {
                            slot.setSequenceNumber(Integer.parseInt(remindersCursor.getString(0)));
                        }
                    } finally {
                        DataStreams.closeCursor(remindersCursor);
                    }
                }
                result.add(slot);
            }
            return result;
        } finally {
            DataStreams.closeCursor(cur);
        }
    }

    /**
     * Finds the event by existing's kind and writes newSlot's times, title, location, description
     * and adjustable flag; availability, hasAlarm and reminders are left unchanged. A blank kind
     * returns early, and a non-numeric one throws NumberFormatException, which the catch logs.
     */
    public void updateEvent(AvailabilitySlot existing, AvailabilitySlot newSlot) {
        try {
            String changeID = existing.getKind();
            if (!StringUtils.isNotBlank(changeID)) {
                return;
            }

            ContentValues values = new ContentValues();
            values.put(columns.getStartColumn(), newSlot.getStartMillis());
            values.put(columns.getEndTimeColumn(), newSlot.getEndMillis());
            values.put(columns.getTimezoneColumn(), "UTC");
            values.put(columns.getTitleColumn(), newSlot.getSubject());
            values.put(columns.getLocationColumn(), newSlot.getLocation());
            values.put(columns.getDescriptionValueColumn(), newSlot.getLinesText());
            values.put(columns.getAllDayColumn(), newSlot.isAdjustable() ? 1 : 0);
            ContentResolver cr = context.getContentResolver();
            long id = Long.valueOf(changeID);
            Uri updateUri = ContentUris.withAppendedId(columns.getEventsUri(), id);
            cr.update(updateUri, values, null, null);
        } catch (Exception ex) {
            AppLog.errorWithThrowable(TAG, "error parsing event id (update)", ex);
        }
    }

    /**
     * Every column name and table URI the syncer uses, split by table: events, instances,
     * reminders and calendars; some names are the same string in two tables.
     */
    private interface CalendarColumns {
        String getEventIdColumn();

        String getCalendarIdColumn();

        String getAllDayColumn();

        Uri getEventsUri();

        String getEventHasAlarmColumn();

        String getEventCalendarIdColumn();

        String getInstanceHasAlarmColumn();

        String getTimezoneColumn();

        String getDescriptionColumn();

        String getCalendarTimezoneColumn();

        String getLocationColumn();

        String getEndColumn();

        String getAvailabilityColumn();

        String getInstanceAllDayColumn();

        String getCalendarDisplayNameColumn();

        String getMethodColumn();

        String getReminderEventIdColumn();

        String getReminderMinutesColumn();

        String getInstanceLocationColumn();

        String getTitleColumn();

        String getStartColumn();

        String getDescriptionValueColumn();

        Uri getRemindersUri();

        Uri getCalendarsUri();

        Uri getInstancesUri();

        String getBeginColumn();

        String getCalendarIdValueColumn();

        String getInstanceEventIdColumn();

        String getInstanceAvailabilityColumn();

        String getInstanceTitleColumn();

        String getEndTimeColumn();
    }

    /**
     * Returns the provider's literal column names, matching the CalendarContract constants; for
     * example, getStartColumn gives the events column dtstart while getBeginColumn gives the
     * instances column begin.
     */
    private class DefaultCalendarColumns implements CalendarColumns {

        @Override
        public String getEventIdColumn() {
            // Both event and calendar ids use the provider's row-id column _id.
            return "_id";
        }

        @Override
        public String getCalendarIdColumn() {
            return "_id";
        }

        @Override
        public String getAllDayColumn() {
            return "allDay";
        }

        @Override
        public Uri getEventsUri() {
            return CalendarContract.Events.CONTENT_URI;
        }

        @Override
        public String getEventHasAlarmColumn() {
            return "hasAlarm";
        }

        @Override
        public String getEventCalendarIdColumn() {
            return "calendar_id";
        }

        @Override
        public String getInstanceHasAlarmColumn() {
            return "hasAlarm";
        }

        @Override
        public String getTimezoneColumn() {
            return "eventTimezone";
        }

        @Override
        public String getDescriptionColumn() {
            return "description";
        }

        @Override
        public String getCalendarTimezoneColumn() {
            return "calendar_timezone";
        }

        @Override
        public String getLocationColumn() {
            return "eventLocation";
        }

        @Override
        public String getEndColumn() {
            return "end";
        }

        @Override
        public String getAvailabilityColumn() {
            return "availability";
        }

        @Override
        public String getInstanceAllDayColumn() {
            return "allDay";
        }

        @Override
        public String getCalendarDisplayNameColumn() {
            return "calendar_displayName";
        }

        @Override
        public String getMethodColumn() {
            return "method";
        }

        @Override
        public String getReminderEventIdColumn() {
            return "event_id";
        }

        @Override
        public String getReminderMinutesColumn() {
            return "minutes";
        }

        @Override
        public String getInstanceLocationColumn() {
            return "eventLocation";
        }

        @Override
        public String getTitleColumn() {
            return "title";
        }

        @Override
        public String getStartColumn() {
            return "dtstart";
        }

        @Override
        public String getDescriptionValueColumn() {
            return "description";
        }

        @Override
        public Uri getRemindersUri() {
            return CalendarContract.Reminders.CONTENT_URI;
        }

        @Override
        public Uri getCalendarsUri() {
            return CalendarContract.Calendars.CONTENT_URI;
        }

        @Override
        public Uri getInstancesUri() {
            return CalendarContract.Instances.CONTENT_URI;
        }

        /**
         * begin and end on instances are the occurrence times, whereas dtstart and dtend on events
         * are the event's own times.
         */
        @Override
        public String getBeginColumn() {
            return "begin";
        }

        @Override
        public String getCalendarIdValueColumn() {
            return "calendar_id";
        }

        /**
         * event_id in instances points at the events _id, which is why getEvents can store it as
         * the id that update and delete use.
         */
        @Override
        public String getInstanceEventIdColumn() {
            return "event_id";
        }

        @Override
        public String getInstanceAvailabilityColumn() {
            return "availability";
        }

        @Override
        public String getInstanceTitleColumn() {
            return "title";
        }

        @Override
        public String getEndTimeColumn() {
            return "dtend";
        }
    }
}
