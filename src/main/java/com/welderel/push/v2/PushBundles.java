/*
 * Names the three keys a v2 push carries in a Bundle or Intent: metadata, data and text. The
 * getters read each key through the inherited getString, declared to throw ParseException, and
 * putPayload copies the same three keys from a map into an Intent through putMappedValue.
 */
package com.welderel.push.v2;

import android.content.Intent;
import android.os.Bundle;

import com.welderel.push.PushMessages;

import java.text.ParseException;
import java.util.Map;

public abstract class PushBundles extends PushMessages {
  public static String getMetadata(final Bundle bundle) throws ParseException {
    return getString(bundle, "metadata");
  }

  public static String getData(final Bundle bundle) throws ParseException {
    return getString(bundle, "data");
  }

  public static String getText(final Bundle bundle) throws ParseException {
    return getString(bundle, "text");
  }

  public static void putPayload(final Intent intent, final Map payload) {
    putMappedValue(intent, "metadata", payload);
    putMappedValue(intent, "data", payload);
    putMappedValue(intent, "text", payload);
  }
}
