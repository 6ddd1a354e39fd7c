/*
 * Wraps one v2 notification as a PushValue stamped with a receive time. create builds the message,
 * and initialize then picks a notification class from the type's name and stores it as the value.
 * Names other than the two handled leave the value null.
 */
package com.welderel.push.v2;

import com.welderel.push.PushValue;

import org.json.JSONObject;

public class NotificationMessage extends PushValue {
  private NotificationMessage(final long received) {
    super(received);
  }

  public int getStatus() {
    final BaseNotification notification = getNotification();
    // With no stored notification, for example an unrecognised type name, the status is 0.
    return notification == null ? 0 : notification.getType();
  }

  public BaseNotification getNotification() {
    return (BaseNotification)getValue();
  }

  private BaseNotification createNotification(final NotificationType type, final JSONObject data, final String text) {
    // Names are matched exactly and case-sensitively, and a null type would fail on this call.
    final String name = type.getName();
    if("GENERIC_TEXT_NOTIFICATION".equals(name)) {
      return GenericTextNotification.create(type, data, text);
    }

    if("EXTERNAL_BOOKING_TOOL_HOME_PAGE_NOTIFICATION".equals(name)) {
      return BookingToolHomeNotification.create(type, data, text);
    }

    // An unmatched name yields null, and the message then carries no notification.
    return null;
  }

  private void initialize(final NotificationType type, final JSONObject data, final String text) {
    attachNotification(type, data, text);
  }

  private void attachNotification(final NotificationType type, final JSONObject data, final String text) {
    final BaseNotification notification = createNotification(type, data, text);
    setValue(notification);
  }

  public static NotificationMessage create(final long received, final NotificationType type, final JSONObject data, final String text) {
    final NotificationMessage message = new NotificationMessage(received);
    message.initialize(type, data, text);
    return message;
  }
}
