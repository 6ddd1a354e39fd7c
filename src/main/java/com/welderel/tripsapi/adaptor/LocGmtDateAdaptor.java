/*
 * Deserializes one date-time string into a LocGmtDate holding both a local and a GMT Date. The
 * local part comes from the first 19 characters parsed without a zone, and the GMT part from the
 * full string parsed with a zone pattern, falling back to the local value when that parse fails.
 */
package com.welderel.tripsapi.adaptor;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.download.LoadedInRuntime;
import com.welderel.tripsapi.scheme.LocGmtDate;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.Date;

public class LocGmtDateAdaptor implements JsonDeserializer<LocGmtDate>, LoadedInRuntime {
	
	private DateFormatter locDateFormatter;
	private DateFormatter gmtDateFormatter;

	@Override
	public LocGmtDate deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		
		LocGmtDate date = null;
		String strDate = json.getAsJsonPrimitive().getAsString();
		if (strDate!=null){
			try {
				// A string shorter than 19 characters throws StringIndexOutOfBoundsException,
				// which the RuntimeException clause rethrows, while checked parse failures leave
				// the result null.
				String strLocDate = strDate.substring(0,19);
				Date locDateDate = locDateFormatter.parse(strLocDate);

				Date gmtDateDate;
				try {
					gmtDateDate = gmtDateFormatter.parse(strDate);
				} catch (Exception e1) {
					gmtDateDate = locDateFormatter.parse(strLocDate);
				}
				
				date = new LocGmtDate();
				
				try {
					// If setLocGmtDate rejects the pair, the newly built LocGmtDate is still
					// returned.
					date.setLocGmtDate(locDateDate, gmtDateDate);
				} catch (ParseException e) {
				}
				
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) { }
		}
		return date;
	}

	public LocGmtDateAdaptor(){
		locDateFormatter = DateUtils.createDefaultFormatter(DateFormatPattern.ISO_DATE_TIME);
		gmtDateFormatter = DateUtils.createDefaultFormatter(DateFormatPattern.ISO_DATE_TIME_ZONE);
	}
	
}
