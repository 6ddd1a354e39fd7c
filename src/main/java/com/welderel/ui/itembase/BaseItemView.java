/*
 * Fills the rows of an itinerary item's detail screen. Each row is a TextView whose direct parent
 * is the row container. Setters either show a value and make that parent visible, or clear the
 * text and collapse the parent when the value is null or empty. Most text setters go through
 * setText and setTextOrHide. The constructor builds the date and time formatters once from the
 * resolved context's locale, and they are reused. Other setters attach click handlers that dial a
 * number, open the map screen or start a web search. setGroupVisibility runs after a batch of
 * setters, because it counts the rows those setters left visible.
 */
package com.welderel.ui.itembase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.galletix.schemas.itinerary.Location;
import com.galletix.utils.AppContext;
import com.galletix.utils.CWTUiUtils;
import com.utils.common.app.PhoneDialer;
import com.utils.common.utils.AccessibilityUtils;
import com.utils.common.utils.NetworkUtils;
import com.utils.common.utils.commons.LocaleUtils;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.date.ResourceDatePattern;
import com.utils.common.utils.log.AppLog;
import com.welderel.common.utils.StringUtils;
import com.welderel.maps.TripMapItem;
import com.welderel.ui.activities.singlepane.MapImplementationRootActivity;

import java.util.Date;
import java.util.Locale;

public abstract class BaseItemView {
   /**
    * Locale taken from the resolved context in the constructor and passed to every formatter built
    * there.
    */
   protected Locale locale;
   /**
    * Used by formatDateTime when the device is not set to 24-hour time.
    */
   private DateFormatter timeFormat12;
   /**
    * Used by formatDateTime when the device is set to 24-hour time.
    */
   private DateFormatter timeFormat24;
   /**
    * Built from the AMPM_MARKER pattern and read only by formatTime.
    */
   private DateFormatter dateFormat;
   /**
    * Resource-based weekday, month, day and year pattern, shared by setDateTextOrBlank and
    * setBookingDate.
    */
   private DateFormatter dateTimeFormat;
   /**
    * Resource-based month and day pattern, read only by formatShortDate.
    */
   private DateFormatter shortDateFormat;
   /**
    * Set once in the constructor. The setters below work on the view they receive as an argument,
    * not on this field.
    */
   protected View rootView;
   /**
    * May be null, because resolveContext allows it. setSkypeLink's dialer and the map click
    * handler use it.
    */
   protected Activity activity;

   /**
    * Writes formatTime's result, so the text is blank when the date is null or the device uses
    * 24-hour time. A missing view is skipped without error.
    */
   public void setDateText(View parent, int id, Date date) {
      TextView textView = parent.findViewById(id);
      if (textView != null) {
         textView.setText(this.formatTime(date));
      }
   }

   /**
    * Unlike setBookingDate, a null date leaves the row as it is with empty text instead of hiding
    * it.
    */
   protected void setDateTextOrBlank(View parent, int id, Date date) {
      TextView textView = parent.findViewById(id);
      if (textView != null) {
         if (date != null) {
            textView.setText(this.dateTimeFormat.format(date));
         } else {
            textView.setText("");
         }
      }
   }

   /**
    * Uses the same long date formatter as setDateTextOrBlank.
    */
   public void setBookingDate(int id, Date date, View view) {
      // A null date passes null on, so setText hides the row.
      this.setText(id, date != null ? this.dateTimeFormat.format(date) : null, view);
   }

   /**
    * Linkify turns email addresses into tappable links. Like every setLinkifiedText caller, a null
    * text collapses the parent row.
    */
   public void setEmailText(int id, String text, View rootView) {
      this.setLinkifiedText(id, text, Linkify.EMAIL_ADDRESSES, rootView);
   }

   /**
    * Null arguments are replaced by empty strings inside the caller's varargs array, so that array
    * is changed in place. The view is cleared and its parent collapsed only when every argument
    * was null or there were none. For example, params (null, "5") are formatted as ("", "5").
    */
   public void setFormattedText(int id, View parent, int pattern, Object... params) {
      TextView textView = parent.findViewById(id);
      if (textView != null) {
         boolean empty = true;

         for(int i = 0; i < params.length; ++i) {
            if (params[i] == null) {
               params[i] = "";
            } else {
               empty = false;
            }
         }

         if (!empty) {
            textView.setText(AppContext.getContext().getString(pattern, params));
         } else {
            textView.setText("");
            View group = (View)textView.getParent();
            group.setVisibility(View.GONE);
         }
      }

   }

