/*
 * Plain holder of a signed-in traveler's identity and token fields, with a check that the core
 * identity is present.
 */
package com.galletix.schemas.itinerary;

import android.text.TextUtils;

import com.utils.common.utils.download.LoadedInRuntime;

public class JwtUser implements LoadedInRuntime {
	public String travelerEmail;
	public String travelerGUID;
	public String cwtTravelerId;
	public String travelerTypeGUID;
	public String username;
	public String firstName;
	public String id;
	public String lastName;

	public String jwtOAuth;
	public long exp;
	public boolean isAdmin;
	public String subId;
	public String topId;
	public String idmEmail;
    public String client_id;

	public boolean isArranger;

	public boolean isValidUser() {
		// Valid only when id, travelerGUID and firstName are all non-null and non-empty; an empty
		// first name alone makes the user invalid.
		return !(TextUtils.isEmpty(id) || TextUtils.isEmpty(travelerGUID) || TextUtils.isEmpty(firstName));
	}
}
