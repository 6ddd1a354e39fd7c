/*
 * Declares a single getter that hands out the current DefaultUserSettings.
 */
package com.welderel.tripapproval.domain.usecase;

import com.welderel.tripapproval.domain.model.DefaultUserSettings;

public interface UserSettingsProvider {

  DefaultUserSettings getUserSettings();
}
