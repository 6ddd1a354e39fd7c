/*
 * Holds a notification name and feature name read from metadata JSON. fromJson requires
 * notificationName, since JSONObject.getString throws JSONException when the key is absent, while
 * the feature name is read through JsonUtils.getString.
 */
package com.welderel.push.v2;

import com.welderel.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationType {
  private final String name;
  private final String featureName;

  NotificationType(final String name, final String featureName) {
    this.name = name;
    this.featureName = featureName;
  }


  public static NotificationType fromJson(final JSONObject data) throws JSONException {
    final String name = data.getString("notificationName");
    final String featureName = JsonUtils.getString(data, "notificationFeatureName");
    return new NotificationType(name, featureName);
  }

  public String getName() {
    return name;
  }
}
