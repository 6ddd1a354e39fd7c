/*
 * Deserializes a JSON array of action wrappers into an ActionsList, keeping only entries whose
 * nested action object has a segmentType of "hotel". Each filtering step skips an entry quietly,
 * so malformed or non-hotel entries never raise errors; only a non-array input does, through
 * getAsJsonArray.
 */
package com.welderel.tripsapi.adaptor;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.utils.common.utils.download.LoadedInRuntime;
import com.welderel.tripsapi.scheme.ActionContainer;
import com.welderel.tripsapi.scheme.ActionsList;

import java.lang.reflect.Type;
import java.util.List;

public class ActionListAdaptor implements JsonDeserializer<List<ActionContainer>>, LoadedInRuntime {

	@Override
	public List<ActionContainer> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {
		
		List<ActionContainer> result = new ActionsList<ActionContainer>();
		
		for (JsonElement element : json.getAsJsonArray()){
			if (element.isJsonObject()){
				JsonObject elementObj = element.getAsJsonObject();
				JsonElement actionObj = elementObj.get("action");
				if (actionObj != null && actionObj.isJsonObject()){
					JsonElement segmentTypeJson = actionObj.getAsJsonObject().get("segmentType");
					if (segmentTypeJson!=null){
						String segmentType = segmentTypeJson.getAsString();
						// only hotel actions are kept
						if ("hotel".equals(segmentType)){
							// The whole wrapper element, not just its inner action, is handed to
							// Gson, so ActionContainer must map the outer object; the match is
							// case-sensitive, so "Hotel" is dropped.
							ActionContainer aContainer = context.deserialize(element, ActionContainer.class);
							result.add(aContainer);
						}
					}
				}
			}
		}
		
		return result;
	}

	
}
