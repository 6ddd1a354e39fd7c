/*
 * Variant contract for user-related API work: fetching users, checking upcoming trips, and
 * returning a UserInfo for the current user or for an email.
 */
package com.utils.common.utils.variants.variant;

import com.galletix.model.UserInfo;
import com.utils.common.utils.variants.WmVariant;

public interface IWeldeRelApiManager extends WmVariant {
    boolean callFetchUsersApi(boolean reverse);

    void checkUpcomingTrips();

    boolean isTelneTiaWaited();

    UserInfo getUser();

    UserInfo getUser(String email);

    UserInfo getUserWaited();
}