   /**
    * Same as setPhoneLink, except that the click handler dials with the activity field instead of
    * an activity argument.
    */
   public void setSkypeLink(int id, final String phone, View rootView) {
 		TextView textView = (TextView)rootView.findViewById(id);
 		View group = (View)textView.getParent();
 		if (phone != null) {
			group.setVisibility(View.VISIBLE);
			// The number is wrapped in an HTML font tag so that it shows in link blue without a
			// span.
			textView.setText(Html.fromHtml("<font color='#0181D4'>"+phone+"</font>"));
			com.appdynamics.eumagent.runtime.c.B(textView, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PhoneDialer.dial(activity, phone, activity.getString(R.string.install_skype), activity.getString(R.string.call_or_dial_missing_phone_default_message));
				}
			});
 		}
 		else {
			textView.setText("");
			group.setVisibility(View.GONE);
		}
 	}

   /**
    * A non-null number is shown in blue, and a click hands it to PhoneDialer.dial together with
    * two resource message strings. A null number clears the text and collapses the parent row.
    */
   public void setPhoneLink(final Activity activity, int id, final String phone, View rootView) {
      TextView textView = rootView.findViewById(id);
      View group = (View)textView.getParent();
      if (phone != null) {
         group.setVisibility(View.VISIBLE);
         textView.setText(Html.fromHtml("<font color='#0181D4'>"+phone+"</font>"));
         com.appdynamics.eumagent.runtime.c.B(textView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               PhoneDialer.dial(activity, phone, activity.getString(R.string.install_skype), activity.getString(R.string.call_or_dial_missing_phone_default_message));
            }
         });
      }
      else {
         textView.setText("");
         group.setVisibility(View.GONE);
      }
   }

   /**
    * Writes formatDateTime's output, which uses the TIME_12H or TIME_24H_SHORT pattern depending
    * on the device's 24-hour setting.
    */
   protected void setDateTimeText(View parent, int id, Date date) {
      TextView textView = (TextView)parent.findViewById(id);
      if (textView != null) {
         textView.setText(this.formatDateTime(date));
      }

   }

   /**
    * Web URLs become tappable links, and a null text collapses the row.
    */
   public void setWebText(int id, String text, View rootView) {
      this.setLinkifiedText(id, text, Linkify.WEB_URLS, rootView);
   }

   /**
    * Order matters here. Linkify.addLinks must run after setText because it adds URLSpans to the
    * current text. removeUnderlines must run after addLinks so that there are spans to replace.
    * Plain and link colors are both set, so linked and unlinked parts look the same.
    */
   protected void setLinkifiedText(int id, String text, int pattern, View rootView) {
      TextView textView = rootView.findViewById(id);
      View group = (View)textView.getParent();
      if (text != null) {
         group.setVisibility(View.VISIBLE);
         textView.setTextColor(AppContext.getContext().getResources().getColor(R.color.wic02));
         textView.setText(text);
         textView.setLinkTextColor(AppContext.getContext().getResources().getColor(R.color.wic02));
         Linkify.addLinks(textView, pattern);
         removeUnderlines(textView);
      } else {
         textView.setText("");
         group.setVisibility(View.GONE);
      }

   }

   /**
    * Copies the text into a SpannableString and replaces each URLSpan with a URLSpanNoUnderline
    * that has the same URL and range. It then sets the copy back; text without links is set again
    * unchanged.
    */
   private void removeUnderlines(TextView p_textView) {
      Spannable s   = new SpannableString(p_textView.getText());
      URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);

      for (URLSpan span: spans) {
         int start = s.getSpanStart(span);
         int end = s.getSpanEnd(span);
         s.removeSpan(span);
         span = new CWTUiUtils.URLSpanNoUnderline(span.getURL());
         s.setSpan(span, start, end, 0);
      }

      p_textView.setText(s);
   }

   /**
    * Empty extras hide the whole extras_layout container, not only the value's parent. Other
    * values go through setText.
    */
   protected void setExtrasText(View parent, String extras) {
      if (extras != null && !extras.equals("")) {
         this.setText(R.id.extras_value, extras, parent);
      } else {
         parent.findViewById(R.id.extras_layout).setVisibility(View.GONE);
      }

   }

   /**
    * Each formatter is built once here. The two time formatters and the AM/PM formatter take only
    * the locale. The two date formatters also take the context and the locale style setting
    * resolved from it.
    */
   public BaseItemView(View view, ItineraryItemBase item, Activity activity) {
      Context context = resolveContext(activity, view);
      this.locale = LocaleUtils.getCurrentLocale(context);
      int localeStyle = DateUtils.resolveLocaleSetting(context, true);
      this.timeFormat12 = DateUtils.createGmtPatternFormatter(DateFormatPattern.TIME_12H, this.locale);
      this.timeFormat24 = DateUtils.createGmtPatternFormatter(DateFormatPattern.TIME_24H_SHORT, this.locale);
      this.dateFormat = DateUtils.createGmtPatternFormatter(DateFormatPattern.AMPM_MARKER, this.locale);
      this.dateTimeFormat = DateUtils.createGmtContextFormatter(context, ResourceDatePattern.WEEKDAY_MONTH_DAY_YEAR_B, this.locale, localeStyle);
      this.shortDateFormat = DateUtils.createGmtContextFormatter(context, ResourceDatePattern.MONTH_DAY, this.locale, localeStyle);
      this.rootView = view;
      this.activity = activity;
   }

   /**
    * Uses the activity when it is non-null. Otherwise it uses the view's context, and as a last
    * resort the application context from AppContext, logging a warning.
    */
   private static Context resolveContext(Activity p_activity, View view) {
      Context context = p_activity;
      if (p_activity == null) {
         if (view != null) {
            context = view.getContext();
         }

         if (context == null) {
            if (AppLog.isWarnEnabled()) {
               AppLog.warn("com.galletix", "Using ApplicationHolder in UIBaseItem");
            }

            context = AppContext.getContext();
         }
      }

      return context;
   }

   /**
    * Missing ids are ignored, so this can be called for rows that a layout may not contain.
    */
   public void setViewVisibility(int id, int visibility, View rootView) {
      View v = rootView.findViewById(id);
      if (v != null) {
         v.setVisibility(visibility);
      }

   }

   /**
    * Builds "City, State, Code" only when the city is non-blank. For example, Paris with an empty
    * state and code FR gives "Paris, FR". A blank country code leaves the trailing ", ". Without a
    * city the name is used instead, and with neither the result is "".
    */
   public String formatLocation(Location loc) {
      StringBuilder sb = new StringBuilder();
      String retVal = "";
      if (StringUtils.isNotBlank(loc.getCity())) {
         sb.append(loc.getCity() + ", ");
         if (loc.getStateOrProvince() != null && !loc.getStateOrProvince().equalsIgnoreCase("")) {
            sb.append(loc.getStateOrProvince() + ", ");
         }

         if (StringUtils.isNotBlank(loc.getCountryCode())) {
            sb.append(loc.getCountryCode());
         }

         retVal = sb.toString();
      } else if (StringUtils.isNotBlank(loc.getName())) {
         retVal = loc.getName();
      }

      return retVal;
   }

   /**
    * Adds " - " and the right side only when both sides format to non-empty text; an empty left
    * side drops the right side too. A trailing space is always added, so Paris to Rome gives
    * "Paris, FR - Rome, IT ".
    */
   public String formatLocationRange(Location left, Location right) {
      String retVal = this.formatLocation(left);
      if (!retVal.equalsIgnoreCase("")) {
         String rightText = this.formatLocation(right);
         if (!rightText.equalsIgnoreCase("")) {
            retVal = retVal + " - " + rightText;
         }
      }

      retVal = retVal + " ";
      return retVal;
   }

   /**
    * Formats only when the device is not in 24-hour mode. A null date or 24-hour mode gives "".
    */
   public String formatTime(Date time) {
      return time != null && !DateFormat.is24HourFormat(AppContext.getContext()) ? this.dateFormat.format(time) : "";
   }

   /**
    * Prefers the name. Otherwise it joins the city with the state for country code US, or with the
    * country name for any other code. For example, Austin, US, TX gives "Austin, TX". When every
    * part is null it returns "".
    */
   protected String getLocationDisplayName(Location location) {
      if (location.getName() != null && !"".equals(location.getName())) {
         return location.getName();
      } else {
         StringBuffer sb = new StringBuffer();
         String stateOrCountry = "US".equals(location.getCountryCode()) ? location.getStateOrProvince() : location.getCountryName();
         if (location.getCity() != null) {
            sb.append(location.getCity());
            if (stateOrCountry != null) {
               sb.append(", ");
            }
         }

         if (stateOrCountry != null) {
            sb.append(stateOrCountry);
         }

         return sb.toString();
      }
   }

   /**
    * A null date gives "" rather than reaching the formatter.
    */
   protected String formatShortDate(Date date) {
      return date != null ? this.shortDateFormat.format(date) : "";
   }

   /**
    * Formats with the device's default Locale rather than the locale field. When appendPrefix is
    * set, the result is wrapped in the rail_checkout_valid_until string. Any exception thrown
    * while formatting gives "".
    */
   protected String formatValidUntil(Date date, boolean appendPrefix) {
      String dt = "";

      try {
         DateFormatter formatter = DateUtils.createLocalizedFormatter(DateFormatPattern.WEEKDAY_MONTH_DAY_YEAR_TIME, Locale.getDefault());
         dt = formatter.format(date);
         return appendPrefix ? AppContext.getContext().getString(R.string.rail_checkout_valid_until, dt) : dt;
      } catch (Exception e) {
         return "";
      }
   }

   /**
    * The 24-hour setting is read on every call, so a change to it takes effect without rebuilding
    * the formatters.
    */
   public String formatDateTime(Date date) {
      if (date != null) {
         return !DateFormat.is24HourFormat(AppContext.getContext()) ? this.timeFormat12.format(date) : this.timeFormat24.format(date);
      } else {
         return "";
      }
   }

   /**
    * The separator is added only when both parts are non-null. For example, ("/", "A", null) gives
    * "A", and (null, null) gives "". Empty strings count as present.
    */
   protected String joinParts(String partSeparator, String part1, String part2) {
      StringBuffer sb = new StringBuffer();
      if (part1 != null) {
         sb.append(part1);
         if (part2 != null) {
            sb.append(partSeparator);
         }
      }

      if (part2 != null) {
         sb.append(part2);
      }

      return sb.toString();
   }

   /**
    * Counts the layout's direct children that are VISIBLE and hides the layout unless the count
    * exceeds minCount. For example, with minCount 1, one visible child hides it and two show it.
    * It reads the children's current visibility, so it must run after their setters.
    */
   public void setGroupVisibility(int layoutID, int minCount, View rootView) {
      View v = rootView.findViewById(layoutID);
      if (v != null && v instanceof ViewGroup) {
         ViewGroup layout = (ViewGroup)v;
         int vis = 0;

         for(int i = 0; i < layout.getChildCount(); ++i) {
            if (layout.getChildAt(i).getVisibility() == View.VISIBLE) {
               ++vis;
            }
         }

         if (vis <= minCount) {
            layout.setVisibility(View.GONE);
         } else {
            layout.setVisibility(View.VISIBLE);
         }
      }

   }

   /**
    * Applies the same rules as getLocationDisplayName, then writes the result through setText, so
    * an empty result collapses the row.
    */
   protected void setLocationText(int id, Location loc, View rootView) {
      if (loc.getName() != null && !"".equals(loc.getName())) {
         this.setText(id, loc.getName(), rootView);
      } else {
         StringBuffer sb = new StringBuffer();
         String stateOrCountry = "US".equals(loc.getCountryCode()) ? loc.getStateOrProvince() : loc.getCountryName();
         if (loc.getCity() != null) {
            sb.append(loc.getCity());
            if (stateOrCountry != null) {
               sb.append(", ");
            }
         }

         if (stateOrCountry != null) {
            sb.append(stateOrCountry);
         }

         this.setText(id, sb.toString(), rootView);
      }

   }

   /**
    * Uses the name alone when it is non-blank. Otherwise it joins the non-blank city, state and
    * country name with ", ", so Lyon and France give "Lyon, France". When nothing is left, only
    * the text view itself is hidden, not its parent.
    */
   public void setLocationFullText(int textView, Location loc, View rootView) {
      StringBuffer sb = new StringBuffer();
      if (StringUtils.isNotBlank(loc.getName())) {
         sb.append(loc.getName());
      } else {
         if (StringUtils.isNotBlank(loc.getCity())) {
            if (sb.length() > 0) {
               sb.append(", ");
            }

            sb.append(loc.getCity());
         }

         if (StringUtils.isNotBlank(loc.getStateOrProvince())) {
            if (sb.length() > 0) {
               sb.append(", ");
            }

            sb.append(loc.getStateOrProvince());
         }

         if (StringUtils.isNotBlank(loc.getCountryName())) {
            if (sb.length() > 0) {
               sb.append(", ");
            }

            sb.append(loc.getCountryName());
         }
      }

      String text = sb.toString();
      if (!text.equals("")) {
         this.setText(textView, sb.toString(), rootView);
      } else {
         rootView.findViewById(textView).setVisibility(View.GONE);
      }

   }

   /**
    * The four row setters must run before setGroupVisibility. agent_info_layout then stays shown
    * only when more than one of its direct children is visible.
    */
   protected void setAgentInfo(Activity activity, View parent, String webSiteName, String agentTelephone, Date bookingTime, String webSiteUrl) {
      this.setText(R.id.web_site_name_value, webSiteName, parent);
      this.setPhoneLink(activity, R.id.agent_phone_value, agentTelephone, parent);
      this.setBookingDate(R.id.agent_booking_date_value, bookingTime, parent);
      this.setWebText(R.id.agent_website_url_value, webSiteUrl, parent);
      this.setGroupVisibility(R.id.agent_info_layout, 1, parent);
   }

   /**
    * Shows the divider and the message. It bolds and recolors the first occurrence of the bold
    * phrase inside the full message. A click opens a web search for the airport's departures
    * through an ACTION_VIEW intent. Flag 33 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE.
    */
   protected void setFlightStatusEncourage(View encourageTextView, View encourageDivider, final String airportCode) {
      if (encourageDivider != null) {
         encourageDivider.setVisibility(View.VISIBLE);
      }

      if (encourageTextView != null && encourageTextView instanceof TextView) {
         encourageTextView.setVisibility(View.VISIBLE);
         TextView statusEncourageView = (TextView)encourageTextView;
         String resString = encourageTextView.getResources().getString(R.string.flight_status_encourage);
         String boldString = encourageTextView.getResources().getString(R.string.flight_status_encourage_bold_text);
         SpannableString spanText = new SpannableString(resString);
         int startBoldPos = resString.indexOf(boldString);
         // indexOf returns -1 when the localized message does not contain the phrase, and then the
         // text is shown without styling.
         if (startBoldPos != -1) {
            spanText.setSpan(new StyleSpan(Typeface.BOLD), startBoldPos, boldString.length() + startBoldPos, 33);
            spanText.setSpan(new ForegroundColorSpan(encourageTextView.getResources().getColor(R.color.color_t5)), startBoldPos, boldString.length() + startBoldPos, 33);
         }

         statusEncourageView.setText(spanText);
         com.appdynamics.eumagent.runtime.c.B(statusEncourageView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent = new Intent("android.intent.action.VIEW");
               Uri uri = Uri.parse(String.format("https://www.google.com/search?q=%s+airport+departures&btnI", new Object[]{airportCode}));
               intent.setData(uri);
               intent.setData(uri);
               // FLAG_ACTIVITY_NEW_TASK: the activity is started from the view's
               // context, which need not be an Activity.
               intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               encourageTextView.getContext().startActivity(intent);
            }
         });
      }

   }

   /**
    * Looks up the top divider and message inside rootView. Either view may be missing, because
    * setFlightStatusEncourage checks both for null.
    */
   protected void setFlightStatusEncourageTop(View rootView, final String airportCode) {
      this.setFlightStatusEncourage(rootView.findViewById(R.id.flight_status_encourage_top), rootView.findViewById(R.id.flight_status_encourage_divider_top), airportCode);
   }

   /**
    * Sets the content description together with the image so that screen readers announce the
    * icon.
    */
   protected void setImageWithDescription(ImageView imageView, int imageRes, CharSequence description) {
      imageView.setImageResource(imageRes);
      imageView.setContentDescription(description);
   }

   /**
    * Coordinates of exactly 0,0 are treated as missing and hide the view. Otherwise the argument
    * bundle is built once and reused by every click. Without a network, a click shows a toast
    * instead of opening MapImplementationRootActivity.
    */
   protected void setMapLink(int id, double lat, double lng, String title, String title2, int iconResource, View rootView) {
      View v = rootView.findViewById(id);
      if (lat == 0.0D && lng == 0.0D) {
         v.setVisibility(View.GONE);
      } else {
         final Bundle args = new Bundle();
         // Latitude and longitude are stored as strings, not doubles.
         args.putString("MAP_DEFAULT_PARAMETER_LATITUDE", String.valueOf(lat));
         args.putString("MAP_DEFAULT_PARAMETER_LONGITUDE", String.valueOf(lng));
         args.putString("MAP_DEFAULT_PARAMETER_TITLE", title);
         args.putString("MAP_DEFAULT_PARAMETER_TITLE2", title2);
         args.putInt("MAP_DEFAULT_PARAMETER_PIN_ID", TripMapItem.pinResourceForType(iconResource));
         v.setVisibility(View.VISIBLE);
         com.appdynamics.eumagent.runtime.c.B(v, new View.OnClickListener() {
            public void onClick(View v) {
               if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                  final String text = AppContext.getContext().getString(R.string.error_no_network);
                  Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_LONG).show();
               } else {
                  Intent intent = new Intent(activity, MapImplementationRootActivity.class);
                  intent.putExtras(args);
                  activity.startActivity(intent);
               }

            }
         });
         Context c = AppContext.getContext();
         // The accessibility label includes the title when one is given, and falls back to the
         // generic view-on-map text.
         String descriptionString = StringUtils.isBlank(title) ? c.getString(R.string.view_on_map) : c.getString(R.string.view_on_map_with_title_format, title);
         v.setContentDescription(descriptionString);
      }

   }

   /**
    * Passes the location's coordinates straight to setMapLink, so a location at 0,0 hides the
    * link.
    */
   public void setMapLocation(int id, Location loc, String title, String title2, int iconResource, View rootView) {
      this.setMapLink(id, loc.getLatitude(), loc.getLongitude(), title, title2, iconResource, rootView);
   }

   /**
    * Three rows are filled first. setGroupVisibility then keeps membership_layout only when more
    * than one direct child is visible.
    */
   protected void setMembershipInfo(View parent, String memName, String memNumber, String memPoints) {
      this.setText(R.id.mem_name_value, memName, parent);
      this.setText(R.id.mem_number_value, memNumber, parent);
      this.setText(R.id.mem_points_value, memPoints, parent);
      this.setGroupVisibility(R.id.membership_layout, 1, parent);
   }


   /**
    * Returns true only when the text was shown. Null or empty text collapses the view and its
    * parent.
    */
   protected boolean setText(int id, CharSequence text, View view) {
      return this.setTextOrHide(id, text, View.GONE, view);
   }

   /**
    * Empty text becomes the "-- --" placeholder, and the row stays visible. When accessibility is
    * on, setTextOrHide rewrites that placeholder in the content description.
    */
   public void setTextOrPlaceholder(int id, CharSequence text, View rootView) {
      if (text == null || text.length() == 0) {
         text = "-- --";
      }

      this.setTextOrHide(id, text, View.VISIBLE, rootView);
   }
   
   /**
    * With a second value, joins the two with a space, or shows " -- -- " when the first is empty,
    * dropping the second. Without a second value, " -- --" is appended, so "12" becomes "12 -- --"
    * and null becomes " -- --".
    */
   public void setTextPair(int id, String firstTest, String secondTest, View rootView) {
      if (secondTest != null) {
         if (firstTest == null || firstTest.length() == 0) {
            firstTest = " -- -- ";
         } else {
            firstTest = firstTest + ' ' + secondTest;
         }

         this.setTextOrHide(id, firstTest, View.VISIBLE, rootView);
      } else {
         this.setTextOrPlaceholder(id, (firstTest != null ? firstTest : "") + " -- --", rootView);
      }

   }

   /**
    * Empty notes hide the whole notes_layout, and setText is skipped.
    */
   protected void setNotesText(View rootView, String notes) {
      if (notes == null || notes.equals("")) {
         rootView.findViewById(R.id.notes_layout).setVisibility(View.GONE);
         return;
      }

      this.setText(R.id.notes_value, notes, rootView);
   }

   /**
    * For example, amount 300, per-day 100 and USD give "300 USD (100 USD" followed by the
    * per_day_txt string and ")". When both amounts are null the text is empty and the parent row
    * is hidden.
    */
   public void setPerDayText(int id, String amount, String perDayAmount, String currencyCode, View rootView) {
      StringBuffer sb = new StringBuffer();
      if (amount != null) {
         sb.append(amount);
         sb.append(' ');
         sb.append(currencyCode);
      }

      if (perDayAmount != null) {
         sb.append(" (");
         sb.append(perDayAmount);
         sb.append(' ');
         sb.append(currencyCode);
         sb.append(' ');
         sb.append(AppContext.getString(R.string.per_day_txt));
         sb.append(')');
      }

      String text = sb.toString();
      TextView textView = rootView.findViewById(id);
      View group = (View)textView.getParent();
      if (text != null && text.length() > 0) {
         group.setVisibility(View.VISIBLE);
         textView.setText(text);
      } else {
         group.setVisibility(View.GONE);
      }

   }

   /**
    * Like setFormattedText, but a null params array is allowed. When no argument has a value, only
    * the text is cleared and the parent stays as it is.
    */
   public void setFormattedTextOrEmpty(int id, int pattern, View parent, Object... params) {
      TextView textView = parent.findViewById(id);
      if (textView != null) {
         boolean empty = true;
         if (params != null) {
            for(int i = 0; i < params.length; ++i) {
               if (params[i] == null) {
                  params[i] = "";
               } else {
                  empty = false;
               }
            }
         }

         if (!empty) {
            textView.setText(AppContext.getContext().getString(pattern, params));
         } else {
            textView.setText("");
         }
      }

   }

   /**
    * Shows the text and makes both the view and its direct parent visible when the text is
    * non-empty. Otherwise it clears the text and applies the given visibility to both. setText
    * passes GONE (8), which collapses the row. setTextOrPlaceholder passes VISIBLE (0). Returns
    * true only when text was shown.
    */
   protected boolean setTextOrHide(int id, CharSequence textToSet, int visibility, View rootView) {
      TextView target = rootView.findViewById(id);
      boolean isSet = false;
      if (target != null) {
         if (textToSet != null && textToSet.length() > 0) {
            target.setText(textToSet);
            target.setVisibility(View.VISIBLE);
            View group = (View)target.getParent();
            if (group != null) {
               group.setVisibility(View.VISIBLE);
            }

            isSet = true;
         } else {
            target.setText("");
            target.setVisibility(visibility);
            View group = (View)target.getParent();
            if (group != null) {
               group.setVisibility(visibility);
            }
         }
      }

      // When accessibility is on, each "-- --" in the text becomes the not-assigned string padded
      // with spaces in the content description. For example, "12 -- --" is read as "12", the
      // not-assigned word and a space.
      boolean isAccessibilityEnabled = AccessibilityUtils.isAccessibilityEnabled();
      if (isAccessibilityEnabled && textToSet != null && textToSet.toString().contains("-- --")) {
         AccessibilityUtils.setContentDescription(target, textToSet.toString().replace("-- --", " " + AppContext.getString(R.string.accessibility_not_assigned) + " "));
      }

      return isSet;
   }


}
