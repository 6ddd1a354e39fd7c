/*
 * Static helpers shared by the pull-parser classes that extend this one: skipping a subtree,
 * hashing element names so callers can switch on an int before confirming with equals, and turning
 * attribute or text strings into numbers, dates and booleans. The lenient converters return null
 * or a default on bad input and log the failure only when verbose logging is on, while the strict
 * ones throw. seekTag and seekTagWithin scan forward from the current event to the first start
 * tag.
 */
package com.galletix.parsers;

import android.util.Log;

import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.xml.impl.XmlDates;
import com.utils.common.utils.xml.parser.BooleanParser;

import java.io.IOException;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class BaseParser {

    private static final String TAG = "a";

    /**
     * skip the subtree pointed to by the parser
     * the parser is assumed to be currently at the opening tag found
     * @param p the parser
     */
    public static final void skipSubtree(XmlPullParser p) throws IOException, XmlPullParserException {

        // depth counts open elements, starting at 1 for the start tag the parser is on.
        int depth = 1;
        int event = p.next();
        for ( ; depth >= 1 && event != XmlPullParser.END_DOCUMENT; ) {
            switch (event)
            {
                case XmlPullParser.START_TAG :
                    depth++;
                    break;
                case XmlPullParser.END_TAG :
                    depth--;
                    break;
            }
            // Stopping without next() once depth hits 0 leaves the parser on the skipped element's
            // own END_TAG, which the callers' loops then step past. Starting on <a> in
            // <a><b/></a>, the events are start b (depth 2), end b (1), end a (0).
            if (depth >= 1) {
                event = p.next();
            }
        }
    }

    /**
     * cheap hash over a few characters of the name, used to switch on element names
     */
    public static int hashName(String s) {

        // null and empty names hash to 0, so no character index is read for them.
        if (s == null)
            return 0;

        int len = s.length();
        if(len == 0)
            return 0;

        // Samples five characters (first, last, middle, quarter and near three quarters) with
        // different weights, letting int overflow wrap. For "ab" the indexes are 0, 1, 1, 0 and 1,
        // the last product 98 * 73408859 wraps, and the sum comes to -1393088842. Distinct names
        // can share a hash, so callers confirm with equals.
        int result =  s.charAt(0);
        result += s.charAt(len-1)*31;
        result += s.charAt(len >> 1)*1009;
        result += s.charAt(len >> 2)*27583;
        result += s.charAt((len - 1) - (len >> 2))*73408859;
        return  result;
    }

    protected static String asString(String s)
    {
        return s;
    }

    /**
     * Whitespace is trimmed first; null gives null and a non-numeric string throws
     * NumberFormatException.
     */
    protected static Long parseLong(String s)
    {
        if (s != null) {
            return Long.valueOf(s.trim());
        }

        return null;
    }

    protected static Long parseLongSafe(String s)
    {
        Long value = null;

        try {
            value = parseLong(s);
        } catch (Exception e) {
            if (AppLog.isLevelEnabled(Log.VERBOSE))
                AppLog.verbose(TAG, "Failed to parse Long: " + e.getMessage() + ", value [" + s + "], ");
        }

        return value;
    }

    protected static Double parseDouble(String s)
    {
        if (s != null) {
            return Double.valueOf(s.trim());
        }

        return null;
    }

    /**
     * Null throws XmlPullParserException, but a non-numeric string still surfaces as
     * NumberFormatException from parseInteger.
     */
    protected static int parseIntStrict(String s) throws XmlPullParserException
    {
        Integer i = parseInteger(s);
        if (i == null) {
            throw new XmlPullParserException("Invalid int value: " + s);
        }
        return i;
    }

    protected static Integer parseInteger(String s)
    {
        if (s != null) {
            return Integer.valueOf(s.trim());
        }

        return null;
    }

    public static Integer parseIntSafe(String s)
    {
        Integer value = null;

        try {
            value = parseInteger(s);
        } catch (Exception e) {
            if (AppLog.isLevelEnabled(Log.VERBOSE))
                AppLog.verbose(TAG, "Failed to parse Integer: " + e.getMessage() + ", value [" + s + "], ");
        }

        return value;
    }

    /**
     * For example " 7 " gives 7, while null or "x" gives defaultValue.
     */
    public static int parseIntOrDefault(String s, int defaultValue)
    {
        int value = defaultValue;

        try {
            Integer i = parseInteger(s);
            if (i != null) {
                value = i;
            }
        } catch (Exception e) {
            if (AppLog.isLevelEnabled(Log.VERBOSE))
                AppLog.verbose(TAG, "Failed to parse Integer: " + e.getMessage() + ", value [" + s + "], ");
        }

        return value;
    }

    protected static Double parseDoubleSafe(String s)
    {
        Double value = null;

        try {
            value = parseDouble(s);
        } catch (Exception e) {
            if (AppLog.isLevelEnabled(Log.VERBOSE))
                AppLog.verbose(TAG, "Failed to parse Double: " + e.getMessage() + ", value [" + s + "], ");
        }

        return value;
    }

    /**
     * Both date parsers return null for null input or when XmlDates throws; they differ only in
     * the XmlDates overload called.
     */
    public static Date parseDateLenient(String s) {
        Date d = null;

        try {
            if (s != null) {
                d = XmlDates.parseDate(s, false);
            }
        } catch (Exception e) {
            if (AppLog.isLevelEnabled(Log.VERBOSE))
                AppLog.verbose(TAG, "" + e.getMessage() + ", date value [" + s + "], ");
        }

        return d;
    }

    public static Date parseDate(String s) {

        Date d = null;

        try {
            if (s != null) {
                d = XmlDates.parseDate(s);
            }

        } catch (Exception e) {
            if (AppLog.isLevelEnabled(Log.VERBOSE))
                AppLog.verbose(TAG, "" + e.getMessage() + ", date value [" + s + "], ");
        }

        return d;
    }

    /**
     * Null gives null, but an unrecognised non-null string becomes false.
     */
    protected static Boolean parseBoolean(String s) {
        if (s != null) {

            Boolean b = BooleanParser.parseBooleanOrNull(s);
            if (b == null) {
                b = false;
            }

            return b;
        }

        return null;
    }

    protected static boolean parseBooleanStrict(String s) throws XmlPullParserException {
        Boolean b = BooleanParser.parseBooleanOrNull(s);
        if (b == null) {
            throw new XmlPullParserException("Invalid boolean value: " + s);
        }
        return b;
    }

    /**
     * Falls back to defaultValue for null and unrecognised strings alike.
     */
    protected static Boolean parseBooleanOr(String s, Boolean defaultValue) {
        if (s != null) {
            Boolean b = BooleanParser.parseBooleanOrNull(s);
            if (b != null) {
                return b;
            }
        }
        return defaultValue;
    }

    public static final boolean seekTag(XmlPullParser parser, String tagName)
            throws IOException, XmlPullParserException {
        return seekTagWithin(parser, tagName, true);
    }

    /**
     * Stops at the first START_TAG of any name, checking the current event before advancing; the
     * result is true only if that tag is named tagName, and false at END_DOCUMENT. With advance
     * false the parser stays on that start tag, otherwise it moves one event past it.
     */
    public static final boolean seekTagWithin(XmlPullParser parser, String tagName, boolean advance)
            throws IOException, XmlPullParserException {
        int eventType = parser.getEventType();

        boolean found = false;
        boolean processed = false;
        while (!found && eventType != XmlPullParser.END_DOCUMENT) {

            if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equals(tagName)) {
                    processed = true;
                }
                found = true;
            }

            if (!advance && found) {
                break;
            }

            eventType = parser.next();
        }

        return processed;
    }
}
