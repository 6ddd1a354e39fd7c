package com.galletix.welderel.boardingpass;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Reads the text of a boarding pass bar code in the IATA BCBP layout ("M" format): fixed-width
 * fields, a hexadecimal size before each leg's conditional part, and security data after "^".
 * Day-of-year dates are placed in the year that puts them nearest the reference date (the flight's
 * departure when known, else today). A strict parser gives no data for a pass that is cut short;
 * a lenient one keeps the legs read up to that point.
 */
public class BoardingPassParser {

    private static final int UNIQUE_SIZE = 23;
    private static final int LEG_SIZE = 37;

    private final Calendar reference;
    private final boolean strict;

    public BoardingPassParser(Calendar reference, boolean strict) {
        this.reference = reference != null ? reference : Calendar.getInstance();
        this.strict = strict;
    }

    /** The result of one parse; its data is null when the text is no boarding pass. */
    public static class ParseResult {
        private final BoardingPassData data;

        ParseResult(BoardingPassData data) {
            this.data = data;
        }

        public BoardingPassData getBoardingPassData() {
            return data;
        }

        public BoardingPassData getData() {
            return data;
        }
    }

    public ParseResult parse(String text) {
        if (text == null || text.length() < UNIQUE_SIZE + LEG_SIZE || text.charAt(0) != 'M') {
            return new ParseResult(null);
        }
        Integer numberOfLegs = parseIntOrNull(text.substring(1, 2));
        if (numberOfLegs == null || numberOfLegs < 1) {
            return new ParseResult(null);
        }
        String passengerName = text.substring(2, 22).trim();
        Calendar dateOfIssue = null;
        List<BoardingPassData.Leg> legs = new ArrayList<>();
        int pos = UNIQUE_SIZE;
        for (int i = 0; i < numberOfLegs; i++) {
            if (pos + LEG_SIZE > text.length()) {
                if (strict) return new ParseResult(null);
                break;
            }
            legs.add(readLeg(text, pos));
            Integer conditionalSize = parseHexOrNull(text.substring(pos + 35, pos + 37));
            pos += LEG_SIZE;
            if (conditionalSize == null || conditionalSize < 0 || pos + conditionalSize > text.length()) {
                if (strict) return new ParseResult(null);
                pos = text.length();
                break;
            }
            if (i == 0) {
                dateOfIssue = readDateOfIssue(text.substring(pos, pos + conditionalSize));
            }
            pos += conditionalSize;
        }
        String securityData = null;
        if (pos + 4 <= text.length() && text.charAt(pos) == '^') {
            Integer size = parseHexOrNull(text.substring(pos + 2, pos + 4));
            if (size != null) {
                securityData = text.substring(pos + 4, Math.min(text.length(), pos + 4 + size));
            }
        }
        BoardingPassData.UniqueData uniqueData = new BoardingPassData.UniqueData(numberOfLegs, passengerName, dateOfIssue, securityData);
        return new ParseResult(new BoardingPassData(uniqueData, legs));
    }

    private BoardingPassData.Leg readLeg(String text, int p) {
        return new BoardingPassData.Leg(
                text.substring(p, p + 7).trim(),
                text.substring(p + 7, p + 10).trim(),
                text.substring(p + 10, p + 13).trim(),
                text.substring(p + 13, p + 16).trim(),
                stripLeadingZeros(text.substring(p + 16, p + 21)),
                dayOfYear(parseIntOrNull(text.substring(p + 21, p + 24))),
                stripLeadingZeros(text.substring(p + 25, p + 29)),
                stripLeadingZeros(text.substring(p + 29, p + 34)));
    }

    /**
     * The first leg's conditional part opens with ">", the version, and the size of the unique
     * conditional fields, of which the date of issue (last digit of the year, then the day of the
     * year) is the fourth.
     */
    private Calendar readDateOfIssue(String conditional) {
        if (conditional.length() < 11 || conditional.charAt(0) != '>') {
            return null;
        }
        Integer yearDigit = parseIntOrNull(conditional.substring(7, 8));
        Integer day = parseIntOrNull(conditional.substring(8, 11));
        if (yearDigit == null || day == null || day < 1 || day > 366) {
            return null;
        }
        int refYear = reference.get(Calendar.YEAR);
        int year = refYear - (((refYear - yearDigit) % 10) + 10) % 10;
        if (refYear - year > 5) {
            year += 10;
        }
        return dateOf(year, day);
    }

    private Calendar dayOfYear(Integer day) {
        if (day == null || day < 1 || day > 366) {
            return null;
        }
        int refYear = reference.get(Calendar.YEAR);
        Calendar best = null;
        for (int year = refYear - 1; year <= refYear + 1; year++) {
            Calendar candidate = dateOf(year, day);
            if (best == null || Math.abs(candidate.getTimeInMillis() - reference.getTimeInMillis())
                    < Math.abs(best.getTimeInMillis() - reference.getTimeInMillis())) {
                best = candidate;
            }
        }
        return best;
    }

    private Calendar dateOf(int year, int day) {
        Calendar calendar = (Calendar) reference.clone();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.DAY_OF_YEAR, day);
        return calendar;
    }

    private static String stripLeadingZeros(String field) {
        String s = field.trim();
        int i = 0;
        while (i < s.length() - 1 && s.charAt(i) == '0') i++;
        return s.substring(i);
    }

    private static Integer parseHexOrNull(String s) {
        try {
            return Integer.valueOf(s.trim(), 16);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The number the text holds, spaces around it aside; null for anything else. */
    public static Integer parseIntOrNull(String s) {
        if (s == null) {
            return null;
        }
        try {
            return Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
