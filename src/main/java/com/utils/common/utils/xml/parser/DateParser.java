/*
 * Turns a date or date-time string into a GMT Date, based on the ParseOptions flags. parse trims
 * the text if asked and handles blank input. It hands non-blank text to parseDate, which wraps
 * parseIso8601 and converts number errors into XmlParserException. Each failure goes through
 * emptyOrFail. One shared instance comes from getInstance.
 */
package com.utils.common.utils.xml.parser;

import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;

/**
* Date string parser for <code>yyyy-MM-dd</code> and <code>yyyy-MM-ddTHH:mm:ss</code> notations in GMT.
*/
public final class DateParser implements SyncExecutor
{

   /**
    * A zero offset makes the parsed fields mean GMT whatever the device's default zone is.
    */
   private static final SimpleTimeZone GMT_ZONE = new SimpleTimeZone(
      0, "GMT");

   private static final SetterMode DEFAULT_OPTIONS = SetterMode.DEFAULT;

   private static final DateParser INSTANCE = new DateParser();

   public static ParseOptions defaultOptions()
   {
      return DEFAULT_OPTIONS;
   }

   public static DateParser getInstance()
   {
      return INSTANCE;
   }

   /**
    * Strict takes precedence over lenient. With neither flag set, an XmlIgnorableParserException
    * is thrown, which ReflectiveSetter logs and skips instead of failing the parse.
    */
   private Date emptyOrFail(ParseOptions options, String message) throws XmlParserException
   {
      if (options.isStrict())
      {
         throw new XmlParserException(message);
      }
      if (options.isLenient())
      {
         return null;
      }
      else
      {
         throw new XmlIgnorableParserException(message);
      }
   }

   /**
    * {@inheritDoc}
    * @return <code>Date.class</code>.
    */
   @Override
   public Class getValueType()
   {
      return Date.class;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public ParseOptions getDefaultOptions()
   {
      return defaultOptions();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Object parse(String text, final ParseOptions options) throws XmlParserException
   {
      if (options.isTrimming() && (text != null))
      {
         text = text.trim();
      }
      // Trimming runs first, so whitespace-only text counts as blank only when trimming is on.
      // Blank text that is not required returns null without being parsed.
      boolean blank = (text == null) || (text.length() == 0);
      Date date;
      if (blank && options.isRequired())
      {
         return emptyOrFail(options, "unexpected empty value");
      }
      try
      {
         date = blank ? null : parseDate(text);
      }
      catch (NumberFormatException e)
      {
         date = emptyOrFail(options, e.getMessage());
      }
      catch (XmlParserException e)
      {
         date = emptyOrFail(options, e.getMessage());
      }
      return date;
   }

   /**
    * Parses a date literal, translating number format errors.
    *
    * @param sequence Unstripped date value string literal.
    * @return The parsed date value.
    * @throws XmlParserException On parse failure.
    */
   protected final Date parseDate(String sequence) throws XmlParserException
   {
      try
      {
         return parseIso8601(sequence);
      }
      catch (NumberFormatException nfe)
      {
         throw new XmlParserException("number format exception while parsing date: " + sequence + ", : " + nfe.getMessage(), nfe);
      }
   }

   protected final Date parseIso8601(final String sequence) throws XmlParserException
   {
      int len = ((sequence == null) ? 0 : sequence.length());
      // Fields are read at fixed positions: year from characters 0–3, month from 5–6 and day from
      // 8–9. The separator characters in between are not checked.
      if (len < 10)
      {
         throw new XmlParserException("invalid date format: " + sequence);
      }

      int year = Integer.parseInt(sequence.substring(0, 4));
      if (year < 0)
      {
         throw new XmlParserException("invalid year value: " + year + ", for date: " + sequence);
      }
      int month = Integer.parseInt(sequence.substring(5, 7));
      if ((month <= 0) || (month > 12))
      {
         throw new XmlParserException("invalid month value: " + month + ", for date: " + sequence);
      }
      int day = Integer.parseInt(sequence.substring(8, 10));
      // The day is limited to 1 to 31 for every month, whatever the month's actual length.
      if ((day <= 0) || (day > 31))
      {
         throw new XmlParserException("invalid day value: " + day + ", for date: " + sequence);
      }
      int hour = 0, minute = 0, second = 0;
      // Exactly 10 characters means date only. Length 19 or more also reads hour from 11–12,
      // minute from 14–15 and second from 17–18, ignoring anything after. Lengths 11 to 18 are
      // rejected.
      if (len == 10)
      {
         // no time
      }
      else if (len >= 19)
      {
         hour = Integer.parseInt(sequence.substring(11, 13));
         minute = Integer.parseInt(sequence.substring(14, 16));
         second = Integer.parseInt(sequence.substring(17, 19));
      }
      else
      {
         throw new XmlParserException("invalid date format: " + sequence);
      }

      Calendar cal = Calendar.getInstance(GMT_ZONE);
      // Calendar months start at zero, so month 12 is set as 11. The milliseconds are cleared
      // because getInstance starts from the current time.
      cal.set(year, month - 1, day, hour, minute, second);
      cal.set(Calendar.MILLISECOND, 0);
      return cal.getTime();
   }

}
