package com.galletix.schemas.itinerary;

import com.galletix.schemas.BaseResponse;

/**
 * Declares nothing of its own; all of its behaviour comes from BaseResponse.
 */
public class LegacyBooking extends BaseResponse {
}
