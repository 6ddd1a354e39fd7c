/*
 * Stores the text handed to onPayloadParsed after the base hook runs, so getText stays null until
 * a subclass factory calls that hook.
 */
package com.welderel.push.v2;

import org.json.JSONObject;

public abstract class AbstractNotification extends BaseNotification {
  private String text;

  protected AbstractNotification(final int status, final NotificationType type) {
    super(status, type);
  }

  public String getText() {
    return text;
  }

  @Override
  protected void onPayloadParsed(final JSONObject payload, final String text) {
    super.onPayloadParsed(payload, text);
    this.text = text;
  }
}
