package com.galletix.schemas.itinerary;

import com.galletix.schemas.BaseResponse2;

/**
 * Declares nothing of its own; all of its behaviour comes from BaseResponse2.
 */
public class LegacyBooking extends BaseResponse2 {
}
