/*
 * An item update request whose update payload type is fixed to FlightDTO.
 */
package com.welderel.api.update.trip.v1.dto;

public class UpdateFlightRequestDTO extends UpdateItemRequestDTO<FlightDTO> {
}
