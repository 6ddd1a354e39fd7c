package com.syrivel.common;

import android.content.Context;

import com.galletix.model.users.telnetia.pojo.Profile;

/**
 * What the travel-requirements page is told about the user and whether it is offered at all.
 */
public interface SherpaDataProvider {

    boolean isEnabled();

    String getCountryCode(Context context);

    String getLanguage(Context context);

    Profile getProfile();
}
