/*
 * Reads an itinerary push from a JSON topic object into itinerary fields and a PushMetadata
 * screen, and leaves the screen's payload to subclasses. parse runs parseItinerary and then
 * onParsed. parseItinerary reads the topic keys, builds the screen through parseScreen (which
 * fills the current item through parseCurrentItem and the abstract createItem), and only after
 * that calls onParseExtra with the separate data object. parseAdditionalProperties is a helper
 * that flattens the data's key/value entry list into a map.
 */
package com.welderel.push.v1;

import com.welderel.push.PushRecord;
import com.welderel.utils.JsonUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ItineraryPushMessage extends PushRecord {
  private String itineraryId;
  private String lastFlightId;
  /**
   * Null when the topic has no screen object; otherwise holds the result of parseScreen.
   */
  private PushMetadata screen;
  private String notificationDisplay;
  private String inboxFrom;
  private String inboxLine1;
  private String inboxLine2;
  private String oneLinePreview;

  ItineraryPushMessage(final int type) {
    super(type);
  }

  public final String getItineraryId() {
    return itineraryId;
  }

  public final String getLastFlightId() {
    return lastFlightId;
  }

  public final PushMetadata getScreen() {
    return screen;
  }

  protected void onParsed() {
  }

  /**
   * A null item leaves the screen without tag, channel, expiry or payload. Otherwise the item's
   * type becomes the screen tag and is also the selector passed to createItem, so a subclass can
   * pick its payload class by tag.
   */
  protected void parseCurrentItem(final JSONObject item, final PushMetadata screen, final Long creationTime) throws JSONException {
    if(item == null) {
      return;
    }

    final String tag = JsonUtils.getString(item, "type");
    screen.setTag(tag);
    screen.setChannel(JsonUtils.getString(item, "descList"));
    screen.setExpiresAt(JsonUtils.getLong(item, "utcExpirationDate"));
    screen.setPayload(createItem(tag, item, creationTime));
  }

  protected void onParseExtra(final JSONObject data) {
  }

  protected PushMetadata parseScreen(final JSONObject screen, final Long creationTime) throws JSONException {
    if(screen == null) {
      return null;
    }

    final PushMetadata pushScreen = new PushMetadata();
    final JSONObject category = screen.optJSONObject("text");
    // Category comes only from text.value; a missing text object leaves it null.
    pushScreen.setCategory(category != null ? JsonUtils.getStringOrNull(category, "value") : null);
    pushScreen.setBody(JsonUtils.getString(screen, "link"));
    pushScreen.setLink(JsonUtils.getString(screen, "title"));

    final JSONObject timer = screen.optJSONObject("timer");
    // Title and timestamp stay unset when there is no timer object.
    if(timer != null) {
      pushScreen.setTitle(JsonUtils.getString(timer, "text"));
      pushScreen.setTimestamp(JsonUtils.getLong(timer, "utcDeadline"));
    }

    // The current item is parsed last, into the same PushMetadata the caller gets back.
    parseCurrentItem(screen.optJSONObject("currentItem"), pushScreen, creationTime);
    return pushScreen;
  }

  protected abstract Object createItem(final String type, final JSONObject data, final Long creationTime) throws  JSONException;

  /**
   * Final so the order cannot change: every field read from the topic is set before onParsed runs.
   */
  protected final void parse(final JSONObject data, final JSONObject topic, final Long creationTime) throws JSONException {
    parseItinerary(data, topic, creationTime);
    onParsed();
  }

  protected void parseItinerary(final JSONObject data, final JSONObject topic, final Long creationTime) throws JSONException {
    itineraryId = JsonUtils.getString(topic, "itineraryId");
    setId(JsonUtils.getLong(topic, "expirationDate"));
    oneLinePreview = JsonUtils.getString(topic, "oneLinePreview");

    // Without an inboxPreview object, the three inbox fields keep their current values, which are
    // null on a fresh instance.
    final JSONObject inbox = topic.optJSONObject("inboxPreview");
    if(inbox != null) {
      inboxFrom = JsonUtils.getString(inbox, "from");
      inboxLine1 = JsonUtils.getString(inbox, "line1");
      inboxLine2 = JsonUtils.getString(inbox, "line2");
    }

    screen = parseScreen(topic.optJSONObject("screen"), creationTime);
    notificationDisplay = JsonUtils.getString(topic, "notificationDisplay");
    lastFlightId = JsonUtils.getString(topic, "lastFlightId");
    // The hook receives the raw data object, not the topic, and runs after every topic field has
    // been read.
    onParseExtra(data);
  }

  /**
   * Returns null when data, additionalProperties or its entry array is missing, and an empty map
   * for an empty array. Items that are not objects are skipped, and a repeated key keeps the later
   * value: entries {key:a,value:1} then {key:a,value:2} give {a=2}.
   */
  protected HashMap parseAdditionalProperties(final JSONObject data) {
    if(data != null) {
      final JSONObject prop = data.optJSONObject("additionalProperties");
      if(prop != null) {
        final JSONArray entry = prop.optJSONArray("entry");
        if(entry != null) {
          final HashMap props = new HashMap();
          int size = entry.length();
          if(size > 0) {
            for(int i = 0; i < size; i++) {
              final JSONObject current = entry.optJSONObject(i);
              if(current != null) {
                final String key = current.optString("key");
                if(key != null) {
                  props.put(key, current.optString("value"));
                }

              }
            }
          }

          return props;
        }
      }
    }

    return null;
  }
}
