/*
 * Base for v2 notifications: it passes the status to PushRecord and rejects a null
 * NotificationType with IllegalArgumentException. onPayloadParsed is an empty hook that subclasses
 * extend to read the payload.
 */
package com.welderel.push.v2;

import com.welderel.push.PushRecord;

import org.json.JSONObject;

public abstract class BaseNotification extends PushRecord {
  private final NotificationType descriptor;

  BaseNotification(final int status, final NotificationType descriptor) {
    super(status);
    if(descriptor == null) {
      throw new IllegalArgumentException();
    }

    this.descriptor = descriptor;
  }

  protected void onPayloadParsed(final JSONObject data, final String text) {
  }
}
