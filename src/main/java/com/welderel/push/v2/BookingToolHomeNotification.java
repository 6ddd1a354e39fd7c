/*
 * Notification with status 9. Its create factory builds the instance and then runs
 * onPayloadParsed, which only stores the text through the parent class and reads nothing from
 * data.
 */
package com.welderel.push.v2;

import org.json.JSONObject;

public class BookingToolHomeNotification extends AbstractNotification {
  private BookingToolHomeNotification(final NotificationType type) {
    super(9, type);
  }

  /**
   * The private constructor leaves this factory as the only way in, so the payload hook always
   * runs before the caller sees the object.
   */
  public static BookingToolHomeNotification create(final NotificationType type, final JSONObject data, final String text) {
    final BookingToolHomeNotification notification = new BookingToolHomeNotification(type);
    notification.onPayloadParsed(data, text);
    return notification;
  }

  @Override
  protected void onPayloadParsed(final JSONObject data, final String text) {
    super.onPayloadParsed(data, text);
  }
}
