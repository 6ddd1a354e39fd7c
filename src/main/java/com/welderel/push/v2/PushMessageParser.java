/*
 * Turns the three raw push strings into a NotificationMessage. Metadata and data must be present;
 * text may be null.
 */
package com.welderel.push.v2;

import com.welderel.push.PushMessages;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PushMessageParser extends PushMessages {
  public static NotificationMessage parse(final String metadata, final String data, final String text) throws ParseException {
    // Missing content is reported at offset 0, and bad JSON or a missing notificationName at
    // offset 1 with the JSON error text.
    if(metadata == null || data == null) {
      throw new ParseException("Can't create message - no content", 0);
    }

    try {
      final NotificationType type = NotificationType.fromJson(new JSONObject(metadata));
      final JSONObject content = new JSONObject(data);
      // The receive time is the current wall-clock time in milliseconds.
      return NotificationMessage.create(System.currentTimeMillis(), type, content, text);
    } catch (JSONException ex) {
      throw new ParseException("Invalid message format: " + ex.getMessage(), 1);
    }
  }
}
