/*
 * Gson deserializer that turns a JSON string into a Date using the DateFormatter supplied at
 * construction. Any exception from parsing is caught and the value becomes null, so a malformed
 * date never aborts deserialization of the enclosing object.
 */
package com.welderel.tripsapi.adaptor;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.download.LoadedInRuntime;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.Date;

public class DateAdaptor implements JsonDeserializer<Date>, LoadedInRuntime {
	
	private DateFormatter dateFormatter;

	@Override
	public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		
		Date date = null;
		String strDate = json.getAsJsonPrimitive().getAsString();
		if (strDate!=null){
			try {
				date = dateFormatter.parse(strDate);
			} catch (Exception e) { }
		}
		return date;
	}

	public DateAdaptor(DateFormatter dateFormatter){
		this.dateFormatter = dateFormatter;
	}
	
}
