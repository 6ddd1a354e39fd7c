/*
 * Notification with status 8. The create factory builds it and runs onPayloadParsed, which stores
 * the text through the parent chain and then reads a link string from the data object.
 */
package com.welderel.push.v2;

import com.welderel.utils.JsonUtils;

import org.json.JSONObject;

public class GenericTextNotification extends AbstractNotification {
  private String link;

  private GenericTextNotification(final NotificationType type) {
    super(8, type);
  }

  public static GenericTextNotification create(final NotificationType type, final JSONObject data, final String text) {
    final GenericTextNotification notification = new GenericTextNotification(type);
    notification.onPayloadParsed(data, text);
    return notification;
  }

  @Override
  protected void onPayloadParsed(final JSONObject data, final String text) {
    super.onPayloadParsed(data, text);
    // The super call comes first, so the text is already stored when the link is read; the link
    // stays null until this hook runs.
    link = JsonUtils.getString(data, "link");
  }

  public String getLink() {
    return link;
  }
}
