/*
 * Holds a nullable location-service-enabled flag and an optional ResolvableApiException the user
 * could resolve.
 */
package com.welderel.travelalerts.state

import com.google.android.gms.common.api.ResolvableApiException

data class LocationState(
    var isServiceEnabled: Boolean? = null,
    var resolvableApiException: ResolvableApiException? = null,
)
